/*
 * Shows a list of `UASuperStarContent` entries as two-line rows, with each entry's key as the name
 * and its value as the description. The name is drawn in a semibold typeface and the description
 * in a regular one. Both typefaces are loaded from app assets by paths kept in string resources.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.UASuperStarContent
import java.util.ArrayList

class UASuperStarConditionAdapter(private val mContext: Context, private val arrayContent: ArrayList<UASuperStarContent>) : RecyclerView.Adapter<UASuperStarConditionAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var txtName: TextView
        internal var txtDescription: TextView

        init {
            txtName = view.findViewById(R.id.txtUAName)
            txtDescription = view.findViewById(R.id.txtUADescription)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflates with the adapter's own context and `attachToRoot` set to false, because
        // RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.rv_uasuperstar_condition, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return arrayContent.size
    }

    /**
     * Both typefaces are created from assets again on every bind. Renaming a font file means
     * updating the matching string resource, or the asset lookup fails.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val content = arrayContent[position]
        holder.txtName.text = content.key
        holder.txtName.typeface = Typeface.createFromAsset(mContext.assets, mContext.getString(R.string.montserratSemiBold))
        holder.txtDescription.text = content.value
        holder.txtDescription.typeface = Typeface.createFromAsset(mContext.assets, mContext.getString(R.string.montserratRegular))
    }
}
