/*
 * Keeps one overlay dialog at a time inside TestStartActivity.frame_view and remembers which kind
 * was shown last so it can be rebuilt. Each show path builds a root view from a dialog class and
 * records its TAG in lastViewTag. It then calls show, which clears the frame, adds the view,
 * removes the short icon, sends a local broadcast and hides the gesture view through the
 * registered callback. removeSdkDialog collapses the main view and any secondary view from
 * showCompleteFeedback or showFinalFeedback with a circular reveal, then clears both references
 * and restores the gesture view. init must run once before getInstanse returns a value.
 */
package com.obvaro.uxarmy.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import carbon.widget.LinearLayout
import carbon.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.dialog.FarewellDialog
import com.obvaro.uxarmy.dialog.FeedbackDialog
import com.obvaro.uxarmy.dialog.RetakeAllTaskListDialog
import com.obvaro.uxarmy.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.dialog.WifiRequiredDialog
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.service.SdkCoreService

class SdkDialogUtils private constructor() {
    companion object {
        /**
         * Holds the single instance; it stays null until init runs, and init never replaces it
         * once set.
         */
        var instanseSDKDialogUtils: SdkDialogUtils? = null
        fun init() {
            if (instanseSDKDialogUtils == null) {
                instanseSDKDialogUtils = SdkDialogUtils()
            } else {
                AppDelegate.LogE("ShortIcon Utils already init")
            }
        }

        /**
         * Returns the stored instance, or logs an error and returns null when init has not been
         * called, so callers must handle null.
         */
        fun getInstanse(): SdkDialogUtils? {
            return instanseSDKDialogUtils?.let {
                it
            } ?:AppDelegate.LogE("Please init SDKDialogUtils first !!").run { null }
        }
        // Callers use both the property and the get form.
        val instanse: SdkDialogUtils? @JvmName("instanseProperty") get() = getInstanse()

        // SETTING WINDOW PARAM FOR OVERLAY VIEW
        private fun getWindowParam(): WindowManager.LayoutParams {
            // Full-screen overlay params use TYPE_APPLICATION_OVERLAY on API 26 and later and
            // TYPE_PHONE below it.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
            )
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            // A freshly built LayoutParams has x and y at 0, so this branch sets top, horizontally
            // centred gravity.
            if (params.x == 0 && params.y == 0) {
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            return params
        }


        private const val TAG = "SdkDialogUtils"
    }

    init {
        AppDelegate.LogT("SdkDialogUtils inited")
    }

    /**
     * Main dialog view in frame_view; being non-null is what makes isSdkDialogVisible true, and
     * only show and removeSdkDialog change it.
     */
    private var mLastView: View? = null
    /**
     * Secondary view added on top by showCompleteFeedback or showFinalFeedback; removeSdkDialog
     * and removeCompleteFeedback clear it.
     */
    private var mLastDialogView: View? = null
    /**
     * Is empty until the first dialog is shown and is not reset by removeSdkDialog, so
     * showSdkDialog can rebuild the same dialog later.
     */
    private var lastViewTag = ""

    /**
     * Gets removeGestureView when a dialog appears and addGestureView when it goes away; while
     * null those calls are skipped.
     */
    private var myWindowCallBacks: WindowTapGesturesCallBack? = null

    fun setMyWindowCallBacks(myWindowCallBacks: WindowTapGesturesCallBack) {
        this.myWindowCallBacks = myWindowCallBacks
    }

    fun isSdkDialogVisible(): Boolean {
        if (mLastView != null) {
            return true
        } else {
            return false
        }
    }

    /**
     * Does nothing while a dialog is up. Otherwise reopens whichever dialog lastViewTag names,
     * compared case-insensitively. For the task detail tag it shows the completion bottom sheet
     * instead once TaskDetailDialog.isTaskComplete is true. With an empty or unknown tag, only a
     * user advocate gets the task detail dialog.
     */
    fun showSdkDialog(context: Context) {
        if (isSdkDialogVisible()) {
            AppDelegate.LogE("SDKDialogUtils showSdkDialog called, isSdkDialogVisible() = true.")
            return
        }
        if (lastViewTag.equals(TaskDetailDialog.TAG, true)) {
            if (TaskDetailDialog.isTaskComplete) {
                showTaskComplete(context)
            } else {
                showTaskShow(context)
            }
        } else if (lastViewTag.equals(FeedbackDialog.TAG, true)) {
            showFeedback(context)
        } else if (lastViewTag.equals(FarewellDialog.TAG, true)) {
            showFarewell(context)
        } else if (lastViewTag.equals(WifiRequiredDialog.TAG, true)) {
            showWifiRequiredDialog(context)
        }else if (lastViewTag.equals(RetakeAllTaskListDialog.TAG, true)) {
            showRetakeAllDialog(context)
        } else if (lastViewTag.equals(TaskFeedbackDialog.TAG, true)) {
            showTaskFeedback(context)
        } else {
            if(Controller.pref.isUserAdvocate)
                showTaskShow(context)
        }
    }

    //Task start flow
    fun showTaskShow(context: Context) {
        Log.d("showTaskShow",context.toString())
        val layout = TaskDetailDialog().getRootView(context)
        // The tag is set before show so that show's log line and later showSdkDialog calls see
        // this dialog.
        lastViewTag = TaskDetailDialog.TAG
        show(context,layout)
    }

    //Feedback  flow
    fun showFeedback(context: Context) {
        val layout = FeedbackDialog().getRootView(context)
        lastViewTag = FeedbackDialog.TAG
        show(context,layout)
    }

    //Farewell  flow
    private fun showFarewell(context: Context) {
        val layout = FarewellDialog().getRootView(context)
        lastViewTag = FarewellDialog.TAG
        show(context,layout)
    }

    //Task Complete  flow
    private fun showTaskComplete(context: Context) {
        // Opens a bottom sheet on TestStartActivity.mActivity rather than the overlay frame, so
        // mLastView and lastViewTag stay unchanged; mActivity must be set.
        TaskCompleteBottomsheetDialog(TestStartActivity.mActivity!!).show()
    }


    /**
     * Posted so the view is laid out first. The end radius is 1.2 times the longer side, so a 1080
     * by 1920 view ends at 2304. The circle grows from TestStartActivity's xPos and yPos over 500
     * ms, which needs that instance to be set.
     */
    private fun revealShow(context: Context,view: View) {
        view.post {
            val finalRadius = Math.max(view.width, view.height) * 1.2f

            val animator = ViewAnimationUtils.createCircularReveal(
                view,
                TestStartActivity.instanseTestStartActivity!!.xPos,
                TestStartActivity.instanseTestStartActivity!!.yPos,
                0f, finalRadius
            )
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            animator.duration = 500
            animator.start()
            myWindowCallBacks?.removeGestureView()
        }
    }

    /**
     * Posted so width and height are measured. The start radius is the diagonal, which for a 1080
     * by 1920 view is about 2202, so the circle covers the whole view from any centre inside it.
     * It shrinks to zero around xPos and yPos.
     */
    private fun removeReveal(view: View, context: Context) {
        view.post {
            try {
                val finalRadius = Math.hypot(view.width.toDouble(), view.height.toDouble()).toInt()
                val anim = ViewAnimationUtils.createCircularReveal(
                    view,
                    TestStartActivity.instanseTestStartActivity!!.xPos,
                    TestStartActivity.instanseTestStartActivity!!.yPos,
                    finalRadius.toFloat(),
                    0f
                )
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The view leaves frame_view only when the collapse finishes, not when
                        // removal is requested.
                        TestStartActivity.frame_view?.removeView(view)
                    }
                })
                anim.duration = 500
                anim.start()
                // The gesture view is restored as soon as the collapse starts.
                myWindowCallBacks?.addGestureView()

            }catch (e:Exception){
                // If the animation cannot be built, for example when TestStartActivity's instance
                // is null, the view is removed at once without animating.
                AppDelegate.LogE(e)
                TestStartActivity.frame_view?.removeView(view)
            }
        }
    }

    private fun show(context: Context,view: View?) {
        // Clearing every child also drops any secondary view added by showCompleteFeedback.
        TestStartActivity.frame_view?.removeAllViews()
        TestStartActivity.frame_view?.addView(view)
        if (TestStartActivity.instanseTestStartActivity != null)
            TestStartActivity.instanseTestStartActivity?.removeShortIcon()

        // Tells SdkCoreService listeners through a local broadcast that a dialog overlay is now
        // showing.
        var intent = Intent(SdkCoreService.BROADCAST_SHOW_OVERLAY_VIEW)
        intent.putExtra(SdkCoreService.OVERLAY_VIEW_KEY,SdkCoreService.DIALOG)
        AppDelegate.sendLocalBroadCast(context,intent)

        mLastView?.let {
            TestStartActivity.frame_view?.removeView(mLastView)
        }
        mLastView = view
        Log.d(TAG,"Showing Dialog :"+ lastViewTag)

        myWindowCallBacks?.removeGestureView()
    }

    /**
     * A null context returns early and leaves all state as it is.
     */
    fun removeSdkDialog(context: Context?) {
        if (context == null) {
            AppDelegate.LogE("removeSdkDialog context is null.")
            return
        }

        AppDelegate.LogE("removeSdkDialog called")
        try {
            if (mLastView != null) {
                // While TelecineService is running, the TimerUtils timer restarts as the dialog
                // goes away.
                if (AppDelegate.isMyServiceRunning(context,TelecineService::class.java)) {
                    Log.d("Timer test start", "Dialog Removed")
                    if (TimerUtils.instanceTimerUtils != null)
                        TimerUtils.instanceTimerUtils?.start()
                }
                mLastView!!.let {
                    removeReveal(it, context)
                }

            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // A failure while removing the main view is logged and does not stop the secondary view
        // from being removed.
        try {
            if (mLastDialogView != null) {
                mLastDialogView!!.let {
                    removeReveal(it, context)
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        // Both references are cleared at once while the collapse animations still run, so
        // isSdkDialogVisible turns false before the views leave frame_view.
        mLastView = null
        mLastDialogView = null
        myWindowCallBacks?.addGestureView()
    }

    /**
     * Needs a dialog to be showing whose layout holds txt_c_time and ll_time; both are made
     * visible and the text is set to time.
     */
    fun updateTimeDialog(context: Context, time: String) {
        AppDelegate.Log("TIME: ", time, 2)
        val timeText = mLastView!!.findViewById<TextView>(R.id.txt_c_time)
        val llTime = mLastView!!.findViewById<LinearLayout>(R.id.ll_time)
        timeText.visibility = View.VISIBLE
        llTime.visibility = View.VISIBLE
        timeText.text = time
    }

    fun getLastViewTag() = lastViewTag


    private fun showWifiRequiredDialog(context: Context) {
        val layout = WifiRequiredDialog().getRootView(context)
        lastViewTag = WifiRequiredDialog.TAG
        show(context,layout)
    }

    fun showTaskFeedback(context: Context){
        // Skips rebuilding when the task feedback dialog is already on screen.
        if(!lastViewTag.equals(TaskFeedbackDialog.TAG, true) || !isSdkDialogVisible()){
            val layout = TaskFeedbackDialog().getRootView(context)
            lastViewTag = TaskFeedbackDialog.TAG
            show(context,layout)
        }
    }

    fun showRetakeAllDialog(context: Context){
        val layout = RetakeAllTaskListDialog().getRootView(context)
        lastViewTag = RetakeAllTaskListDialog.TAG
        show(context,layout)
    }

    /**
     * Inflates the layout with Controller.instance and adds it full size and centred over the
     * current content without clearing frame_view. It returns the view so the caller can bind it.
     */
    fun showCompleteFeedback(layout: Int): View? {
        val views = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        mLastDialogView = View.inflate(Controller.instance, layout, null)
        TestStartActivity.frame_view?.addView(mLastDialogView, views)
        return mLastDialogView
    }

    fun showFinalFeedback(layout: Int): View? {
        val views = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        // Works the same as showCompleteFeedback and writes the same field, so only the latest
        // secondary view is tracked for removal.
        mLastDialogView = View.inflate(Controller.instance, layout, null)
        TestStartActivity.frame_view?.addView(mLastDialogView, views)
        return mLastDialogView
    }

    /**
     * Removes only the secondary view and leaves the main dialog and mLastView in place.
     */
    fun removeCompleteFeedback() {
        if (mLastDialogView != null) TestStartActivity.frame_view?.removeView(mLastDialogView)
        mLastDialogView = null
    }

}
