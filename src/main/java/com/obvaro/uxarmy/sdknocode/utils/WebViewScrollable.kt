/*
 * A WebView that passes scroll position changes to an optional listener and lets an outside
 * GestureDetector see each touch event before the WebView's own handling does. Every constructor
 * calls SDKStartTestActivity.clearWebViewAbsolutely on the new instance, so that setup runs
 * however the view is created.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import com.obvaro.uxarmy.interfaces.OnScrollChangedCallback
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity

class WebViewScrollable : WebView {

    val TAG: String by lazy {
        WebViewScrollable::class.java.name
    }
    private var gestureDetector: GestureDetector? = null
    var onScrollChangedCallback: OnScrollChangedCallback? = null

    /**
     * Super runs first, so the view's scroll state is already updated when the listener receives
     * the new (l, t) and old (oldl, oldt) offsets.
     */
    protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback!!.onScroll(l, t, oldl, oldt)
        }
    }

    public override fun getContentHeight(): Int {
        return super.getContentHeight()
    }


    constructor(context: Context) : super(context) {
        SDKStartTestActivity.clearWebViewAbsolutely(this, context, 1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        SDKStartTestActivity.clearWebViewAbsolutely(this, context, 1)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        SDKStartTestActivity.clearWebViewAbsolutely(this, context, 1)
    }

    /**
     * Because || short-circuits, super.onTouchEvent runs only when the detector returns false. For
     * example, if the detector consumes a fling and returns true, the WebView never sees that
     * event.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var result = false
        if (gestureDetector != null) {
            result = gestureDetector!!.onTouchEvent(ev) || super.onTouchEvent(ev)
        } else {
            result = super.onTouchEvent(ev)
        }
        return result
    }

    /**
     * Replaces any earlier detector, and this method cannot set it back to null.
     */
    fun setGestureDetector(gestureDetector: GestureDetector) {
        this.gestureDetector = gestureDetector
    }

    /**
     * Has the same effect as assigning onScrollChangedCallback directly; the most recent callback
     * set is the one that receives scrolls.
     */
    fun setScrollListener(onScrollChangedCallback: OnScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback
    }
}
