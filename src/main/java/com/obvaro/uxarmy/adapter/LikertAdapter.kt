/*
 * Shows survey options as Likert rows, styled by each Option's isSelected flag. The adapter never
 * changes selection itself. Every row container shares the caller's onClickListener and carries
 * its position as a tag, so the caller can find the tapped option, update it and refresh. A tap on
 * the unselected image is passed on to the container. count scales each row's label height.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.surveyModel.Option

class LikertAdapter(
    private val option: ArrayList<Option>,
    private val context: Context,
    private val onClickListener: View.OnClickListener,
    val count: Int
) : RecyclerView.Adapter<LikertAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.textView)
        var unSelectedView: ImageView = view.findViewById(R.id.unSelectedView)
        var selectedView: ImageView = view.findViewById(R.id.selectedView)
        var rl_main: RelativeLayout = view.findViewById(R.id.rl_main)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.likert_row_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val item = option[position]

        // The position is stored under the R.integer.position key so the shared onClickListener
        // can read back which row was tapped.
        holder.rl_main.setTag(R.integer.position, position)

        val params = holder.textView.layoutParams
        // The label height is count times the pixels for 20dp; for example, count 3 gives 60dp per
        // row.
        params.height = count * AppDelegate.dpToPix(context, 20)
        holder.textView.layoutParams = params
        holder.textView.invalidate()

        holder.textView.text = item.name
        AppDelegate.Log("alex", "=====> ${item.isSelected}")
        // The selected state comes only from the model, so the caller must update isSelected and
        // notify the adapter for a tap to show.
        if (item.isSelected) {
            holder.rl_main.background = ContextCompat.getDrawable(context, R.drawable.bg_likeart_selected)
            holder.textView.setTextColor(Color.parseColor("#2E62E9"))
            holder.selectedView.visibility = View.VISIBLE
            holder.unSelectedView.visibility = View.GONE
        } else {
            holder.rl_main.background =
                ContextCompat.getDrawable(context, R.drawable.bg_likeart_unselected)
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.unSelectedView.visibility = View.VISIBLE
            holder.selectedView.visibility = View.GONE
        }
        // The unselected image would otherwise swallow its own tap, so it forwards the tap to
        // rl_main, which fires the same listener.
        holder.unSelectedView.setOnClickListener {
            holder.rl_main.performClick()
        }
        holder.rl_main.setOnClickListener(onClickListener)
    }

    override fun getItemCount(): Int {
        return option.size
    }
}
