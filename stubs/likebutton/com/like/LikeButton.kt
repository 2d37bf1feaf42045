// Stand-in for the LikeButton library (com.like, not served): a star that toggles on click and reports it.
package com.like

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

interface OnLikeListener {
    fun liked(likeButton: LikeButton)
    fun unLiked(likeButton: LikeButton)
}

interface OnAnimationEndListener {
    fun onAnimationEnd(likeButton: LikeButton)
}

class LikeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener {
    private val icon = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var likeListener: OnLikeListener? = null
    private var animationEndListener: OnAnimationEndListener? = null

    var isLiked = false
        set(value) {
            field = value
            icon.setImageResource(if (value) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }

    init {
        isLiked = false
        setOnClickListener(this)
    }

    fun setOnLikeListener(listener: OnLikeListener?) { likeListener = listener }

    fun setOnAnimationEndListener(listener: OnAnimationEndListener?) { animationEndListener = listener }

    // The library plays its burst animation only when liking, and reports its end; here there is no animation.
    override fun onClick(v: View) {
        if (!isEnabled) return
        isLiked = !isLiked
        if (isLiked) likeListener?.liked(this) else likeListener?.unLiked(this)
        if (isLiked) animationEndListener?.onAnimationEnd(this)
    }
}
