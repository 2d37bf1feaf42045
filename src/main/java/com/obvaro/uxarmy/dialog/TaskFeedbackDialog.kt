/*
 * Shows the per-task feedback step of a test run. On build it reloads the test details from
 * preferences, picks the current task by its sequence index, and fills the progress bar and
 * "n/total" label. Tapping the complete area records the screen interaction count and stores the
 * typed feedback under the one-based task number. Outside retake mode it then advances and saves
 * the sequence, broadcasts the finished task's URL and the next task's URL, schedules task-time
 * collection, and writes a timestamp and Wi-Fi flag to the database. The companion holds a
 * word-count check and the task-time calculation.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import carbon.widget.TextView

import com.google.firebase.database.DatabaseReference
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.service.TaskTimeCollectorService
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TaskTimeWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TaskFeedbackDialog : BaseDialog() {
    internal lateinit var txt_task_number_feedback: TextView
    internal lateinit var edt_task_feedback: EditText
    internal lateinit var close: ImageView
    internal lateinit var llTaskComplete: LinearLayout
    internal var sequence = 0
    internal lateinit var mTaskWrapper: TaskModel


    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        // Test details are re-read from the "test_details" preference on every build, with a
        // custom deserializer for ConditionElement; their sequence is the zero-based index of the
        // current task.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().fromJson<TestListAppWrapper>(Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {

        }.type)
        sequence = 0
        val v = inflater.inflate(R.layout.dialog_task_feedback, container, false)
        txt_task_number_feedback = v.findViewById<View>(R.id.txt_task_number_feedback) as TextView
        edt_task_feedback = v.findViewById<View>(R.id.edt_task_feedback) as EditText
        edt_task_feedback.typeface = Typeface.createFromAsset(context.assets, context.resources.getString(R.string.font_regular))
        AppDelegate.showKeyboard(context, edt_task_feedback)
        close = v.findViewById(R.id.close)
        llTaskComplete = v.findViewById<View>(R.id.llTaskComplete) as LinearLayout
        ll_time.visibility = View.VISIBLE
        sequence = mTestInfoDetail!!.sequence
        Log.d("Sequence feedback", "" + sequence)
        try {
            // An out-of-range sequence is logged here rather than thrown, so the view is still
            // built.
            mTaskWrapper = mTestInfoDetail!!.arrayTasks.get(sequence)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        seekBar!!.visibility = View.VISIBLE
        seekBar!!.max = mTestInfoDetail!!.arrayTasks.size
        // Display is one-based: with 5 tasks and sequence 2, the bar shows 3 of 5 and the label
        // ends in "3/5".
        seekBar!!.progress = sequence + 1
        textView!!.text = "Task Feedback"
        txt_task_number_feedback.text = context.getString(R.string.viewTask) + " " + (sequence + 1) + "/" + mTestInfoDetail!!.arrayTasks.size

        if (RetakeAllTaskListDialog.isRetakeTask) {
            // In retake mode the feedback saved earlier for this task is restored, using the same
            // one-based key that saveFeedback writes on click.
            edt_task_feedback.setText(SharedPreferenceHalper.getFeedback("" + (sequence + 1), ""))
        }
        close.setOnClickListener { }
        llTaskComplete.setOnClickListener(View.OnClickListener {
            // The interaction count is appended for this task and then reset to zero, so the next
            // task starts counting from nothing.
            ScreenShotUtils.resetTimeSpent = true
            TestStartActivity.interactionPerTasks.add(ScreenShotUtils.screenInteraction)
            AppDelegate.LogPN("Task" + (sequence + 1) + " screenInteraction => " + ScreenShotUtils.screenInteraction)
            ScreenShotUtils.screenInteraction = 0
            AppDelegate.hideKeyBoard(TestStartActivity.mActivity)


            // If FeedbackDialog.removeSDKsAlert returns true, the click ends here and nothing is
            // saved or advanced.
            if (FeedbackDialog.removeSDKsAlert(context, context.getString(R.string.interruption_msg))) return@OnClickListener

            SharedPreferenceHalper.saveFeedback((sequence + 1).toString() + "", edt_task_feedback.text.trim().toString())

            // Retake mode only saves the feedback and returns to the retake-all dialog; sequence,
            // broadcasts, time collection and database writes are skipped.
            if (RetakeAllTaskListDialog.isRetakeTask) {
                SdkDialogUtils.instanse!!.showRetakeAllDialog(context)
            } else {
                // The sequence is advanced and persisted through Utility.saveTestModel before the
                // next task dialog is shown. For example, with 3 tasks and sequence 1, the stored
                // sequence becomes 2, and task index 2's URL and id are broadcast as the next
                // task.
                if (sequence < mTestInfoDetail!!.arrayTasks.size) {
                    TaskDetailDialog.isTaskComplete = false
                    mTestInfoDetail!!.sequence = sequence + 1
                    Utility.saveTestModel(mTestInfoDetail!!)
                    SdkDialogUtils.instanse!!.showTaskShow(context)

                    sendTaskCompleteBroadCast(context, mTaskWrapper.url + "")

                    // After the last task (sequence 2 of 3 becomes 3), the index equals the size,
                    // so no next-task broadcast is sent.
                    if (mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size) {
                        TaskDetailDialog.sendUrlViaBroadCast(context, mTestInfoDetail!!.arrayTasks.get(mTestInfoDetail!!.sequence).url, mTestInfoDetail!!.arrayTasks.get(mTestInfoDetail!!.sequence).id)
                    }
                } else {
                    // Here the sequence is not advanced, and getOrNull turns an out-of-range index
                    // into no broadcast instead of an exception.
                    TaskDetailDialog.isTaskComplete = false
                    SdkDialogUtils.instanse!!.showTaskShow(context)
                    mTestInfoDetail!!.arrayTasks.getOrNull(sequence)?.let { sendTaskCompleteBroadCast(context, it.url + "") }
                    mTestInfoDetail!!.arrayTasks.getOrNull(mTestInfoDetail!!.sequence)?.let { TaskDetailDialog.sendUrlViaBroadCast(context, it.url, it.id) }
                }


                // collect Task Time
                Handler(Looper.getMainLooper()).postDelayed({ TaskFeedbackDialog.collectTaskTime(context, "Task " + (sequence + 1)) }, 200)

                try {
                    // Path: server, test_id, userID, testStartTime, "2-tasks", then the one-based
                    // task number; any failure while building it or writing is logged.
                    val taskReference: DatabaseReference = Controller.getFDatabaseRef(context).child(context.getString(R.string.server)).child(mTestInfoDetail!!.test_id).child(mTestInfoDetail!!.userID).child(mTestInfoDetail!!.testStartTime).child("2-tasks").child((sequence + 1).toString())
                    Controller.setValuesAtDBReference(taskReference.child("timeStamp"), System.currentTimeMillis().toString())
                    Controller.setValuesAtDBReference(taskReference.child("isWifi"), AppDelegate.isWifiEnabled(context))
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

            }
        })


        TestStartActivity.instanseTestStartActivity!!.removeShortIcon()

        // The short icon is removed now and again after 200 ms; the delayed call checks that the
        // activity instance is still set.
        Handler(Looper.getMainLooper()).postDelayed({ if (TestStartActivity.instanseTestStartActivity != null) TestStartActivity.instanseTestStartActivity!!.removeShortIcon() }, 200)
        return v
    }

    /**
     * Broadcasts ACTION_TASK_END with the URL as the "url" extra; nothing is sent for a null
     * context or a URL that isValidString rejects.
     */
    private fun sendTaskCompleteBroadCast(context: Context?, url: String) {
        if (context == null || !AppDelegate.isValidString(url))
            return

        val i = Intent("labs.unicode.ACTION_TASK_END")
        val bundle = Bundle()
        bundle.putString("url", url)
        i.putExtras(bundle)
        context.sendBroadcast(i)
    }

    companion object {
        val TAG = "TaskFeedbackDialog"


        /**
         * Returns false and sets the short-feedback error on the field when the text has four or
         * fewer pieces after splitting on each single whitespace or newline character. Trailing
         * empty pieces are dropped, but empty pieces from repeated inner spaces still count: "a  b
         * c" gives 4 pieces and is flagged, while "good app here now ok" gives 5 and passes. If
         * splitting throws, the result stays true.
         */
        fun checkFeedbackContent(mContext: Context, s: String, edt_task_feedback: EditText): Boolean {
            var isError = true
            try {
                val words = s.split("[\\n\\s]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (words.size <= 4) {
                    isError = false
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            if (!isError)
                edt_task_feedback.error = mContext.resources.getString(R.string.feedback_short_error)
            return isError
        }

        /**
         * end_time is MAX_TIME minus overall_time_spended, and duration is end minus the task's
         * start. For example, MAX_TIME 600 and 450 spent give end 150; with start 100 the duration
         * is 50. Any exception, including a missing ScreenShotUtils or TaskTimerCollectorUtils
         * instance, is logged and ends the collection.
         */
        @JvmOverloads
        fun collectTaskTime(context: Context, task_name: String, timerShouldStart: Boolean = true) {
            try {
                val taskTimeWrapper = TaskTimeWrapper().apply {
                    this.task_name = task_name
                }
                Log.d(TAG, "TaskTimerCollectorUtils in timerutils => " + taskTimeWrapper.task_name)

                taskTimeWrapper.start_time = TaskTimerCollectorUtils.startVideoTimeForThisTask.toString() + ""
                taskTimeWrapper.end_time = (ScreenShotUtils.MAX_TIME - ScreenShotUtils.instance!!.overall_time_spended).toString() + ""
                taskTimeWrapper.duration = "${taskTimeWrapper.end_time.toLong() - TaskTimerCollectorUtils.startVideoTimeForThisTask}"
                Log.d("collectTaskTime", "Collected => " + taskTimeWrapper.duration)

                context.startService(TaskTimeCollectorService.saveTaskTime(context, taskTimeWrapper))

                // stopStart receives the same end value that was just recorded for this task.
                TaskTimerCollectorUtils.instance!!.stopStart(ScreenShotUtils.MAX_TIME - ScreenShotUtils.instance!!.overall_time_spended)
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

        }
    }
}
