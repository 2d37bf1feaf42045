/*
 * progress, a 0..1 fraction, is the single state: touch events write it and knobX maps it to the
 * knob centre for drawing. A drag must begin on the knob; on release the view either completes and
 * locks or animates progress back to 0. Once completed is true every touch is ignored, and nothing
 * in this class sets it back to false.
 */
package com.obvaro.uxarmy.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Slide-to-confirm control: a round knob dragged along a rounded track. Releasing it past 90% of the
 * track locks it at the end and calls onSlideCompleteListener; otherwise it slides back. With
 * isReversed the knob starts at the right and is dragged to the left.
 */
class SlideToActView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnSlideCompleteListener {
        fun onSlideComplete(view: SlideToActView)
    }

    var onSlideCompleteListener: OnSlideCompleteListener? = null
    var isReversed = false
        set(value) {
            field = value
            invalidate()
        }
    private var progress = 0f
    private var dragging = false
    private var completed = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arrow = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height defaults to 72dp unless the parent imposes one; width takes what the parent
        // offers.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((72 * resources.displayMetrics.density).toInt(), heightMeasureSpec))
    }

    /**
     * The centre travels from r to width-r; width 400 and height 72 give r 36, and progress 0.5
     * puts x at 36+328*0.5=200. Reversed maps progress 0 to the right end.
     */
    private fun knobX(): Float {
        val r = height / 2f
        return r + (width - 2 * r) * if (isReversed) 1 - progress else progress
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        val x = knobX()
        paint.style = Paint.Style.FILL
        paint.color = BLUE
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(x, r, r * 0.8f, paint)
        // chevron on the knob pointing the way to slide
        val d = if (isReversed) -r / 5 else r / 5
        arrow.reset()
        arrow.moveTo(x - d, r - r / 3)
        arrow.lineTo(x + d, r)
        arrow.lineTo(x - d, r + r / 3)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = r / 8
        paint.color = BLUE
        canvas.drawPath(arrow, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (completed || !isEnabled) return false
        val r = height / 2f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only a press within one radius of the knob horizontally starts a drag; the
                // parent is then kept from intercepting, so a scrolling container cannot take the
                // gesture.
                dragging = abs(event.x - knobX()) <= r
                if (dragging) parent?.requestDisallowInterceptTouchEvent(true)
                return dragging
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                // Inverts knobX: the finger's x becomes a clamped fraction of the travel, flipped
                // when reversed so progress always counts from the start end.
                val p = ((event.x - r) / (width - 2 * r)).coerceIn(0f, 1f)
                progress = if (isReversed) 1 - p else p
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // ACTION_CANCEL never completes, even past 90%, and springs back like a short
                // drag.
                if (event.actionMasked == MotionEvent.ACTION_UP && progress >= 0.9f) {
                    progress = 1f
                    completed = true
                    invalidate()
                    onSlideCompleteListener?.onSlideComplete(this)
                } else ValueAnimator.ofFloat(progress, 0f).apply {
                    addUpdateListener {
                        progress = it.animatedValue as Float
                        invalidate()
                    }
                }.start()
            }
        }
        return true
    }

    private companion object {
        const val BLUE = 0xFF2A77F4.toInt()
    }
}
