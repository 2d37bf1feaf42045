/*
 * Shows a list of ImageSurvey images with their names, loading each URL through Glide while a
 * skeleton placeholder covers the row. Each bind cancels the holder's previous Glide target, shows
 * the skeleton and requests the URL as an animated GIF. If that request fails, it requests the URL
 * again as an ordinary drawable. Either success or a second failure removes the skeleton, and the
 * holder keeps whichever target is current so the next bind can cancel it. Every row's layout
 * carries its position as a tag and shares one click listener.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.faltenreich.skeletonlayout.Skeleton
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.ImageSurvey

class ImageAdapter(private val option: List<ImageSurvey>, val context: Context, private val onClickListener: View.OnClickListener, private val isAppTest: Boolean) : RecyclerView.Adapter<ImageAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var sequence: TextView
        var imageSurvey: ImageView
        var imageSurveyLayout: LinearLayoutCompat
        var sketlonLayout: Skeleton
        /**
         * Holds the Glide target of the latest request for this holder so a later bind can clear
         * it.
         */
        var imageTarget: CustomTarget<*>? = null

        init {
            sequence = view.findViewById(R.id.sequence)
            imageSurvey = view.findViewById(R.id.imageSurvey)
            imageSurveyLayout = view.findViewById(R.id.imageSurveyLayout)
            sketlonLayout = view.findViewById<View>(R.id.skeletonLayout) as Skeleton
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = if (isAppTest) {
            LayoutInflater.from(parent.context).inflate(R.layout.image_survey_row_item, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.image_survey_row_item, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imgList = option[position]

        // Clearing first cancels a load still in flight for the row this holder showed before.
        // Without it, a late result could draw an old image into the new row.
        holder.imageTarget?.let { Glide.with(context).clear(it) }
        // Covers the row until one of the callbacks below calls showOriginal.
        holder.sketlonLayout.showSkeleton()
        // Tags the clickable layout with its position so the shared click listener can tell which
        // image was tapped.
        holder.imageSurveyLayout.setTag(R.integer.position, position)
        holder.sequence.visibility = View.VISIBLE
        holder.sequence.text = imgList.name

        // Unified image loading with GIF handling
        holder.imageTarget = Glide.with(context)
            .asGif()
            .load(imgList.url)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .downsample(DownsampleStrategy.AT_LEAST) // Reduce memory usage
                    .dontTransform() // Avoid additional transformations
            )
            .into(object : CustomTarget<GifDrawable>() {
                // Runs only when the URL decodes as a GIF.
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?
                ) {
                    // Set GIF
                    holder.imageSurvey.setImageDrawable(resource)
                    // A GifDrawable handed to a custom target does not animate until start is
                    // called.
                    resource.start()
                    holder.sketlonLayout.showOriginal()
                }

                // Runs when the URL cannot be loaded as a GIF, for example for a still image, and
                // retries it without asking for a GIF.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // If GIF loading fails, fall back to loading as regular image
                    Log.w("ImageLoader", "GIF load failed, attempting fallback to Bitmap")

                    // Replaces the stored target so the next bind clears this fallback request
                    // rather than the finished GIF request.
                    holder.imageTarget = Glide.with(context)
                        .load(imgList.url)
                        .apply(
                            RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(false)
                                .downsample(DownsampleStrategy.AT_LEAST)
                                .dontTransform()
                        )
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                holder.imageSurvey.setImageDrawable(resource)
                                holder.sketlonLayout.showOriginal()
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // Reached only after both the GIF and the plain requests have
                                // failed.
                                Log.e("ImageLoader", "Bitmap load failed")
                                // The skeleton is removed even when both loads fail, and the image
                                // view is emptied.
                                holder.imageSurvey.setImageDrawable(errorDrawable)
                                holder.sketlonLayout.showOriginal()
                            }

                            // Swaps in the placeholder, which may be null, so the image view stops
                            // showing a drawable Glide has released.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                holder.imageSurvey.setImageDrawable(placeholder)
                            }
                        })
                }

                // Runs when the GIF target is cleared, for example by the clear call at the start
                // of a later bind.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.imageSurvey.setImageDrawable(placeholder)
                }
            })

        // Set click listener
        holder.imageSurveyLayout.setOnClickListener(onClickListener)
    }

    /**
     * Gives one row for each ImageSurvey in the list, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return option.size
    }
}
