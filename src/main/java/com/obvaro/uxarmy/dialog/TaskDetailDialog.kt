/*
 * Builds the overlay dialog shown between tasks of a running test. It reads the saved test details
 * from preferences and picks the current task by its stored sequence. It then shows either that
 * task's description with a progress bar, or a finish screen once every task has been passed. The
 * done button routes the current task one of three ways: survey tasks open
 * SurveyQuestionsActivity, tasks flagged show_alert first switch to an intro panel, and other
 * tasks set the shared timing fields and start through broadcasts and the floating icon. The
 * got-it button repeats this routing without the show_alert step, and either button completes the
 * test when sequence equals the task count.
 */
package com.obvaro.uxarmy.dialog

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.activities.SurveyQuestionsActivity
import com.obvaro.uxarmy.adapter.RetakeTaskAdapter
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Also acts as the click listener for rows of the completed-task list, because getFrameView passes
 * itself to RetakeTaskAdapter.
 */
class TaskDetailDialog : BaseDialog(), View.OnClickListener {

    internal lateinit var taskIntroTv: TextView

    internal lateinit var doneTaskBtn: Button
    internal lateinit var txtGotIt: Button

    internal lateinit var imgTaskIcon: ImageView
    /**
     * Zero-based index of the current task, copied from the parsed test details; a value equal to
     * arrayTasks.size means every task is done.
     */
    internal var sequence: Int = 0
    /**
     * Assigned only when sequence is inside arrayTasks, so it stays unset on the finish screen.
     */
    internal lateinit var mTaskWrapper: TaskModel
    internal lateinit var btnsView: LinearLayout
    internal lateinit var headerLayout: RelativeLayout
    internal lateinit var rlFirstTask: RelativeLayout
    internal lateinit var txtTaskInfo: TextView
    internal lateinit var txt_task_number: TextView
    private lateinit var seekBarTask: SeekBar
    private lateinit var taskPersantage: TextView
    internal lateinit var taskDialogLayout: RelativeLayout
    /**
     * Retake count last written by updateRetakeTaskStatus for the current task.
     */
    internal var count = 0
    internal lateinit var txtSpeakInfo: android.widget.TextView
    internal lateinit var progressBar: ProgressBar

    /**
     * Task numbers for the completed-task list, filled in descending order from sequence down to
     * 1.
     */
    internal var taskWrapperArrayList: ArrayList<Int> = ArrayList()
    internal lateinit var recycleView_completedTasks: RecyclerView
    private var retakeTaskAdapter: RetakeTaskAdapter? = null
    internal lateinit var llprogrss: LinearLayout

    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater, container: ViewGroup
    ): View {
        // The ConditionElement deserializer is registered so those polymorphic fields can be built
        // from the saved JSON; an exception here is only logged, and the view is still inflated
        // below.
        try {
            mTestInfoDetail = GsonBuilder().registerTypeAdapter(
                ConditionElement::class.java,
                ConditionElementDeserializer()
            ).create().fromJson(
                Controller.pref.get(
                    "test_details",
                    ""
                ), object : TypeToken<TestListAppWrapper>() {}.type
            )
            sequence = mTestInfoDetail!!.sequence
            // taskTimeExceeded lives in the companion object and outlives the dialog, so it is
            // cleared before a new task is set up.
            taskTimeExceeded = false
            // When sequence equals the task count, no current task exists and mTaskWrapper is left
            // unassigned.
            if (sequence <= mTestInfoDetail!!.arrayTasks.size - 1) {
                mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
            }


        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        // Hides the floating short icon while this dialog covers the screen; manageTaskIcons shows
        // it again once a task starts.
        if (TestStartActivity.instanseTestStartActivity != null) {
            TestStartActivity.instanseTestStartActivity!!.removeShortIcon()
        }
        val view = inflater.inflate(
            R.layout.dialog_taskend, container,
            false
        )

        // Shows the timer row and gives the dialog frame a transparent overlay background instead
        // of the default one.
        ll_time.visibility = View.VISIBLE
        mainLayout.background = ContextCompat.getDrawable(
            context,
            R.drawable.task_overlay_bg_transparent
        )
        doneTaskBtn = view.findViewById(R.id.doneTaskBtn)
        txtGotIt = view.findViewById(R.id.txtGotIt)
        imgTaskIcon = view.findViewById(R.id.imgTaskIcon)
        taskIntroTv = view.findViewById(R.id.taskIntroTv)
        txtTaskInfo = view.findViewById(R.id.txtTaskInfo)
        txt_task_number = view.findViewById(R.id.txt_task_number)
        taskPersantage = view.findViewById(R.id.taskPersantage)
        seekBarTask = view.findViewById(R.id.sb_task_status)
        llTaskComplete = view.findViewById(R.id.llTaskComplete)
        btnsView = view.findViewById(R.id.btnsView)
        headerLayout = view.findViewById(R.id.headerLayout)
        rlFirstTask = view.findViewById(R.id.rlFirstTask)
        taskDialogLayout = view.findViewById(R.id.taskDialogLayout)
        llprogrss = view.findViewById(R.id.llprogrss)
        recycleView_completedTasks = view.findViewById(R.id.recycleView_completedTasks)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycleView_completedTasks.layoutManager = layoutManager
        // Divider between rows of the completed-task list.
        recycleView_completedTasks.addItemDecoration(
            CommonUtils.setRecyclerDivider(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
        txtSpeakInfo = view.findViewById<android.widget.TextView>(R.id.txtSpeakInfo)
        progressBar = view.findViewById(R.id.progressBar)

        txtSpeakInfo.setText(R.string.speak_about_what_you_thinking)


        // Task progress bar

        seekBarTask.max = mTestInfoDetail!!.arrayTasks.size
        // The bar's maximum is the task count and its progress is sequence, so with 4 tasks and
        // sequence 1 it sits at 1 of 4; the label shows Utility.calculatePercentage of the same
        // two values followed by a percent sign.
        seekBarTask.progress = sequence
        val calculatePercentage = Utility.calculatePercentage(sequence, mTestInfoDetail!!.arrayTasks.size)
        taskPersantage.setText(calculatePercentage.toString() + "%")






        // The completed-task list starts hidden in both branches below, even when an adapter is
        // attached to it later.
        recycleView_completedTasks.visibility = View.GONE
        if (sequence <= mTestInfoDetail!!.arrayTasks.size - 1) {
            txtSpeakInfo.visibility = View.VISIBLE
            llTaskComplete.visibility = View.GONE
            doneTaskBtn.visibility = View.VISIBLE
            textView.visibility = View.GONE
            txt_task_number.text = context.getString(R.string.viewTask)
            doneTaskBtn.text = context.getString(R.string.taskEng)
            seekBarTask.visibility = View.VISIBLE
            taskPersantage.visibility = View.VISIBLE

            // A survey task at position 0 shows the survey label and waits for a button tap; a
            // survey task later in the test hides the buttons and header and launches the survey
            // by itself through startSurveyTaskActivity.
            if (mTestInfoDetail!!.arrayTasks[sequence].is_survey_task == "1" && sequence == 0) {
                btnsView.visibility = View.GONE
                headerLayout.visibility = View.GONE
                survey_task_tv.visibility = View.VISIBLE
            } else if (mTestInfoDetail!!.arrayTasks[sequence].is_survey_task == "1") {
                btnsView.visibility = View.GONE
                headerLayout.visibility = View.GONE
                survey_task_tv.visibility = View.GONE
                startSurveyTaskActivity(context)
            } else {
                btnsView.visibility = View.VISIBLE
                headerLayout.visibility = View.VISIBLE
                survey_task_tv.visibility = View.GONE
            }

            // Survey tasks show a fixed description string, while other tasks show their own
            // description with its HTML converted by Utility.htmlTextToString.
            if (mTestInfoDetail!!.arrayTasks[sequence].is_survey_task == "1") {
                taskIntroTv.setText(context.getString(R.string.surveyTaskDesc))
            } else {
                taskIntroTv.setText(Utility.htmlTextToString(mTaskWrapper.description))
            }



        } else {
            // all task are done here
            txtSpeakInfo.visibility = View.GONE
            // Finish screen: the done button is hidden, and the llTaskComplete row becomes the
            // only way to submit, because its click calls doneTaskBtn.performClick.
            llTaskComplete.visibility = View.VISIBLE
            doneTaskBtn.visibility = View.GONE
            textView.visibility = View.VISIBLE
            txt_task_number.text = ""
            textView.text = context.getString(R.string.almost_done)
            doneTaskBtn.text = context.getString(R.string.submit_test)
            taskIntroTv.setText(R.string.test_finish_confirmation)
            seekBarTask.visibility = View.GONE
            taskPersantage.visibility = View.GONE
        }


        // Lists every task before the current one, for example sequence 3 gives the entries 3, 2,
        // 1.
        if (sequence > 0) {

            for (i in sequence downTo 1) {
                taskWrapperArrayList.add(i)

            }
            retakeTaskAdapter = RetakeTaskAdapter(taskWrapperArrayList, context, this)
            recycleView_completedTasks.adapter = retakeTaskAdapter
            retakeTaskAdapter!!.notifyDataSetChanged()
            // Cap the completed-task list at a third of the usable screen height
            var height = sequence * AppDelegate.dpToPix(context, 55)
            // A third of the screen height left after a 180dp margin; for example, if the screen
            // is 2000 and the margin converts to 450, the cap is (2000 - 450) / 3 = 516, so 12
            // rows of 137 (1644) shrink to 516.
            val realSize = (AppDelegate.getDeviceHeight(context) - AppDelegate.dpToPix(context, 180)) / 3

            if (height > realSize) {
                height = realSize
            }
            // The computed height is applied, and the list pinned above the button row, only
            // outside retake mode; in retake mode the list keeps the layout params it was inflated
            // with.
            if (!RetakeAllTaskListDialog.isRetakeTask) {

                val layoutParams =
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.btnsView)
                recycleView_completedTasks.layoutParams = layoutParams


            }

        }

        setClickListener(context)

        // The row is disabled before delegating so a second tap cannot submit twice; completeTest
        // enables it again if the device is offline.
        llTaskComplete.setOnClickListener {
            Controller.logFirebaseEvent("Testtab_TM_cmpltalltask", null)
            llTaskComplete.isEnabled = false
            llTaskComplete.isClickable = false
            doneTaskBtn.performClick()
        }
        return view

    }

    /**
     * Posts to the main looper after the delay (50 ms by default), then checks again that sequence
     * is inside arrayTasks and still points at a survey task before sending the start broadcast.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context, and the custom
     * animation with zero resources turns off the transition.
     */
    fun startSurveyTaskActivity(context: Context, delay: Long = 50) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (sequence < mTestInfoDetail!!.arrayTasks.size && mTestInfoDetail!!.arrayTasks[sequence].is_survey_task == "1") {
                actualTaskStartBroadCast(context)
                val bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle()
                context.startActivity(
                    Intent(context, SurveyQuestionsActivity::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    ).putExtra("sequence", sequence),
                    bndlanimation
                )
            }
        }, delay)

    }


    private fun setClickListener(context: Context) {

        // Switches from the intro panel back to the task panel and progress row before routing, so
        // the layout is right whichever path follows.
        doneTaskBtn.setOnClickListener {
            taskDialogLayout.visibility = View.VISIBLE
            llprogrss.visibility = View.VISIBLE
            rlFirstTask.visibility = View.GONE

            // Reached from the finish screen, where sequence equals the task count.
            if (sequence == mTestInfoDetail!!.arrayTasks.size) {
                completeTest(context)
            } else {
                val mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
                if (mTaskWrapper.is_survey_task == "1") {
                    startSurveyTask(context)
                } else if (mTaskWrapper.show_alert == "1") {
                    showAlertTask()
                } else {
                    // True only when five_second is "1" and the type is not "7"; for example,
                    // five_second "1" with type "7" gives false.
                    taskTimeExceeded =
                        mTaskWrapper.five_second == "1" && mTaskWrapper.type != "7"
                    setTaskTime(mTaskWrapper.expected_time)
                    val msg = context.getString(R.string.interruption_msg)
                    // The task flow continues only when FeedbackDialog.removeSDKsAlert returns
                    // false for the interruption message.
                    if (!FeedbackDialog.removeSDKsAlert(context, msg)) {
                        handleTaskFlow(context)
                    }

                }
            }


        }

        // Same routing as the done button minus the show_alert branch, so a tap here starts the
        // task that showAlertTask introduced.
        txtGotIt.setOnClickListener {

            if (sequence == mTestInfoDetail!!.arrayTasks.size) {
                completeTest(context)
            } else {
                val mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
                if (mTaskWrapper.is_survey_task == "1") {
                    startSurveyTask(context)
                } else {
                    if (mTaskWrapper.five_second == "1" && mTaskWrapper.type != "7") {
                        taskTimeExceeded = true
                    } else taskTimeExceeded = false
                    setTaskTime(mTaskWrapper.expected_time)
                    val msg = context.getString(R.string.interruption_msg)
                    if (!FeedbackDialog.removeSDKsAlert(context, msg)) {
                        handleTaskFlow(context)
                    }

                }
            }
        }


    }

    /**
     * Offline, the test is not submitted: a toast is shown and the finish row is enabled again for
     * a retry. Online, the row stays disabled, the model is stored through Utility.saveTestModel,
     * and the test-complete broadcast is sent.
     */
    private fun completeTest(context: Context) {
        val activity = TestStartActivity.instanseTestStartActivity
        activity?.removeShortIcon()
        if (!Utility.isConnectionAvailable(context)) {
            val message = context.getResources().getString(R.string.active_internet_connection)
            AppDelegate.showToast(context, message)
            llTaskComplete.isEnabled = true
            llTaskComplete.isClickable = true
        } else {
            llTaskComplete.isEnabled = false
            llTaskComplete.isClickable = false
            progressBar.visibility = View.VISIBLE
            Utility.saveTestModel(mTestInfoDetail!!)
            sendTestCompleteBroadCast(context)
        }

    }

    /**
     * Immediate form of startSurveyTaskActivity, with no delay and no recheck of the task; the
     * actual-start broadcast still goes out before the activity launches.
     */
    private fun startSurveyTask(context: Context) {
        actualTaskStartBroadCast(context)
        val bndlanimation =
            ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle()
        context?.startActivity(
            Intent(context, SurveyQuestionsActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            ).putExtra("sequence", sequence),
            bndlanimation
        )
    }

    /**
     * Shows the intro panel instead of the task panel. Type "7" tasks get the five-second title,
     * filled with expected_time, and the timer icon; all other tasks get the first-click title.
     * The {b} and {/b} placeholders become bold tags before HtmlCompat renders the text in legacy
     * mode.
     */
    private fun showAlertTask() {
        taskDialogLayout.visibility = View.GONE
        llprogrss.visibility = View.GONE
        rlFirstTask.visibility = View.VISIBLE


        AppDelegate.LogT("TaskDetailDialog sequence==> $sequence")
        val mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
        if (mTaskWrapper.type == "7") {
            val firstClickMsg: String = context.getString(R.string.fiveSecondTitle, mTaskWrapper.expected_time)
            var fiveSecondMsg = firstClickMsg.replace("{b}", "<b>")
            fiveSecondMsg = fiveSecondMsg.replace("{/b}", "</b>")
            txtTaskInfo.text = HtmlCompat.fromHtml(fiveSecondMsg, HtmlCompat.FROM_HTML_MODE_LEGACY)

            imgTaskIcon.setImageResource(R.drawable.ic_timetask)
        } else {

            val firstClickMsg = context.getString(R.string.firstClickTitle)
            val firstClickMsg2 = firstClickMsg.replace("{b}", "<b>")
            val firstClick = firstClickMsg2.replace("{/b}", "</b>")


            txtTaskInfo.text = HtmlCompat.fromHtml(firstClick, HtmlCompat.FROM_HTML_MODE_LEGACY)
            imgTaskIcon.setImageResource(R.drawable.ic_firstclick)
        }
    }

    /**
     * Non-numeric or empty values fall back to 0, so "30" stores 30 and "abc" stores 0.
     */
    private fun setTaskTime(expectedTime: String) {
        taskTime = expectedTime.toLongOrNull() ?: 0L
        AppDelegate.Log("taskTime==> ", "" + taskTime)
    }

    /**
     * The order is: update the retake count, close the SDK dialog, show the floating icon, ask the
     * service for the icon overlay, signal the actual start, then mark isTaskComplete.
     */
    private fun handleTaskFlow(context: Context) {
        if (sequence == mTestInfoDetail!!.arrayTasks.size) {
            completeTest(context)
        } else {

            updateRetakeTaskStatus()
            SdkDialogUtils.getInstanse()?.removeSdkDialog(context)
            manageTaskIcons(context)
            sendOverlayViewBroadcast(context)
            actualTaskStartBroadCast(context)
            isTaskComplete = true
        }
    }

    /**
     * Runs only in retake mode. The key is the one-based task number, and a missing or non-numeric
     * stored count gives 1, so "2" becomes 3.
     */
    private fun updateRetakeTaskStatus() {
        if (RetakeAllTaskListDialog.isRetakeTask) {

            val isTaskRetake = SharedPreferenceHalper.getRetakeCount((sequence + 1).toString())
            count = isTaskRetake?.toIntOrNull()?.plus(1) ?: 1
            SharedPreferenceHalper.saveRetakeCount((sequence + 1).toString(), count)
        }

    }

    /**
     * Uses the sequence stored in mTestInfoDetail to find the current task. The short icon is
     * shown unless that task is type "7", and only when it is not already visible.
     */
    private fun manageTaskIcons(context: Context) {

        val activity = TestStartActivity.instanseTestStartActivity
        activity?.let {
            val currentTaskModel = mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)
            if (currentTaskModel?.type != "7") {
                if (!it.isIconVisible()) {
                    it.showShortIcon()
                }
            }

            // Tapping the icon toggles between two states: a visible SDK dialog is closed and the
            // icon overlay is requested again; otherwise the dialog opens and the icon is hidden.
            // Exceptions are logged.
            it.setOnClickListner {
                try {

                    if (SdkDialogUtils.getInstanse()?.isSdkDialogVisible() == true) {
                        SdkDialogUtils.getInstanse()?.removeSdkDialog(context)
                        sendOverlayViewBroadcast(context)
                    } else {
                        SdkDialogUtils.getInstanse()?.showSdkDialog(context)
                        activity.removeShortIcon()

                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
        }
    }

    /**
     * Sent as a local broadcast through AppDelegate, asking SdkCoreService to show its ICON
     * overlay view.
     */
    private fun sendOverlayViewBroadcast(context: Context) {
        val intent = Intent(SdkCoreService.BROADCAST_SHOW_OVERLAY_VIEW)
        intent.putExtra(SdkCoreService.OVERLAY_VIEW_KEY, SdkCoreService.ICON)
        AppDelegate.sendLocalBroadCast(context, intent)
    }

    /**
     * Handles taps on rows of the completed-task list; each row carries its TaskModel as a tag
     * under the R.string.view or R.string.comment key.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.row_ll_view_task -> {
                val task = v.getTag(R.string.view) as TaskModel?
                val viewTask = task!!.component3()
                // component21 is parsed as a zero-based index, so "2" in a 5-task test shows the
                // viewTask text followed by 3/5.
                val idx = task.component21()
                val mdialogTaskDetailShown = SdkDialogUtils.getInstanse()!!.showCompleteFeedback(
                    R.layout.dialog_task_detail_shown
                )
                val txtTaskDetailShown: TextView =
                    mdialogTaskDetailShown!!.findViewById(R.id.txt_task_detail_shown)
                val txtTaskNumberDetailShown: TextView =
                    mdialogTaskDetailShown.findViewById(R.id.txt_task_number_detail_shown)

                val btnTaskDetailShow: carbon.widget.Button =
                    mdialogTaskDetailShown.findViewById(R.id.btnTaskDetailCloseShown)
                txtTaskNumberDetailShown.text =
                    context.getString(R.string.viewTask) + "" + (idx.toInt() + 1) + "/" + mTestInfoDetail!!.arrayTasks.size
                txtTaskDetailShown.text = viewTask
                btnTaskDetailShow.setOnClickListener { SdkDialogUtils.getInstanse()!!.removeCompleteFeedback() }
            }

            // Opens the saved feedback for the tapped task, looked up by its one-based task number
            // with an empty default.
            R.id.row_ll_comment_task -> {
                val mTaskWrapper = v.getTag(R.string.comment) as TaskModel?
                val sequence = mTaskWrapper!!.component21()
                val mDialogTaskfeedbackShown = SdkDialogUtils.getInstanse()!!.showCompleteFeedback(
                    R.layout.dialog_task_feedback_shown
                )
                val txt_task_feedback_shown: TextView =
                    mDialogTaskfeedbackShown!!.findViewById(R.id.txt_task_feedback_shown)
                val txt_task_number_feedback_shown: TextView =
                    mDialogTaskfeedbackShown.findViewById(R.id.txt_task_number_feedback_shown)
                val btnTaskFeedbackSaveShown = mDialogTaskfeedbackShown.findViewById<carbon.widget.Button>(R.id.btnTaskFeedbackSaveShown)
                txt_task_number_feedback_shown.text =
                    context.getString(R.string.viewTask) + "" + (sequence.toInt() + 1) + "/" + mTestInfoDetail!!.arrayTasks.size
                txt_task_feedback_shown.text = SharedPreferenceHalper.getFeedback(
                    (sequence.toInt() + 1).toString() + "",
                    ""
                )
                btnTaskFeedbackSaveShown.setOnClickListener { SdkDialogUtils.getInstanse()!!.removeCompleteFeedback() }
                Log.d("click", "comment click")
            }
        }

    }


    /**
     * State shared across dialog instances and with other classes of the program.
     */
    companion object {
        val TAG = "TaskDetailDialog"
        /**
         * Reassigned each time getFrameView runs, so it always refers to the latest dialog's
         * finish row.
         */
        internal lateinit var llTaskComplete: LinearLayout
        /**
         * Set while a task starts: true only for five-second tasks whose type is not "7".
         */
        var taskTimeExceeded: Boolean = false
        /**
         * Expected time of the current task as parsed by setTaskTime, or 0 when unparsable.
         */
        var taskTime: Long = 0
        /**
         * Set to true once handleTaskFlow has started a task.
         */
        var isTaskComplete = false

        /**
         * Sends the task-start broadcast with url and task_id extras, only when a context exists
         * and AppDelegate.isValidString accepts the url.
         */
        fun sendUrlViaBroadCast(context: Context?, url: String, taskId: String) {
            AppDelegate.LogT("sendUrlViaBroadCast called with url => " + url + ", value => " + (context != null && AppDelegate.isValidString(url)))
            if (context != null && AppDelegate.isValidString(url)) {
                val intent = Intent("labs.unicode.ACTION_TASK_START")
                val bundle = Bundle()
                bundle.putString("url", url) // attach task url to send inside bundle
                bundle.putString("task_id", taskId)
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
            }

        }

        /**
         * Sends the actual-start broadcast with an empty bundle; a null context sends nothing.
         */
        fun actualTaskStartBroadCast(context: Context?) {
            AppDelegate.LogT("actualTaskStartBroadCast called--$context")
            if (context != null) {
                val intent = Intent("labs.unicode.ACTION_ACTUAL_TASK_START")
                val bundle = Bundle()
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
            }

        }

        /**
         * Sends the actual-end broadcast carrying the url, under the same null and validity checks
         * as sendUrlViaBroadCast.
         */
        fun actualTaskEndBroadCast(context: Context?, url: String) {
            if (context != null && AppDelegate.isValidString(url)) {
                val intent = Intent("labs.unicode.ACTION_ACTUAL_TASK_END")
                val bundle = Bundle()
                bundle.putString("url", url) // attach task url to send inside bundle
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
            }
        }

        /**
         * Private, so the only sender is completeTest, which calls it after the test model has
         * been stored.
         */
        private fun sendTestCompleteBroadCast(context: Context?) {
            if (context != null) {
                val intent = Intent("labs.unicode.ACTION_TEST_COMPLETE")
                val bundle = Bundle()
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
                AppDelegate.LogT("sendTestCompleteBroadCast sendBroadcast")

            }
        }
    }
}
