/*
 * Shows a full-screen, swipeable gallery of ImageSurvey items that opens at a given index and has
 * a caption, left and right arrows and a row of page dots. showWindow inflates the layout and
 * attaches FullScreenImageAdapter to a ViewPager. On every page change it updates the caption, the
 * arrows and the dots together, and addDots rebuilds the dot row each time. When the popup closes,
 * the OnPopupDismissListener receives the page that was showing, so setOnPopupDismissListener must
 * be called before the popup is dismissed.
 */
package com.obvaro.uxarmy.popups

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import carbon.widget.RelativeLayout
import carbon.widget.TextView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.FullScreenImageAdapter
import com.obvaro.uxarmy.interfaces.OnPopupDismissListener
import com.obvaro.uxarmy.models.ImageSurvey

import java.util.ArrayList

/**
 * position must be a valid index into option; option[position] is read directly, so an empty list
 * or an out-of-range position throws.
 */
class ImageFullScreenPopup(private val mContext: Context, private val option: ArrayList<ImageSurvey>, private val position: Int) {

    private var dismissListener: OnPopupDismissListener? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Both are assigned only in showWindow and addDots, and addDots reads sliderDots, so it may
     * run only after showWindow has looked it up.
     */
    lateinit var sliderDots : LinearLayout
    lateinit var dots : Array<ImageView?>

    fun showWindow() {
        // avoid for showing multiple popup of same class
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        val inflater = mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.image_full_screen, null)
        val pager = layout.findViewById<ViewPager>(R.id.pager)
        val rlMain = layout.findViewById<RelativeLayout>(R.id.rlMain)
        sliderDots = layout.findViewById(R.id.SliderDots)

        val closePopup = layout.findViewById<ImageView>(R.id.closePopup)
        val btnLeft = layout.findViewById<ImageView>(R.id.btnLeft)
        val btnRight = layout.findViewById<ImageView>(R.id.btnRight)
        val imageName = layout.findViewById<TextView>(R.id.imageName)
        closePopup.setOnClickListener { popupWindow?.dismiss() }
        val adapter = FullScreenImageAdapter(mContext, option)
        pager.adapter = adapter
        adapter.notifyDataSetChanged()
        // The page listener is registered after this jump, so the caption, dots and arrows for the
        // starting page are set directly below.
        pager.setCurrentItem(position)
        imageName.text = option[position].name
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                addDots(i)
                imageName.text = option[i].name
                // The arrows hide at the ends: with 3 images, page 0 hides the left arrow and page
                // 2 hides the right one; with 1 image both are hidden.
                btnLeft.visibility = if (i == 0) View.GONE else View.VISIBLE
                btnRight.visibility = if (i == option.size - 1) View.GONE else View.VISIBLE
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        addDots(position)

        btnLeft.visibility = if (position == 0) View.GONE else View.VISIBLE
        btnRight.visibility = if (position == option.size - 1) View.GONE else View.VISIBLE
        btnLeft.setOnClickListener {
            // These guards keep the index within 0..size-1.
            if (pager.currentItem > 0) {
                pager.currentItem = pager.currentItem - 1
            }
        }
        btnRight.setOnClickListener {
            if (pager.currentItem < option.size - 1) {
                pager.currentItem = pager.currentItem + 1
            }
        }
        popupWindow = PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true)
        // Reports the page showing at close time, whether the popup was closed through closePopup
        // or any other dismiss path.
        popupWindow!!.setOnDismissListener {
            dismissListener?.onPopupDismiss(pager.currentItem)
            popupWindow?.dismiss()
        }
        popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow!!.isTouchable = true
        popupWindow!!.isOutsideTouchable = true
        // Being focusable lets the back key dismiss the popup, which also triggers the listener
        // above.
        popupWindow!!.isFocusable = true
        popupWindow!!.showAtLocation(layout, Gravity.CENTER, 0, 0)
    }

    /**
     * Rebuilds every dot on each call, giving active_dot to currentPosition and non_active_dot to
     * the rest; with a single image the row is hidden, but one dot is still built.
     */
    private fun addDots(currentPosition: Int){
        val count: Int = option.size

        sliderDots.visibility = if (count < 2) View.GONE else View.VISIBLE

        dots = arrayOfNulls(count)
        sliderDots.removeAllViews()

        for (i in 0 until count){
            dots[i] =  ImageView(mContext)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_dot))
            if (i == currentPosition) { dots[i]!!.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.active_dot)) }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Margins are raw pixels, 8 on the left and 4 on the right.
            params.setMargins(8, 0, 4, 0)
            sliderDots.addView(dots[i], params)
        }
    }

    fun setOnPopupDismissListener(listener: OnPopupDismissListener) {
        dismissListener = listener
    }

}
