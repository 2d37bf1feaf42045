package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.Utility
import java.util.concurrent.TimeUnit

class TaskDetailDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {

    private var sequence: Int = 0
    private lateinit var taskDialogLayout: RelativeLayout

    private fun handleTaskComplete(fcontext: Context?) {
        // This throws if the activity instance is null.
        SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()
        Utility.saveTestModel(mTestInfoDetail)

        rlLoader?.visibility = View.VISIBLE
        sendTestCompleteBroadCast(fcontext)
        // When offline, the error is shown and llTaskComplete is re-enabled so completion can be
        // tried again. The log upload below still runs either way.
        if (!Utility.isConnectionAvailable(fcontext!!)) {
            showError(fcontext.resources.getString(R.string.active_internet_connection))
            llTaskComplete.isEnabled = true
            llTaskComplete.isClickable = true
        }
        uploadLogFile(fcontext)
    }

    private fun handleTaskProgress() {
        val dModel = mTestInfoDetail.arrayTasks.get(sequence) as TaskModel

        taskDialogLayout.visibility = View.GONE
        llprogrss.visibility = View.GONE
        rlFirstTask.visibility = View.VISIBLE
        if (dModel.type == "7") {
            // The {b} markers become HTML bold tags before fromHtml renders them.
            val message: String = context.getString(R.string.fiveSecondTitle, dModel.expected_time)
                .replace("{b}", "<b>")
                .replace("{/b}", "</b>")
            txtTaskInfo.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            val message: String = context.getString(R.string.firstClickTitle)
                .replace("{b}", "<b>")
                .replace("{/b}", "</b>")
            txtTaskInfo.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

        }

        imgTaskIcon.setImageResource(if (dModel.type == "7") com.obvaro.uxarmy.R.drawable.ic_timetask else com.obvaro.uxarmy.R.drawable.ic_firstclick)
    }

    private fun manageRetakeTask() {
        SdkDialogUtils.instanse?.removeSdkDialog(context)

        // getOrNull yields null when the sequence is out of range. A null type is not "7", so the
        // short icon is shown.
        val task = mTestInfoDetail.arrayTasks.getOrNull(mTestInfoDetail.sequence)

        if (task?.type != "7") {
            SDKStartTestActivity.instanseSdkTestStartActivity!!.showShortIcon()
            AppDelegate.Log("SHORT ICON", "TaskDetailDialog manageRetakeTask =>");
        }

        handleShortIconClick()
        val localIntent = Intent("labs.unicode.BROADCAST_VISIBLE_VIEW")
        localIntent.putExtra("labs.unicode.show_view_key", 2)
        AppDelegate.sendLocalBroadCast(context, localIntent)
    }

    private fun handleShortIconClick() {
        SDKStartTestActivity.instanseSdkTestStartActivity?.apply {
            if (!this.isIconVisible) {
                this.showShortIcon()
            }
            // Each click toggles between the SDK dialog and the short icon. Exceptions are only
            // logged, so a click cannot crash the host.
            this.setOnClickListner {
                try {
                    if (SdkDialogUtils.instanse?.isSdkDialogVisible == true) {
                        SdkDialogUtils.instanse?.removeSdkDialog(context)
                        val localIntent = Intent("labs.unicode.BROADCAST_VISIBLE_VIEW")
                        localIntent.putExtra("labs.unicode.show_view_key", 2)
                        AppDelegate.sendLocalBroadCast(context, localIntent)
                        SDKStartTestActivity.instanseSdkTestStartActivity!!.showShortIcon()
                    } else {
                        SdkDialogUtils.instanse?.showSdkDialog(context)
                        SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()
                    }
                } catch (e: java.lang.Exception) {
                    AppDelegate.LogE(e)
                }
            }
        }

    }

    /**
     * handle click event for first click, five second task and feedback task
     */
    private fun handleClickEvent() {
        taskDialogLayout.visibility = View.VISIBLE
        llprogrss.visibility = View.VISIBLE
        rlFirstTask.visibility = View.GONE
        val fcontext = context
        var maxTasks = false
        taskTimeExceeded = false
        // This guard keeps the lookups below from indexing past the end of arrayTasks.
        if (mTestInfoDetail.arrayTasks.size > mTestInfoDetail.sequence) {
            taskTime =
                (mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence] as TaskModel).expected_time.toLong()
            // expected_time is in seconds, so a value of 30 becomes 30000 ms.
            taskTime = TimeUnit.SECONDS.toMillis(taskTime)

            // Set only for tasks flagged five_second "1" whose type is not "7".
            if ((mTestInfoDetail.arrayTasks[sequence] as TaskModel).five_second == "1" && (mTestInfoDetail.arrayTasks[sequence] as TaskModel).type != "7")
                taskTimeExceeded = true
        }
        // Once the sequence equals the task count, every task has been shown and the test is
        // treated as complete.
        if (mTestInfoDetail.arrayTasks.size == mTestInfoDetail.sequence)
            maxTasks = true

        // Everything below runs only when removeSDKsAlert returns false.
        if (!FeedbackDialog.removeSDKsAlert(
                fcontext, fcontext.getString(R.string.interruption_msg)
            )
        ) {
            if (maxTasks) {
                handleTaskComplete(fcontext)
            } else {
                val dModel = mTestInfoDetail.arrayTasks[sequence] as TaskModel
                if (dModel.show_alert == "1") {
                    handleTaskProgress()
                } else {
                    manageRetakeTask()
                    actualTaskStartBroadCast(fcontext, sequence)
                }
            }
            checkTaskCompletion()
        }
    }

    /**
     * handle click event for first click, five second task and feedback task
     */
    private fun handleClickEventAlert() {

        val fcontext = context
        var maxTasks = false
        taskTimeExceeded = false
        if (mTestInfoDetail.arrayTasks.size > mTestInfoDetail.sequence) {
            taskTime =
                (mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence] as TaskModel).expected_time.toLong()
            taskTime = TimeUnit.SECONDS.toMillis(taskTime)

            if ((mTestInfoDetail.arrayTasks[sequence] as TaskModel).five_second == "1" && (mTestInfoDetail.arrayTasks[sequence] as TaskModel).type != "7")
                taskTimeExceeded = true

        }
        if (mTestInfoDetail.arrayTasks.size == mTestInfoDetail.sequence)
            maxTasks = true

        if (!FeedbackDialog.removeSDKsAlert(
                fcontext, fcontext.getString(R.string.interruption_msg)
            )
        ) {
            if (maxTasks) {
                handleTaskComplete(fcontext)
            } else {
                manageRetakeTask()
                actualTaskStartBroadCast(fcontext, sequence)
            }
            checkTaskCompletion()
        }
    }

    private fun checkTaskCompletion() {
        // The flag is set whenever the button does not read submit_test, compared
        // case-insensitively. Nothing here resets it to false.
        if (!doneTaskBtn.text.toString()
                .equals(context.getString(R.string.submit_test), ignoreCase = true)
        ) {
            isTaskComplete = true
        }
    }

    companion object {
        /**
         * These are shared by every instance of the dialog rather than held per dialog, so their
         * values carry over when a new TaskDetailDialog is created.
         */
        private var isTaskComplete = false
        private var taskTime: Long = 0
        private var taskTimeExceeded = false
    }
}
