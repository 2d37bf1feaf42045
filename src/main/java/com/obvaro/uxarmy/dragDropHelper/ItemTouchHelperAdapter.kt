package com.obvaro.uxarmy.dragDropHelper

/** An adapter whose rows can be moved (and dismissed) by SimpleItemTouchHelperCallback. */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
    fun onItemMoveComplete(position: Int)
}
