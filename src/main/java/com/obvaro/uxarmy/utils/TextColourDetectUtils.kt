/*
 * Picks a contrasting text colour for a background hex colour. It parses the hex digits, splits
 * them into red, green and blue bytes, and weights these into a perceived brightness from 0 to 1.
 * textColour returns the colour int for black or white, and textColourType returns 0 or 1 from the
 * same test.
 */
package com.obvaro.uxarmy.utils

import android.graphics.Color
import java.util.Locale

object TextColourDetectUtils {
    private const val black = "#000000"

    @JvmStatic
    fun textColour(hexColour: String): Int {

        var hexColour = hexColour
        val validHex = "0123456789ABCDEF"

        hexColour = hexColour.uppercase(Locale.ROOT)
        var computedInt = 0

        // Input is expected as bare hex digits, for example "FF8800" giving 0xFF8800; a '#' or any
        // other non-hex character adds -1 instead of a digit value.
        for (character in hexColour) {
            computedInt = computedInt * 16 + validHex.indexOf(character)
        }

        val red = computedInt shr 16 and 0x0000ff
        val green = computedInt shr 8 and 0x0000ff
        val blue = computedInt and 0x0000ff

        // For pure red, FF0000, this is 255 * 0.299 / 255 = 0.299.
        val brightness = (red * .299 + green * .587 + blue * .114) / 255

        // if the brightness is dark then the text colour should be white else black

        return if (1 - brightness < 0.460) {
            // Chosen when brightness is above 0.54; for FF0000, 1 - 0.299 = 0.701 is not below
            // 0.460, so white is returned instead.
            Color.parseColor(black)
        } else {
            Color.parseColor("#ffffff")
        }

    }

    @JvmStatic
    fun textColourType(hexColour: String): Int {

        var hexColour = hexColour
        val validHex = "0123456789ABCDEF"

        hexColour = hexColour.uppercase(Locale.ROOT)
        var computedInt = 0

        for (character in hexColour) {
            computedInt = computedInt * 16 + validHex.indexOf(character)
        }

        val red = computedInt shr 16 and 0x0000ff
        val green = computedInt shr 8 and 0x0000ff
        val blue = computedInt and 0x0000ff

        val brightness = (red * .299 + green * .587 + blue * .114) / 255

        // if the brightness is dark then the text colour should be white else black
        return if (1 - brightness < 0.460) {
            // 0 matches textColour's black branch and 1 matches its white branch.
            0
        } else {
            1
        }
    }

}
