/*
 * Callback contract for short and long Home button presses.
 */
package com.obvaro.uxarmy.utils

interface OnHomePressedListener {
    fun onHomePressed()
    fun onHomeLongPressed()
}
