package com.obvaro.uxarmy.sdknocode.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.FullScreenImageAdapter
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskDetailDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {

    private var sequence = 0
    private lateinit var viewPager: ViewPager
    private lateinit var btnLeft: ImageView
    private lateinit var btnRight: ImageView
    private lateinit var closePopup: ImageView
    private lateinit var imageFullScreen: View
    private lateinit var imageName: TextView
    private lateinit var surveyQuestionsView: RelativeLayout
    var imageSurvey: ArrayList<ImageSurvey> = ArrayList()

    companion object {

        val TAG: String = TaskDetailDialog::class.java.simpleName
        // Companion state is shared by every instance and outlives any single dialog.
        var isTaskComplete = false
        var isSusComplete = false

        fun sendUrlViaBroadCast(context: Context?, url: String, taskId: String) {
            AppDelegate.LogT("sendUrlViaBroadCast called with url => $url, value => ${context != null && AppDelegate.isValidString(url)}")
            context?.let {
                // Receivers read the "url" and "task_id" extras; a null context sends nothing.
                val intent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_START)
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("task_id", taskId)
                intent.putExtras(bundle)
                it.sendBroadcast(intent)
            }
        }

        var taskTime: Long = 0
        var taskTimeExceeded = false

        // This broadcast carries no extras; sequence is only logged.
        fun actualTaskStartBroadCast(context: Context?, sequence: Int) {
            AppDelegate.LogT("ACTION_SDK_TASK_START SWQ => $sequence")
            context?.let {
                val intent = Intent(SDKStartTestActivity.ACTION_SDK_ACTUAL_TASK_START)
                val bundle = Bundle()
                intent.putExtras(bundle)
                it.sendBroadcast(intent)
            }
        }

        fun actualTaskEndBroadCast(context: Context?, url: String) {
            if (context != null) {
                val intent = Intent(SDKStartTestActivity.ACTION_SDK_ACTUAL_TASK_END)
                val bundle = Bundle()
                bundle.putString("url", url)
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun imageFullScreenPopup(imageOption: ArrayList<ImageSurvey>, position: Int, onPopupClosed: (Int) -> Unit) {
        val adapter = FullScreenImageAdapter(context, imageOption)
        viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        viewPager.currentItem = position
        // position must index imageOption; an empty list or an out-of-range position throws here.
        imageName.text = imageOption[position].name
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(newPosition: Int) {
                addDots(newPosition, imageSurvey)
                imageName.text = imageOption[newPosition].name
                // With a single image both arrows are hidden, since index 0 is also the last
                // index.
                btnLeft.visibility = if (newPosition == 0) View.GONE else View.VISIBLE
                btnRight.visibility = if (newPosition == imageOption.size - 1) View.GONE else View.VISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        addDots(position, imageOption)
        btnLeft.visibility = if (position == 0) View.GONE else View.VISIBLE
        btnRight.visibility = if (position == imageOption.size - 1) View.GONE else View.VISIBLE
        btnLeft.setOnClickListener {
            // Keeps currentItem within 0 to size - 1 even if a tap arrives at an edge.
            if (viewPager.currentItem > 0) {
                viewPager.currentItem = viewPager.currentItem - 1
            }
        }

        btnRight.setOnClickListener {
            if (viewPager.currentItem < imageOption.size - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
        // Swap the survey view for the full-screen image viewer
        getCoroutineScope().launch {
            surveyQuestionsView.visibility = View.GONE
            imageFullScreen.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            delay(100)
        }
        closePopup.setOnClickListener {
            // Reports the page shown at close, before the survey view is restored.
            onPopupClosed(viewPager.currentItem)
            surveyQuestionsView.visibility = View.VISIBLE
            imageFullScreen.visibility = View.GONE
            // Posted so the dots are rebuilt after this click handler has made the survey view
            // visible again.
            sliderDots.post {
                addDots(viewPager.currentItem, imageSurvey)
            }
        }
    }

    private fun addDotsSurvey(position: Int, option: ArrayList<ImageSurvey>) {
        val count = option.size
        // One image needs no indicator; an empty list builds no dots at all.
        sliderDotsSurvey.visibility = if (count < 2) View.GONE else View.VISIBLE
        var dots: Array<ImageView?>
        dots = arrayOfNulls(count)
        this.dots = dots
        sliderDotsSurvey.removeAllViews()
        for (i in 0 until count) {
            dots[i] = ImageView(context)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot))
            // If position is outside 0 until count, no dot is marked active.
            if (i == position) {
                dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot))
            }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Margins are in pixels, so adjacent dots sit 12 px apart: 4 right plus 8 left.
            params.setMargins(8, 0, 4, 0)
            sliderDotsSurvey.addView(dots[i], params)
        }
    }

    private fun addDots(position: Int, option: ArrayList<ImageSurvey>) {
        val count = option.size
        sliderDots.visibility = if (count < 2) View.GONE else View.VISIBLE
        var dots: Array<ImageView?>
        dots = arrayOfNulls(count)
        // addDotsSurvey reassigns this.dots at the end of this call, so afterwards this.dots holds
        // the survey indicator's views, not these.
        this.dots = dots
        sliderDots.removeAllViews()
        for (i in 0 until count) {
            dots[i] = ImageView(context)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot))
            if (i == position) {
                dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot))
            }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(8, 0, 4, 0)
            sliderDots.addView(dots[i], params)
        }
        // Keep the survey's dot indicator in step with the full-screen one
        addDotsSurvey(position, option)
    }
}
