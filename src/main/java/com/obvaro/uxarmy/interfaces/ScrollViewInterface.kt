/*
 * Callback that receives a CustomScrollView's scroll change with its new and old x and y.
 */
package com.obvaro.uxarmy.interfaces

import com.obvaro.uxarmy.utils.CustomScrollView

interface ScrollViewInterface {
    fun onScrollChanged(scrollView: CustomScrollView, x: Int,  y: Int,  oldx: Int,  oldy: Int)
}
