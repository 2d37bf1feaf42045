/*
 * Shows a list of trial-test steps as rows of steps_row_item, each with the item's title and an
 * image taken from the item's drawable resource id.
 */
package com.obvaro.uxarmy.TrialTest.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.Model.TrialTestItem

class StepAdapter(
    private val trialTestInfos: List<TrialTestItem>,
    internal var context: Context
) : RecyclerView.Adapter<StepAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.steps_row_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = trialTestInfos[position]
        holder.textView.text = item.title
        // item.image is used as a resource id, so it must name a drawable that exists.
        holder.imageView.setImageResource(item.image)
    }

    override fun getItemCount(): Int {
        return trialTestInfos.size
    }

    /**
     * The view lookups run once per inflated row and are reused when the row is recycled.
     */
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var imageView: ImageView = v.findViewById(R.id.imageView)
        internal var textView: TextView = v.findViewById(R.id.textView)

    }
}
