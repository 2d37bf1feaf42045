package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.RetakeTaskAdapter
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.utils.AmazonUtils
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dialog shown between tasks: it shows the current task or survey, or a finish prompt once every
 * task is done, plus a list of completed task numbers.
 */
class TaskDetailDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {

    internal lateinit var btnsView: LinearLayout
    internal lateinit var doneTaskBtn: Button
    internal lateinit var headerLayout: RelativeLayout
    private lateinit var imageFullScreen: View
    internal lateinit var imgTaskIcon: ImageView
    internal lateinit var llTaskComplete: LinearLayout
    internal lateinit var llprogrss: LinearLayout
    var logFile: File? = null
    internal lateinit var recycleView_completedTasks: RecyclerView
    private var retakeTaskAdapter: RetakeTaskAdapter? = null
    internal lateinit var rlFirstTask: RelativeLayout
    private lateinit var seekBarTask: SeekBar
    private var sequence = 0
    private lateinit var surveyDialog: RelativeLayout
    private var surveyQuestionResponse: List<SurveyQuestionResponse?>? = null
    private lateinit var surveyQuestionsView: RelativeLayout

    private lateinit var taskDialogLayout: RelativeLayout
    internal lateinit var taskIntroTv: carbon.widget.TextView

    private lateinit var taskPersantage: carbon.widget.TextView
    internal lateinit var txtGotIt: Button
    internal lateinit var txtSpeakInfo: TextView
    internal lateinit var txtTaskInfo: carbon.widget.TextView
    internal lateinit var txt_task_number: carbon.widget.TextView

    private val taskWrapperArrayList = ArrayList<Int?>()
    private val SUFFIX: String
    private var userId: String? = null
    private var testId: String? = null

    companion object {
        /**
         * Held in the companion, so every instance shares it; getFrameView resets it for each new
         * dialog.
         */
        private var taskTimeExceeded = false
    }

    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        try {
            // A parse failure is only logged, so the lines below use whatever mTestInfoDetail
            // already holds.
            mTestInfoDetail = GsonBuilder()
                .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
                .create().fromJson(
                    Controller.pref.get("test_details", ""), object :
                        TypeToken<TestListAppWrapper?>() {
                    }.type
                )
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }

        // sequence is the index of the current task; once it reaches arrayTasks.size, every task
        // is done and the finish branch below runs.
        sequence = mTestInfoDetail.sequence
        taskTimeExceeded = false
        try {
            // Same as sequence < size. A ClassCastException from a non-TaskModel entry is caught,
            // leaving mTaskWrapper as it was.
            if (sequence <= mTestInfoDetail.arrayTasks.size - 1) {
                val inflatedTask = mTestInfoDetail.arrayTasks[sequence]
                mTaskWrapper = inflatedTask as TaskModel
            }
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }

        val view = inflater.inflate(R.layout.dialog_taskend, container, false)
        ll_time.visibility = View.VISIBLE
        mainLayout.background =
            ContextCompat.getDrawable(context, R.drawable.task_overlay_bg_transparent)

        doneTaskBtn = view.findViewById(R.id.doneTaskBtn)
        txtGotIt = view.findViewById(R.id.txtGotIt)

        imgTaskIcon = view.findViewById(R.id.imgTaskIcon)
        txtTaskInfo = view.findViewById(R.id.txtTaskInfo)
        taskIntroTv = view.findViewById(R.id.taskIntroTv)
        txt_task_number = view.findViewById(R.id.txt_task_number)
        llTaskComplete = view.findViewById(R.id.llTaskComplete)
        btnsView = view.findViewById(R.id.btnsView)
        headerLayout = view.findViewById(R.id.headerLayout)
        surveyDialog = view.findViewById(R.id.surveyDialog)
        rlFirstTask = view.findViewById(R.id.rlFirstTask)
        llprogrss = view.findViewById(R.id.llprogrss)


        taskDialogLayout = view.findViewById(R.id.taskDialogLayout)
        taskPersantage = view.findViewById(R.id.taskPersantage)
        seekBarTask = view.findViewById(R.id.sb_task_status)

        recycleView_completedTasks = view.findViewById(R.id.recycleView_completedTasks)
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        recycleView_completedTasks.layoutManager = manager
        recycleView_completedTasks.addItemDecoration(CommonUtils.setRecyclerDivider(context, 1))

        txtSpeakInfo = view.findViewById(R.id.txtSpeakInfo)
        txtSpeakInfo.setText(R.string.speak_about_what_you_thinking)

        // Progress counts finished tasks out of the total, e.g. 4 tasks with sequence 1 shows 1 of
        // 4.
        seekBarTask.max = mTestInfoDetail.arrayTasks.size
        seekBarTask.progress = sequence

        val percentage = Utility.calculatePercentage(sequence, mTestInfoDetail.arrayTasks.size)
        taskPersantage.text = "$percentage%";
        recycleView_completedTasks.visibility = View.GONE
        //set all default data like task object to view
        if (sequence <= mTestInfoDetail.arrayTasks.size - 1) {
            txtSpeakInfo.visibility = View.VISIBLE
            llTaskComplete.visibility = View.GONE
            doneTaskBtn.visibility = View.VISIBLE

            textView.visibility = View.GONE
            textView.text = context.getString(R.string.task_details)

            txt_task_number.text = context.getString(R.string.viewTask) + " "
            doneTaskBtn.text = context.getString(R.string.taskEng)

            seekBarTask.visibility = View.VISIBLE
            taskPersantage.visibility = View.VISIBLE

            // The flag is a string, so only the exact value "1" selects the survey layout.
            val isSurveyTask = (mTestInfoDetail.arrayTasks[sequence] as TaskModel).is_survey_task()
            if (isSurveyTask == "1") {
                // Errors are caught inside the coroutine, so a failed notify never reaches the
                // scope or blocks the survey setup below.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        notifyTestforAppkilled(context, true)
                    } catch (ex: Exception) {
                        AppDelegate.LogE(ex)
                    }
                }

                taskDialogLayout.visibility = View.GONE;
                surveyDialog.visibility = View.VISIBLE;

                textView.visibility = View.GONE
                taskIntroTv.text = context.getString(R.string.surveyTaskDesc)

                SDKStartTestActivity.isSurveyGoingOn = true
                surveyQuestionResponse = ArrayList()
                surveyQuestionResponse = mTaskWrapper.surveyQuestionResponse

                testId = mTestInfoDetail.test_id
                // The stored id is used unless it is null, empty or the literal text "null";
                // otherwise the test's own userID is used.
                userId = if (Controller.pref.userId != null && Controller.pref.userId!!
                        .isNotEmpty() && Controller.pref.userId != "null"
                ) {
                    Controller.pref.userId!!
                } else {
                    mTestInfoDetail.userID
                }

                // These lateinit views are only bound in the survey branch, so touching them after
                // a non-survey setup throws.
                surveyQuestionsView = view.findViewById(R.id.surveyQuestionsView)
                imageFullScreen = view.findViewById(R.id.imageFullScreen)
                userSelectedList = ArrayList()

                // Must run after the survey views and userSelectedList above are set.
                initSurveyViews(view);

                seekBarTask.visibility = View.VISIBLE
                taskPersantage.visibility = View.VISIBLE
            } else {
                txt_task_number.visibility = View.VISIBLE
                taskIntroTv.text = Utility.htmlTextToString(mTaskWrapper.getDescription())

                //set boolean survey task goin on
                taskDialogLayout.visibility = View.VISIBLE;
                surveyDialog.visibility = View.GONE;
                Constants.isAppTestSurveyShowing = false
                SDKStartTestActivity.isSurveyGoingOn = false

                // This is the base dialog's seekBar, not seekBarTask, which stays visible.
                seekBar.visibility = View.GONE
            }
        } else {
            // All tasks are done: hide the task controls and show the submit prompt.
            txtSpeakInfo.visibility = View.GONE
            llTaskComplete.visibility = View.VISIBLE

            textView.visibility = View.VISIBLE
            doneTaskBtn.visibility = View.GONE
            txt_task_number.text = ""
            txt_task_number.visibility = View.GONE
            textView.text = context.getString(R.string.almost_done)
            doneTaskBtn.text = context.getString(R.string.submit_test)
            taskIntroTv.setText(R.string.test_finish_confirmation)

            seekBarTask.visibility = View.GONE
            taskPersantage.visibility = View.GONE
        }

        // Set Completed Task Data to RecyclerView
        if (sequence > 0) {
            // Adds completed task numbers in descending order, e.g. sequence 3 gives [3, 2, 1].
            var i = sequence
            while (i > 0) {
                taskWrapperArrayList.add(i)
                i--
            }

            retakeTaskAdapter =
                RetakeTaskAdapter(taskWrapperArrayList, context, this)
            recycleView_completedTasks.adapter = retakeTaskAdapter
            retakeTaskAdapter!!.notifyDataSetChanged()
            AppDelegate.dpToPix(context, 55)
            val height = (AppDelegate.getDeviceHeight(context) - AppDelegate.dpToPix(context, 180))
            val remainingHeight = height / 3
        }
        // Must run before the llTaskComplete handler below, which relies on doneTaskBtn's listener
        // through performClick.
        setClickListener(context)

        llTaskComplete.setOnClickListener {
            Log.e("Click events", "llTaskComplete")
            // Disabled before forwarding, so further taps cannot submit the test again.
            llTaskComplete.isEnabled = false
            llTaskComplete.isClickable = false
            Controller.logFirebaseEvent("Testtab_TM_cmpltalltask", null)
            // DO the Task here.. Click on Done Task
            doneTaskBtn.performClick()
        }
        return view
    }

    /**
     * Builds "mobile_website", "test", the test id and the device id, joined by SUFFIX.
     */
    fun getS3Filder(tid: String, imei: String): String {
        val suffix = SUFFIX
        return "mobile_website" + suffix + "test" + suffix + tid + suffix + imei
    }

    private fun uploadLogFile(context: Context) {
        Utility.addLogs(context)
        var folderPath = Controller.pref.deviceToken
            ?.let { getS3Filder(mTestInfoDetail.test_id, it) }
        // The key ends with two millisecond timestamps and "_log".
        folderPath = folderPath + SUFFIX + System.currentTimeMillis() + SUFFIX + System.currentTimeMillis() + "_log"
        val localLogFile = FileUtils.getDataRoot(context).path + File.separator + Utility.LOG_FILE_NAME
        logFile = File(localLogFile)
        // Nothing is uploaded when the local log file is absent.
        if (logFile?.exists() == true) {
            // Cancels every pending upload in this TransferUtility, not just earlier log uploads.
            AmazonUtils.getTransferUtility(context).cancelAllWithType(TransferType.UPLOAD)
            val transferObserver = AmazonUtils.getTransferUtility(context)
                .upload(Controller.BUCKET_NAME, folderPath, logFile!!)
            AppDelegate.Log("", "upload Log File => " + transferObserver.id)
            AppDelegate.Log("logFileName====>", "logFileName => $folderPath")
        }
    }

    private fun setClickListener(context: Context?) {
        val dialog = this
        doneTaskBtn.setOnClickListener { dialog.handleClickEvent() }
        txtGotIt.setOnClickListener { dialog.handleClickEventAlert() }
    }

}
