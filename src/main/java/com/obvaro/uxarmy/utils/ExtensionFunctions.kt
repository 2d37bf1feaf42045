/*
 * Exposes a view's on-screen x and y as a two-element array.
 */
package com.obvaro.uxarmy.utils

import android.view.View

val View.screenLocation: IntArray
    get() {
        val array = IntArray(2)
        this.getLocationOnScreen(array)
        return array
    }
