/*
 * Drives one website test from capture consent to upload. onCreate loads the test page and
 * registers the receiver, initializeClasses starts SdkCoreService and asks for consent, and
 * onActivityResult hands the capture to TelecineService and shows the first task. Each task then
 * passes through four broadcasts in order (task start, actual start, actual end, task end), which
 * build a TaskResponseModel with its page events; task end also applies the task's logic before
 * the next dialog is shown. Test complete stops the recording and saves the details over the API;
 * the callback then queues the upload and opens VideoUploadingActivity. State is shared with
 * dialogs and services through the companion's static fields and the "test_details" preference,
 * which testModel() re-reads on every call.
 */
package com.obvaro.uxarmy.TestListActivities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.PermissionMediaCaptureActivity
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.TestStartActivityBinding
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.service.TaskTimeCollectorService
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.MyJsonParser
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.TaskLogicSingleTon
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.TimerUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Runs a website test: loads the test page in the web view, records the screen through
 * TelecineService, shows the task dialogs of dialog/ in frame_view through SdkCoreService, collects
 * each task's times, pages and survey answers from the broadcasts the dialogs send, then saves the
 * test details and queues the recording for UploadService. The web-test twin of SDKStartTestActivity.
 */
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
class TestStartActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener, SuccessDialog.SuccessDialogListener {

    private lateinit var binding: TestStartActivityBinding
    /**
     * Parsed once from "test_details_from_api" in onCreate; it supplies the toolbar title, the
     * first saveTestModel and the start log, while progress lives in "test_details".
     */
    private var mTestInfoDetail: TestListAppWrapper? = null
    /**
     * The task in progress between ACTION_TASK_START and ACTION_TASK_END; it is null outside a
     * task, which also stops TestWebViewClient from recording pages.
     */
    private var taskResponseModel: TaskResponseModel? = null
    /**
     * Finished tasks in order; task logic reads them to choose the next task, and they go out with
     * the test result.
     */
    private val arrayTaskResponses = ArrayList<TaskResponseModel>()
    /**
     * Pages visited during the current task; copied into the task at ACTION_TASK_END and then
     * cleared.
     */
    private val userEventModels = ArrayList<UserEventModel>()
    private val mConnection = TestStartServiceConnection()
    /**
     * Coroutines run on the main thread, so they can touch views and start activities directly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job() + TestStartExceptionHandler(CoroutineExceptionHandler))
    private var captureJob: Job? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so removeCallbacks can cancel a pending success dialog from
     * ACTION_TASK_END or from dismissSuccessDialog.
     */
    private val successRunnable = Runnable { showSuccessDialog() }
    private var iconVisible = false
    private var clickListener: View.OnClickListener? = null
    /**
     * The offset between the overlay's position and the finger at ACTION_DOWN, kept so the icon
     * moves with the finger instead of jumping to it.
     */
    private var dX = 0f
    private var dY = 0f
    /**
     * Where the press began; ACTION_UP compares against it to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * The last raw touch point on the overlay, updated for every event onTouch handles.
     */
    var xPos = 0
    var yPos = 0

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppDelegate.Log(TAG, "broadcastReceiver => ${intent.action}")
            when (intent.action) {
                // Both times start out equal; startTime moves again at ACTION_ACTUAL_TASK_START,
                // while taskStartTime keeps the moment the task dialog opened. A missing task_id
                // becomes "".
                ACTION_TASK_START -> taskResponseModel = TaskResponseModel().apply {
                    taskId = intent.getStringExtra("task_id") ?: ""
                    startTime = now()
                    taskStartTime = startTime
                }
                ACTION_ACTUAL_TASK_START -> {
                    // The saved sequence points at the running task; if there is no such task,
                    // nothing is timed or reloaded.
                    val task = testModel().let { it.arrayTasks.getOrNull(it.sequence) } ?: return
                    taskResponseModel?.startTime = now()
                    // Survey tasks have no page, so only the other tasks reload their url with the
                    // web view cleared.
                    if (task.is_survey_task != "1") taskReload(task.url)
                    // A five-second task shows the success dialog once its expected time is over.
                    if (task.type.contains("7")) handler.postDelayed(successRunnable, ((task.expected_time.toDoubleOrNull() ?: 0.0) * 1000).toLong())
                }
                ACTION_ACTUAL_TASK_END -> {
                    // Only the first end time counts, so an endTime already set by
                    // showSuccessDialog keeps its earlier value.
                    taskResponseModel?.run { if (endTime.isEmpty()) endTime = now() }
                    // Closes the open page event so its time on the page ends with the task.
                    userEventModels.lastOrNull()?.pageEndTime = now()
                }
                ACTION_TASK_END -> {
                    // Cancels a success dialog that is still waiting, so it cannot appear over the
                    // next task.
                    handler.removeCallbacks(successRunnable)
                    taskResponseModel?.let { t ->
                        t.taskEndTime = now()
                        if (t.endTime.isEmpty()) t.endTime = t.taskEndTime
                        // Both times are epoch-second strings from now(): a start of 100 and an
                        // end of 163 give "63".
                        t.duration = "${t.endTime.toLong() - t.startTime.toLong()}"
                        t.window_w = "${AppDelegate.getDeviceWith(context)}"
                        t.window_h = "${AppDelegate.getDeviceHeight(context)}"
                        // The shared array is handed to the task and replaced below, so the next
                        // task starts with no answers.
                        t.surveyAnswers = jsonArray
                        t.arrayUserEventModel.addAll(userEventModels)
                        arrayTaskResponses.add(t)
                    }
                    // After this, page visits are not recorded until the next ACTION_TASK_START.
                    taskResponseModel = null
                    userEventModels.clear()
                    jsonArray = JSONArray()
                    executeTaskLogic()
                }
                ACTION_TEST_COMPLETE -> {
                    // Read once, after the last task, so feedback, logID and the test duration are
                    // whatever the dialogs saved last.
                    val m = testModel()
                    val r = TestResponseModel("")
                    r.userFeedback = m.feedback
                    r.logID = m.logID
                    r.susAnswer = susjsonArray
                    r.test_duration = m.test_duration
                    r.test_id = m.test_id
                    r.arrayTaskResponses = arrayTaskResponses
                    r.user_agent = binding.webView.settings.userAgentString
                    // Replaced so a later test in this process starts without these SUS answers; r
                    // keeps the old array.
                    susjsonArray = JSONArray()
                    Controller.pref.save(PreferencesManager.screenInteraction_tag, Gson().toJson(interactionPerTasks))
                    // Recording stops and the test is marked complete before the save request; its
                    // callback continues in executeUserAdvocateTestCompelete.
                    stopRecordingAndClearTask()
                    markTestCompleted(r)
                    executeSaveDetails(r)
                    Utility.uploadLogFile(context, m, "TEST_COMPLETE_UXLog")
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the chosen language before any resources are read, so
        // getString here follows the app language.
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TestStartActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Published in the companion so dialogs and services can reach this activity, its frame
        // and its ServiceConnect callback; onDestroy clears them only while they still point at
        // this instance.
        mActivity = this
        instanseTestStartActivity = this
        serviceConnectListner = this
        frame_view = binding.frameView
        // ConditionElementDeserializer turns the task logic conditions into their types; an empty
        // preference gives null and an untitled toolbar.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
            .fromJson(Controller.pref.get("test_details_from_api", ""), OnCreateTypeToken().type)
        binding.tbDashboard.title = mTestInfoDetail?.name
        binding.overlayView.viewTask.text = getString(R.string.viewTask)
        // The overlay and the web view share onTouch, which tells them apart by view identity.
        binding.overlayView.root.setOnTouchListener(this)
        // The icon starts hidden until showShortIcon reveals it.
        removeShortIcon()
        binding.webView.setOnTouchListener(this)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.webViewClient = TestWebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The progress bar stays visible until loading reaches 100.
                binding.pbWebLoad.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }
        binding.swipeContainer.setOnRefreshListener {
            binding.webView.reload()
            // The refresh spinner stops at once; pbWebLoad shows the page progress instead.
            binding.swipeContainer.isRefreshing = false
        }
        // An unset test_url loads an empty url.
        binding.webView.loadUrl(TestDetailsActivity.test_url ?: "")
        val filter = IntentFilter()
        listOf(ACTION_TASK_START, ACTION_ACTUAL_TASK_START, ACTION_ACTUAL_TASK_END, ACTION_TASK_END, ACTION_TEST_COMPLETE).forEach { filter.addAction(it) }
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(broadcastReceiver, filter)
        initializeClasses()
    }

    /**
     * Sets up the shared helpers, starts SdkCoreService (which shows the first task dialog in
     * frame_view) and then asks for the screen-capture consent.
     */
    private fun initializeClasses() {
        // Resets the transfer id and the timer, dialog and screenshot helpers before this test
        // uses them.
        Controller.pref.setTransferId(0)
        SdkDialogUtils.init()
        SharedPreferenceHalper.initialize(this)
        TaskTimerCollectorUtils.init()
        ScreenShotUtils.init(this)
        // ScreenShotUtils.init must come first, because instance is dereferenced with !!.
        ScreenShotUtils.instance!!.activity = this
        SharedPreferenceHalper.save("uploadStatus", 0)
        // The dialogs read "test_details", so this test replaces whatever an earlier one left there.
        mTestInfoDetail?.let { Utility.saveTestModel(it) }
        startService(SdkCoreService.startIntent(this))
        captureJob = coroutineScope.launch {
            // The consent intent fires 500 ms after start; the job is kept so onDestroy can cancel
            // it if the activity closes sooner.
            delay(500)
            CaptureHelper.fireScreenCaptureIntent(this@TestStartActivity)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here.
        if (requestCode != CaptureHelper.CREATE_SCREEN_CAPTURE) return
        if (resultCode == RESULT_OK && data != null) {
            // The recording starts in onServiceConnect once TestStartServiceConnection is bound.
            CaptureHelper.handleActivityResult(this, mConnection, requestCode, resultCode, data)
            // The deep-link and response ids are cleared once the test has started, so a later
            // launch does not reuse them.
            Constants.DEEPLINK_TEST_ID = ""
            Constants.DEEPLINK_LOG_ID = ""
            Constants.RESPONSE_ID = ""
            PermissionMediaCaptureActivity.activity?.finish()
            ScreenShotUtils.instance?.startRecrding()
            // Stores the start time in the prefs and the test model before the first task is
            // shown; the submit entry is later written under the same key.
            sendDataOnFirebase()
            SdkDialogUtils.getInstanse()?.showTaskShow(this)
            // Announces the first task's page and id, as executeTaskLogic does for each later
            // task.
            testModel().arrayTasks.firstOrNull()?.let { TaskDetailDialog.sendUrlViaBroadCast(this, it.url, it.id) }
            Utility.uploadLogFile(this, mTestInfoDetail, "TEST_START_UXLog")
        } else {
            // A declined or empty consent ends the test: services and helpers are torn down and
            // this activity finishes.
            Controller.logFirebaseEvent("Testtab_TM_popupcancel", null)
            destroyInstances(this)
        }
    }

    override fun onServiceConnect() {
        // With a null service the call only logs, and no recording starts.
        if (service != null) service!!.startRecording() else AppDelegate.LogE("service is null at onServiceConnect")
    }

    override fun onDestroy() {
        try {
            // Errors here, such as a service that was never bound, are logged so the rest of the
            // teardown still runs.
            unregisterReceiver(broadcastReceiver)
            unbindService(mConnection)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // Drops a pending success dialog along with anything else posted to this handler.
        handler.removeCallbacksAndMessages(null)
        captureJob?.cancel()
        // A newer TestStartActivity may already have replaced the statics, so only this instance's
        // references are cleared.
        if (instanseTestStartActivity === this) {
            instanseTestStartActivity = null
            mActivity = null
            frame_view = null
        }
        super.onDestroy()
    }

    /**
     * Re-parsed from "test_details" on every call, so callers see the last saved sequence; edits
     * to the returned object persist only after Utility.saveTestModel.
     */
    private fun testModel(): TestListAppWrapper = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
        .create().fromJson(Controller.pref.get("test_details", ""), TestModelTypeToken().type)

    /**
     * Epoch seconds as text; every task and page time shares this unit.
     */
    private fun now() = (System.currentTimeMillis() / 1000).toString()

    /** Loads a task's page afresh, as on start and on the retry of TaskCompleteDialog. */
    fun taskReload(url: String) {
        // Cache, history, form data and all cookies are cleared first, so the task starts without
        // the previous task's pages or cookies.
        clearWebViewAbsolutely(binding.webView, this, 1)
        binding.webView.loadUrl(url)
    }

    fun showShortIcon() {
        // Five-second tasks (type "7") run without the overlay icon.
        if (try { testModel().let { it.arrayTasks[it.sequence].type } } catch (e: Exception) { "" } == "7") return
        iconVisible = true
        binding.overlayView.root.visibility = View.VISIBLE
    }

    fun removeShortIcon() {
        iconVisible = false
        binding.overlayView.root.visibility = View.GONE
    }

    fun isIconVisible() = iconVisible

    fun updateTime(time: String) {
        // Overwrites the label set from R.string.viewTask in onCreate.
        binding.overlayView.viewTask.text = time
    }

    fun setOnClickListner(listner: View.OnClickListener) {
        // Only one listener is held; onTouch calls it when the overlay is tapped.
        clickListener = listner
    }

    /**
     * The overlay icon is dragged with the finger and counts as clicked when it moved less than
     * 10 px. A touch on the page counts as a screen interaction and resets the inactivity timer.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning false lets the web view still scroll and take clicks.
        if (view === binding.webView) {
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                ScreenShotUtils.screenInteraction++
                ScreenShotUtils.resetTimeSpent = true
            }
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // The offsets are taken against raw screen coordinates, so the drag follows the
                // finger even as the view moves under it.
                dX = view.x - downRawX
                dY = view.y - downRawY
            }
            MotionEvent.ACTION_MOVE -> {
                view.x = event.rawX + dX
                view.y = event.rawY + dY
            }
            // The threshold is under 10 px on each axis: a release 4 px right and 3 px down is a
            // click, while one 12 px away is a drag and calls nothing.
            MotionEvent.ACTION_UP -> if (abs(event.rawX - downRawX) < 10 && abs(event.rawY - downRawY) < 10) clickListener?.onClick(view)
            else -> return false
        }
        // Only reached for down, move and up; any other action has already returned false.
        xPos = event.rawX.toInt()
        yPos = event.rawY.toInt()
        return true
    }

    /**
     * A page the task names among its successUrls ("1" exact, "2" partial, as SDKStartTestActivity
     * reads them) shows the success dialog after delay_success_msg seconds.
     */
    private fun matchSuccessUrl(url: String) {
        // Does nothing when the saved sequence points past the last task.
        val task = testModel().let { it.arrayTasks.getOrNull(it.sequence) } ?: return
        val u = normalizeUrl(url)
        // Only tasks with show_success_popup "1" are checked, and every matching page posts the
        // dialog again; showSuccessDialog ignores the extra posts while one is showing.
        if (task.show_success_popup == "1" && task.successUrls.any { s ->
                val n = normalizeUrl(s.url ?: "")
                // A partial match works in both directions: page "a/b/c" matches pattern "a/b",
                // and page "a" matches "a/b" as well; an empty pattern url never matches.
                !s.url.isNullOrEmpty() && (if (s.urlpattern == "1") n == u else s.urlpattern == "2" && (u.contains(n) || n.contains(u)))
            }) handler.postDelayed(successRunnable, ((task.delay_success_msg.toDoubleOrNull() ?: 0.0) * 1000).toLong())
    }

    private fun normalizeUrl(url: String) = Uri.decode(url.lowercase()).replaceFirst(Regex("^(http://www\\.|http://|https://www\\.|www\\.)"), "https://")

    private fun showSuccessDialog() {
        // Guards against stacking dialogs: a post that arrives while one is up does nothing.
        if (isFinishing || successDialog?.isShowing == true) return
        removeShortIcon()
        successDialog = SuccessDialog(this).also { it.setDialogListener(this); it.show() }
        // The task ends when success is shown, not when the user leaves the dialog;
        // ACTION_ACTUAL_TASK_END keeps this earlier value.
        taskResponseModel?.endTime = now()
    }

    override fun onDialogButtonClick() {
        TaskCompleteBottomsheetDialog(this).show()
    }

    /**
     * The dialogs have already moved the saved sequence on; a logic rule of the finished task may
     * jump elsewhere. The next task's page is announced and its dialog shown.
     */
    private fun executeTaskLogic() {
        try {
            val m = testModel()
            // At sequence 0, getOrNull(-1) is null and no logic runs.
            val done = m.arrayTasks.getOrNull(m.sequence - 1)
            if (done != null && done.logic.isNotEmpty()) TaskLogicSingleTon.findNextTaskId(m.arrayTasks, done.logic, arrayTaskResponses)?.let { jump ->
                if (jump.type == Constants.RESULT_END_TEST) m.sequence = m.arrayTasks.size
                else if (jump.type == Constants.RESULT_TASK) TaskLogicSingleTon.getIndex(jump.value.toString(), m.arrayTasks)?.takeIf { it != -1 }?.let { m.sequence = it }
                // Saved only when a rule fired, so the dialogs read the jump from test_details.
                Utility.saveTestModel(m)
            }
            // Past the end no url is sent, but the task dialog is still asked to show.
            m.arrayTasks.getOrNull(m.sequence)?.let { TaskDetailDialog.sendUrlViaBroadCast(this, it.url, it.id) }
            SdkDialogUtils.getInstanse()?.showTaskShow(this)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun sendDataOnFirebase() {
        try {
            // The millisecond time is used both as the Firebase path segment and as testStartTime,
            // so the submit entry lands under the same node.
            val time = System.currentTimeMillis().toString()
            Controller.pref.save(PreferencesManager.TestStartTime, time)
            val m = testModel()
            m.testStartTime = time
            Utility.saveTestModel(m)
            val ref = Controller.getFDatabaseRef(this).child(getString(R.string.server)).child(m.test_id).child(m.userID).child(time).child("1-testStart")
            mapOf("dDetails" to Utility.getDeviceInfo(applicationContext), "TEST_TYPE" to m.test_type, "logId" to m.logID,
                "DEVICE_ID" to Controller.pref.deviceToken, "isWifi" to AppDelegate.isWifiEnabled(this), "timeStamp" to time)
                .forEach { (key, value) -> Controller.setValuesAtDBReference(ref.child(key), value) }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun stopRecordingAndClearTask() {
        removeShortIcon()
        CaptureHelper.mAuthentic = false
        CaptureHelper.mData = null
        if (service != null) service!!.stopRecordingPending(false) else AppDelegate.LogE("service is null at stopRecordingAndClearTask")
        Controller.pref.save("test", "")
        Controller.pref.save("testInfo", "")
    }

    private fun markTestCompleted(r: TestResponseModel) {
        if (Controller.pref.getRandomKey() == "") Controller.pref.save(r.test_id, r.logID)
        // Collects task time, saves the time spent, stops the screenshot recorder and
        // TelecineService, then starts the time collector and sets the status to
        // UploadService.TEST_COMPLETED.
        TaskFeedbackDialog.collectTaskTime(this, "", false)
        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.TEST_COMPLETED, "true")
        SharedPreferenceHalper.saveTimeSpent(ScreenShotUtils.time_spent)
        ScreenShotUtils.instance?.stopRecording()
        stopService(Intent(this, TelecineService::class.java))
        startService(TaskTimeCollectorService.createTimeJson(this))
        SharedPreferenceHalper.setTestStatus(UploadService.TEST_COMPLETED.toString())
    }

    private fun executeSaveDetails(r: TestResponseModel) {
        try {
            // A null service or session throws here and is logged, leaving the earlier
            // VideoFileName in the prefs for addResultToServiceQueue to use.
            Controller.pref.save(PreferencesManager.VideoFileName, service!!.recordingSession.getVideoFileName())
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        val body = MyJsonParser.getTestDetails(r).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // The spinner stays until SaveDetailsCallback posts message 11 to mHandler.
        AppDelegate.showProgressDialog(this)
        ApiClient.getBaseClient().create(ApiInterface::class.java).saveTestDetails(body)
            .enqueue(SaveDetailsCallback(Controller.traceCustomFP("save_test_details"), this, r))
    }

    /** Called by SaveDetailsCallback once the details are saved: queues the upload and opens its screen. */
    fun executeUserAdvocateTestCompelete(r: TestResponseModel) {
        saveDataIntoPrefAndWriteFireBaseDatabase(r)
        startService(TaskTimeCollectorService.uploadTimeJSON(this))
        val shot = JsonObject()
        shot.addProperty("logID", r.logID)
        shot.addProperty("lang", Controller.pref.selectLanguage)
        // The screenShot request carries the log id and the language; nothing below waits for its
        // result.
        ApiClient.getBaseClient().create(ApiInterface::class.java).screenShot(shot).enqueue(ScreenShotCallback(Controller.traceCustomFP("get_screenShot")))
        coroutineScope.launch {
            // The 200 ms and 300 ms delays space out the queueing, the dialog removal and the
            // screen switch on the main thread.
            delay(200)
            addResultToServiceQueue(r)
            delay(300)
            SdkDialogUtils.getInstanse()?.removeSdkDialog(this@TestStartActivity)
            startActivity(Intent(this@TestStartActivity, VideoUploadingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Clears the static recorder reference before this activity and those below it in the
            // task finish.
            service = null
            finishAffinity()
        }
    }

    private fun saveDataIntoPrefAndWriteFireBaseDatabase(r: TestResponseModel) {
        // The time spent is stored in seconds, next to the submission time in milliseconds.
        Controller.pref.save(PreferencesManager.duration_tag, ScreenShotUtils.getSpentTimeInSecond().toString())
        Controller.pref.save(PreferencesManager.TestSubmissionTime, "" + System.currentTimeMillis())
        try {
            val m = testModel()
            // Keyed by the testStartTime saved at start, so this entry sits beside the 1-testStart
            // entry.
            val ref = Controller.getFDatabaseRef(this).child(getString(R.string.server)).child(r.test_id).child(m.userID).child(m.testStartTime).child("3-testSubmit")
            mapOf("timeStamp" to System.currentTimeMillis().toString(), "isWifi" to AppDelegate.isWifiEnabled(this),
                "testDuration" to ScreenShotUtils.getSpentTimeInSecond().toString(), "saveTestParams" to MyJsonParser.getTestDetails(r).toString())
                .forEach { (key, value) -> Controller.setValuesAtDBReference(ref.child(key), value) }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /** Stores the result as a paused pending upload and starts UploadService when online. */
    private fun addResultToServiceQueue(r: TestResponseModel) {
        try {
            val m = testModel()
            m.videoName = Controller.pref.get(PreferencesManager.VideoFileName, "")!!
            Utility.saveTestModel(m)
            val params = MyJsonParser.getApiJsonParams(this, r, m, m.videoName)
            val test = JSONObject(Gson().toJson(m))
            val wrapper = PendingTaskWrapper()
            // The upload's id is the tid built by getApiJsonParams, and taskId reuses it.
            wrapper._id = params.getString("tid")
            wrapper.taskId = wrapper._id
            wrapper.params = params.toString()
            wrapper.fileName = m.videoName
            wrapper.isTrialTest = m.isTrialTest == 1
            // Inserted as paused; UploadService starts right away only when online, otherwise the
            // record waits in PendingTaskDbHelper.
            wrapper.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
            wrapper.testName = test.optString("name")
            wrapper.testDuration = m.test_duration
            wrapper.testType = m.test_type
            // An empty Controller.testStatus falls back to "2".
            wrapper.status = Controller.testStatus.ifEmpty { "2" }
            wrapper.testingDevice = m.testing_device
            wrapper.testingDeviceMobile = m.testing_device_mob
            wrapper.noCode = m.noCode
            wrapper.complete_text = m.complete_text
            // Seven days of 86 400 000 ms after now, in the same yyyy-MM-dd form as
            // AppDelegate.getnext7DayDate.
            wrapper.date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(System.currentTimeMillis() + 7 * 86400000L))
            PendingTaskDbHelper.insertRecord(this, wrapper)
            Controller.pref.setPendingTestWrapper(wrapper)
            // The check shows no toast, so going offline here is silent.
            if (AppDelegate.haveNetworkConnection(this, false)) startService(UploadService.startUpload(this, wrapper))
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private inner class TestWebViewClient : WebViewClient() {
        // Each page visited during a task becomes a user event; the previous one ends then.
        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            // Skips pages outside a task, urls not starting with http, and repeats of the last url
            // such as a reload.
            if (taskResponseModel == null || !url.startsWith("http") || userEventModels.lastOrNull()?.url == url) return
            val time = now()
            userEventModels.lastOrNull()?.pageEndTime = time
            // A new event starts and ends at the same second until the next page or
            // ACTION_ACTUAL_TASK_END closes it; its size comes from the last onPageFinished
            // readings.
            userEventModels.add(UserEventModel(url, time, time, webViewWidth, webViewInnerHeight, "0", false))
            matchSuccessUrl(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // evaluateJavascript answers asynchronously with JSON text; invalid or "null" results
            // keep the previous value.
            view.evaluateJavascript("document.documentElement.scrollWidth") { if (AppDelegate.isValidString(it)) webViewWidth = it }
            view.evaluateJavascript("window.innerHeight") { if (AppDelegate.isValidString(it)) webViewInnerHeight = it }
            // The scroll height goes to whichever event is last when the callback runs.
            view.evaluateJavascript("document.documentElement.scrollHeight") { h ->
                userEventModels.lastOrNull()?.let {
                    it.onPageFinished = true
                    it.width = webViewWidth
                    if (AppDelegate.isValidString(h)) it.height = h
                }
            }
        }
    }

    companion object {
        const val TAG = "TestStartActivity"
        const val ACTION_TASK_START = "labs.unicode.ACTION_TASK_START"
        const val ACTION_ACTUAL_TASK_START = "labs.unicode.ACTION_ACTUAL_TASK_START"
        const val ACTION_ACTUAL_TASK_END = "labs.unicode.ACTION_ACTUAL_TASK_END"
        const val ACTION_TASK_END = "labs.unicode.ACTION_TASK_END"
        const val ACTION_TEST_COMPLETE = "labs.unicode.ACTION_TEST_COMPLETE"
        /**
         * Statics shared with dialogs, services and helpers; set in onCreate and cleared in
         * onDestroy or destroyInstances.
         */
        @JvmField var instanseTestStartActivity: TestStartActivity? = null
        var mActivity: Activity? = null
        var frame_view: FrameLayout? = null
        var service: TelecineService? = null
        var serviceConnectListner: ServiceConnect? = null
        var serviceConnectListners: ServiceConnect? = null
        var surveyGoingOn = false
        /**
         * Saved as JSON under PreferencesManager.screenInteraction_tag at test complete.
         */
        @JvmField val interactionPerTasks = ArrayList<Long>()
        /**
         * Survey answers of the running task; handed to the task and replaced at ACTION_TASK_END.
         */
        var jsonArray = JSONArray()
        /**
         * SUS answers for the whole test; handed over and replaced at ACTION_TEST_COMPLETE.
         */
        var susjsonArray = JSONArray()
        /**
         * The last page width and inner height from onPageFinished, as text; new page events take
         * these values.
         */
        var webViewWidth = "0"
        var webViewInnerHeight = "0"
        /**
         * Held statically so dismissSuccessDialog can close it from the companion.
         */
        private var successDialog: SuccessDialog? = null

        /** Message 11 comes from SaveDetailsCallback once the save request has answered. */
        val mHandler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == 11) AppDelegate.hideProgressDialog(mActivity)
            // Returns true for every message, marking it handled whatever its what.
            true
        }

        fun getInstanseTestStartActivity() = instanseTestStartActivity

        fun getInteractionPerTasks() = interactionPerTasks

        fun isSurveyGoingOn() = surveyGoingOn

        fun hideKeyboard(activity: Activity) = AppDelegate.hideKeyBoard(activity)

        fun dismissSuccessDialog() {
            // Also cancels a success dialog still pending on the live activity's handler.
            instanseTestStartActivity?.let { it.handler.removeCallbacks(it.successRunnable) }
            successDialog?.dismiss()
            successDialog = null
        }

        fun clearWebViewAbsolutely(webView: WebView?, context: Context?, clearHistory: Int) {
            if (webView != null) {
                webView.clearCache(true)
                // History is cleared only when clearHistory is 1; the cache and form data are
                // always cleared.
                if (clearHistory == 1) webView.clearHistory()
                webView.clearFormData()
            }
            // Cookies are removed for every web view of the app, not just this one; with a null
            // callback the removal is not awaited before flush.
            if (context != null) try {
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }

        /** Ends a running or left-over website test: services, timers, dialogs and the screen. */
        fun destroyInstances(context: Context) {
            // Stops both services, then drops the helper singletons so the next test creates them
            // again; each step tolerates instances that are already null.
            context.stopService(Intent(context, SdkCoreService::class.java))
            context.stopService(Intent(context, TelecineService::class.java))
            ScreenShotUtils.instance?.stopRecording()
            ScreenShotUtils.instanceScreenShot = null
            SdkDialogUtils.instanseSDKDialogUtils?.run {
                removeSdkDialog(context)
                removeCompleteFeedback()
            }
            SdkDialogUtils.instanseSDKDialogUtils = null
            TaskTimerCollectorUtils.instanceTaskTimerCollectionUtils = null
            TimerUtils.instance = null
            dismissSuccessDialog()
            // Finishes the live test screen, if any, after its dialogs are removed.
            instanseTestStartActivity?.finish()
            service = null
        }
    }
}
