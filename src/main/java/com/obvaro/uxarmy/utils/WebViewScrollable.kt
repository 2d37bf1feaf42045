/*
 * Extends WebView so scroll changes are passed on to an optional OnScrollChangedCallback, and
 * touch events can go first to an optional GestureDetector. Both are set after construction
 * through the setters or the public property.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView

import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.interfaces.OnScrollChangedCallback

class WebViewScrollable : WebView {
    val TAG : String by lazy { javaClass.name }

    var onScrollChangedCallback: OnScrollChangedCallback? = null

    private var gestureDetector : GestureDetector? = null

    /**
     * Each constructor hands the new view and its context to
     * TestStartActivity.clearWebViewAbsolutely once the superclass is built.
     */
    constructor(context: Context) : super(context) {
        TestStartActivity.clearWebViewAbsolutely(this, context, 1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
       TestStartActivity.clearWebViewAbsolutely(this, context, 1)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        TestStartActivity.clearWebViewAbsolutely(this, context, 1)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after WebView's own handling and passes on the same new and old offsets.
        onScrollChangedCallback?.onScroll(l, t, oldl, oldt)
    }

    override fun getContentHeight(): Int {
        return super.getContentHeight()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var res : Boolean
        gestureDetector?.let {
            // Because || short-circuits, an event the detector consumes never reaches WebView's
            // own handling.
            res = gestureDetector?.onTouchEvent(ev) == true || super.onTouchEvent(ev)
        } ?: let {
            res = super.onTouchEvent(ev)
        }
        return res
    }

    fun setGestureDetector(gestureDetector: GestureDetector) {
        this.gestureDetector = gestureDetector
    }

    fun setScrollListener(onScrollChangedCallback: OnScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback
    }

}
