/*
 * A view that draws a single path, replaced as a whole through updatePath, as an anti-aliased
 * yellow stroke 10 pixels wide.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class DrawingView(context: Context) : View(context) {

    private val paint = Paint().apply {
        color = Color.YELLOW  // Color of the pen
        isAntiAlias = true
        strokeWidth = 10f
        style = Paint.Style.STROKE
    }

    private val path = Path()

    fun updatePath(newPath: Path) {
        // set copies the contours into this view's own Path, so later edits to newPath show only
        // after another call; invalidate then schedules onDraw.
        path.set(newPath)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }
}
