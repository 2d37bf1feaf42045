/*
 * Shows a full-screen popup that plays one video URL in a JzvdStd player and stops playback when
 * the popup closes. Each showWindow call dismisses any window this object is already showing,
 * inflates a fresh layout, starts the video, then creates and shows a new PopupWindow. The close
 * icon and the dismiss listener both call Jzvd.releaseAllVideos, so playback stops however the
 * window goes away. The popupWindow field is the only state kept between calls.
 */
package com.obvaro.uxarmy.popups

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R

class VideoPlayerPopup(private val mContext: Context, private val videoUrl:String) {
    private var popupWindow: PopupWindow? = null
    fun showWindow() {
        // Calling showWindow again replaces the previous window instead of stacking a second one
        // over it.
        if (popupWindow != null) {
            if(popupWindow!!.isShowing)
                popupWindow!!.dismiss()
        }
        val layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = layoutInflater.inflate(R.layout.video_player, null)
        val videoplayer:JzvdStd = popupView.findViewById<JzvdStd>(R.id.videoplayer)
        val closeWindow:ImageView = popupView.findViewById(R.id.closeWindow)
        val videoViewLayout:RelativeLayout = popupView.findViewById<RelativeLayout>(R.id.videoViewLayout)
        // The listener reads popupWindow when it is clicked, and by then the field holds the
        // window created below.
        closeWindow.setOnClickListener {
            Jzvd.releaseAllVideos()
            popupWindow?.dismiss()
        }
        AppDelegate.LogE("videoUrl ===> $videoUrl")
        videoplayer.setUp(videoUrl, "", 1)
        videoplayer.fullscreenButton.visibility = View.GONE
        videoplayer.backButton.visibility = View.GONE
        videoplayer.batteryLevel.visibility = View.GONE
        videoplayer.startVideo()
        // MATCH_PARENT in both dimensions covers the screen, and the final true makes the window
        // focusable so it receives touches and the back key.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow?.setOnDismissListener {
            Jzvd.releaseAllVideos()
            popupWindow?.dismiss()
        }
        popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow!!.isTouchable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.showAtLocation(popupView, Gravity.CENTER, 0, 0)
    }
}
