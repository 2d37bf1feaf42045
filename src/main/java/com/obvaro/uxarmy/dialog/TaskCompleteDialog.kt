/*
 * Runs the dialog shown when a tester finishes a task in a running test. It rebuilds the test
 * model from the "test_details" preference, shows the current task's description, and offers a
 * slide control to finish the task and, for some tests, a retry button. Finishing the task sends a
 * task-end broadcast, then either opens the SUS survey, opens the task's own survey, or advances
 * the sequence and records interaction, time and database values. Retrying raises the task's redo
 * count, saves the model and reloads the task URL. Every path reads and changes mTestInfoDetail,
 * whose sequence field is the index of the current task in arrayTasks.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.LayoutDirection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import carbon.widget.LinearLayout
import carbon.widget.TextView
import com.google.firebase.database.DatabaseReference
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.activities.SurveyQuestionsActivity
import com.obvaro.uxarmy.activities.SusSurveyQuestionsActivity
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.SlideToActView
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TaskCompleteDialog : BaseDialog() {
    private var txt_task_name_complete: TextView? = null
    private var txt_task_number_complete: TextView? = null

    internal lateinit var rlRetry: LinearLayout
    internal lateinit var llSeekbarProgress: LinearLayout
    internal lateinit var mTaskWrapper: TaskModel

    private lateinit var staSlideButton: SlideToActView

    private var taskRedoCount = 0

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        // The Gson instance uses ConditionElementDeserializer for ConditionElement fields, so
        // those values are rebuilt through that deserializer rather than by default reflection.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(
            ConditionElement::class.java,
            ConditionElementDeserializer()
        ).create().fromJson(
            Controller.pref["test_details", ""],
            object : TypeToken<TestListAppWrapper?>() {
            }.type
        ) as TestListAppWrapper

        val view = inflater.inflate(R.layout.dialog_task_complete, container, false)
        rlRetry = view.findViewById(R.id.rlRetry)
        staSlideButton = view.findViewById(R.id.slidingButton)
        // Under a right-to-left layout the slide runs in the reverse direction.
        staSlideButton.isReversed =
            context.resources.configuration.layoutDirection == LayoutDirection.RTL

        // Finishing the slide is the only thing in this dialog that calls onTaskComplete.
        staSlideButton.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                onTaskComplete()
            }
        }

        ll_time.visibility=View.VISIBLE
        // Retry is only offered for prototype tests whose current task is not a five-second test
        if (mTestInfoDetail!!.isPrototype == "1") {
            if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].five_second != "1") {
                rlRetry.visibility = View.VISIBLE
            } else {
                rlRetry.visibility = View.GONE
            }
        } else {
            rlRetry.visibility = View.GONE
        }
        try {
            // mTaskWrapper keeps the task at the current index, and later code reads its
            // description, url and survey list from it. Because onTaskComplete may advance the
            // sequence, this cached task is still the finished one when its url is broadcast.
            mTaskWrapper = mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]
        } catch (ee: Exception) {
            AppDelegate.LogE(ee)
        }
        // The redo count is stored as a string, and an empty value counts as zero. For example,
        // "2" gives 2, and the next retry writes "3".
        taskRedoCount = if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].taskRedoCount.isNotEmpty()) {
            mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].taskRedoCount.toInt()
        } else {
            0
        }
        rlRetry.setOnClickListener {
            // The SDK dialog is removed first, and the reload runs 400 ms later on the main
            // thread. If no TestStartActivity instance exists by then, nothing is counted, saved
            // or reloaded.
            SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
            Handler(Looper.getMainLooper()).postDelayed({
                if (TestStartActivity.instanseTestStartActivity != null) {
                    taskRedoCount++
                    mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].taskRedoCount =
                        taskRedoCount.toString()
                    Utility.saveTestModel(mTestInfoDetail!!)
                    TestStartActivity.instanseTestStartActivity!!.taskReload(
                        mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url
                    )
                    TestStartActivity.instanseTestStartActivity!!.showShortIcon()
                }
            }, 400L)
            // This local broadcast shows the ICON overlay right away, without waiting for the
            // delayed reload.
            val orientation =
                Intent(SdkCoreService.BROADCAST_SHOW_OVERLAY_VIEW)
            orientation.putExtra(SdkCoreService.OVERLAY_VIEW_KEY, SdkCoreService.ICON)
            AppDelegate.sendLocalBroadCast(context, orientation)
        }

        txt_task_name_complete = view.findViewById<View>(R.id.txt_task_name_complete) as TextView
        txt_task_number_complete = view.findViewById<View>(R.id.txt_task_number_complete) as TextView
        txt_task_name_complete!!.text = Utility.htmlTextToString(mTaskWrapper.description)
        // The number label holds only the viewTask string and a trailing space.
        txt_task_number_complete!!.text =
            context.getString(R.string.viewTask) + " "
        return view
    }

    /**
     * Handles a finished task in three ways. If it was the last task and a SUS survey is set, the
     * SUS survey opens. If the task has survey questions, the task survey opens. Otherwise the
     * sequence advances and the task's metrics are recorded.
     */
    private fun onTaskComplete() {

        if (TestStartActivity.instanseTestStartActivity != null) {
            TestStartActivity.instanseTestStartActivity!!.removeShortIcon()
        }

        // The task-end broadcast always goes out first, using the URL of the task at the current
        // index.
        TaskDetailDialog.actualTaskEndBroadCast(
            context,
            mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url
        )
        val surveyList: List<SurveyQuestionResponse> = mTaskWrapper.surveyQuestionResponse

        val mTestStartActivity: Context = context

        // SUS case: with 3 tasks and the sequence at 2, the sequence becomes 3, which equals the
        // task count. That value is saved and passed as "sequence" to SusSurveyQuestionsActivity.
        if (mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size - 1 && mTestInfoDetail!!.susStatus == "1" && !mTestInfoDetail!!.susQuestion.isEmpty()) {
            mTestInfoDetail!!.sequence++
            Utility.saveTestModel(mTestInfoDetail!!)
            mTestStartActivity.startActivity(
                Intent(
                    mTestStartActivity,
                    SusSurveyQuestionsActivity::class.java
                ).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                ).putExtra(
                    "sequence",
                    mTestInfoDetail!!.sequence
                )
            )
            sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
        } else {
            // In the survey case the sequence is not advanced here. The current index is passed to
            // SurveyQuestionsActivity.
            if (surveyList.isNotEmpty()) {
                mTestStartActivity.startActivity(
                    Intent(
                        mTestStartActivity,
                        SurveyQuestionsActivity::class.java
                    ).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    ).putExtra(
                        "sequence",
                        mTestInfoDetail!!.sequence
                    )
                )
            } else {

                // The rest runs only when removeSDKsAlert returns false.
                if (!FeedbackDialog.removeSDKsAlert(
                        context,
                        context.getString(R.string.interruption_msg)
                    )
                ) {
                    ScreenShotUtils.resetTimeSpent = true

                    // The interaction count for the finished task is appended to the per-task list
                    // and then reset to zero, so the next task starts counting from 0.
                    TestStartActivity.interactionPerTasks.add(ScreenShotUtils.screenInteraction)
                    AppDelegate.LogPN("Task${mTestInfoDetail!!.sequence + 1} screenInteraction => ${ScreenShotUtils.screenInteraction}")
                    ScreenShotUtils.screenInteraction = 0L
                    // The feedback entry is keyed by the 1-based task number, so finishing index 0
                    // clears key "1".
                    SharedPreferenceHalper.saveFeedback("${mTestInfoDetail!!.sequence + 1}", "")

                    // In retake mode the retake-all dialog is shown instead, and the sequence,
                    // time and database values are left untouched.
                    if(RetakeAllTaskListDialog.isRetakeTask) {
                        SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
                    }else{
                        val finishedTaskNumber = mTestInfoDetail!!.sequence + 1
                        // When the index is inside the task list, the sequence advances and is
                        // saved before the completion broadcast. Otherwise only the broadcast is
                        // sent.
                        if (mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size) {
                            TaskDetailDialog.isTaskComplete = false
                            mTestInfoDetail!!.sequence++
                            Utility.saveTestModel(mTestInfoDetail!!)
                            sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
                            if (mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size) {
                            }
                        } else {
                            TaskDetailDialog.isTaskComplete = false
                            sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
                        }

                        // The label uses the task number taken before the sequence advanced, so
                        // finishing index 0 labels the time "Task 1".
                        Handler(Looper.getMainLooper()).postDelayed({
                            TaskFeedbackDialog.collectTaskTime(
                                context,
                                "Task $finishedTaskNumber"
                            )
                        }, 200)

                        try {
                            // This path is built after the sequence has advanced, so sequence + 1
                            // is the next task's number. For example, finishing index 0 moves the
                            // sequence to 1 and writes under "2-tasks"/"2".
                            val reference: DatabaseReference =
                                Controller.getFDatabaseRef(context).child(context.getString(R.string.server)).child(
                                    mTestInfoDetail!!.test_id
                                ).child(mTestInfoDetail!!.userID).child(mTestInfoDetail!!.testStartTime)
                                    .child("2-tasks").child("${mTestInfoDetail!!.sequence + 1}")
                            Controller.setValuesAtDBReference(
                                reference.child("timeStamp"), System.currentTimeMillis().toString()
                            )
                            Controller.setValuesAtDBReference(
                                reference.child("isWifi"), AppDelegate.isWifiEnabled(context)
                            )
                        } catch (e: Exception) {
                            // A failed database write is only logged, and the task flow is not
                            // stopped.
                            AppDelegate.LogE(e)
                        }
                    }
                }
            }
        }
    }

    companion object {
        val TAG = "TaskCompleteDialog"
        /**
         * Sends a regular, not local, broadcast with the task-end action and the url in a Bundle.
         * Nothing is sent when the context is null or isValidString rejects the url.
         */
        fun sendTaskCompleteBroadCast(context: Context?, url: String) {
            if (context != null && AppDelegate.isValidString(url)) {
                val i = Intent("labs.unicode.ACTION_TASK_END")
                val b = Bundle()
                b.putString("url", url)
                i.putExtras(b)
                context.sendBroadcast(i)
            }
        }
    }
}
