/*
 * Shows one full-screen overlay panel at a time through WindowManager, builds it from the dialog
 * class that the chosen show method names, and records that dialog's tag so showSdkDialog can
 * rebuild the same kind of panel after removeSdkDialog. Each successful show adds the new view,
 * broadcasts that a dialog overlay is up, removes the previous view and shifts references into a
 * four-slot history. removeSdkDialog detaches whatever is still attached, including the separate
 * view inflated by showCompleteFeedback or showFinalFeedback. The registered tap callback has its
 * gesture view removed on each show and added back on removeSdkDialog.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.sdknocode.dialog.FeedbackDialog
import com.obvaro.uxarmy.sdknocode.dialog.RetakeAllTaskListDialog
import com.obvaro.uxarmy.sdknocode.dialog.SurveyDialog
import com.obvaro.uxarmy.sdknocode.dialog.SusSurveyDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskCompleteDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService

class SdkDialogUtils private constructor() {
    /**
     * Layout-inflated view from showCompleteFeedback or showFinalFeedback, tracked apart from the
     * history and cleared by removeCompleteFeedback or removeSdkDialog.
     */
    private var mLastDialogView: View? = null
    /**
     * The panel added most recently; non-null means isSdkDialogVisible, and only removeSdkDialog
     * sets it back to null.
     */
    private var mLastView: View? = null
    /**
     * Older panels; show already removed them from the window, and removeSdkDialog never nulls
     * these three.
     */
    private var m2LastView: View? = null
    private var m3LastView: View? = null
    private var m4LastView: View? = null

    private var myWindowCallBacks: WindowTapGesturesCallBack? = null

    /**
     * Survives removeSdkDialog, which is what lets showSdkDialog pick the panel to rebuild.
     */
    var lastViewTag = ""
        private set

    companion object {
        var instanseSDKDialogUtils: SdkDialogUtils? = null
        private val TAG = "SdkDialogUtils"
        /**
         * A second call logs an error and keeps the existing instance.
         */
        fun init() {
            if (instanseSDKDialogUtils == null) {
                instanseSDKDialogUtils = SdkDialogUtils()
            } else
                AppDelegate.LogE("SdkDialogUtils already init")
        }

        /**
         * Creates the instance when absent, so unlike init it never logs.
         */
        fun getInstanse(): SdkDialogUtils? {

            if (instanseSDKDialogUtils == null) {
                instanseSDKDialogUtils = SdkDialogUtils()
            }

            return instanseSDKDialogUtils
        }

    }

    init {
        AppDelegate.LogT("SdkDialogUtils inited")
    }

    val windowParam: WindowManager.LayoutParams
        get() {
            // A fresh object on every access, so a caller setting gravity on it affects no other
            // caller. With flags 0 the window keeps focus and touches, and ADJUST_PAN pans it when
            // the keyboard opens.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
                0,
                PixelFormat.TRANSLUCENT
            )
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

            // START|TOP is only the default; every caller in this class overrides it with BOTTOM.
            var finalGravity = Gravity.START
            finalGravity = finalGravity or Gravity.TOP
            params.gravity = finalGravity

            return params
        }

    val isSdkDialogVisible: Boolean
        get() = mLastView != null

    fun setMyWindowCallBacks(myWindowCallBacks: WindowTapGesturesCallBack) {
        this.myWindowCallBacks = myWindowCallBacks
    }

    // re-shows the dialog that was shown last
    fun showSdkDialog(context: Context) {
        // Only logs when a panel is already current, so panels are not stacked.
        if (this.isSdkDialogVisible) {
            AppDelegate.LogE("SDKDialogUtils showSdkDialog called, isSdkDialogVisible() = true.")
        } else {
            AppDelegate.Log(TAG, "showSdkDialog - lastViewTag -> " + lastViewTag)
            if (lastViewTag.equals(TaskDetailDialog.TAG, ignoreCase = true)) {
                // For the task detail tag, a finished task shows the bottom sheet instead of the
                // detail panel.
                if (TaskDetailDialog.isTaskComplete) {
                    showTaskComplete(context)
                } else {
                    showTaskShow(context)
                }
            } else if (lastViewTag.equals(TaskFeedbackDialog.TAG, ignoreCase = true)) {
                // Calls show directly: showTaskFeedback would skip, since the tag already equals
                // TaskFeedbackDialog.TAG.
                show(context, TaskFeedbackDialog().getRootView(context))
            } else if (lastViewTag.equals(FeedbackDialog.TAG, ignoreCase = true)) {
                showFeedback(context)
            } else if (lastViewTag.equals(RetakeAllTaskListDialog.TAG, ignoreCase = true)) {
                showRetakeAllDialog(context)
            } else if (lastViewTag.equals(SurveyDialog.TAG, ignoreCase = true)) {
                showSurvey(context)
            } else if (lastViewTag.equals(SusSurveyDialog.TAG, ignoreCase = true)) {
                showSusSurvey(context)
            } else {
                // Any tag not matched above falls back to the task detail panel.
                showTaskShow(context)
            }
        }
    }

    fun showTaskShow(context: Context) {
        val view = TaskDetailDialog().getRootView(context)
        this.lastViewTag = TaskDetailDialog.TAG
        show(context, view)
    }

    fun showFeedback(context: Context) {
        val view = FeedbackDialog().getRootView(context)
        this.lastViewTag = FeedbackDialog.TAG
        show(context, view)
    }

    /**
     * Shown on its own, not through show, so tag, history, broadcast and gesture view stay as they
     * are.
     */
    private fun showTaskComplete(context: Context) {
        val mTaskCompleteBottomsheetDialog = TaskCompleteBottomsheetDialog(context)
        mTaskCompleteBottomsheetDialog.show()
    }

    /**
     * Builds the TaskCompleteDialog panel and records its tag.
     */
    fun showTaskDetail(context: Context) {
        val view = TaskCompleteDialog().getRootView(context)
        this.lastViewTag = TaskCompleteDialog.TAG
        show(context, view)
    }

    fun showSurvey(context: Context) {
        val view = SurveyDialog().getRootView(context)
        this.lastViewTag = SurveyDialog.TAG
        show(context, view)
    }

    fun showSusSurvey(context: Context) {
        val view = SusSurveyDialog().getRootView(context)
        this.lastViewTag = SusSurveyDialog.TAG
        show(context, view)
    }

    fun showTaskFeedback(context: Context) {
        // Skips when the recorded tag is already task feedback; because the tag outlives
        // removeSdkDialog, this call then does nothing until another panel's tag is recorded.
        if (!lastViewTag.equals(TaskFeedbackDialog.TAG, ignoreCase = true)) {
            val view = TaskFeedbackDialog().getRootView(context)
            this.lastViewTag = TaskFeedbackDialog.TAG
            show(context, view)
        }
    }

    fun showRetakeAllDialog(context: Context) {
        val view = RetakeAllTaskListDialog().getRootView(context)
        this.lastViewTag = RetakeAllTaskListDialog.TAG
        show(context, view)
    }

    /**
     * The new view is added before the previous one is removed, so there is no moment with no
     * panel on screen. If addView throws, the previous panel is kept and nothing is recorded.
     */
    private fun show(context: Context, view: View) {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowParam = windowParam
        // Overrides the default START|TOP gravity.
        windowParam.gravity = Gravity.BOTTOM

        try {
            manager.addView(view, windowParam)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            return
        }

        // Sent only after addView succeeded.
        val intent = Intent(SdkCoreService.BROADCAST_SHOW_OVERLAY_VIEW)
        intent.putExtra(SdkCoreService.OVERLAY_VIEW_KEY, SdkCoreService.DIALOG)
        AppDelegate.sendLocalBroadCast(context, intent)

        try {
            if (mLastView != null) {
                manager.removeView(mLastView)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        // maintain last views
        m4LastView = m3LastView
        // After showing A, B, then C: mLastView is C, m2LastView B, m3LastView A; A and B were
        // removed as each successor arrived, and a fifth show drops the oldest reference.
        m3LastView = m2LastView
        m2LastView = mLastView
        this.mLastView = view
        // The gesture view stays off while a panel is current; removeSdkDialog adds it back.
        myWindowCallBacks?.removeGestureView()
    }

    fun removeSdkDialog(context: Context?) {
        if (context == null) {
            AppDelegate.LogE("removeSdkDialog context is null.")
            return
        }

        AppDelegate.LogE("removeSdkDialog called")

        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        try {
            // windowToken is non-null only while attached, so history views that show already
            // removed are skipped; each removal has its own try so one failure does not stop the
            // rest.
            if (this.mLastView != null && this.mLastView!!.windowToken != null) {
                manager.removeView(this.mLastView)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        try {
            if (this.m2LastView != null && this.m2LastView!!.windowToken != null) {
                manager.removeView(this.m2LastView)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        try {
            if (this.m3LastView != null && this.m3LastView!!.windowToken != null) {
                manager.removeView(this.m3LastView)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        try {
            if (this.m4LastView != null && this.m4LastView!!.windowToken != null) {
                manager.removeView(this.m4LastView)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        try {
            // No attachment check here; a failed removal is only logged.
            if (this.mLastDialogView != null) {
                manager.removeView(this.mLastDialogView)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        // Only the current and dialog slots are cleared; the history and lastViewTag remain, so
        // isSdkDialogVisible turns false and showSdkDialog can rebuild from the tag.
        this.mLastView = null
        this.mLastDialogView = null

        myWindowCallBacks?.addGestureView()
    }

    fun showCompleteFeedback(layout: Int): View? {
        // Inflated with Controller.instance as context and stored in the slot shared with
        // showFinalFeedback.
        mLastDialogView = View.inflate(Controller.instance, layout, null)

        val manager =
            Controller.instance.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowParam = windowParam
        windowParam.gravity = Gravity.BOTTOM

        // No broadcast, history or gesture-view change, unlike show; if addView throws, the
        // unattached view is still returned.
        try {
            manager.addView(mLastDialogView, windowParam)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return mLastDialogView
    }

    fun showFinalFeedback(layout: Int): View? {
        // Same steps as showCompleteFeedback; both write mLastDialogView, so
        // removeCompleteFeedback removes whichever came last.
        mLastDialogView = View.inflate(Controller.instance, layout, null)

        val manager =
            Controller.instance.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowParam = windowParam
        windowParam.gravity = Gravity.BOTTOM

        try {
            manager.addView(mLastDialogView, windowParam)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return mLastDialogView
    }

    fun removeCompleteFeedback() {
        if (mLastDialogView != null) {
            val manager =
                Controller.instance.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowParam = windowParam
            windowParam.gravity = Gravity.BOTTOM

            try {
                manager.removeView(mLastDialogView)
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
        // Cleared even when removeView threw.
        mLastDialogView = null
    }

    fun updateTimeDialog(context: Context, time: String) {
    }

}
