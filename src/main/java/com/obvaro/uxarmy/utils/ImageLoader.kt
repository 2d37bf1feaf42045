/*
 * Loads an image URL into an ImageView by first decoding it as an animated GIF and, when that
 * fails, issuing a second Glide request that loads it as an ordinary image with the same caching
 * and sizing options. Both requests target the same view, so the fallback takes over the view from
 * the failed GIF request.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object ImageLoader {

    fun loadImageWithFallback(context: Context, imageView: ImageView, imageUrl: String?) {
        Glide.with(context)
            .asGif()
            .load(imageUrl)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .dontTransform()
            )
            .listener(object : RequestListener<GifDrawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.w("Glide", "GIF load failed, attempting fallback to Bitmap")


                    // The retry is posted to the main looper so that it starts after this callback
                    // has returned rather than inside Glide's own failure handling.
                    val mainHandler = Handler(Looper.getMainLooper())
                    val myRunnable = Runnable {
                        // Fallback to Bitmap loading
                        Glide.with(context)
                            .load(imageUrl)
                            .apply(
                                RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(false)
                                    .downsample(DownsampleStrategy.AT_LEAST)
                                    .dontTransform()
                            )
                            .into(imageView)
                    }

                    mainHandler.post(myRunnable)
                    // Returning true marks the failure as handled, so Glide does not put an error
                    // drawable on the view before the fallback loads.
                    return true
                }

                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any,
                    target: Target<GifDrawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the GIF on the view as usual.
                    return false
                }
            })
            .into(imageView)
    }
}
