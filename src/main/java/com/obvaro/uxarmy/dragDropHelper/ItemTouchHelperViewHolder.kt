package com.obvaro.uxarmy.dragDropHelper

/** A row told when its drag starts and ends. */
interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
