/*
 * Callback invoked when a popup is dismissed, given an integer current position.
 */
package com.obvaro.uxarmy.interfaces

interface OnPopupDismissListener {
    fun onPopupDismiss(currentPosition:Int)
}
