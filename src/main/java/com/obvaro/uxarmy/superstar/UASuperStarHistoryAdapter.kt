/*
 * Shows a scrolling list of past award winners, with one row per entry of the supplied list.
 * onCreateViewHolder inflates a row from item_superstar_history, MyViewHolder looks up its three
 * views once, and onBindViewHolder fills them from the entry at that position.
 */
package com.obvaro.uxarmy.superstar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.customview.CircularImageView
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.utils.Utility

/**
 * The adapter reads arrayContent directly and keeps no copy, so a caller that changes the list
 * must notify the adapter itself.
 */
class UASuperStarHistoryAdapter(
    private val mContext: Context,
    private val arrayContent: ArrayList<UASuperStarModel>
) :
    RecyclerView.Adapter<UASuperStarHistoryAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val itemView: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_superstar_history, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return arrayContent.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = arrayContent[position]

        holder.txtUAName.text = data.userName
        // The month line is built by concatenation, for example the prefix string followed by the
        // month and then "!".
        holder.txtUANameMonth.text =
            mContext.getString(R.string.awesome_medal_of_honor_for) + data.month + "!"

        Utility.loadImage(
            mContext,
            data.image,
            holder.circularImageViewPopup
        )

    }


    /**
     * Lookups happen once per holder in init, so binding a recycled row reuses the same views.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var txtUAName: TextView
        internal var txtUANameMonth: TextView
        internal var circularImageViewPopup: CircularImageView


        init {

            txtUAName = itemView.findViewById<View>(R.id.txtUAName) as TextView
            txtUANameMonth = itemView.findViewById<View>(R.id.txtUANameMonth) as TextView
            circularImageViewPopup =
                itemView.findViewById<View>(R.id.circularImageViewPopup) as CircularImageView
        }
    }
}
