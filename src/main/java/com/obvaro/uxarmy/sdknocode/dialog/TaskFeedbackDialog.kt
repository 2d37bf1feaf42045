/*
 * Shows the feedback step that follows each task in a test run and moves the run on to the next
 * task. getFrameView reads the stored test details, uses their zero-based sequence to choose the
 * current task and fill the progress bar and label, then wires the complete button. That button
 * saves the feedback, advances and persists the sequence, and broadcasts the finished task's url
 * and the next task's url. It also logs the task's time through collectTaskTime and writes a
 * timestamp and Wi-Fi flag to the remote database. The companion also holds checkFeedbackContent,
 * a word-count check that marks the EditText with an error.
 */
package com.obvaro.uxarmy.sdknocode.dialog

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

import carbon.widget.RelativeLayout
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
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.service.TaskTimeCollectorService
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TaskTimeWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TaskFeedbackDialog : BaseDialog() {
    companion object {
        val TAG = "TaskFeedbackDialog"

        // Feedback must contain more than four words.
        fun checkFeedbackContent(mContext: Context, s: String, edt_task_feedback: EditText): Boolean {
            // Starts as true, so if the split throws, the check passes and no error is shown.
            var FLAG = true
            try {

                // Splitting on single whitespace characters means leading spaces or runs of spaces
                // yield empty tokens; these are dropped so only words are counted.
                // "a b c d e" gives 5 tokens and passes, while "a b c d" gives 4 and fails.
                val arrayFeedBack = s.split("[\\n\\s]".toRegex())
                        .filter { it.isNotEmpty() }.toTypedArray()
                if (arrayFeedBack.size <= 4)
                    FLAG = false
                else FLAG = true
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            // The error text is set on the field only when the check fails; a passing check leaves
            // any earlier error in place.
            if (!FLAG) {
                edt_task_feedback.error = mContext.resources
                        .getString(R.string.feedback_short_error)
            }
            return FLAG
        }

        @JvmOverloads
        fun collectTaskTime(context: Context,task_name:String,timerShouldStart: Boolean = true) {
            try {
                val wrapper = TaskTimeWrapper()
                wrapper.task_name = task_name
                Log.d(TAG,"TaskTimerCollectorUtils in timerutils" +
                        " => ${wrapper.task_name}")
                wrapper.start_time = "" + TaskTimerCollectorUtils.startVideoTimeForThisTask
                wrapper.end_time = "" +
                        (ScreenShotUtils.MAX_TIME - ScreenShotUtils.instance!!.overall_time_spended)
                wrapper.duration = "" + (wrapper.end_time.toLong() - TaskTimerCollectorUtils.startVideoTimeForThisTask)
                Log.d("collectTaskTime", "Collected => ${wrapper.duration}")
                // The wrapper is handed to TaskTimeCollectorService to be saved, and the same end
                // value is then passed to stopStart.
                context.startService(TaskTimeCollectorService.saveTaskTime(context, wrapper))
                TaskTimerCollectorUtils.instance!!
                        .stopStart(ScreenShotUtils.MAX_TIME - ScreenShotUtils.instance!!.overall_time_spended)
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }
    internal lateinit var txt_task_number_feedback: TextView
    internal lateinit var close: ImageView
    internal lateinit var edt_task_feedback: EditText
    internal lateinit var llTaskComplete: LinearLayout
    internal lateinit var mTaskWrapper: TaskModel
    /**
     * Zero-based index of the current task in arrayTasks; the UI shows it plus one.
     */
    internal var sequence: Int = 0

    override fun getFrameView(context: Context,
                              inflater: LayoutInflater, container: ViewGroup): View {
        // The custom deserializer is registered so ConditionElement entries inside the stored test
        // details can be rebuilt.
        val builder = GsonBuilder()
        builder.registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
        val gson = builder.create()
        mTestInfoDetail = gson.fromJson(Controller.pref.get("test_details", ""),
                object : TypeToken<TestListAppWrapper>() {
                }.type)
        sequence = 0
        val view = inflater.inflate(R.layout.dialog_task_feedback, container, false)
        txt_task_number_feedback = view.findViewById<View>(R.id.txt_task_number_feedback) as TextView
        edt_task_feedback = view.findViewById<View>(R.id.edt_task_feedback) as EditText
        edt_task_feedback.typeface = Typeface.createFromAsset(context.assets,
                context.resources.getString(R.string.font_regular))


        AppDelegate.showKeyboard(context, edt_task_feedback)
        close = view.findViewById(R.id.close)
        llTaskComplete = view.findViewById<View>(R.id.llTaskComplete) as LinearLayout
        ll_time.visibility = View.VISIBLE
        // Touches on the header and on the dialog body close the keyboard and return true, so the
        // touch goes no further.
        relative_header_layout_view!!.setOnTouchListener { v, event ->
            AppDelegate.hideKeyBoard(context, edt_task_feedback)
            true
        }
        (view.findViewById<View>(R.id.rlTaskFeedback) as RelativeLayout)
                .setOnTouchListener { v, event ->
            AppDelegate.hideKeyBoard(context, edt_task_feedback)
            true
        }

        sequence = mTestInfoDetail.sequence
        Log.d("Sequence feedback", "" + sequence)

        // An out-of-range sequence is only logged here, and the dialog still builds.
        try {
            mTaskWrapper = mTestInfoDetail.arrayTasks!![sequence]

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        seekBar = seekBar
        seekBar.visibility = View.VISIBLE
        // With 3 tasks and sequence 1, the bar reads 2 of 3 and the label reads "Task 2/3".
        seekBar.max = mTestInfoDetail.arrayTasks!!.size
        seekBar.progress = sequence + 1
        textView.text = "Task Feedback"
        txt_task_number_feedback.text = "Task " + (sequence + 1) + "/" +
                mTestInfoDetail.arrayTasks!!.size
        close.setOnClickListener {
        }

        val dialog = this
        llTaskComplete.setOnClickListener {
            // The interaction count is logged under the finished task's 1-based number, then
            // zeroed so the next task's count starts fresh.
            ScreenShotUtils.resetTimeSpent = true
            AppDelegate.LogPN("Task${(sequence + 1)} screenInteraction => "
                    + ScreenShotUtils.screenInteraction)
            ScreenShotUtils.screenInteraction = 0
            AppDelegate.hideKeyBoard(context, edt_task_feedback)

            // When removeSDKsAlert returns true, the click stops here with nothing saved or
            // advanced.
            if (FeedbackDialog.removeSDKsAlert(context, context.getString(R.string.interruption_msg)))
                return@setOnClickListener
            else {
                // Feedback is stored under the 1-based task number, trimmed.
                SharedPreferenceHalper.saveFeedback("${sequence + 1}",
                        edt_task_feedback.getText().toString().trim())
                // Only the model's sequence is advanced, and it is saved before the next dialog is
                // shown. The local sequence field keeps the finished task's index for the rest of
                // this handler.
                if (sequence < mTestInfoDetail.arrayTasks!!.size) {
                    TaskDetailDialog.isTaskComplete = false
                    mTestInfoDetail.sequence = sequence + 1
                    Utility.saveTestModel(mTestInfoDetail)
                    SdkDialogUtils.getInstanse()!!.showTaskShow(context)
                    // The end broadcast carries the url of the task just finished.
                    sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
                    // With 3 tasks and sequence 2, the new sequence is 3, so no next-task url is
                    // sent.
                    if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks!!.size)
                        TaskDetailDialog.sendUrlViaBroadCast(context,
                                mTestInfoDetail.arrayTasks!![mTestInfoDetail.sequence].url,
                                mTestInfoDetail.arrayTasks!![mTestInfoDetail.sequence].id)
                } else {
                    TaskDetailDialog.isTaskComplete = false
                    SdkDialogUtils.getInstanse()!!.showTaskShow(context)
                    sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
                    TaskDetailDialog.sendUrlViaBroadCast(context,
                            mTestInfoDetail.arrayTasks!![mTestInfoDetail.sequence].url,
                            mTestInfoDetail.arrayTasks!![mTestInfoDetail.sequence].id)
                }

                // Runs 200 ms later on the main thread and labels the time with the finished
                // task's number, for example "Task 3" when sequence is 2.
                Handler(Looper.getMainLooper()).postDelayed({
                    collectTaskTime(context,"Task ${(sequence + 1)}")
                }, 200)
                try{
                    val rootRef = Controller.getFDatabaseRef(context)
                    // Written under server / test_id / userID / testStartTime / 2-tasks / task
                    // number; any failure here is logged and does not undo the steps above.
                    val firebaseRef = rootRef
                            .child(context.getString(R.string.server))
                            .child(mTestInfoDetail.test_id)
                            .child(mTestInfoDetail.userID)
                            .child(mTestInfoDetail.testStartTime)
                            .child("2-tasks")
                            .child("${(sequence + 1)}")
                    val timeRef = firebaseRef.child("timeStamp")
                    // The time is written as milliseconds since the epoch, converted to a string.
                    Controller.setValuesAtDBReference(timeRef,
                            ""+System.currentTimeMillis())
                    val internetRef = firebaseRef.child("isWifi")
                    Controller.setValuesAtDBReference(internetRef,
                            AppDelegate.isWifiEnabled(context))

                }catch (e : Exception) {
                    AppDelegate.LogE(e);
                }
            }
        }
        // The icon is removed now and again 200 ms later on the main thread.
        SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()
        Handler(Looper.getMainLooper()).postDelayed({
            SDKStartTestActivity
                    .instanseSdkTestStartActivity!!.removeShortIcon()
        }, 200)

        return view
    }

    /**
     * A null context sends nothing; otherwise the url travels as the "url" extra of an
     * ACTION_SDK_TASK_END broadcast.
     */
    private fun sendTaskCompleteBroadCast(context: Context?, url: String) {
        if (context != null) {
            val intent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_END)
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtras(bundle)
            context.sendBroadcast(intent)
        }
    }
}
