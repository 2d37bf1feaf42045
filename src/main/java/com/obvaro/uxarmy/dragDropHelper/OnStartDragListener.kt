package com.obvaro.uxarmy.dragDropHelper

import androidx.recyclerview.widget.RecyclerView

/** Asked by a row's drag handle to start dragging that row. */
interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
}
