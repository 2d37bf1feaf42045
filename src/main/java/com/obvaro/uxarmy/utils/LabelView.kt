/*
 * Draws a filled right triangle whose legs equal the view's shorter side in the top-right corner,
 * then rotates the canvas to write the text along its diagonal.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Corner label: a triangle filling the top-right corner of the view, with android:text written
 * diagonally across it in android:textColor (white by default).
 */
class LabelView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val text: String
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val corner = Path()

    init {
        // Indexes 0 and 1 read below follow the order of this attribute array, so the two must
        // change together.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.textColor))
        text = a.getString(0) ?: ""
        textPaint.color = a.getColor(1, Color.WHITE)
        a.recycle()
        fill.color = 0xFFF44336.toInt()
        textPaint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        // s is the shorter side, so the corner stays square on any aspect ratio; a 200x100 view
        // gives s 100 and a triangle spanning x 100..200, y 0..100.
        val s = minOf(w, height.toFloat())
        corner.reset()
        corner.moveTo(w - s, 0f)
        corner.lineTo(w, 0f)
        corner.lineTo(w, s)
        corner.close()
        canvas.drawPath(corner, fill)
        textPaint.textSize = s / 5
        canvas.save()
        // Rotates 45 degrees about the centre of the corner square; the text at y s/4 sits above
        // that centre and ends up shifted toward the corner, and its size s/5 scales with the
        // label.
        canvas.rotate(45f, w - s / 2, s / 2)
        canvas.drawText(text, w - s / 2, s / 4, textPaint)
        canvas.restore()
    }
}
