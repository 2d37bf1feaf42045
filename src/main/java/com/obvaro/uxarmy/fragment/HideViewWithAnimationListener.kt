/*
 * Collapses a view to zero height once layout is done: on the first global layout the listener
 * detaches itself, then animates the view's layout height from its measured height down to 0 over
 * the given number of milliseconds.
 */
package com.obvaro.uxarmy.fragment

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import com.obvaro.uxarmy.AppDelegate

class HideViewWithAnimationListener(
    private val view: View,
    private val duration: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        AppDelegate.LogT("hideViewWithAnimation onGlobalLayout => ")

        val valueAnimator = ValueAnimator.ofInt(view.measuredHeight, 0)

        // Each frame writes the height back through layoutParams, which lays the view out again;
        // the listener is already gone, so this does not restart the animation.
        valueAnimator.addUpdateListener {
            AppDelegate.LogT("hideViewWithAnimation onGlobalLayout onAnimationUpdate => ")
            val value = it.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            view.layoutParams = layoutParams
        }
        valueAnimator.duration = duration.toLong()
        valueAnimator.start()
    }
}
