/*
 * Shows the current task of a test whose details are read as JSON from preferences under
 * "test_details" into a TestListAppWrapper, and handles ending that task. getFrameView picks the
 * task at `sequence` and shows its description, a seek bar and a percentage. The close control
 * opens the task's URL and sends a local broadcast. The complete button opens a
 * TaskConfirmationDialog, whose complete action calls onTaskComplete. onTaskComplete re-reads the
 * stored test and ends the task, then either launches a survey or advances `sequence`, saves it,
 * and writes a timestamp and Wi-Fi flag to the database.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar

import carbon.widget.TextView

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import kotlinx.coroutines.launch

/**
 * Dialog for the task at the stored test's current `sequence`; the shared test state lives in
 * preferences, not in this object.
 */
class TaskCompleteDialog : BaseDialog() {

    internal lateinit var rlClose: RelativeLayout
    internal lateinit var taskIntroTv: TextView
    /**
     * Assigned only when `sequence` indexes into `arrayTasks`; otherwise it stays uninitialized,
     * which is why the description is set behind an isInitialized check.
     */
    internal lateinit var mTaskWrapper: TaskModel
    internal lateinit var txt_task_number : TextView
    private lateinit var taskPersantage : TextView
    private lateinit var taskCompletedButton : TextView
    private lateinit var seekBarTask : SeekBar
    /**
     * Replaced with a new TaskConfirmationDialog on each complete tap, so only the latest one is
     * reachable through this field.
     */
    private var confirmationDialog: TaskConfirmationDialog? = null
    private var taskRedoCount = 0


    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {
        // Parsed afresh each time the view is built, so it reflects whatever `sequence`
        // Utility.saveTestModel last stored; the ConditionElement adapter is needed because that
        // type is deserialized by ConditionElementDeserializer.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().fromJson(Controller.getPref().get("test_details", ""), object : TypeToken<TestListAppWrapper>() {

        }.type)
        val view = inflater.inflate(R.layout.dialog_task_detail, container, false)
        rlClose = view.findViewById(R.id.rlClose) as RelativeLayout
        taskIntroTv = view.findViewById(R.id.taskIntroTv) as TextView
        txt_task_number = view.findViewById(R.id.txt_task_number) as TextView
        taskPersantage = view.findViewById(R.id.taskPersantage) as TextView
        taskCompletedButton = view.findViewById(R.id.taskCompletedButton) as TextView
        seekBarTask = view.findViewById(R.id.sb_task_status) as SeekBar
        textView.visibility = View.GONE
        ll_time.visibility = View.VISIBLE

        try {
            // An out-of-range `sequence` throws here and is only logged, leaving mTaskWrapper
            // unset while the rest of the view is still built.
            mTaskWrapper = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // Progress is the count of tasks already passed: with 4 tasks and `sequence` 1 the bar
        // shows 1 of 4.
        seekBarTask.max = mTestInfoDetail.arrayTasks.size
        seekBarTask.progress = mTestInfoDetail.sequence
        taskCompletedButton.setOnClickListener {
            // Disabling first stops a second tap from building a second confirmation dialog before
            // the delayed re-enable.
            taskCompletedButton.isEnabled = false
            showConfirmationDialog()
            // Re-enable after a short delay to block double taps
            Handler(Looper.getMainLooper()).postDelayed({
                taskCompletedButton.isEnabled = true
            }, 1000)
        }
        // Uses the same inputs as the seek bar, `sequence` and the task count, so both show the
        // same progress.
        val percentage = Utility.calculatePercentage(mTestInfoDetail.sequence, mTestInfoDetail.arrayTasks.size)
        taskPersantage.text = "$percentage%"

        txt_task_number.text = context.getString(R.string.viewTask)
        rlClose.setOnClickListener {
            // The SDK dialog is removed before the task URL is opened, so it is not left over the
            // opened page.
            SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
            try {
                // A URL with no app to handle it raises ActivityNotFoundException, which is
                // logged; removeShortIcon is skipped then, but the broadcast below still goes out.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url)))
                SDKStartTestActivity.getInstanseSdkTestStartActivity()!!.removeShortIcon()
            } catch (e: ActivityNotFoundException) {
                AppDelegate.LogT("EnterTest APP NAME ERROR---" + e.message)
            }

            // Sent on every close tap, whether or not the URL could be opened, with 2 under
            // "labs.unicode.show_view_key".
            val intent1 = Intent("labs.unicode.BROADCAST_VISIBLE_VIEW")
            intent1.putExtra("labs.unicode.show_view_key", 2)
            AppDelegate.sendLocalBroadCast(context, intent1)
        }
        if (::mTaskWrapper.isInitialized) {
            taskIntroTv.text = Utility.htmlTextToString(mTaskWrapper.description)
        }
        return view
    }
    private fun showConfirmationDialog() {
        confirmationDialog  = TaskConfirmationDialog(context)
        confirmationDialog!!.setDialogListener(object : TaskConfirmationDialog.TaskConfirmationDialogListener {
            override fun onDialogCompleteButtonClick() {
                onTaskComplete(context)
            }

            override fun onDialogContinueButtonClick() {
                confirmationDialog?.dismiss()
            }
        })
        confirmationDialog?.show()
    }
    /**
     * Ends the current task; whether it advances the test here or hands off to a survey depends on
     * whether this is the last task and on the survey settings.
     */
    fun onTaskComplete(mContext: Context) {
        // Re-read rather than reused so the decision uses the latest stored `sequence`, not the
        // one from when the view was built.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().fromJson(Controller.getPref().get("test_details", ""), object : TypeToken<TestListAppWrapper>() {

        }.type)
        try {
            mTaskWrapper = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]

        } catch (e: Exception) {
            AppDelegate.LogE(e)
            // Returns before any broadcast or save when `sequence` has no task, so nothing is
            // changed for an invalid index.
            return
        }
        SDKStartTestActivity.getInstanseSdkTestStartActivity()!!.removeShortIcon()
        // Sent with the URL of the task being ended, before `sequence` is changed below.
        TaskDetailDialog.actualTaskEndBroadCast(mContext, mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url)
        val questionList = mTaskWrapper.surveyQuestionResponse

        // True only for the last task with `susStatus` "1": with 3 tasks that means `sequence` 2.
        // Then the task's own questions win over the SUS questions.
        if (mTestInfoDetail.sequence == mTestInfoDetail.arrayTasks.size - 1 && mTestInfoDetail.susStatus == "1") {
            if (questionList.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!
                        .showSurvey(mContext)
                }
            } else if (mTestInfoDetail.susQuestion.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSusSurvey(mContext)
                }
            } else if (questionList.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSurvey(mContext)
                }
            } else {
                // The task is advanced only when FeedbackDialog.removeSDKsAlert returns false for
                // the interruption message.
                if (!FeedbackDialog.removeSDKsAlert(mContext, mContext.getString(R.string.interruption_msg))) {
                    if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                        TaskDetailDialog.isTaskComplete = false
                        // Advanced before saving, so later readers of "test_details" move to the
                        // next task.
                        mTestInfoDetail.sequence = mTestInfoDetail.sequence + 1

                        Utility.saveTestModel(mTestInfoDetail)
                        TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(mContext, "" + mTaskWrapper.url)
                        // the ending task's time, under its own label (sequence has already advanced)
                        TaskFeedbackDialog.collectTaskTime(mContext, "Task ${mTestInfoDetail.sequence}")
                    } else {
                        TaskDetailDialog.isTaskComplete = false
                        TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(mContext, "" + mTaskWrapper.url)
                    }

                    try {
                        // Built after the increment, so ending the task at `sequence` 1 sets it to
                        // 2 and writes under "2-tasks" child "3".
                        val shipmentref = Controller.getFDatabaseRef(mContext).child(
                            mContext.getString(
                                R.string.server
                            )
                        ).child(mTestInfoDetail.test_id).child(mTestInfoDetail.userID).child(mTestInfoDetail.testStartTime).child("2-tasks").child((mTestInfoDetail.sequence + 1).toString())
                        // Each value is a separate write, so a failure on the second can leave
                        // only the timestamp stored; exceptions are logged and not rethrown.
                        Controller.setValuesAtDBReference(shipmentref.child("timeStamp"), System.currentTimeMillis().toString())
                        Controller.setValuesAtDBReference(shipmentref.child("isWifi"), AppDelegate.isWifiEnabled(mContext))
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }
            }
        } else {
            // For any task that is not the last, or when `susStatus` is not "1", only the task's
            // own survey questions are checked, never `susQuestion`.
            if (questionList.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!
                        .showSurvey(mContext)
                }
            } else {
                if (!FeedbackDialog.removeSDKsAlert(mContext, mContext.getString(R.string.interruption_msg))) {
                    if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                        TaskDetailDialog.isTaskComplete = false
                        mTestInfoDetail.sequence = mTestInfoDetail.sequence + 1

                        Utility.saveTestModel(mTestInfoDetail)
                        TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(mContext, "" + mTaskWrapper.url)
                        // the ending task's time, under its own label (sequence has already advanced)
                        TaskFeedbackDialog.collectTaskTime(mContext, "Task ${mTestInfoDetail.sequence}")
                    } else {
                        TaskDetailDialog.isTaskComplete = false
                        TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(mContext, "" + mTaskWrapper.url)
                    }

                    try {
                        val shipmentref = Controller.getFDatabaseRef(mContext).child(
                            mContext.getString(
                                R.string.server
                            )
                        ).child(mTestInfoDetail.test_id).child(mTestInfoDetail.userID).child(mTestInfoDetail.testStartTime).child("2-tasks").child((mTestInfoDetail.sequence + 1).toString())
                        Controller.setValuesAtDBReference(shipmentref.child("timeStamp"), System.currentTimeMillis().toString())
                        Controller.setValuesAtDBReference(shipmentref.child("isWifi"), AppDelegate.isWifiEnabled(mContext))
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }
            }
        }
    }
    companion object {
        val TAG = "TaskCompleteDialog"
    }
}
