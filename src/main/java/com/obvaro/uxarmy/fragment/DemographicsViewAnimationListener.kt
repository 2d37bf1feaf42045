/*
 * Animates a view's height after layout toward a target height kept on HomeFragment. On the first
 * global layout the listener removes itself, adds the size_04 dimension converted by
 * AppDelegate.dpToPix to fragment.previousHeight, caps that at fragment.maxHeight, and then
 * animates from the view's measured height to the result. Each frame sets the same height on the
 * view and on the fragment's ll_scrollview, so both stay in step.
 */
package com.obvaro.uxarmy.fragment

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R

class DemographicsViewAnimationListener(
    private val view: View,
    private val fragment: HomeFragment,
    private val duration: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        try {
            // Removing the listener first keeps the animation from starting again on later layout
            // passes, including those that the height changes below trigger.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            fragment.previousHeight += AppDelegate.dpToPix(
                fragment.requireActivity(),
                fragment.resources.getDimension(R.dimen.size_04).toInt()
            )

            AppDelegate.LogT("previousHeight before => " + fragment.previousHeight + ", maxHeight => " + fragment.maxHeight + ", size_04 => " + AppDelegate.dpToPix(
                fragment.requireActivity(),
                fragment.resources.getDimension(R.dimen.size_04).toInt()
            ))

            // Example: if previousHeight is 300 and the added amount is 24, the sum is 324; with
            // maxHeight 320 the target becomes 320.
            if (fragment.previousHeight > fragment.maxHeight) {
                fragment.previousHeight = fragment.maxHeight
            }

            val valueAnimator: ValueAnimator = ValueAnimator.ofInt(
                view.measuredHeight,
                fragment.previousHeight
            )

            valueAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = view.layoutParams
                    layoutParams.height = value
                    view.layoutParams = layoutParams

                    // A new FrameLayout.LayoutParams replaces ll_scrollview's params on every
                    // frame, so margins or gravity it had before are not carried over.
                    val llScrollViewParams = FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        value
                    )
                    fragment.ll_scrollview!!.layoutParams = llScrollViewParams
                    fragment.ll_scrollview!!.invalidate()
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            })

            // ValueAnimator takes the duration in milliseconds.
            valueAnimator.duration = duration.toLong()
            valueAnimator.start()
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }
}
