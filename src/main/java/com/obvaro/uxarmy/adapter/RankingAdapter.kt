/*
 * Shows survey options as a numbered list that the user reorders by dragging a handle, and the
 * option list itself is kept in ranking order. Touching a handle asks mDragStartListener to start
 * a drag for that holder. The drag helper then calls onItemMove and onItemDismiss, which edit the
 * list in place, and onItemMoveComplete when done, which rebinds every row so the 1-based numbers
 * match the new positions. The holder greys its background while selected and restores the ranking
 * colour on clear.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.dragDropHelper.ItemTouchHelperAdapter
import com.obvaro.uxarmy.dragDropHelper.ItemTouchHelperViewHolder
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.surveyModel.Option

import java.util.ArrayList
import java.util.Collections

class RankingAdapter(private val option: ArrayList<Option>, private val mDragStartListener: OnStartDragListener, private val context: Context) : RecyclerView.Adapter<RankingAdapter.MyViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Removes the option from the shared list itself, so it drops out of the ranking and not just
     * out of the view.
     */
    override fun onItemDismiss(position: Int) {
        option.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * notifyItemMoved does not rebind rows, so the index labels stay stale until this full
     * refresh.
     */
    override fun onItemMoveComplete(position: Int) {
        notifyDataSetChanged()
    }



    /**
     * Swapping equals a move only between neighbours: moving 0 to 2 in one call turns A,B,C into
     * C,B,A. Out-of-range positions are logged, and the method still returns true.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
       try {
           Collections.swap(option, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
    } catch (e:Exception){
        AppDelegate.Log("Exception","" + e.message)
        e.printStackTrace()
    }
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_list_row, parent, false)
        return MyViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = option[position]

        holder.title.text = model.name
        // Numbers are 1-based and come from the current position, so they are right only after a
        // rebind.
        holder.index.text = "" + (position + 1)

        // This listener is set on every bind and replaces the previous one. Returning false leaves
        // the touch event unconsumed.
        holder.handleView.setOnTouchListener { v, event ->
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder)
            }
            false
        }
    }

    override fun getItemCount(): Int {
        return option.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder {
        var title: TextView
        var index: TextView
        var handleView: ImageView

        init {
            title = view.findViewById(R.id.title)
            index = view.findViewById(R.id.index)
            handleView = view.findViewById(R.id.handle)
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            // Restores the normal row colour that onItemSelected replaced with light grey.
            itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.rankingBgColor))
        }

    }

}
