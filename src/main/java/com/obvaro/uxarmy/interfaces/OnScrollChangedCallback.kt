/*
 * Callback for scroll changes, given two current and two previous integer values.
 */
package com.obvaro.uxarmy.interfaces

interface OnScrollChangedCallback {
    fun onScroll(l: Int, t: Int, oldL: Int, oldT: Int)
}
