/*
 * Holds one- and two-letter codes for recorded interaction events: field keys, event types,
 * gestures and a duration key.
 */
package com.obvaro.uxarmy.constants

object EventsConstants {

    /**
     * TIME_STAMP and TYPE_SCROLL share the string "s", so a raw value alone cannot tell them
     * apart.
     */
    const val TIME_STAMP = "s"
    const val TYPE = "t"
    const val TYPE_MOUSE_CLICK = "c"
    const val TYPE_SCROLL = "s"
    const val TYPE_KEYPRESS = "k"
    const val TYPE_MOUSE_HOVER = "m"
    const val TYPE_INPUT_CHANGE = "i"
    const val TYPE_RESIZE = "r"
    const val TYPE_ROTATE = "o"

    const val DoubleTap = "dt"
    const val LongPress = "lp"
    const val Shake = "sk"
    const val MultiTouch = "mt"

    const val SwipeToLeft = "sl"
    const val SwipeToRight = "sr"
    const val SwipeToTop = "st"
    const val SwipeDown = "sb"

    const val DURATION = "d"
}
