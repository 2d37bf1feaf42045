package com.obvaro.uxarmy.visualizer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Sound level bars: each addAmplitude call (a level in percent, 0..100, larger values are capped)
 * adds a bar at the right and scrolls older bars to the left.
 */
class VisualizerView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val levels = ArrayList<Float>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2A77F4.toInt() }

    fun addAmplitude(level: Int) {
        levels.add(level.coerceIn(0, 100) / 100f)
        val max = width / (BAR * resources.displayMetrics.density * 2)
        while (levels.size > maxOf(1f, max)) levels.removeAt(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bar = BAR * resources.displayMetrics.density
        paint.strokeWidth = bar
        val mid = height / 2f
        var x = width - bar / 2
        for (i in levels.indices.reversed()) {
            val h = maxOf(1f, levels[i] * mid)
            canvas.drawLine(x, mid - h, x, mid + h, paint)
            x -= 2 * bar
        }
    }

    private companion object {
        const val BAR = 3f
    }
}
