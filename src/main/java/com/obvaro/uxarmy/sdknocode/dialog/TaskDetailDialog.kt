/*
 * Reads the saved test details from preferences, picks the task at the stored sequence, and fills
 * one overlay with that task's description, a survey question flow, or the finish prompt once
 * sequence has passed the last task. The task buttons run handleClickEvent or
 * handleClickEventAlert, which set the shared taskTime and taskTimeExceeded statics and then
 * either complete the test or start the task through broadcasts. A survey runs in a loop:
 * setSurveyData renders one question, the Submit case of onClick checks and stores it, and
 * executeResizer shows the next one or hands the answers on. Submission advances the saved
 * sequence, broadcasts the task end and writes a timestamp under the test's Firebase path.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.google.firebase.database.DatabaseReference
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.FullScreenImageAdapter
import com.obvaro.uxarmy.adapter.ImageAdapter
import com.obvaro.uxarmy.adapter.ImageOptionAdapter
import com.obvaro.uxarmy.adapter.LikertAdapter
import com.obvaro.uxarmy.adapter.RankingAdapter
import com.obvaro.uxarmy.adapter.RetakeTaskAdapter
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.dragDropHelper.SimpleItemTouchHelperCallback
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.models.surveyModel.UserSelectedList
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.AmazonUtils
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.utils.MyTextUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Dialog shown between tasks: it shows the current task or survey, or a finish prompt once every
 * task is done, plus a list of completed task numbers.
 *
 * The dialog itself can be registered as the click listener for its views and as the drag-start
 * listener, so one instance receives both kinds of callback.
 *
 * Handles clicks for the survey question sequence, the task comment and detail popups, and the
 * image previews. Survey answers accumulate in jAnswerArray as objects with "id", "answers" and,
 * for some types, "others", one object per question id.
 *
 * Dialog that shows survey questions one at a time and records the answers. It is the drag
 * listener for the ranking list.
 */
class TaskDetailDialog : BaseDialog(),
      View.OnClickListener, OnStartDragListener {
   internal lateinit var imgTaskIcon: ImageView
   internal lateinit var txtTaskInfo: carbon.widget.TextView
   internal lateinit var txtSpeakInfo: TextView
   internal lateinit var taskIntroTv: carbon.widget.TextView
   lateinit var sliderDots: LinearLayout
   lateinit var sliderDotsSurvey: LinearLayout
   internal lateinit var llprogrss: LinearLayout
   internal lateinit var txt_task_number: carbon.widget.TextView
   internal lateinit var headerLayout: RelativeLayout
   internal lateinit var doneTaskBtn: Button
   internal lateinit var mTaskWrapper: TaskModel
   /**
    * Numbers of the tasks already passed, filled in descending order by getFrameView when sequence
    * is above 0. With sequence 3 it holds [3, 2, 1].
    */
   internal var taskWrapperArrayList: ArrayList<Int> = ArrayList()
   /**
    * Separator placed between the segments of the S3 object key built in getS3Filder and
    * uploadLogFile.
    */
   private val SUFFIX = "/"
   /**
    * Dot views from the most recent addDots or addDotsSurvey call. Because addDots always ends by
    * calling addDotsSurvey, this ends up holding the survey row's dots.
    */
   lateinit var dots: Array<ImageView?>
   /**
    * Index of the current task, copied from mTestInfoDetail.sequence when the view is built. A
    * value equal to arrayTasks.size means every task is done and the finish prompt is shown.
    */
   internal var sequence = 0
   internal var count = 0
   /**
    * Drag helper for the ranking list. setSurveyData creates a new one each time a ranking
    * question is shown, and onStartDrag uses it.
    */
   private var mItemTouchHelper: ItemTouchHelper? = null
   internal lateinit var llTaskComplete: LinearLayout
   internal lateinit var btnsView: LinearLayout
   /**
    * Log file handed to the S3 upload in uploadLogFile. It is set only when that method gets past
    * the device token check.
    */
   private var logFile : File? = null

   //survey
   private var imageOption: ArrayList<Option> = ArrayList()
   private var imageOptionAdapter: ImageOptionAdapter? = null
   /**
    * Questions of the current survey task, read from mTaskWrapper. attemptCounter indexes into
    * this list.
    */
   var surveyQuestionResponse: List<SurveyQuestionResponse>? = null
   internal lateinit var txtGotIt: Button
   /**
    * Question type strings. Both the Submit validation and setSurveyData compare
    * SurveyQuestionResponse.type against these values to pick how a question is drawn and stored.
    */
   private var radioBtn = "radio"
   private var checkBoxBtn = "checkbox"
   private var editTextType= "textbox"
   private var likertScale5= "likert-scale-5pt"
   private var likertScale7= "likert-scale-7pt"
   private var likertScale10= "likert-scale-10pt"
   private var ranking= "ranking"
   /**
    * Chosen in getFrameView as the stored preference user id, or the test details' userID when the
    * preference value is unusable.
    */
   internal var userId= ""
   internal var testId= ""
   /**
    * The next four fields describe the question on screen. setSurveyData sets them and the Submit
    * case reads them, so Submit always checks the question that setSurveyData drew last.
    */
   private var quesId= ""
   private var typeId= ""
   private var useImageAsOption= ""
   private var isRequired= ""
   /**
    * Id of the Likert row last tapped, set by the R.id.rl_main case. The Likert submit reads the
    * options' isSelected flags instead.
    */
   private var userSelectedSurveyOption= ""
   /**
    * Id of the checked generated radio button as a string, or empty when none is checked. The
    * radio submit converts it with toInt before storing it.
    */
   private var userSelectedSurveyRadioOption= ""
   /**
    * The current Likert question's option list. setSurveyData assigns the same list object by
    * cast, not a copy, so isSelected flags written here stay in surveyQuestionResponse. That is
    * how a selection comes back after Previous.
    */
   private var likertOption: ArrayList<Option> = ArrayList()
   /**
    * The current ranking question's option list, shared with the question and with RankingAdapter.
    * Submit sends the ids in whatever order this list holds at that moment.
    */
   private var rankingOption: ArrayList<Option> = ArrayList()
   /**
    * Created empty in getFrameView for survey tasks.
    */
   lateinit var userSelectedList: ArrayList<UserSelectedList>
   private var rankingAdapter: RankingAdapter? = null
   internal lateinit var recycleView_completedTasks : RecyclerView
   /**
    * One shared image list. setupImageAdapter and setupImageOption clear and refill it for each
    * question, and the full-screen viewer and both dot rows read from it.
    */
   var imageSurvey : ArrayList<ImageSurvey> = ArrayList()
   internal lateinit var rlFirstTask : RelativeLayout
   private lateinit var btnRight : ImageView
   private lateinit var btnLeft : ImageView
   /**
    * The most recently built answer object. Each submit branch replaces it with a new JSONObject
    * before adding it to jAnswerArray.
    */
   private var jsonObject: JSONObject = JSONObject()
   /**
    * All stored survey answers, at most one object per question id. submitData publishes this same
    * array object as SDKStartTestActivity.jsonArray.
    */
   private var jAnswerArray: JSONArray = JSONArray()

    /**
     * Container of the full-screen image viewer. imageFullScreenPopup swaps it with
     * surveyQuestionsView.
     */
    private lateinit var imageFullScreen: View
    /**
     * Adapter for the completed-task list. It receives this dialog, so the row_ll_comment_task and
     * row_ll_view_task cases of onClick can serve its rows.
     */
    private var retakeTaskAdapter: RetakeTaskAdapter? = null
    /**
     * Progress bar whose max is the task count and whose progress is the current sequence.
     */
    private lateinit var seekBarTask: SeekBar
    private lateinit var surveyDialog: RelativeLayout
    private lateinit var surveyQuestionsView: RelativeLayout

    private lateinit var taskDialogLayout: RelativeLayout

    private lateinit var taskPersantage: carbon.widget.TextView


    /**
     * Builds the whole overlay. It loads the test details, picks the task for the stored sequence,
     * and configures one of three states: a survey, a normal task, or the finish prompt. It then
     * fills the completed-task list and wires the buttons.
     */
    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // Parses the test details JSON from preferences with a Gson instance that uses
        // ConditionElementDeserializer for ConditionElement fields. A parse failure is only
        // logged, and the lines below go on with mTestInfoDetail as it stands.
        try {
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

        sequence = mTestInfoDetail.sequence
        // Clears the static flag each time the dialog is built, before handleClickEvent may set it
        // again.
        taskTimeExceeded = false
        try {
            // mTaskWrapper is assigned only while sequence points at a real task. In the finish
            // state (sequence == size) it stays unset, and only the in-range branches below read
            // it.
            if (sequence <= mTestInfoDetail.arrayTasks.size - 1) {
                val inflatedTask = mTestInfoDetail.arrayTasks[sequence]
                mTaskWrapper = inflatedTask
            }
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }

        val view = inflater.inflate(R.layout.dialog_taskend, container, false)
        // ll_time and mainLayout belong to the base dialog. The transparent overlay background
        // lets the app under test stay visible.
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
        // Adds a divider between rows. The list itself is left hidden below.
        recycleView_completedTasks.addItemDecoration(CommonUtils.setRecyclerDivider(context, 1))

        txtSpeakInfo = view.findViewById(R.id.txtSpeakInfo)
        txtSpeakInfo.setText(R.string.speak_about_what_you_thinking)

        // With 5 tasks and sequence 2, the bar shows 2 of 5 and the label shows
        // Utility.calculatePercentage(2, 5) followed by a percent sign.
        seekBarTask.max = mTestInfoDetail.arrayTasks.size
        seekBarTask.progress = sequence

        val percentage = Utility.calculatePercentage(sequence, mTestInfoDetail.arrayTasks.size)
        taskPersantage.text = "$percentage%";
        // The list of completed tasks is filled later in this method but stays hidden here.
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

            // The flag is the string "1", not a boolean. Any other value is treated as a normal
            // task.
            val isSurveyTask = mTestInfoDetail.arrayTasks[sequence].is_survey_task
            if (isSurveyTask == "1") {
                // startTaskAfterDelay runs on a Main-dispatcher coroutine so the view can finish
                // building first. Any exception it throws is logged and not rethrown.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        startTaskAfterDelay(context)
                    } catch (ex: Exception) {
                        AppDelegate.LogE(ex)
                    }
                }

                taskDialogLayout.visibility = View.GONE;
                surveyDialog.visibility = View.VISIBLE;

                textView.visibility = View.GONE
                taskIntroTv.text = context.getString(R.string.surveyTaskDesc)

                // Static flag that other code reads to know a survey is on screen. The non-survey
                // branch resets it.
                SDKStartTestActivity.isSurveyGoingOn = true
                surveyQuestionResponse = ArrayList()
                // Replaces the empty list just assigned with the task's own question list.
                // initSurveyViews later dereferences this with !!.
                surveyQuestionResponse = mTaskWrapper.surveyQuestionResponse

                testId = mTestInfoDetail.test_id
                // Uses the stored user id unless it is null, empty or the literal string "null".
                // Otherwise it falls back to the id inside the test details.
                userId = if (Controller.pref.userId != null && Controller.pref.userId!!
                        .isNotEmpty() && Controller.pref.userId != "null"
                ) {
                    Controller.pref.userId!!
                } else {
                    mTestInfoDetail.userID
                }

                // These views and userSelectedList must be assigned before initSurveyViews. Its
                // setSurveyData call reaches touchListener and hideKeyboard, and both touch
                // surveyQuestionsView.
                surveyQuestionsView = view.findViewById(R.id.surveyQuestionsView)
                imageFullScreen = view.findViewById(R.id.imageFullScreen)
                userSelectedList = ArrayList()

                // Binds the survey widgets and draws the first question. attemptCounter starts at
                // 0 for a fresh dialog.
                initSurveyViews(view);

                seekBarTask.visibility = View.VISIBLE
                taskPersantage.visibility = View.VISIBLE
            } else {
                txt_task_number.visibility = View.VISIBLE
                // The task description is stored as HTML and converted to display text.
                taskIntroTv.text = Utility.htmlTextToString(mTaskWrapper.description)

                //set boolean survey task goin on
                taskDialogLayout.visibility = View.VISIBLE;
                surveyDialog.visibility = View.GONE;
                // Both flags are cleared so no survey state carries over from an earlier task.
                Constants.isAppTestSurveyShowing = false
                SDKStartTestActivity.isSurveyGoingOn = false

                // seekBar is the base dialog's bar, separate from seekBarTask, which stays visible
                // here.
                seekBar.visibility = View.GONE
            }
        } else {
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
        // Wiring happens in every state. In the finish state doneTaskBtn is hidden and is reached
        // only through llTaskComplete.
        setClickListener(context)

        // Disables itself so repeated taps cannot start the completion twice, logs an analytics
        // event, and then triggers doneTaskBtn's listener directly. performClick calls the
        // listener even though the button is hidden. handleTaskComplete enables the view again
        // only when there is no connection.
        llTaskComplete.setOnClickListener {
            Log.e("Click events", "llTaskComplete")
            llTaskComplete.isEnabled = false
            llTaskComplete.isClickable = false
            Controller.logFirebaseEvent("Testtab_TM_cmpltalltask", null)
            // DO the Task here.. Click on Done Task
            doneTaskBtn.performClick()
        }
        return view
    }

    /**
     * Builds the S3 key prefix for a test and device. tid "12" with imei "abc" gives
     * "mobile_website/test/12/abc".
     */
    fun getS3Filder(tid: String, imei: String): String {
        val suffix = SUFFIX
        return "mobile_website" + suffix + "test" + suffix + tid + suffix + imei
    }

    /**
     * Uploads the local log file to the S3 bucket under a folder for this test and device token.
     * It returns early when there is no device token.
     */
    private fun uploadLogFile(context: Context) {
        // Utility.addLogs is called before the file is located, so the upload picks up whatever
        // that call wrote.
        Utility.addLogs(context)
        var folderPath = Controller.pref.deviceToken
            ?.let { getS3Filder(mTestInfoDetail.test_id, it) } ?: return
        // Adds a millisecond folder and a millisecond-named "_log" object to the prefix, for
        // example ".../12/abc/1700000000000/1700000000000_log". Each timestamp comes from a
        // separate clock read.
        folderPath = folderPath + SUFFIX + System.currentTimeMillis() + SUFFIX + System.currentTimeMillis() + "_log"
        val localLogFile = FileUtils.getDataRoot(context).path + File.separator + Utility.LOG_FILE_NAME
        logFile = File(localLogFile)
        // Nothing is uploaded when the log file does not exist under the data root.
        if (logFile?.exists() == true) {
            // Cancels every pending upload of this transfer utility before starting the log
            // upload.
            AmazonUtils.getTransferUtility(context).cancelAllWithType(TransferType.UPLOAD)
            val transferObserver = AmazonUtils.getTransferUtility(context)
                .upload(Controller.BUCKET_NAME, folderPath, logFile!!)
            AppDelegate.Log("", "upload Log File => " + transferObserver.id)
            AppDelegate.Log("logFileName====>", "logFileName => $folderPath")
        }
    }

    /**
     * doneTaskBtn goes through handleClickEvent, which may first show the task intro. txtGotIt
     * goes through handleClickEventAlert, which starts the task directly.
     */
    private fun setClickListener(context: Context?) {
        val dialog = this
        doneTaskBtn.setOnClickListener { dialog.handleClickEvent() }
        txtGotIt.setOnClickListener { dialog.handleClickEventAlert() }
    }

    /**
     * Ends the whole test. It hides the floating icon, saves the model, shows the loader and
     * broadcasts test completion before checking the connection. When offline it shows an error
     * and re-enables llTaskComplete so the user can tap again. The log upload runs in both cases.
     */
    private fun handleTaskComplete(fcontext: Context?) {
        SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()
        Utility.saveTestModel(mTestInfoDetail)

        rlLoader?.visibility = View.VISIBLE
        sendTestCompleteBroadCast(fcontext)
        if (!Utility.isConnectionAvailable(fcontext!!)) {
            showError(fcontext.resources.getString(R.string.active_internet_connection))
            llTaskComplete.isEnabled = true
            llTaskComplete.isClickable = true
        }
        uploadLogFile(fcontext)
    }

    /**
     * Replaces the task panel with the rlFirstTask intro for a task whose show_alert is "1". Type
     * "7" gets the fiveSecondTitle text, with the task's expected_time formatted in, and the
     * ic_timetask icon. Every other type gets firstClickTitle and ic_firstclick.
     */
    private fun handleTaskProgress() {
        val dModel = mTestInfoDetail.arrayTasks.get(sequence)

        taskDialogLayout.visibility = View.GONE
        llprogrss.visibility = View.GONE
        rlFirstTask.visibility = View.VISIBLE
        if (dModel.type == "7") {
            // The string resources mark bold text with {b} and {/b}. These are turned into real
            // tags before HtmlCompat parses the message.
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

    /**
     * Starts the current task on the host screen. It removes the SDK dialog, shows the floating
     * icon unless the task type is "7", attaches the icon's toggle, and broadcasts the
     * BROADCAST_VISIBLE_VIEW action with show_view_key 2.
     */
    private fun manageRetakeTask() {
        SdkDialogUtils.getInstanse()?.removeSdkDialog(context)

        // getOrNull turns an out-of-range sequence into null. A null task is not of type "7", so
        // the icon is shown.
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

    /**
     * Makes sure the floating icon is visible and gives it a toggle. A tap while the SDK dialog is
     * visible removes the dialog, sends the visible-view broadcast and shows the icon. A tap
     * otherwise shows the dialog and removes the icon. Errors inside the tap are logged.
     */
    private fun handleShortIconClick() {
        SDKStartTestActivity.instanseSdkTestStartActivity?.apply {
            if (!this.isIconVisible) {
                this.showShortIcon()
            }
            this.setOnClickListner {
                try {
                    if (SdkDialogUtils.getInstanse()?.isSdkDialogVisible == true) {
                        SdkDialogUtils.getInstanse()?.removeSdkDialog(context)
                        val localIntent = Intent("labs.unicode.BROADCAST_VISIBLE_VIEW")
                        localIntent.putExtra("labs.unicode.show_view_key", 2)
                        AppDelegate.sendLocalBroadCast(context, localIntent)
                        SDKStartTestActivity.instanseSdkTestStartActivity!!.showShortIcon()
                    } else {
                        SdkDialogUtils.getInstanse()?.showSdkDialog(context)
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
        // Restores the task panel, because handleTaskProgress may have swapped it for the intro on
        // an earlier tap.
        taskDialogLayout.visibility = View.VISIBLE
        llprogrss.visibility = View.VISIBLE
        rlFirstTask.visibility = View.GONE
        val fcontext = context
        var maxTasks = false
        taskTimeExceeded = false
        // While a task remains, expected_time is read as seconds and turned into milliseconds, so
        // "30" becomes 30000 in the shared taskTime.
        if (mTestInfoDetail.arrayTasks.size > mTestInfoDetail.sequence) {
            taskTime =
                mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].expected_time.toLong()
            taskTime = TimeUnit.SECONDS.toMillis(taskTime)

            // taskTimeExceeded is raised only for a task with five_second "1" whose type is not
            // "7". For every other task it stays false from the reset above.
            if (mTestInfoDetail.arrayTasks[sequence].five_second == "1" && mTestInfoDetail.arrayTasks[sequence].type != "7")
                taskTimeExceeded = true
        }
        // Equality means every task has been passed. That is the finish state, where the only
        // entry point is llTaskComplete.
        if (mTestInfoDetail.arrayTasks.size == mTestInfoDetail.sequence)
            maxTasks = true

        // Everything below runs only when FeedbackDialog.removeSDKsAlert returns false for the
        // interruption message.
        if (!FeedbackDialog.removeSDKsAlert(
                fcontext, fcontext.getString(R.string.interruption_msg)
            )
        ) {
            if (maxTasks) {
                handleTaskComplete(fcontext)
            } else {
                val dModel = mTestInfoDetail.arrayTasks[sequence]
                // show_alert "1" shows the intro first and leaves the start to the txtGotIt
                // button. Any other value starts the task and sends the actual-task-start
                // broadcast at once.
                if (dModel.show_alert == "1") {
                    handleTaskProgress()
                } else {
                    manageRetakeTask()
                    actualTaskStartBroadCast(fcontext, sequence)
                }
            }
            // Runs after either path, so isTaskComplete is raised for every non-final tap that
            // gets past the alert check.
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
                mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].expected_time.toLong()
            taskTime = TimeUnit.SECONDS.toMillis(taskTime)

            if (mTestInfoDetail.arrayTasks[sequence].five_second == "1" && mTestInfoDetail.arrayTasks[sequence].type != "7")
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

    /**
     * Raises the static isTaskComplete flag unless the dialog is in the finish state, which it
     * detects from doneTaskBtn showing the submit text. This method never clears the flag;
     * proceedFinalSubmit does.
     */
    private fun checkTaskCompletion() {
        if (!doneTaskBtn.text.toString()
                .equals(context.getString(R.string.submit_test), ignoreCase = true)
        ) {
            isTaskComplete = true
        }
    }

    /**
     * View
     */
    private lateinit var otherCheckBoxView:LinearLayout
    private lateinit var otherCheckBox : CheckBox
    private lateinit var imageRV: RecyclerView
    private lateinit var otherRadioButton:RadioButton
    private lateinit var otherRadioView:LinearLayout
    private lateinit var imageName: TextView

    /**
     * Ids of the checked boxes in the current checkbox question. The checkbox listeners add and
     * remove ids here, and setSurveyData clears the list before building new boxes.
     */
    private val userSelectedDemographics = ArrayList<Int>()
    /**
     * Index of the question on screen. It rises on a passing submit and falls on Previous.
     * Reaching the question count makes executeResizer submit the survey.
     */
    private  var attemptCounter=0
    private lateinit var editTxt: EditText

    private lateinit var demographySubmitBtn:Button
    private lateinit var demographyPreviousBtn:Button

    /**
     * Receives clicks from the survey buttons, the Likert and image adapters, and the
     * completed-task rows, and dispatches by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {


            R.id.demographyPreviousBtn -> {
                // Goes back one question and redraws it. Answers already stored stay in
                // jAnswerArray. setSurveyData restores them from the options' isSelected flags and
                // from the saved "others" and text answers.
                if(attemptCounter>0) {
                    attemptCounter--
                    setSurveyData(surveyQuestionResponse)
                    executeResizer(surveyQuestionResponse)
                }
            }
            /**
             * Validates and stores the answer of the current survey question, then loads the next one
             */
            R.id.demographySubmitBtn -> {
                // Nothing happens without a question list. Once attemptCounter has passed the last
                // question, the button is only disabled.
                if(surveyQuestionResponse!=null) {
                    if(attemptCounter >= surveyQuestionResponse!!.size) {
                        demographySubmitBtn.isEnabled=false
                    }else {
                        // isCondition decides whether the survey advances. errorMessage is shown
                        // when it stays false.
                        var isCondition = false
                        var errorMessage = ""
                        when (typeId) {

                            /**
                             * Stores the answer of a survey question Element for Edit Box
                             */

                            editTextType -> {
                                // A text answer counts only when it is not blank after trimming.
                                // The trimmed text is what gets stored.
                                isCondition = editTxt.text.trim().isNotEmpty()
                                errorMessage = context.getString(R.string.select_your_answer)

                                // Required text questions store the answer only when it is
                                // non-blank, and otherwise fail with select_your_answer.
                                if(isRequired=="1"){
                                    if (isCondition) {
                                        jsonObject = JSONObject()
                                        val answerArray = JSONArray()
                                        answerArray.put(editTxt.text.trim().toString())
                                        jsonObject.put("id",quesId)
                                        jsonObject.put("answers",answerArray)
                                        // Any earlier object with the same id is removed before
                                        // the new one is appended. Each question therefore keeps
                                        // one answer, and an answer given again after Previous
                                        // moves to the end of the array.
                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)

                                    }
                                }else{
                                    // Optional text questions store a non-blank answer the same
                                    // way. A blank one passes without being stored, and any answer
                                    // saved earlier for this id is left in place.
                                    if (isCondition) {
                                        jsonObject = JSONObject()
                                        val answerArray = JSONArray()
                                        answerArray.put(editTxt.text.trim().toString())
                                        jsonObject.put("id",quesId)
                                        jsonObject.put("answers",answerArray)

                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                    }else{
                                        isCondition = true
                                    }
                                }


                            }

                            /**
                             * Stores the answer of a survey question Element for Radio Button
                             */
                            radioBtn -> {
                                // For image options the selection comes from the adapter's
                                // selectedItems. A null adapter fails the !! check, and an empty
                                // selection shows the error.
                                if (useImageAsOption == "1") {
                                    val selectedItem = imageOptionAdapter?.selectedItems
                                    Log.e("selectedItem",selectedItem.toString())

                                    isCondition = selectedItem!!.isNotEmpty()
                                    errorMessage = context.resources.getString(R.string.select_your_answer)

                                    if (isCondition) {
                                        // Duplicates are dropped before storing, so ["4", "4",
                                        // "7"] is stored as ["4", "7"]. Ids stay strings here and
                                        // "others" is set to empty.
                                        val listNoDup: List<String> =selectedItem.distinct()
                                        val answerArray = JSONArray()
                                        for (i in listNoDup) {
                                            answerArray.put(i)
                                        }
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        jsonObject.put("others","")


                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                    }

                                } else {

                                    // The Other row is visible only when the question has
                                    // use_other_option "1".
                                    if (otherRadioView.visibility==View.VISIBLE) {

                                        // When Other is checked, its text is required even for
                                        // optional questions. It is stored under "others" with an
                                        // empty answers array.
                                        if (otherRadioButton.isChecked) {
                                            val othersValue = otherRadioEditText.text.trim().toString()
                                            isCondition = othersValue.isNotEmpty()
                                            errorMessage = context.resources.getString(R.string.enter_others_value)

                                            if (isCondition) {

                                                val answerArray = JSONArray()
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)
                                                jsonObject.put("others", othersValue)
                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)

                                            }

                                        } else {
                                            // Without Other, the checked radio id is stored as an
                                            // Int, so "12" becomes 12. For an optional question,
                                            // no choice passes without storing anything.
                                            isCondition = userSelectedSurveyRadioOption.isNotEmpty()
                                            errorMessage = context.resources.getString(R.string.select_your_answer)

                                            if (isCondition) {

                                                val answerArray = JSONArray()
                                                answerArray.put(userSelectedSurveyRadioOption.toInt())
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)
                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)

                                            }else{
                                                if(isRequired=="0") {
                                                    isCondition = true
                                                }

                                            }
                                        }
                                    } else {

                                        // Same rule when the question offers no Other row: a
                                        // chosen id is stored as an Int, and an empty choice
                                        // passes only when isRequired is "0".
                                        isCondition = userSelectedSurveyRadioOption.isNotEmpty()
                                        errorMessage = context.resources.getString(R.string.select_your_answer)

                                        if (isCondition) {

                                            val answerArray = JSONArray()
                                            answerArray.put(userSelectedSurveyRadioOption.toInt())
                                            jsonObject = JSONObject()
                                            jsonObject.put("id", quesId)
                                            jsonObject.put("answers", answerArray)
                                            if(jAnswerArray.length()>0){
                                                for(i in 0 until jAnswerArray.length()) {
                                                    val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                    val value = favoriteCourse.getString("id")
                                                    if(value==quesId) {
                                                        jAnswerArray.remove(i)
                                                        break;
                                                    }
                                                }
                                            }

                                            jAnswerArray.put(jsonObject)

                                        }else{
                                            if(isRequired=="0") {
                                                isCondition = true
                                            }


                                        }

                                    }
                                }
                            }

                            /**
                             * Stores the answer of a survey question Element for CheckBox
                             */
                            checkBoxBtn -> {
                                // Image checkbox questions are checked and stored the same way as
                                // image radio questions: distinct string ids with an empty
                                // "others".
                                if (useImageAsOption == "1") {

                                    val selectedItem = imageOptionAdapter?.selectedItems
                                    Log.e("selectedItem",selectedItem.toString())

                                    isCondition = selectedItem!!.isNotEmpty()
                                    errorMessage = context.resources.getString(R.string.select_your_answer)

                                    if (isCondition) {
                                        val listNoDup: List<String> =selectedItem.distinct()
                                        val answerArray = JSONArray()
                                        for (i in listNoDup) {
                                            answerArray.put(i)
                                        }
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        jsonObject.put("others","")

                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)

                                    }

                                } else {

                                    if (otherCheckBoxView.visibility==View.VISIBLE) {

                                        // With Other checked, its text must be non-blank. It is
                                        // stored together with the distinct ids of any boxes that
                                        // are also checked.
                                        if (otherCheckBox.isChecked) {
                                            val othersValue = otherCBEditText.text.trim().toString()
                                            isCondition = othersValue.isNotEmpty()
                                            errorMessage = context.resources.getString(R.string.enter_others_value)

                                            if (isCondition) {

                                                val listNoDup: List<Int> =userSelectedDemographics.distinct()

                                                val answerArray = JSONArray()
                                                for (i in listNoDup) {
                                                    answerArray.put(i)
                                                }
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)
                                                jsonObject.put("others", othersValue)

                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)

                                            }

                                        } else {
                                            // Without Other checked, at least one box is needed
                                            // unless the question is optional. The ids are stored
                                            // as distinct Ints in the order they were checked.
                                            isCondition = userSelectedDemographics.size>0
                                            errorMessage = context.resources.getString(R.string.select_your_answer)

                                            if (isCondition) {
                                                val listNoDup: List<Int> =userSelectedDemographics.distinct()

                                                val answerArray = JSONArray()
                                                for (i in listNoDup) {
                                                    answerArray.put(i)
                                                }
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)

                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)
                                            }else{
                                                if(isRequired=="0") {
                                                    isCondition = true
                                                }

                                            }
                                        }
                                    } else {

                                        // Same rule for checkbox questions that offer no Other
                                        // row.
                                        isCondition = userSelectedDemographics.size>0
                                        errorMessage = context.resources.getString(R.string.select_your_answer)

                                        if (isCondition) {
                                            val listNoDup = userSelectedDemographics.distinct()

                                            val answerArray = JSONArray()
                                            for (i in listNoDup) {
                                                answerArray.put(i)
                                            }
                                            jsonObject = JSONObject()
                                            jsonObject.put("id", quesId)
                                            jsonObject.put("answers", answerArray)

                                            if(jAnswerArray.length()>0){
                                                for(i in 0 until jAnswerArray.length()) {
                                                    val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                    val value = favoriteCourse.getString("id")
                                                    if(value==quesId) {
                                                        jAnswerArray.remove(i)
                                                        break;
                                                    }
                                                }
                                            }

                                            jAnswerArray.put(jsonObject)
                                        }else{
                                            if(isRequired=="0") {
                                                isCondition = true
                                            }

                                        }
                                    }
                                }

                            }


                            /**
                             * Stores the answer of a survey question Element for Likert Scale
                             */
                            likertScale5 -> {
                                // Stores the first selected option's id and stops. Every
                                // unselected option met before it sets isCondition from
                                // isRequired. With an empty option list the loop never runs, so
                                // isCondition stays false and errorMessage stays empty.
                                for (i in likertOption.indices) {

                                    if (likertOption[i].isSelected) {

                                        val answerArray = JSONArray()
                                        answerArray.put(likertOption[i].id)
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)

                                        if(jAnswerArray.length()>0){
                                            for(j in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(j)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                        isCondition = true
                                        break;
                                    } else {
                                        if(isRequired=="0") {
                                            isCondition = true
                                        }else{
                                            isCondition = false
                                            errorMessage = context.resources.getString(R.string.select_your_answer)
                                        }
                                    }


                                }
                            }


                            /**
                             * Stores the answer of a survey question Element for Likert Scale
                             */
                            likertScale7 -> {

                                // Same first-selected rule as the 5-point scale, applied to the
                                // 7-point type string.
                                for (i in likertOption.indices) {
                                    if (likertOption[i].isSelected) {
                                        val answerArray = JSONArray()
                                        answerArray.put(likertOption[i].id)
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        if(jAnswerArray.length()>0){
                                            for(j in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(j)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                        isCondition = true
                                        break;
                                    } else {
                                        if(isRequired=="0") {
                                            isCondition = true
                                        }else{
                                            isCondition = false
                                            errorMessage = context.resources.getString(R.string.select_your_answer)
                                        }
                                    }


                                }
                            }


                            /**
                             * Stores the answer of a survey question Element for Likert Scale
                             */
                            likertScale10 -> {

                                // Same first-selected rule again, for the 10-point type string.
                                for (i in likertOption.indices) {
                                    if (likertOption[i].isSelected) {

                                        val answerArray = JSONArray()
                                        answerArray.put(likertOption[i].id)
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        if(jAnswerArray.length()>0){
                                            for(j in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(j)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                        isCondition = true
                                        break;
                                    } else {
                                        if(isRequired=="0") {
                                            isCondition = true
                                        }else{
                                            isCondition = false
                                            errorMessage = context.resources.getString(R.string.select_your_answer)
                                        }
                                    }


                                }
                            }


                            /**
                             * Stores the answer of a survey question Element for Ranking Scale
                             */
                            ranking -> {
                                // Ranking always passes. It stores every option id in the list's
                                // current order, so an untouched list sends the original order.
                                val answerArray = JSONArray()
                                for(k in rankingOption.indices){
                                    answerArray.put(rankingOption[k].id)
                                }
                                jsonObject = JSONObject()
                                jsonObject.put("id", quesId)
                                jsonObject.put("answers", answerArray)
                                if(jAnswerArray.length()>0){
                                    for(j in 0 until jAnswerArray.length()) {
                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                        val value = favoriteCourse.getString("id")
                                        if(value==quesId) {
                                            jAnswerArray.remove(j)
                                            break;
                                        }
                                    }
                                }

                                jAnswerArray.put(jsonObject)
                                isCondition = true

                            }
                        }


                        // On success the button is disabled until setSurveyData enables it again,
                        // the index moves on and the next question is drawn. executeResizer then
                        // calls submitData when the index equals the question count, because in
                        // that case setSurveyData draws nothing.
                        if (isCondition) {
                            demographySubmitBtn.isEnabled=false
                            attemptCounter++
                            setSurveyData(surveyQuestionResponse)
                            executeResizer(surveyQuestionResponse)
                        } else {
                            showError(errorMessage)
                        }
                    }
                }


            }


            R.id.rl_main -> {

                // The tag holds the row's index in likertOption. Every option is cleared and only
                // the tapped index is marked, so tapping row 2 of 5 leaves just index 2 selected.
                val id = v.getTag(R.integer.position) as Int
                for (i in 0 until likertOption.size) {
                    likertOption[i].isSelected = false
                    if (id == i) {
                        likertOption[id].isSelected = true
                    }
                }
                AppDelegate.Log(
                    "position",
                    "====> " + likertOption[id].isSelected
                )
                // Redraws the Likert rows so the single selection shows. The adapter was built
                // over this same list.
                mAdapter?.notifyDataSetChanged()

                AppDelegate.Log(
                    "id",
                    "====> " + likertOption[id].id
                )
                userSelectedSurveyOption=""
                userSelectedSurveyOption=likertOption[id].id!!
            }

            R.id.imageView -> {
                // Opens the full-screen viewer at the tapped image. When it closes, the inline
                // list scrolls to the page last shown and the dots and caption are updated.
                val position = v.getTag(R.integer.position) as Int
                imageFullScreenPopup(
                    imageSurvey,
                    position
                ) { position ->
                    imageRV.scrollToPosition(position)
                    addDots(position, imageSurvey)
                    imageName.text = imageSurvey[position].name

                }

            }

            R.id.imageSurveyLayout -> {

                // Same behavior as the imageView case, for taps on the surrounding image layout.
                val position = v.getTag(R.integer.position) as Int
                imageFullScreenPopup(
                    imageSurvey,
                    position
                ) { position ->
                    imageRV.scrollToPosition(position)
                    addDots(position, imageSurvey)
                    imageName.text = imageSurvey[position].name

                }

            }

            R.id.row_ll_comment_task->{
                // The row's TaskModel is stored under the R.string.comment tag. component21() plus
                // one is both the displayed task number and the SharedPreferenceHalper feedback
                // key, the same key that proceedFinalSubmit clears with sequence + 1.
                val model = v.getTag(R.string.comment) as TaskModel
                val taskNumber = model.component21()
                // Assumes SdkDialogUtils.getInstanse() is set and the popup is returned; either being
                // null throws.
                val dialog = SdkDialogUtils.getInstanse()!!.showCompleteFeedback(R.layout.dialog_task_feedback_shown)!!
                val txtFeedback = dialog.findViewById<View>(R.id.txt_task_feedback_shown) as carbon.widget.TextView
                val txtTaskNumber = dialog.findViewById<View>(R.id.txt_task_number_feedback_shown) as carbon.widget.TextView
                val btnTaskCloseIconShown = dialog.findViewById<View>(R.id.btnTaskFeedbackSaveShown) as carbon.widget.Button
                // Shows the task as "number/total", using the task count from the test details.
                txtTaskNumber.text=context.getString(R.string.viewTask)+"${taskNumber.toInt()+1}/${mTestInfoDetail.arrayTasks.size}"
                val feedback=SharedPreferenceHalper.getFeedback("${taskNumber.toInt() +1}","")
                txtFeedback.text=feedback
                btnTaskCloseIconShown.setOnClickListener {
                    SdkDialogUtils.getInstanse()!!.removeCompleteFeedback()
                }
                    Log.d("click","comment click")

                }

            R.id.row_ll_view_task->{
                // The row's TaskModel is under the R.string.view tag. component3() is shown as the
                // detail text, and component21() plus one as the task number.
                val model = v.getTag(R.string.view) as TaskModel
                val justification= model.component3()
                val taskNumber= model.component21()
                val dialog = SdkDialogUtils.getInstanse()!!.showCompleteFeedback(R.layout.dialog_task_detail_shown)!!
                val txtTaskDetails = dialog.findViewById<View>(R.id.txt_task_detail_shown) as carbon.widget.TextView
                val txtTaskNumber = dialog.findViewById<View>(R.id.txt_task_number_detail_shown) as carbon.widget.TextView
                val btnTaskCloseIconShown = dialog.findViewById<View>(R.id.btnTaskDetailCloseShown) as carbon.widget.Button
                txtTaskNumber.text=context.getString(R.string.viewTask)+"${taskNumber.toInt()+1}/${mTestInfoDetail.arrayTasks.size}"
                txtTaskDetails.text=justification
                // The close button removes the popup that SdkDialogUtils is holding.
                btnTaskCloseIconShown.setOnClickListener {
                    SdkDialogUtils.getInstanse()!!.removeCompleteFeedback()
                }
            }

        }
    }

    private lateinit var demographicsHeading: TextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var checkBox: LinearLayout
    private lateinit var editTxtView: LinearLayout
    private lateinit var likertScaleRV: RecyclerView
    private lateinit var rankingRV: RecyclerView
    private lateinit var imageOptionRv: RecyclerView

    /**
     * Either submits the survey or updates the "n/total" counter. With 3 questions and
     * attemptCounter 1 it shows "2/3", and reaching 3 submits. A single-question survey hides the
     * counter. A null list throws inside the try and is only logged.
     */
    private fun executeResizer(body: List<SurveyQuestionResponse>?) {
        try {
            if (attemptCounter >= body!!.size) {
                submitData()
            } else {
                demographicsCounter.text = ("${attemptCounter + 1}/${body.size}")
                if (body.size == 1) {
                    demographicsCounter.visibility = View.GONE
                } else {
                    demographicsCounter.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Enables the submit button again and publishes the answer array to SDKStartTestActivity by
     * reference. A retake run then shows the retake dialog, and anything else goes on to
     * proceedToSubmit.
     */
    private fun submitData() {
        demographySubmitBtn.isEnabled = true
        SDKStartTestActivity.jsonArray = jAnswerArray

        if (RetakeAllTaskListDialog.isRetakeTask) {
            SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
        } else {
            proceedToSubmit()
        }
    }

    /**
     * On the last task of a test with susStatus "1" and a non-empty SUS question list, shows that
     * survey and broadcasts the task end. In this path the sequence is not advanced. In every
     * other case it calls proceedFinalSubmit.
     */
    private fun proceedToSubmit() {
        if (mTestInfoDetail.sequence == mTestInfoDetail.arrayTasks.size - 1
            && mTestInfoDetail.susStatus == "1"
        ) {
            if (mTestInfoDetail.susQuestion.isNotEmpty()) {
                SdkDialogUtils.getInstanse()!!.showSusSurvey(context)
                sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
            } else {
                proceedFinalSubmit()
            }
        } else {
            proceedFinalSubmit()
        }
    }

    /**
     * Ends the current task. It clears the task's stored feedback, advances and saves the
     * sequence, broadcasts the task end with the task url, records the task time, and writes a
     * timestamp and Wi-Fi state to the database.
     */
    private fun proceedFinalSubmit() {
        SharedPreferenceHalper.saveFeedback("${sequence + 1}", "")
        // The sequence moves forward only while it is below the task count, so sequence 2 of 5
        // becomes 3.
        val isLastTask = sequence >= mTestInfoDetail.arrayTasks.size
        isTaskComplete = false
        mTestInfoDetail.sequence = if (isLastTask) sequence else sequence + 1
        Utility.saveTestModel(mTestInfoDetail)

        sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
        val handler = Handler(Looper.getMainLooper())
        // After 200 ms, the task time is collected under a label built from the field sequence,
        // which this method does not change. Sequence 2 gives "Task 3".
        handler.postDelayed({
            TaskFeedbackDialog.collectTaskTime(context, "Task ${sequence + 1}")
        }, 200)

        try {
            // The database path is server, test id, user id, test start time, "2-tasks", then the
            // one-based task number. A failure while building it or writing is logged.
            val updatedDB: DatabaseReference = Controller.getFDatabaseRef(context)
                .child(context.getString(R.string.server))
                .child(mTestInfoDetail.test_id)
                .child(mTestInfoDetail.userID)
                .child(mTestInfoDetail.testStartTime)
                .child("2-tasks")
                .child("${sequence + 1}")
            Controller.setValuesAtDBReference(
                updatedDB.child("timeStamp"),
                System.currentTimeMillis().toString()
            )
            Controller.setValuesAtDBReference(
                updatedDB.child("isWifi"),
                AppDelegate.isWifiEnabled(context)
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Sends ACTION_SDK_TASK_END as a global broadcast with the url extra. A null context sends
     * nothing.
     */
    private fun sendTaskCompleteBroadCast(context: Context?, url: String?) {
        if (context != null) {
            val completeIntent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_END)
            val bundle = Bundle()
            bundle.putString("url", url)
            completeIntent.putExtras(bundle)
            context.sendBroadcast(completeIntent)
        }
    }

    /**
     * Sends ACTION_SDK_TEST_COMPLETE with an empty bundle. A null context sends nothing.
     */
    private fun sendTestCompleteBroadCast(context: Context?) {

        Log.e("Click events", "sendTestCompleteBroadCast")
        if (context != null) {
            val completeIntent = Intent(SDKStartTestActivity.ACTION_SDK_TEST_COMPLETE)
            val bundle = Bundle()
            completeIntent.putExtras(bundle)
            context.sendBroadcast(completeIntent)
        }
    }

    /**
     * Binds the survey and full-screen viewer widgets, registers this dialog for the Submit and
     * Previous buttons, sets up the Other handlers and draws the first question.
     */
    private fun initSurveyViews(view: View) {
        radioGroup = view.findViewById(R.id.radioGroup)
        checkBox = view.findViewById(R.id.checkBox)
        editTxtView = view.findViewById(R.id.editTxtView)
        otherCheckBoxView = view.findViewById(R.id.otherCheckBoxView)
        otherRadioView = view.findViewById(R.id.otherRadioView)
        editTxt = view.findViewById(R.id.editTxt)
        otherRadioEditText = view.findViewById(R.id.otherRadioEditText)
        otherCBEditText = view.findViewById(R.id.otherCBEditText)
        otherRadioButton = view.findViewById(R.id.otherRadioButton)
        otherCheckBox = view.findViewById(R.id.otherCheckBox)
        ll_scrollview = view.findViewById<LinearLayout>(R.id.ll_scrollview)
        nestedScrllView = view.findViewById(R.id.nestedScrllView)


        imageSurveyView = view.findViewById(R.id.imageSurveyView)
        imageRV = view.findViewById(R.id.imageRV)
        demographicsHeading = view.findViewById(R.id.demographicsHeading)
        demographySubmitBtn = view.findViewById(R.id.demographySubmitBtn)
        demographyPreviousBtn = view.findViewById(R.id.demographyPreviousBtn)
        likertScaleRV = view.findViewById(R.id.likertScaleRV)
        imageOptionRv = view.findViewById(R.id.imageOptionRv)
        rankingRV = view.findViewById(R.id.rankingRV)
        sliderDotsSurvey = view.findViewById<LinearLayout>(R.id.sliderDots)
        demographySubmitBtn.setOnClickListener(this)
        demographyPreviousBtn.setOnClickListener(this)
        // Initial visibility only. setSurveyData, called at the end, sets it again from
        // attemptCounter and hides it on the first question.
        if (surveyQuestionResponse!!.size > 1) {
            demographyPreviousBtn.visibility = View.VISIBLE
        } else {
            demographyPreviousBtn.visibility = View.GONE
        }

        val mLikertLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )

        val mRankingLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        likertScaleRV.layoutManager = mLikertLayoutManager
        rankingRV.layoutManager = mRankingLayoutManager

        // The full-screen viewer's widgets. They are required here because imageFullScreenPopup
        // and addDots use them without checks.
        viewPager = view.findViewById<ViewPager>(R.id.pager)!!
        sliderDots = view.findViewById<LinearLayout>(R.id.SliderDots)!!

        closePopup = view.findViewById<ImageView>(R.id.closePopup)!!
        btnLeft = view.findViewById<ImageView>(R.id.btnLeft)!!
        btnRight = view.findViewById<ImageView>(R.id.btnRight)!!
        imageName = view.findViewById<TextView>(R.id.imageName)!!

        // Choosing Other clears every generated radio button and enables its text field. The radio
        // submit then takes the Other branch because otherRadioButton is checked. The focus
        // request and keyboard wait 50 ms on coroutineScope.
        otherRadioButton.setOnClickListener {
            radioGroup.clearCheck()
            otherRadioEditText.isEnabled = true
            otherRadioEditText.isFocusableInTouchMode = true
            userSelectedSurveyOption = ""
            // Focus the "other" answer field and bring up the keyboard
            coroutineScope.launch {
                delay(50)
                otherRadioEditText.requestFocus()
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(otherRadioEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        // Checking Other enables and focuses its field, and leaves the ticked boxes alone.
        // Unchecking clears the text, disables the field and hides the keyboard.
        otherCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                otherCBEditText.isEnabled = true
                otherCBEditText.isFocusableInTouchMode = true
                // Focus the "other" answer field and bring up the keyboard
                coroutineScope.launch {
                    delay(50)
                    otherCBEditText.requestFocus()
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(otherCBEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            } else {
                otherCBEditText.setText("")
                otherCBEditText.isEnabled = false
                otherCBEditText.isFocusable = false
                hideKeyboard(otherCBEditText)
            }
        }
        setSurveyData(surveyQuestionResponse)
    }

    /**
     * After 50 ms, hides the soft keyboard using the given field's window token and resets
     * surveyQuestionsView's vertical translation to 0.
     */
    private fun hideKeyboard(view: EditText) {
        coroutineScope.launch {
            delay(50)
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            surveyQuestionsView.translationY = 0f
        }
    }

    /**
     * Adapter of the current Likert question. The rl_main case refreshes it after changing the
     * selection.
     */
    private var mAdapter: LikertAdapter? = null
    private lateinit var ll_scrollview: LinearLayout
    private lateinit var imageSurveyView: LinearLayout
    lateinit var otherCBEditText: EditText
    lateinit var otherRadioEditText: EditText

    // Shows the first question from attemptCounter on whose type is supported,
    // restoring any answer already saved in jAnswerArray.
    @Suppress("DEPRECATION")
    private fun setSurveyData(body: List<SurveyQuestionResponse>?) {

        // Submit is enabled again here after the submit handler disabled it.
        demographySubmitBtn.isEnabled = true
        // Previous shows only past the first question of a survey that has more than one question.
        if (attemptCounter > 0 && body!!.size > 1)
            demographyPreviousBtn.visibility = View.VISIBLE
        else demographyPreviousBtn.visibility = View.GONE

        // Starts at attemptCounter and stops after the first question whose type matches a branch
        // below. A question of any other type does not stop the loop, and the next one is tried.
        // The !! reads require each question to have an id, type, use_options_as_img and required
        // value.
        for (i in attemptCounter..body!!.size.minus(1)) {
            demographicsHeading.text =
                if (body[i].title != null) Utility.htmlTextToString(body[i].title!!) else null
            quesId = body[i].id!!
            typeId = body[i].type!!
            useImageAsOption = body[i].use_options_as_img!!
            isRequired = body[i].required!!
            // Clears the Other inputs for each question. The branches below restore them from
            // jAnswerArray when an earlier answer exists.
            otherCBEditText.setText("")
            otherRadioEditText.setText("")
            otherRadioButton.isChecked = false
            otherCheckBox.isChecked = false
            // Only one answer container is shown: the Likert list, the ranking list, or the scroll
            // area that holds the radio, checkbox and text inputs.
            when {
                (typeId.equals(likertScale5, true)) || (typeId.equals(likertScale7, true)) || (typeId.equals(
                    likertScale10,
                    true
                )) -> {
                    likertScaleRV.visibility = View.VISIBLE
                    ll_scrollview.visibility = View.GONE
                    rankingRV.visibility = View.GONE
                }
                (typeId.equals(ranking, true)) -> {
                    likertScaleRV.visibility = View.GONE
                    rankingRV.visibility = View.VISIBLE
                    ll_scrollview.visibility = View.GONE
                }
                else -> {
                    likertScaleRV.visibility = View.GONE
                    rankingRV.visibility = View.GONE
                    ll_scrollview.visibility = View.VISIBLE
                }
            }
            if (typeId.equals(radioBtn, true)) {
                // Image radio questions draw their choices through setupImageOption. The radio
                // group is emptied but left visible.
                if (body[i].use_options_as_img.equals("1", false)) {
                    setupImageOption(body[i].image!!, typeId, body[i].options!!)
                    touchListener(0)
                    userSelectedSurveyRadioOption = ""
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.clearCheck()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    otherRadioView.visibility = View.GONE
                    otherCheckBoxView.visibility = View.GONE
                } else {
                    touchListener(0)
                    userSelectedSurveyRadioOption = ""
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.clearCheck()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    // With an Other option, a saved answer that has an "others" key puts its text
                    // back, checks Other and clears every option's isSelected flag, so the buttons
                    // built below come out unchecked.
                    if (body[i].use_other_option != null) {
                        if (body[i].use_other_option.equals("1", false)) {
                            otherRadioView.visibility = View.VISIBLE
                            otherCheckBoxView.visibility = View.GONE

                            if (jAnswerArray.length() > 0) {

                                for (savedItem in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(savedItem).getString("id") == quesId) {
                                        if (jAnswerArray.getJSONObject(savedItem).has("others")) {

                                            otherRadioEditText.setText(
                                                jAnswerArray.getJSONObject(
                                                    savedItem
                                                ).getString("others")
                                            )
                                            otherRadioButton.isChecked = true
                                            for (deselct in 0 until body[i].options!!.size) {
                                                body[i].options!![deselct].isSelected = false
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.GONE
                        }
                    }
                    // A question image list that is null or empty hides both image areas.
                    if (body[i].image != null && body[i].image!!.isNotEmpty())
                        setupImageAdapter(body[i].image!!)
                    else {
                        imageSurveyView.visibility = View.GONE
                        imageOptionRv.visibility = View.GONE
                    }
                    // One RadioButton per option. The view id is the option id parsed as an Int,
                    // so ids must be numeric, and the click handler reads the id back from
                    // view.id. Option id "12" becomes view id 12.
                    for (j in 0 until body[i].options!!.size) {
                        val rdoBtn = RadioButton(context)
                        val btnLayoutParams = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        btnLayoutParams.setMargins(0, 20, 15, 20)
                        rdoBtn.layoutParams = btnLayoutParams
                        rdoBtn.typeface = Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.montserratLight)
                        )
                        rdoBtn.id = body[i].options!![j].id!!.toInt()
                        rdoBtn.text = "${body[i].options!![j].name}"
                        rdoBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                        rdoBtn.setButtonDrawable(R.drawable.radio_item_selector_green)
                        rdoBtn.setPadding(30, 0, 30, 0)
                        rdoBtn.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen._12sdp)
                        )
                        rdoBtn.maxLines = 3
                        rdoBtn.ellipsize = TextUtils.TruncateAt.END
                        // A tap marks only the option whose id string matches the view id,
                        // unchecks and clears Other, hides the keyboard and records the id for
                        // Submit.
                        rdoBtn.setOnClickListener { view ->
                            for (k in 0 until body[i].options!!.size) {
                                body[i].options!![k].isSelected = ("${body[i].options!![k].id}" == "${view.id}")
                            }
                            otherRadioButton.isChecked = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled = false
                            otherRadioEditText.isFocusable = false
                            hideKeyboard(otherRadioEditText)
                            try {
                                userSelectedSurveyRadioOption = ""
                                userSelectedSurveyRadioOption = "${view.id}"
                            } catch (E: Exception) {
                                AppDelegate.LogE(E)
                            }
                        }
                        // An option still marked from an earlier visit is checked again and its id
                        // recorded, so submitting without a change passes.
                        if (body[i].options!![j].isSelected) {
                            otherRadioButton.isChecked = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled = false
                            otherRadioEditText.isFocusable = false
                            hideKeyboard(otherRadioEditText)
                            body[i].options!![j].isSelected = true
                            rdoBtn.isChecked = true
                            try {
                                userSelectedSurveyRadioOption = ""
                                userSelectedSurveyRadioOption = "${body[i].options!![j].id}"
                            } catch (E: Exception) {
                                AppDelegate.LogE(E)
                            }
                        } else {
                            body[i].options!![j].isSelected = false
                            rdoBtn.isChecked = false
                        }
                        radioGroup.addView(rdoBtn)
                    }
                }
                // Updates the counter for the question just drawn, then stops the loop.
                executeResizer(body)
                break
            } else if (typeId.equals(checkBoxBtn, true)) {
                // Image checkbox questions draw their choices through setupImageOption and empty
                // the generated box container.
                if (body[i].use_options_as_img.equals("1", false)) {
                    setupImageOption(body[i].image!!, typeId, body[i].options!!)
                    touchListener(0)
                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                    editTxtView.visibility = View.GONE
                    otherRadioView.visibility = View.GONE
                    otherCheckBoxView.visibility = View.GONE
                } else {
                    touchListener(0)
                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                    editTxtView.visibility = View.GONE
                    if (body[i].use_other_option != null) {
                        if (body[i].use_other_option.equals("1", false)) {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.VISIBLE


                            // A saved answer for this question with an "others" key restores the
                            // Other text and checks Other. Its checked-change listener then
                            // enables the field.
                            if (jAnswerArray.length() > 0) {

                                for (savedItem in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(savedItem)
                                            .getString("id") == quesId
                                    ) {
                                        if (jAnswerArray.getJSONObject(savedItem)
                                                .has("others")
                                        ) {
                                            otherCBEditText.setText(
                                                jAnswerArray.getJSONObject(savedItem)
                                                    .getString("others")
                                            )
                                            otherCheckBox.isChecked = true
                                            break
                                        }
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.GONE
                        }
                    }

                    // Cleared before the boxes are built. Each restored box checked below fires
                    // the listener, which adds its id again, so the list ends up matching the
                    // restored selection.
                    userSelectedDemographics.clear()


                    if (body[i].image != null && body[i].image!!.isNotEmpty())
                        setupImageAdapter(body[i].image!!)
                    else {
                        imageSurveyView.visibility = View.GONE
                        imageOptionRv.visibility = View.GONE
                    }
                    for (j in 0 until body[i].options!!.size) {
                        val ckBoxBtn = CheckBox(context)
                        ckBoxBtn.setPadding(20, 0, 0, 0)
                        ckBoxBtn.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen._12sdp)
                        )
                        ckBoxBtn.maxLines = 3
                        ckBoxBtn.buttonTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mercury))
                        ckBoxBtn.ellipsize = TextUtils.TruncateAt.END
                        val cBtnLayoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        cBtnLayoutParams.setMargins(-8, 20, 15, 20)
                        ckBoxBtn.layoutParams = cBtnLayoutParams
                        ckBoxBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                        ckBoxBtn.typeface = Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.montserratLight)
                        )
                        // As with the radio buttons, the view id is the numeric option id.
                        ckBoxBtn.id = body[i].options!![j].id!!.toInt()
                        ckBoxBtn.text = body[i].options!![j].name

                        // Checking adds the option's numeric id and turns the tint green.
                        // Unchecking removes that id by its index, so [3, 7] with 7 unchecked
                        // becomes [3], and turns the tint back to the grey colour.
                        ckBoxBtn.setOnCheckedChangeListener { buttonView, isChecked ->

                            if (isChecked) {
                                body[i].options!![j].isSelected = true
                                userSelectedDemographics.add(body[i].options!![j].id?.toIntOrNull()!!)
                                ckBoxBtn.buttonTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.green
                                        )
                                    )
                                ckBoxBtn.isChecked = true
                            } else {
                                body[i].options!![j].isSelected = false
                                val value: Int =
                                    userSelectedDemographics.indexOf(body[i].options!![j].id?.toIntOrNull()!!)
                                userSelectedDemographics.removeAt(value)
                                ckBoxBtn.buttonTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.mercury
                                        )
                                    )
                                ckBoxBtn.isChecked = false
                            }

                        }
                        // The listener is attached before this point, so restoring a checked state
                        // here goes through it.
                        if (body[i].options!![j].isSelected) {
                            body[i].options!![j].isSelected = true
                            ckBoxBtn.buttonTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
                            // The checked-change listener records the selected id.
                            ckBoxBtn.isChecked = true
                        } else {
                            body[i].options!![j].isSelected = false

                            ckBoxBtn.buttonTintList =
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.mercury
                                    )
                                )
                            ckBoxBtn.isChecked = false
                        }

                        checkBox.addView(ckBoxBtn)
                    }
                }
                // Updates the counter for the checkbox question, then stops the loop.
                executeResizer(body)
                break
            } else if (typeId.equals(editTextType, true)) {
                if (body[i].image != null && body[i].image!!.isNotEmpty())
                    setupImageAdapter(body[i].image!!)
                else {
                    imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }

                editTxt.hint = context.resources.getString(R.string.provideAns)


                // Looks for a saved answer with this id and takes its first entry. When
                // jAnswerArray is empty the loop body never runs and the field keeps its current
                // text.
                for (i1 in 0 until jAnswerArray.length()) {
                    if (jAnswerArray.getJSONObject(i1).getString("id") == quesId) {

                        editTxt.setText(
                            ""
                        )
                        editTxt.setText(
                            jAnswerArray.getJSONObject(i1).getJSONArray("answers").get(0).toString()
                        )
                        break
                    } else {
                        editTxt.setText("")
                    }
                }
                // Installs the touch handlers that dismiss the keyboard, used only for text
                // questions.
                touchListener(1)
                radioGroup.removeAllViews()
                radioGroup.removeAllViewsInLayout()
                radioGroup.visibility = View.GONE
                checkBox.visibility = View.GONE
                editTxtView.visibility = View.VISIBLE
                otherRadioView.visibility = View.GONE
                otherCheckBoxView.visibility = View.GONE
                // After 100 ms the keyboard is shown for the answer field. The counter is updated
                // in the same coroutine, so it changes only after that delay.
                coroutineScope.launch {
                    delay(100L)
                    AppDelegate.showKeyboard(context, editTxt)
                    editTxt.isFocusable = true
                    executeResizer(body)
                }
                break

            } else if ((typeId.equals(likertScale5, true)) || (typeId.equals(
                    likertScale7,
                    true
                )) || (typeId.equals(likertScale10, true))
            ) {
                // Likert questions show the optional image list and use the LikertAdapter list.
                if (body[i].image != null && body[i].image!!.isNotEmpty())
                    setupImageAdapter(body[i].image!!)
                else {
                    imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                touchListener(0)
                userSelectedSurveyOption = ""
                // Shares the question's option list by cast, so selections stay in
                // surveyQuestionResponse. heightItem is the most lines any option label needs, as
                // worked out by getLayoutHeight.
                likertOption = body[i].options as ArrayList<Option>
                val heightItem = getLayoutHeight(likertOption)
                // The adapter gets this dialog. The R.id.rl_main case then updates the same list
                // and refreshes this adapter.
                mAdapter = LikertAdapter(likertOption, context, this, heightItem)
                likertScaleRV.adapter = mAdapter
                executeResizer(body)
                break
            } else if (typeId.equals(ranking, true)) {
                if (body[i].image != null && body[i].image!!.isNotEmpty())
                    setupImageAdapter(body[i].image!!)
                else {
                    imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                // Ranking questions bind their own option list to a RankingAdapter, with this
                // dialog as the drag-start listener.
                rankingOption = ArrayList()
                likertScaleRV.visibility = View.GONE
                rankingRV.visibility = View.VISIBLE
                ll_scrollview.visibility = View.GONE
                rankingOption = body[i].options as ArrayList<Option>
                rankingAdapter = RankingAdapter(rankingOption, this, context)
                rankingRV.adapter = rankingAdapter
                // A new ItemTouchHelper with SimpleItemTouchHelperCallback is attached for each
                // ranking question. onStartDrag uses the latest one.
                mItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(rankingAdapter!!))
                mItemTouchHelper!!.attachToRecyclerView(rankingRV)
                executeResizer(body)
                break
            }
        }


    }

    private lateinit var nestedScrllView: NestedScrollView


    /**
     * Shows the question images as a horizontal list that snaps one page at a time, with a dot row
     * and a caption for the visible image.
     */
    private fun setupImageAdapter(image: List<ImageSurvey>) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val adapter = ImageAdapter(imageSurvey, context, this, true)
        imageRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageRV.adapter = adapter

        // PagerSnapHelper.attachToRecyclerView throws when the RecyclerView already has an
        // OnFlingListener. Clearing it lets the helper be attached again for each question, and
        // clearing the scroll listeners stops them from piling up.
        imageRV.onFlingListener = null
        imageRV.clearOnScrollListeners()
        val helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(imageRV)
        // While scrolling, the first visible position drives the dots and the caption.
        imageRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val pos: Int = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                addDots(pos, imageSurvey)
                imageName.text = imageSurvey[pos].name
            }
        })

        // The first dots and caption are set after the list lays out. imageSurvey is non-empty
        // here because callers check that first.
        imageRV.post {
            addDots(0, imageSurvey)
            imageName.text = imageSurvey[0].name
        }
        imageSurveyView.visibility = View.VISIBLE
        imageOptionRv.visibility = View.GONE
    }

    /**
     * Shows image choices as a vertical list built by ImageOptionAdapter over the shared image
     * list and the question's options. Submit later reads the choices from the adapter's
     * selectedItems.
     */
    private fun setupImageOption(image: List<ImageSurvey>, typeId: String, options: List<Option>) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        imageOptionRv.layoutManager = manager
        imageOptionAdapter =
            ImageOptionAdapter(
                imageOptionRv,
                typeId,
                imageSurvey,
                options,
                context,
                this
            )
        imageOptionRv.adapter = imageOptionAdapter
        imageOptionRv.visibility = View.VISIBLE
        imageSurveyView.visibility = View.GONE
    }


    // Lets the answer field scroll its own text while it sits inside the scroll view
    private fun setTouchListnerForEditText(editText: EditText) {
        // Only editTxt's id passes the check. It blocks the parent from taking the touch until
        // ACTION_UP. For the two Other fields the listener does nothing, and it always returns
        // false so the field still handles the touch.
        editText.setOnTouchListener { v, event ->
            if (v.id == R.id.editTxt) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            false
        }
    }


    /**
     * 0 removes the keyboard-dismiss touch handlers from the four containers. Any other value
     * installs them and the answer field handlers.
     */
    private fun touchListener(where: Int) {
        if (where == 0) {
            surveyQuestionsView.setOnTouchListener(null)
            ll_scrollview.setOnTouchListener(null)
            nestedScrllView.setOnTouchListener(null)
            relative_header_layout_view.setOnTouchListener(null)
        } else {
            setTouchListner(surveyQuestionsView)
            setTouchListner(ll_scrollview)
            setTouchListner(nestedScrllView)
            setTouchListner(relative_header_layout_view)
            setTouchListnerForEditText(editTxt)
            setTouchListnerForEditText(otherRadioEditText)
            setTouchListnerForEditText(otherCBEditText)
        }
    }

    /**
     * The given view's touches hide all three keyboards and are consumed. Each call also resets
     * the nestedScrllView handler, which returns false so scrolling continues, and the header
     * handler, which consumes. After touchListener(1) only the scroll view passes touches on.
     */
    fun setTouchListner(view: View) {
        view.setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)

            true
        }

        nestedScrllView.setOnTouchListener { v, event ->

            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)

            false
        }

        relative_header_layout_view.setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)
            true
        }

    }

    /**
     * Finds the most lines any option label needs. It splits each name into lines that fit 100 dp
     * at the row's text size in Montserrat Light. The result is at least 2: labels needing 1, 3
     * and 2 lines give 3, and all single-line labels give 2.
     */
    private fun getLayoutHeight(likertOption: ArrayList<Option>): Int {
        var height = 2
        val view: View = LayoutInflater.from(context).inflate(R.layout.likert_row_item, null, false)
        val textView: TextView = view.findViewById(R.id.textView)
        for (i in likertOption) {
            textView.text = i.name
            val tfNormal =
                Typeface.createFromAsset(context.assets, "Montserrat-Light.ttf")
            val textPaint = Paint()
            textPaint.textSize = textView.textSize
            textPaint.typeface = tfNormal

            val width: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                100F,
                context.resources.displayMetrics
            )

            val listString: List<String> = MyTextUtils.splitWordsIntoStringsThatFit(textView.text.toString(), width, textPaint)

            if (height < listString.size) {
                height = listString.size
            }
        }
        return height
    }

    /**
     * RankingAdapter calls this to begin a drag. It relies on the helper that setSurveyData
     * created for the ranking question, and a null holder is ignored.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let { mItemTouchHelper!!.startDrag(it) }
    }

    private lateinit var viewPager: ViewPager
    private lateinit var closePopup: ImageView


    /**
     * Opens the full-screen pager at the given image. It keeps the caption, dots and arrows in
     * step with the page and restores the survey view on close. The close button reports the last
     * page through onPopupClosed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun imageFullScreenPopup(imageOption: ArrayList<ImageSurvey>, position: Int, onPopupClosed: (Int) -> Unit) {
        val adapter = FullScreenImageAdapter(context, imageOption)
        viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        viewPager.currentItem = position
        imageName.text = imageOption[position].name
        // Listeners from earlier openings are removed so each page change is handled once.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(newPosition: Int) {
                addDots(newPosition, imageSurvey)
                imageName.text = imageOption[newPosition].name
                // The arrows hide at the ends. With 3 images, page 0 hides left, page 2 hides
                // right, and a single image hides both.
                btnLeft.visibility = if (newPosition == 0) View.GONE else View.VISIBLE
                btnRight.visibility = if (newPosition == imageOption.size - 1) View.GONE else View.VISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        addDots(position, imageOption)
        btnLeft.visibility = if (position == 0) View.GONE else View.VISIBLE
        btnRight.visibility = if (position == imageOption.size - 1) View.GONE else View.VISIBLE
        btnLeft.setOnClickListener {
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
        coroutineScope.launch {
            surveyQuestionsView.visibility = View.GONE
            imageFullScreen.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            delay(100)
        }
        // On close, the callback gets the current page and the survey view comes back. The dots
        // are redrawn after the view has been posted.
        closePopup.setOnClickListener {
            onPopupClosed(viewPager.currentItem)
            surveyQuestionsView.visibility = View.VISIBLE
            imageFullScreen.visibility = View.GONE
            sliderDots.post {
                addDots(viewPager.currentItem, imageSurvey)
            }
        }
    }

    /**
     * Rebuilds the survey dot row with one dot per image and the active dot at position. The row
     * is hidden for fewer than two images, and a position outside the list leaves no dot active.
     */
    private fun addDotsSurvey(position: Int, option: ArrayList<ImageSurvey>) {
        val count = option.size
        sliderDotsSurvey.visibility = if (count < 2) View.GONE else View.VISIBLE
        var dots: Array<ImageView?>
        dots = arrayOfNulls(count)
        this.dots = dots
        sliderDotsSurvey.removeAllViews()
        for (i in 0 until count) {
            dots[i] = ImageView(context)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot))
            if (i == position) {
                dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot))
            }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(8, 0, 4, 0)
            sliderDotsSurvey.addView(dots[i], params)
        }
    }

    /**
     * Rebuilds the viewer's dot row by the same rules, then calls addDotsSurvey so both indicators
     * show the same position.
     */
    private fun addDots(position: Int, option: ArrayList<ImageSurvey>) {
        val count = option.size
        sliderDots.visibility = if (count < 2) View.GONE else View.VISIBLE
        var dots: Array<ImageView?>
        dots = arrayOfNulls(count)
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

    companion object {

        /**
         * Class name for logging.
         */
        val TAG: String = TaskDetailDialog::class.java.simpleName
        /**
         * Static flag. checkTaskCompletion raises it and proceedFinalSubmit clears it.
         */
        var isTaskComplete = false
        var isSusComplete = false

        /**
         * Broadcasts ACTION_SDK_TASK_START with the url and task_id extras when a context is
         * given. The log line records whether the url is valid, but a valid url is not required
         * for sending.
         */
        fun sendUrlViaBroadCast(context: Context?, url: String, taskId: String) {
            AppDelegate.LogT("sendUrlViaBroadCast called with url => $url, value => ${context != null && AppDelegate.isValidString(url)}")
            context?.let {
                val intent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_START)
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("task_id", taskId)
                intent.putExtras(bundle)
                it.sendBroadcast(intent)
            }
        }

        /**
         * Expected duration of the current task in milliseconds, set by the two click handlers
         * from expected_time seconds.
         */
        var taskTime: Long = 0
        /**
         * Raised by the click handlers for a task with five_second "1" whose type is not "7".
         * getFrameView and each click clear it first.
         */
        var taskTimeExceeded = false

        /**
         * Broadcasts ACTION_SDK_ACTUAL_TASK_START with an empty bundle. The sequence is only
         * written to the log.
         */
        fun actualTaskStartBroadCast(context: Context?, sequence: Int) {
            AppDelegate.LogT("ACTION_SDK_TASK_START SWQ => $sequence")
            context?.let {
                val intent = Intent(SDKStartTestActivity.ACTION_SDK_ACTUAL_TASK_START)
                val bundle = Bundle()
                intent.putExtras(bundle)
                it.sendBroadcast(intent)
            }
        }

        /**
         * Broadcasts ACTION_SDK_ACTUAL_TASK_END with the url extra. A null context sends nothing.
         */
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
}
