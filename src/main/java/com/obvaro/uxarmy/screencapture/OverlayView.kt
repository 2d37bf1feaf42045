package com.obvaro.uxarmy.screencapture

import android.content.Context
import android.gesture.GestureOverlayView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.obvaro.uxarmy.databinding.OverlayViewBinding

// Recording overlay: holds the overlay_view layout; g is its gesture overlay, which gets the touches.
class OverlayView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val g: GestureOverlayView = OverlayViewBinding.inflate(LayoutInflater.from(context), this).gOverlay
}
