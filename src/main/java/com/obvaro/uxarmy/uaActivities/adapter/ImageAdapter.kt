/*
 * Renders a grid of local image file paths, and each cell shows either the file through Glide or a
 * placeholder with an add button. onBindViewHolder picks between those two states by checking
 * whether the path exists on disk. It shows the delete icon only when MEDIATYPE is "image". Both
 * buttons call back into the owning UaMediaActivity with the row index, and that activity handles
 * any list change and refresh.
 */
package com.obvaro.uxarmy.uaActivities.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.uaActivities.UaMediaActivity

import java.io.File

class ImageAdapter(
    private val itemList: List<String>,
    private val MEDIATYPE: String,
    private val applicationContext: UaMediaActivity
) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry is treated as a file-system path, and an entry with no existing file goes to
        // the placeholder branch.
        val path:File = File(itemList[position])
        if(path.exists()){
            // All disk caching plus memory caching stays on; AT_LEAST decodes no smaller than the
            // view, and fitCenter scales the image to fit inside it.
            Glide.with(applicationContext).load(Uri.fromFile(path))
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).downsample(DownsampleStrategy.AT_LEAST).fitCenter())
                .into(holder.ivImage)
            holder.llAdd.visibility=View.GONE
        }else{
            // Clear whatever image this holder last showed.
            Glide.with(applicationContext).clear(holder.ivImage)
            holder.ivImage.setImageResource(R.drawable.bg_deeplink_image)
            holder.llAdd.visibility=View.VISIBLE // Show "Add more images" button
        }
        // The delete icon depends only on MEDIATYPE, so placeholder cells also show it when the
        // type is "image".
        if (MEDIATYPE=="image"){
            holder.ivDelete.visibility=View.VISIBLE
        }else{
            holder.ivDelete.visibility=View.GONE
        }



        holder.ivDelete.setOnClickListener {
            // position is the index at bind time; the activity is expected to rebind after
            // changing itemList so that later clicks receive current indexes.
            applicationContext.deleteImage(position)
        }

        holder.llAdd.setOnClickListener {
            applicationContext.addImages(position)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage:ImageView = itemView.findViewById(R.id.ivImage)
        val ivDelete:ImageView=itemView.findViewById(R.id.ivDelete)
        val llAdd:LinearLayout=itemView.findViewById(R.id.llAdd)
    }
}
