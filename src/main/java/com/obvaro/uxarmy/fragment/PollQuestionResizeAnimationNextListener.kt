/*
 * Stores a poll question view's measured height plus the edit_text_height dimension in
 * fragment.pollPreviousHeight after the first global layout, as the start height for
 * PollQuestionResizeAnimationListener.
 */
package com.obvaro.uxarmy.fragment

import android.view.View
import android.view.ViewTreeObserver
import com.obvaro.uxarmy.R

class PollQuestionResizeAnimationNextListener(
    private val view: View,
    private val fragment: HomeFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.pollPreviousHeight = view.measuredHeight + fragment.resources.getDimension(R.dimen.edit_text_height)
            .toInt()
    }

}
