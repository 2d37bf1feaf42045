/*
 * Each page inflates its own view, starts a Glide load of that image's url and adds the view to
 * the pager. The page's root view itself is the key object the pager hands back, so identity
 * checks and removal work on that same view.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.obvaro.uxarmy.databinding.LayoutFullscreenImageBinding
import com.obvaro.uxarmy.models.ImageSurvey

/** Pages of zoomable full-screen images, one per survey image option (loaded from its url). */
class FullScreenImageAdapter(private val context: Context, private val images: ArrayList<ImageSurvey>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * This works only because instantiateItem returns the inflated root view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attach false and added by hand below, so the view is added to the
        // container exactly once.
        val binding = LayoutFullscreenImageBinding.inflate(LayoutInflater.from(context), container, false)
        Glide.with(context).load(images[position].url).into(binding.imgDisplay)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the same root view returned for this position.
        container.removeView(obj as View)
    }
}
