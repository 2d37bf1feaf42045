/*
 * Forwards the platform scroll callback to a settable listener, after the ScrollView has updated
 * its own state.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.obvaro.uxarmy.interfaces.ScrollViewInterface

// ScrollView that reports every scroll change to scrollViewListener.
class CustomScrollView(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    var scrollViewListener: ScrollViewInterface? = null

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // With no listener set the null check skips the callback, so the view behaves like a plain
        // ScrollView.
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}
