/*
 * Resizes a poll question view from a stored height to its new measured height after layout. On
 * the first global layout the listener removes itself and animates from
 * fragment.pollPreviousHeight to view.measuredHeight, writing each value into the view's layout
 * height. The start height is whatever PollQuestionResizeAnimationNextListener last stored in that
 * shared field.
 */
package com.obvaro.uxarmy.fragment

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import com.obvaro.uxarmy.AppDelegate

class PollQuestionResizeAnimationListener(
    private val view: View,
    private val fragment: HomeFragment,
    private val duration: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val valueAnimator = ValueAnimator.ofInt(
            fragment.pollPreviousHeight,
            view.measuredHeight
        )

        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            view.layoutParams = layoutParams
            view.invalidate()

            AppDelegate.LogT("pollPreviousHeight after => " + fragment.pollPreviousHeight + ", val => " + value)
        }
        valueAnimator.duration = duration.toLong()
        valueAnimator.start()
    }

}
