/*
 * Remembers the text from the last outside setText and, on the first measure that has a layout and
 * a width mode other than UNSPECIFIED, reads the laid-out line count. If the text is longer than
 * the limit, a shortened copy with a coloured suffix replaces it and the view measures again.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that shows at most TRIM_LINES lines of the text last set; longer text is cut at the first
 * measure with a known width and ends with "... Read more".
 */
class ReadMoreTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var full: CharSequence? = null
    private var trimming = false

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The trimming flag stops the shortened text set from onMeasure from overwriting full.
        if (!trimming) full = text
        super.setText(text, type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val t = full ?: return
        val l = layout ?: return
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) return
        // Cleared before the line check, so each text is examined once; a later width change
        // neither re-trims nor restores the whole text.
        full = null
        if (l.lineCount <= TRIM_LINES) return
        // Stops 13 characters before the end of the third line to make room for "... " and MORE; a
        // line end of 120 keeps 107 characters, and maxOf prevents a negative end.
        val end = maxOf(0, l.getLineEnd(TRIM_LINES - 1) - MORE.length - 4)
        val s = SpannableStringBuilder(t.subSequence(0, end).trimEnd()).append("... ")
        s.append(MORE, ForegroundColorSpan(0xFF2A77F4.toInt()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        trimming = true
        setText(s)
        trimming = false
        // Measures again because the new, shorter text changes the needed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private companion object {
        const val TRIM_LINES = 3
        const val MORE = "Read more"
    }
}
