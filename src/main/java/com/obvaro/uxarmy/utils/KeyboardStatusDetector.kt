/*
 * Detects the on-screen keyboard showing or hiding by comparing a registered view's root height
 * with the visible window frame on each layout pass, and reports only changes of state to an
 * optional listener. Registration and setVisibilityListener both return the detector for chaining
 * and can be called in either order, since the listener is read on each layout.
 */
package com.obvaro.uxarmy.utils

import android.app.Activity
import android.app.Fragment
import android.graphics.Rect
import android.view.View

class KeyboardStatusDetector {
    internal var keyboardVisible = false
    internal var visibilityListener: KeyboardVisibilityListener? = null

    fun registerFragment(f: Fragment) {
        // The fragment's view must already exist; before onCreateView has returned, the !! throws
        // NullPointerException.
        registerView(f.view!!)
    }

    fun registerActivity(a: Activity) {
        registerView(a.window.decorView.findViewById(android.R.id.content))
    }

    fun registerView(v: View): KeyboardStatusDetector {
        // The listener is never removed, so it stays attached for as long as the view tree lives.
        v.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            v.getWindowVisibleDisplayFrame(r)
            // Example: a root height of 2000 with a visible frame from 0 to 1200 gives 800, which
            // is above 150 pixels, so the keyboard counts as shown.
            val heightDiff = v.rootView.height - (r.bottom - r.top)
            if (heightDiff > 150) { // if more than 150 pixels, its probably a keyboard...
                // The keyboardVisible flag makes the listener fire once per change, not on every
                // layout pass.
                if (!keyboardVisible) {
                    keyboardVisible = true
                    visibilityListener?.onVisibilityChanged(true, heightDiff)
                }
            } else if (keyboardVisible) {
                keyboardVisible = false
                visibilityListener?.onVisibilityChanged(false, heightDiff)
            }
        }
        return this
    }

    fun setVisibilityListener(listener: KeyboardVisibilityListener): KeyboardStatusDetector {
        this.visibilityListener = listener
        return this
    }

    interface KeyboardVisibilityListener {
        fun onVisibilityChanged(keyboardVisible: Boolean, heightDiff: Int)
    }

}
