package com.obvaro.uxarmy.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View.MeasureSpec

import carbon.widget.TextView

object MyTextUtils {

    /**
     * Measures text height by laying out a throwaway TextView. Width is capped at deviceWidth and
     * height is unbounded. Padding is applied left, right and bottom only, and textSize is taken
     * in dip.
     */
    fun getHeight(context: Context?, text: CharSequence?, textSize: Int, deviceWidth: Int, typeface: Typeface?, padding: Int): Int {
        val textView: TextView = TextView(context)
        textView.setPadding(padding, 0, padding, padding)
        textView.setTypeface(typeface)
        textView.setText(text)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
        textView.measure(
                MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return textView.measuredHeight
    }

    /**
     * Greedy word wrap: words are joined with single spaces until adding one reaches maxWidthPx.
     * Splitting is on single whitespace characters, so runs of spaces yield empty words.
     */
    fun splitWordsIntoStringsThatFit(source: String, maxWidthPx: Float, paint: Paint): List<String> {
        val lines = mutableListOf<String>()
        val currentLine = mutableListOf<String>()
        // Split on whitespace into words
        val chunks = source.split(Regex("\\s"))

        for (chunk in chunks) {
            when {
                // A word measuring exactly maxWidthPx takes the split branch, where it is returned
                // whole because that check uses <=.
                paint.measureText(chunk) < maxWidthPx -> // First check if the string will fit if no word separators are present.
                    processFitChunk(maxWidthPx, paint, lines, currentLine, chunk)
                else -> {
                    val subChunks = splitIntoStringsThatFit(chunk, maxWidthPx, paint)
                    for (subChunk in subChunks) {
                        processFitChunk(maxWidthPx, paint, lines, currentLine, subChunk)
                    }
                }
            }
        }
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.joinToString(" "))
        }
        return lines
    }

    /**
     * Breaks one over-wide word into pieces. A piece is cut one character before the prefix width
     * reaches maxWidthPx, and the next piece starts at that character.
     */
    private fun splitIntoStringsThatFit(source: String, maxWidthPx: Float, paint: Paint): List<String> {
        if (TextUtils.isEmpty(source) || paint.measureText(source) <= maxWidthPx) {
            // If the string fits, just return it
            return listOf(source)
        }
        val lines = mutableListOf<String>()

        var start = 0
        val len = source.length
        for (end in 1..len) {
            // Find split points at each character of the string, check if they fit at that size in the line
            if (paint.measureText(source.substring(start, end)) >= maxWidthPx) {
                lines.add(source.substring(start, end - 1))
                start = end - 1
            }

            // Make the last split be something, if the whole string fits, then just set the last split position to
            // the last character in the string
            if (end == source.length) {
                // Emits the remaining tail once the loop reaches the last character.
                lines.add(source.substring(start, end))
            }
        }
        return lines
    }

    private fun processFitChunk(
            maxWidth: Float,
            paint: Paint,
            result: MutableList<String>,
            currentLine: MutableList<String>,
            chunk: String) {
        currentLine.add(chunk)
        val testString = currentLine.joinToString(" ")
        val width = paint.measureText(testString)
        // The check uses >=, so a line exactly maxWidth wide is still broken. The chunk that
        // overflowed starts the next line.
        if (width >= maxWidth) {
            // Once we hit a barrier, put the rest of the line on a new line.
            // If the line is wider than the display area, remove the last word.
            // If its not, all of the words fit.
            currentLine.removeAt(currentLine.size - 1)
            if (currentLine.isNotEmpty()) result.add(currentLine.joinToString(" "))
            currentLine.clear()
            currentLine.add(chunk)
        }
    }
}
