package com.obvaro.uxarmy.utils

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView with pinch zoom (1x to 5x), double-tap zoom in/out and dragging while zoomed. At 1x it
 * keeps the scale type from the layout; a single tap is a click.
 */
class ZoomImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val baseType = scaleType
    private val m = Matrix()
    private var scale = 1f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            zoom(d.scaleFactor, d.focusX, d.focusY)
            return true
        }
    })
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoom(if (scale > 1f) 0f else 2.5f, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale <= 1f) return false
            m.postTranslate(-dx, -dy)
            fit()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()
    })

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // scale is still 0 while the super constructor sets the layout's src
        if (scale > 1f) zoom(0f, 0f, 0f)
    }

    private fun zoom(factor: Float, x: Float, y: Float) {
        val s = (scale * factor).coerceIn(1f, 5f)
        if (s == 1f) {
            scale = 1f
            scaleType = baseType
            return
        }
        if (scaleType != ScaleType.MATRIX) {
            m.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        m.postScale(s / scale, s / scale, x, y)
        scale = s
        fit()
    }

    // Centres the image on an axis where it is smaller than the view, else keeps the view covered.
    private fun fit() {
        val d = drawable ?: return
        val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        m.mapRect(r)
        m.postTranslate(shift(r.left, r.right, width.toFloat()), shift(r.top, r.bottom, height.toFloat()))
        imageMatrix = m
    }

    private fun shift(start: Float, end: Float, size: Float) = when {
        end - start <= size -> (size - start - end) / 2
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        if (!scaler.isInProgress) gestures.onTouchEvent(event)
        // keep a parent pager from taking the drag while zoomed
        if (scale > 1f) parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }
}
