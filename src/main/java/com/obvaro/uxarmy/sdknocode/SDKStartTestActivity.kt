/*
 * Runs a guided usability test inside one activity. Each task of the test plan in mTestInfoDetail
 * is opened in an external app through its URL, shown in the embedded WebView, or shown as an
 * image, while screen recording runs through a bound TelecineService. Task progress is driven by
 * the broadcasts handled in broadcastReceiver; the end handlers read the finished task at sequence
 * - 1, which expects saveEndTaskData to have advanced the index first. Page visits, taps and
 * measured page sizes collect in the companion-level userEventModels list, move into a
 * TaskResponseModel per task, and go into a TestResponseModel when the test completes. Completion
 * posts the result, writes Firebase progress nodes and queues the video upload.
 */
package com.obvaro.uxarmy.sdknocode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.PermissionMediaCaptureActivity
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.databinding.ActivitySdkTestStartBinding
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.SuccessUrl
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventDetailModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.logicModel.DetailsToModel
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.dialog.FeedbackDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.service.TaskTimeCollectorService
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import com.obvaro.uxarmy.utils.HomeWatcher
import com.obvaro.uxarmy.utils.ImageLoader
import com.obvaro.uxarmy.utils.MyJsonParser
import com.obvaro.uxarmy.utils.HomeWatcher.OnHomePressedListener
import com.obvaro.uxarmy.utils.PathUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.TaskLogicSingleTon
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.utils.ZoomImageView
import com.obvaro.uxarmy.utils.screenLocation
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.io.File
import java.lang.ref.WeakReference
import java.net.URISyntaxException
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own service-connection listener (onCreate sets serviceConnectListner to this), as
 * the touch listener of both the WebView and the floating overlay, and as the listener of the
 * success dialog's button.
 */
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "CheckResult")
class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {
    private lateinit var binding: ActivitySdkTestStartBinding
    /**
     * Built only when ACTION_SDK_TEST_COMPLETE arrives, from the test details stored in
     * preferences plus the collected task responses and SUS answers.
     */
    private var testResponseModel: TestResponseModel? = null
    /**
     * The task currently being timed. It is created on ACTION_SDK_TASK_START and its start time is
     * reset on the actual start. On ACTION_SDK_TASK_END it is finished and appended to
     * arrayTaskResponses. Most handlers dereference it with !!, so an end broadcast without a
     * prior task start throws.
     */
    private var taskResponseModel: TaskResponseModel? = null
    private var mRunnable: Runnable? = null
    private var mHomeWatcher: HomeWatcher? = null
    private var inAppBrowser = false
    private var ly_webview: RelativeLayout? = null
    private var main_layout: RelativeLayout? = null
    private var pbWebLoad: ProgressBar? = null
    /**
     * Pending success-dialog runnable posted on handlerSuccessDialog, kept so the task end handler
     * can remove it before the next task begins.
     */
    private var delayRunnableSuccessDialog: Runnable? = null
    private var lastAction = 0
    /**
     * Drag state for onTouch. dX and dY are the offset from the finger's raw position to the
     * view's top-left at ACTION_DOWN, so adding them to a later raw position keeps the view under
     * the finger at the same spot.
     */
    private var dX = 0f
    private var dY = 0f
    private var newX = 0f
    private var newY = 0f
    /**
     * Filled by getWebViewHeight from the default display size in pixels.
     */
    private var width = 0
    private var height = 0
    /**
     * Called by onTouch when a press on the overlay ends with less than 10 px of movement on both
     * axes.
     */
    private var clickListener: View.OnClickListener? = null
    private var isInForeground = true

    // imageSlider
    private var imageArray: IntArray? = null
    /**
     * Index into imageArray, the drawable ids of the dots animation frames filled by initView; it
     * walks from startIndex to endIndex and then wraps.
     */
    private var currentIndex = 0
    private var startIndex = 0
    private var endIndex = 0
    /**
     * Receives onServiceConnect once TelecineService is bound and no recording is running.
     */
    private var serviceConnectListner: ServiceConnect? = null


    /**
     * Raw screen coordinates and time of the last ACTION_DOWN, used on ACTION_UP to tell a tap
     * from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var pressStartTime: Long = 0
    /**
     * Reused for two meanings. ACTION_DOWN stores the integer finger-to-view offset, while
     * ACTION_MOVE and ACTION_UP store the finger's raw position. ACTION_UP compares newX against
     * xPos to decide where a left-side drop lands.
     */
    private var xPos = 0
    private var yPos = 0
    private var wasShortIconShowing = false

    /**
     * Set in onPause when the icon was visible and cleared in onResume once the icon is hidden.
     */
    private var iconRemovedDueToAppInBackground = false
    /**
     * Epoch milliseconds of the last success dialog attempt, used for the 500 ms cooldown in
     * showSuccessDialog.
     */
    private var lastDialogShowTime: Long = 0
    /**
     * Set by mConnection on bind. Recording start and stop and the video file name all go through
     * it; onDestroy and the completion flow set it back to null.
     */
    private var service: TelecineService? = null

	// region Variables
	private val MAX_CLICK_DURATION: Long = 10
	private val DRAG_THRESHOLD = 10f
	/**
	 * urlpattern codes of a SuccessUrl: EXACT compares parsed URL parts, PARTIAL does a substring
	 * test in both directions.
	 */
	private val EXACT = "1"
	private val PARTIAL = "2"


	/**
	 * Last navigated URL seen by the WebView clients and onUrlChange; each update is also saved to
	 * preferences under "url".
	 */
	private var testUrl = "http://wordpress-test.example/wordpress/"
	/**
	 * Main-thread handler used only for delayed success dialogs, so the task end can remove
	 * exactly those callbacks.
	 */
	private val handlerSuccessDialog: Handler = Handler(Looper.getMainLooper())
	/**
	 * Store package id derived from the test's app link, used by installApp.
	 */
	private var appPackageName = ""
	/**
	 * Finished task responses in completion order. Task logic reads them to pick the next task,
	 * and they are sent with the test result.
	 */
	private var arrayTaskResponses = ArrayList<TaskResponseModel>()
	/**
	 * Test plan holding the task list and the sequence index of the current task. It is replaced
	 * by fresh copies parsed from the "test_details" preference at several points.
	 */
	var mTestInfoDetail: TestListAppWrapper? = null

	/**
	 * Bound through CaptureHelper.handleActivityResult, which receives this connection in
	 * onActivityResult.
	 */
	private val mConnection = object : ServiceConnection {
		// Called when the connection with the service is established
		override fun onServiceConnected(className: ComponentName, binder: IBinder) {
			// Because we have bound to an explicit
			// service that is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			val telecineBinder = binder as TelecineService.MyBinder
			service = telecineBinder.getService()
			// Recording starts through the listener only when no RecordingSession is running, so a
			// rebind during a recording does not start a second one.
			if (!RecordingSession.running && serviceConnectListner != null) {
				serviceConnectListner!!.onServiceConnect()
			}
		}

		// Called when the connection with the service disconnects unexpectedly
		override fun onServiceDisconnected(className: ComponentName) {}
	}

	/**
	 * Main-thread handler used for the delayed panel update after the first actual task start;
	 * exposed through getMHandler.
	 */
	private val mHandler = Handler(Looper.getMainLooper())

	/**
	 * Debounce flag for startTest(view). A click clears it and it is set back after one second, so
	 * taps within that second are dropped.
	 */
	private var isClickable = true
	private val ABOUT_BLANK = "about:blank"

	/**
	 * Local receiver for ACTION_CallUrl. It re-measures the page and injects script that reports
	 * the page address back through the "android" JavaScript interface, which only the type "0"
	 * and "3" branch of loadInAppWebview registers.
	 */
	private val documentID = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			if (intent?.action.equals(
					ACTION_CallUrl, ignoreCase = false
				)
			) {
				getWebViewHeight()
				if (webView != null) {
					// For pages whose first recorded URL contains the host tested here, the id
					// attribute of the first element with class "page" is reported instead of an
					// address. onUrlChange joins such a value to the first URL after "?to=".
					if (userEventModels != null && userEventModels!!.size > 0 && userEventModels!![0].url.contains("run.mockplus.com")) {
						webView!!.evaluateJavascript("""javascript:window.android.onUrlChange(document.getElementsByClassName("page")[0].getAttribute("id"));""") {
						}

					} else {
						// Installs a document-wide click handler that reports location.href on
						// every click. onUrlChange records a new page only when that address
						// differs from the latest one.
						webView!!.evaluateJavascript(
							"""
								javascript:var linkId='';
								document.onclick=function(e){
								linkId = document.location;
								javascript:window.android.onUrlChange(document.location.href);console.log('inside function -> ', document.location.href);}
								console.log('linkId -> ', linkId, document.location.href);""".trimIndent()
						) {
							// evaluateJavascript returns its result as a JSON value, so a string
							// comes wrapped in double quotes; the regex strips one leading and one
							// trailing quote for logging.
							AppDelegate.Log("userAgent", "2 toRegex querySelector ->  ${it!!.replace("^\"|\"$".toRegex(), "")}, value => $it")
						}

						// Reports the current address once right away, without waiting for a
						// click.
						webView!!.evaluateJavascript("""javascript:window.android.onUrlChange(window.location.href);""") {
							AppDelegate.Log("userAgent", "3 onUrlChange =====> ${it!!.replace("^\"|\"$".toRegex(), "")}, value => $it")
						}
					}
				}
			}
		}
	}

	private lateinit var gifImageView: ImageView

	/**
	 * Parent of every coroutine launched on coroutineScope. onDestroy cancels it, which also
	 * cancels steps still waiting in a delay.
	 */
	private val parentJob = Job()
	/**
	 * Exceptions thrown in those coroutines are printed instead of crashing the app.
	 */
	private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
		throwable.printStackTrace()
	}
	private val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + exceptionHandler)

	/**
	 * Drives the task lifecycle. Per task the expected order is: ACTION_SDK_TASK_START creates the
	 * response; ACTION_SDK_ACTUAL_TASK_START starts timing and opens the task;
	 * ACTION_SDK_ACTUAL_TASK_END closes the page and advances sequence; ACTION_SDK_TASK_END
	 * finishes the response and picks the next task. ACTION_SDK_TEST_COMPLETE submits everything.
	 */
	private val broadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			AppDelegate.Log(TAG, "broadcastReceiver - intent.getAction() => ${intent.action!!}")
			if (intent.action!!.equals(
					ACTION_SDK_TASK_START, true
				)
			) {
				taskResponseModel = TaskResponseModel()
				// The "task_id" extra is required; a missing one throws here because of !!.
				taskResponseModel!!.taskId = intent.extras?.getString("task_id")!!
				taskResponseModel!!.startTime = AppDelegate.currentTimeInSecond
				taskResponseModel!!.taskStartTime = AppDelegate.currentTimeInSecond

				// Seeds the page list with the task URL only when the list is empty.
				if (userEventModels!!.size == 0) {
					adduserEventModel(intent.extras!!.getString("url")!!)
				}
			} else if (intent.action!!.equals(
					ACTION_SDK_ACTUAL_TASK_START, true
				)
			) {
				if (taskResponseModel != null) {
					// Restarts the clock at the real start, so the gap between the two start
					// broadcasts counts toward taskStartTime but not toward startTime.
					taskResponseModel!!.startTime = AppDelegate.currentTimeInSecond

					if (userEventModels != null && userEventModels!!.size > 0) {
						// Every page recorded so far restarts at zero length at this moment.
						userEventModels!!.forEach {
							it.pageStartTime = AppDelegate.currentTimeInSecond
							it.pageEndTime = AppDelegate.currentTimeInSecond
						}
					}
				}

				// A survey task ("1") has nothing to open: the icon is hidden and sequence moves
				// straight to the next task.
				if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].is_survey_task == "1") {
					getInstanseSdkTestStartActivity()!!.removeShortIcon()

					mTestInfoDetail!!.sequence = mTestInfoDetail!!.sequence + 1
				} else {
					// Only the first actual start since the last task end schedules the panel
					// refresh, 3 s later; isTaskStarted is cleared again on ACTION_SDK_TASK_END.
					if (!isTaskStarted) {
						isTaskStarted = true
						enterTest()

						mHandler.postDelayed({
							maintainAppInstalledStatus()
						}, 3000)
					} else {
						enterTest()
					}

					// enterTest only launches a coroutine on Dispatchers.Main, which is dispatched
					// later, so this WebView clear runs before the task is entered.
					AppDelegate.clearWebViewAbsolutely(webView, this@SDKStartTestActivity)

					val expectedTask =
						mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)

					// type is matched with contains, so any type string holding a "7" qualifies.
					// expected_time is in seconds: "45" gives 45000 ms, and a non-numeric value
					// gives 0, which shows the dialog at once.
					if (expectedTask?.type!!.contains("7")) {
						val expectedTimeInSeconds = (expectedTask.expected_time.toDoubleOrNull() ?: 0.0) * 1000
						delayRunnableSuccessDialog = Runnable {
							// Cleared first so showSuccessDialog builds a new dialog instead of
							// taking the existing-dialog path.
							successDialog = null
							showSuccessDialog()
						}

						// Delayed handler to perform actions after the expected time has elapsed.
						handlerSuccessDialog.postDelayed(
							delayRunnableSuccessDialog!!, expectedTimeInSeconds.toLong()
						)
					}
				}
			} else if (intent.action!!.equals(
					ACTION_SDK_ACTUAL_TASK_END, true
				)
			) {
				// Closes the last page and advances sequence; ACTION_SDK_TASK_END relies on this
				// having run first.
				saveEndTaskData()
			} else if (intent.action!!.equals(
					ACTION_SDK_TASK_END, true
				)
			) {
				// sequence already points past the finished task here, so the task just done is at
				// sequence - 1. Survey tasks take their end time now.
				if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence - 1].is_survey_task == "1") {
					taskResponseModel!!.endTime = AppDelegate.currentTimeInSecond
				}

				taskResponseModel!!.taskEndTime = AppDelegate.currentTimeInSecond

				// An end time set earlier by the success dialog or saveEndTaskData is kept; only
				// an empty one is filled with now.
				if (taskResponseModel!!.endTime.isEmpty()) {
					taskResponseModel!!.endTime = AppDelegate.currentTimeInSecond
				}
				// Both times are epoch seconds held as strings: start "1700" and end "1745" give
				// "45". A non-numeric value throws NumberFormatException.
				taskResponseModel!!.duration = "${taskResponseModel!!.endTime.toLong() - taskResponseModel!!.startTime.toLong()}"
				taskResponseModel!!.window_w = "${AppDelegate.getDeviceWith(this@SDKStartTestActivity)}"
				taskResponseModel!!.window_h = "${AppDelegate.getDeviceHeightIfAvailable(this@SDKStartTestActivity)}"
				taskResponseModel!!.surveyAnswers = jsonArray
				// The shared page list and survey answers are handed to this response and then
				// replaced with fresh instances, so the next task starts empty without touching
				// what was stored.
				taskResponseModel!!.arrayUserEventModel.addAll(userEventModels!!)

				userEventModels = ArrayList()
				jsonArray = JSONArray()

				arrayTaskResponses.add(taskResponseModel!!)
				isTaskStarted = false
				AppDelegate.Log(TAG, "arrayTaskResponses -> ${Gson().toJson(arrayTaskResponses)}")
				AppDelegate.Log(TAG, "taskResponseModel -> ${Gson().toJson(taskResponseModel)}")
				AppDelegate.LogT("ACTION_TASK_END => ${taskResponseModel!!.startTime}, ${taskResponseModel!!.endTime}, ${taskResponseModel!!.duration}")

				// Cancel the after success dialog delayed action after the task is done.
				delayRunnableSuccessDialog?.let {
					handlerSuccessDialog.removeCallbacks(it)
				}
				executeTaskLogic()
			} else if (intent.action!!.equals(
					ACTION_SDK_TEST_COMPLETE, true
				)
			) {
				// Test details are re-read from preferences with the same ConditionElement adapter
				// used everywhere else in this class.
				val gson = GsonBuilder().registerTypeAdapter(
					ConditionElement::class.java,
					ConditionElementDeserializer()
				).create()

				mTestInfoDetail = gson.fromJson(
					Controller.pref.get("test_details", ""),
					object : TypeToken<TestListAppWrapper>() {}.type
				)

				testResponseModel = TestResponseModel("")
				testResponseModel!!.userFeedback = mTestInfoDetail!!.feedback
				testResponseModel!!.logID = mTestInfoDetail!!.logID
				testResponseModel!!.susAnswer = susjsonArray
				testResponseModel!!.test_duration = mTestInfoDetail!!.test_duration
				testResponseModel!!.test_id = mTestInfoDetail!!.test_id
				testResponseModel!!.arrayTaskResponses = arrayTaskResponses
				testResponseModel!!.user_agent = userAgent!!
				// SUS answers are moved into the result and the shared array is reset.
				susjsonArray = JSONArray()

				// Only trial tests (isTrialTest 1) set the download state, and always to true.
				if (mTestInfoDetail!!.isTrialTest == 1) {
					Controller.pref.setDownloadState(mTestInfoDetail!!.isTrialTest == 1)
				}

				// Recording is stopped and the temporary preferences are cleared before the result
				// is marked and sent. executeSaveDetails still reads the video file name through
				// service.
				stopRecordingAndClearTask()

				markTestCompleted(this@SDKStartTestActivity, testResponseModel)
				executeSaveDetails(testResponseModel!!)
				Utility.uploadLogFile(
					this@SDKStartTestActivity,
					mTestInfoDetail,
					"SDK_TEST_COMPLETE_UXLog"
				)
			} else if (intent.action == ACTION_STOP_STUDY) {
				// The tester must acknowledge the interruption; cleanup and finish run only after
				// the dialog button is pressed.
				AppDelegate.showAlert(
					context,
					"",
					context.getString(R.string.interruption_msg),
					"Okay"
				) {
					destroyInstances(context)
					stopRecordingAndClearTask()
					finish()
				}
			}
		}
	}

	// endregion Variables

    var isIconVisible = false

    var hiddenExp = false
    private lateinit var viewTask: TextView
    private lateinit var ivSurveyTask: ZoomImageView

    /**
     * Recording starts only if the TelecineService binding has already delivered service;
     * otherwise the call is just logged.
     */
    override fun onServiceConnect() {
        if (service != null)
            service!!.startRecording()
        else AppDelegate.LogE("service is null at onServiceConnect")
    }

    fun setServiceConnectListners(mServiceConnect: ServiceConnect) {
        serviceConnectListner = mServiceConnect
    }

    /**
     * The locale is applied here, before the activity loads any resource, so strings read later
     * come from the chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.getPref().selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing saved state is replaced by an empty Bundle before it reaches the superclass.
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivitySdkTestStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // overlayView is not looked up yet at this point, so this call only clears isIconVisible.
        removeShortIcon()
        registerBroadcast()
        // Static references through which other classes and the companion accessors reach this
        // activity.
        mActivity = this
        instanse = this
        serviceConnectListner = this
        // widthFound lives in the companion, so it is reset for each new activity.
        widthFound = false

        pbWebLoad = findViewById(R.id.pbWebLoad)
        main_layout = findViewById(R.id.main_layout)
        ivSurveyTask = findViewById(R.id.ivSurveyTask)
        ly_webview = findViewById(R.id.ly_webview)
        webView = findViewById(R.id.webView)
        webView!!.setOnTouchListener(this)
        overlayView = findViewById(R.id.overlayView)
        overlayView!!.setOnTouchListener(this)
        gifImageView = findViewById(R.id.GifImageView)
        webView!!.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)

        viewTask = findViewById(R.id.viewTask)
        viewTask.text = resources.getString(R.string.viewTask)

        webView!!.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        AppDelegate.clearWebViewAbsolutely(webView, this)
        // The WebView is configured before mTestInfoDetail is read; initWebView uses no test data.
        initWebView()
        mTestInfoDetail = Controller.getPref().testWrapper
        AppDelegate.Log(TAG, "mTestInfoDetail -> ${Gson().toJson(mTestInfoDetail)}")
        appPackageName = Utility.getAppropriatePackageName(mTestInfoDetail!!.mobile_app_link)
        initView()
        // Simulates a tap on the start button right after setup, so the start flow begins without
        // user input.
        binding.txtStartTest.performClick()
        ivSurveyTask.setOnClickListener {
            // Tapping the task image of a type "8" task shows the success dialog; successDialog is
            // reset first so a fresh one is built.
            if (mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)?.type == "8") {
                successDialog = null
                showSuccessDialog()
            }
        }
        Utility.printLog(this)
    }

    /**
     * The listener removes itself after the first layout pass, so the stored values describe the
     * WebView's first laid-out position and size.
     */
    private fun observeWebView() {
        webView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val coords = webView!!.screenLocation
                AppDelegate.LogT("getLocationInWindow - coords -> ${coords[0]}, ${coords[1]}")
                webViewMarginX = coords[0]
                webViewMarginY = coords[1]
                webViewNativeWidth = webView!!.width.toFloat()
                webViewNativeHeight = webView!!.height.toFloat()
                webView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.txtAppName.text = "Install ${mTestInfoDetail!!.mobile_app_name}"
        binding.txtAppInstalled.text = "${mTestInfoDetail!!.mobile_app_name} is installed"
        binding.txtRecordingViewAppName.text = "Enter '${mTestInfoDetail!!.mobile_app_name}' now for\ncontinuing the test"
        // Frames are the drawables dots_visualizer_0 to dots_visualizer_43; getIdentifier yields 0
        // for a name that does not exist.
        imageArray = IntArray(44)
        for (i in 0..43) {
            val resourceId = resources.getIdentifier("dots_visualizer_$i", "drawable", packageName)
            imageArray!![i] = resourceId
        }
        startIndex = 0
        endIndex = 43
        // Starts the self-reposting frame loop; at 50 ms per frame the 44 frames repeat about
        // every 2.2 s.
        nextImage(gifImageView)
    }

    private var overlayView: View? = null

    val handler = Handler(Looper.getMainLooper())

    // Shows the next frame of the dots animation, starting over after the last one
    val runnable = Runnable {
        // After frame 43 has been shown, currentIndex is 44, above endIndex, so it wraps to
        // startIndex 0.
        if (currentIndex > endIndex) currentIndex = startIndex
        nextImage(gifImageView)
    }


    /**
     * Re-posts itself every time, so the animation keeps running until onDestroy removes the
     * runnable from the handler.
     */
    private fun nextImage(gifImageView: ImageView) {
        // Shows the frame at currentIndex, then advances it; the bounds check happens in runnable
        // before the next call.
        gifImageView.setImageResource(imageArray!![currentIndex])
        currentIndex++
        handler.postDelayed(runnable, 50)
    }

    /**
     * Resets helper singletons for a new test: transfer id 0 and upload status 0. ScreenShotUtils
     * gets a weak reference, so it does not keep the activity alive.
     */
    fun init(mActivity: Activity) {
        Controller.getPref().setTransferId(0)
        SdkDialogUtils.init()
        SharedPreferenceHalper.initialize(mActivity)
        TaskTimerCollectorUtils.init()
        ScreenShotUtils.init(mActivity)
        SharedPreferenceHalper.save("uploadStatus", 0)
        ScreenShotUtils.instance!!.activity = WeakReference(mActivity)
    }

    /**
     * Helpers are initialised and SdkCoreService is started first. 500 ms later SdkDialogUtils
     * must exist; if it does not, a toast is shown and the activity finishes.
     */
    fun initializeClasses(mActivity: Activity) {
        AppDelegate.hideProgressDialog(mActivity)
        init(mActivity)
        mActivity.startService(Intent(mActivity, SdkCoreService::class.java))
        coroutineScope.launch {
            delay(500)
            if (SdkDialogUtils.getInstanse() == null) showToastAndFinish(getString(R.string.start_test_again))
            else {
                // Installs the tap-gesture window callback on the given activity and hands it to
                // SdkDialogUtils.
                myWindowCallBacks = com.obvaro.uxarmy.sdknocode.utils.Utility.setWindoCallback(mActivity)!!
                SdkDialogUtils.getInstanse()!!.setMyWindowCallBacks(myWindowCallBacks)
            }
            // The start button stays disabled while screen-capture consent is pending;
            // onActivityResult enables it again.
            binding.txtStartTest.isEnabled = false
            binding.txtStartTest.isClickable = false
            CaptureHelper.fireScreenCaptureIntent(SDKStartTestActivity.mActivity!!)
        }
    }

    private fun showToastAndFinish(message: String) {
        AppDelegate.showToast(this, message)
        finish()
    }


    /**
     * When the tutorial is done, screen-capture consent is requested at once; otherwise the first
     * tutorial screen opens.
     */
    private fun handleUserAdvocate(isTutorialChecked: Boolean) {
        if (isTutorialChecked) {
            CaptureHelper.fireScreenCaptureIntent(mActivity!!)
        } else {
            startActivityWithTransition(UserTutorial1::class.java)
        }
    }

    private fun startActivityWithTransition(targetActivity: Class<*>) {
        startActivity(Intent(this, targetActivity))
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    /**
     * Home presses are watched, but both callbacks do nothing.
     */
    private fun initializeHomeWatcher(mActivity: Activity?) {
        mHomeWatcher = HomeWatcher(mActivity?.applicationContext)
        mHomeWatcher!!.setOnHomePressedListener(object : OnHomePressedListener {
            override fun onHomePressed() {
            }

            override fun onHomeLongPressed() {
            }
        })
        mHomeWatcher?.startWatch()
    }

    /**
     * Scrollable WebView holding the in-app task page; most callbacks dereference it with !!.
     */
    private var webView: WebViewScrollable? = null


    /**
     * Exposed to page script as "touchEvent". Tap coordinates arrive as strings and are recorded
     * as "c" gestures only when both are valid.
     */
    private inner class MyJavaScriptInterface1 {
        /**
         * JavaScript interface methods run on the WebView's own background thread, not on the main
         * thread.
         */
        @JavascriptInterface
        fun onWebViewTouchEvent(x: String, y: String) {
            if (AppDelegate.isValidString(x) && AppDelegate.isValidString(y)) {
                AppDelegate.LogT("onSingleTapUp - at listener 1 =>  $x, $y")
                WindowTapGesturesCallBack.addGestureDetected("c", x, y)
            } else {
                AppDelegate.LogT("onSingleTapUp - at listener 2 =>  $x, $y")
            }
        }
    }


    /**
     * When the test has started but no task is running, the panels keep whatever state they had.
     */
    fun maintainAppInstalledStatus() {

        /* maintain the controls as per the status of test Started or not */
        if (!isTestStarted) {
            binding.rlInstallApp.visibility = View.GONE
            binding.rlStartTest.visibility = View.VISIBLE
            binding.rlLeaveTest.visibility = View.GONE
        } else {
            if (isTaskStarted) {
                binding.rlInstallApp.visibility = View.GONE
                binding.rlStartTest.visibility = View.GONE
                binding.rlLeaveTest.visibility = View.VISIBLE
            }
        }
    }

    fun getMHandler(): Handler {
        return mHandler
    }

    fun getMRunnable(): Runnable? {
        return mRunnable
    }

    fun setMRunnable(mRunnable: Runnable?) {
        this.mRunnable = mRunnable
    }

    fun getWasShortIconShowing(): Boolean {
        return wasShortIconShowing
    }

    fun setWasShortIconShowing(wasShortIconShowing: Boolean) {
        this.wasShortIconShowing = wasShortIconShowing
    }

    /**
     * Remembers that the icon was showing when the activity left the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (isIconVisible) setIconRemovedDueToAppInBackground(true)
    }

    override fun onResume() {
        super.onResume()
        // On returning to the activity during an app task (non-empty mobile_app_name other than
        // the text "null"), the task detail overlay is shown again.
        if (isTestStarted && isTaskStarted) {
            if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name.isNotEmpty()
                && mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name != "null"
            ) {
                SdkDialogUtils.getInstanse()?.showTaskDetail(this)
            }
        }
        // Once the icon is hidden, the background flag is cleared.
        if (isIconVisible == false) if (iconRemovedDueToAppInBackground()) setIconRemovedDueToAppInBackground(
            false
        )
    }


    fun showShortIcon() {

        // getOrNull stops an out-of-range sequence, such as after the last task, from throwing.
        // The icon is then shown, because a null type is not "7".
        val model: TaskModel? =
            mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)
        // type "7" tasks do not show the overlay icon
        if (model?.type != "7") {
            isIconVisible = true
            AppDelegate.Log(TAG, "=====> showShortIcon")
            if (overlayView != null) overlayView!!.visibility = View.VISIBLE
        }
    }

    private fun iconRemovedDueToAppInBackground(): Boolean {
        return iconRemovedDueToAppInBackground
    }

    fun setIconRemovedDueToAppInBackground(value: Boolean) {
        this.iconRemovedDueToAppInBackground = value
    }

    /**
     * Only hides the overlay; a null overlayView (before onCreate looks it up) is skipped.
     */
    fun removeShortIcon() {
        isIconVisible = false
        try {
            if (overlayView != null) overlayView!!.visibility = View.GONE
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }
    }

    fun installApp(view: View) {
        Utility.openPlayStore(
            this@SDKStartTestActivity, appPackageName
        )
    }

    /**
     * startTest() is launched on the main dispatcher, so it runs only after initializeClasses has
     * returned.
     */
    fun startTest(view: View) {
        if (isClickable) {
            isClickable = false
            if (!isTestStarted) {
                coroutineScope.launch {
                    startTest()
                }
                initializeClasses(this@SDKStartTestActivity)
            }
            // Handler() without a Looper uses the current thread's looper, which is the main
            // thread here.
            Handler().postDelayed({
                isClickable = true
            }, 1000)
        }
    }

    /**
     * Method to Enter Task, This method can be either Enter in App or WebView
     */
    fun enterIntoTest(view: View) {
        // A sequence equal to the task count means every task is done, so nothing is entered.
        if (mTestInfoDetail!!.sequence != mTestInfoDetail?.arrayTasks!!.size) {
            enterTest()
        }
    }

    /**
     * mobile_app_name decides between an external app and the in-app WebView: a non-empty value
     * other than the text "null" opens the task URL with ACTION_VIEW.
     */
    fun enterTest() {
        AppDelegate.LogT("EnterTest---")
        coroutineScope.launch {
            if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name.isNotEmpty()
                && mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name != "null"
            ) {
                AppDelegate.LogT("EnterTest APP NAME---" + mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name)

                try {
                    val uri = Uri.parse(mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url)
                    val launchIntent = Intent(Intent.ACTION_VIEW, uri)
                    // The system picks the handler for the URL. If none exists,
                    // ActivityNotFoundException is only logged and the activity's views stay
                    // visible.
                    startActivity(launchIntent)
                    getInstanseSdkTestStartActivity()!!.removeShortIcon()
                    main_layout!!.visibility = View.GONE
                    ly_webview!!.visibility = View.GONE
                    ivSurveyTask.visibility = View.GONE
                } catch (e: ActivityNotFoundException) {
                    AppDelegate.LogT("EnterTest APP NAME ERROR---" + e.message)
                }
            } else {
                loadInAppWebview()
            }
        }
    }


    fun getABOUT_BLANK(): String {
        return ABOUT_BLANK
    }


    /**
     * JavaScript and DOM storage are enabled for task pages. File access stays allowed, while
     * cross-origin access from file URLs is turned off.
     */
    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        var settings: WebSettings = webView!!.settings
        settings.javaScriptEnabled = true

        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowFileAccess = true
        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.builtInZoomControls = true

        // The "touchEvent" bridge is added here; loadInAppWebview swaps it for "JSBridge" in
        // container mode.
        webView!!.addJavascriptInterface(MyJavaScriptInterface1(), "touchEvent")
        webView!!.settings.displayZoomControls = false
        webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Reads the user agent through script before any page has loaded; fetchUserAgent later
        // overwrites it with the default settings string.
        getUserAgent()
        webView!!.webChromeClient = GeoWebChromeClient()
    }

    private fun loadInAppWebview() {
        main_layout!!.visibility = View.GONE
        ivSurveyTask.visibility = View.GONE
        ly_webview!!.visibility = View.VISIBLE

        // REORDER_TO_FRONT brings the existing instance of this activity forward instead of
        // starting a new one, and the zero transition hides the switch.
        val intent = Intent(this, SDKStartTestActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        overridePendingTransition(0, 0)

        inAppBrowser = true
        // The page is blanked and the WebView cleared before loadWebView loads the task URL 500 ms
        // later.
        webView!!.loadUrl(ABOUT_BLANK)
        AppDelegate.clearWebViewAbsolutely(webView, this)
        // Re-reads the WebView's position and size on the next layout.
        observeWebView()
        val currentTask = mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)
        // Container mode needs both the test flag "1" and prototype_source "2". Only then does
        // JSBridge receive page messages, and adduserEventModel records nothing because the bridge
        // builds the events itself.
        if (currentTask != null) {
            val url = currentTask.url
            val prototypeSource = currentTask.prototype_source

            // Check both the test-level flag and the task-level prototype_source
            if (mTestInfoDetail?.use_uxarmy_container == "1" && prototypeSource == "2") {
                // Remove the other bridge before adding the one this task uses
                webView?.removeJavascriptInterface("touchEvent")
                webView?.addJavascriptInterface(JSBridge(this), "JSBridge")
                loadWebView(url)
            } else {
                // For all other tasks: use the touchEvent interface instead of JSBridge
                webView?.removeJavascriptInterface("JSBridge")
                webView?.addJavascriptInterface(MyJavaScriptInterface1(), "touchEvent")
                // GeoWebViewClient is attached only outside container mode, so container pages
                // keep whichever client was set before.
                webView?.webViewClient = GeoWebViewClient()
                loadWebView(url)
            }
        }
        val type = currentTask?.type

        // The type picks the view. "0" and "3" show the WebView with both the touch and "android"
        // bridges; image types "1", "2", "7" and "8" show the task URL as an image; any other type
        // shows the WebView.
        when (type) {
            "0", "3" -> {
                main_layout!!.visibility = View.GONE
                ivSurveyTask.visibility = View.GONE
                ly_webview!!.visibility = View.VISIBLE
                currentTask?.let { task ->
                    val url = task.url
                    val prototypeSource = task.prototype_source

                    if (mTestInfoDetail?.use_uxarmy_container == "1" && prototypeSource == "2") {
                        webView?.removeJavascriptInterface("touchEvent")
                        webView?.removeJavascriptInterface("android")
                        webView?.addJavascriptInterface(JSBridge(this), "JSBridge")
                        loadWebView(url)
                    } else {
                        webView?.removeJavascriptInterface("JSBridge")
                        webView?.addJavascriptInterface(MyJavaScriptInterface1(), "touchEvent")
                        webView?.addJavascriptInterface(MyJavaScriptInterface(), "android")
                        webView?.webViewClient = GeoWebViewClient()
                        loadWebView(url)
                    }
                }

            }

            "1", "2", "7", "8" -> {
                main_layout!!.visibility = View.GONE
                ivSurveyTask.visibility = View.VISIBLE
                ly_webview!!.visibility = View.GONE
                // Here the task URL is used as an image address, not as a page.
                ImageLoader.loadImageWithFallback(this, ivSurveyTask, currentTask!!.url)
            }

            else -> {
                main_layout!!.visibility = View.GONE
                ivSurveyTask.visibility = View.GONE
                ly_webview!!.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Survey tasks ("1") load nothing; other tasks load after 500 ms (0.5e3) on the main looper.
     */
    private fun loadWebView(url: String) {
        if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].is_survey_task != "1") {

            Handler(Looper.getMainLooper()).postDelayed({
                webView!!.loadUrl(url)
            }, 0.5e3.toLong())
        }
    }

    /**
     * Uses the page's "theme-color" meta tag to tint the status and action bars; a missing tag
     * yields no '#' and changes nothing.
     */
    private fun fetchColour() {
        try {
            if (webView != null) {
                webView!!.evaluateJavascript(
                    "javascript:document.getElementsByName(\"theme-color\")[0].content;"
                ) { s ->
                    try {
                        // Strips the quotes evaluateJavascript puts around string results, so a
                        // quoted "#112233" becomes #112233.
                        val str = s!!.replace("^\"|\"$".toRegex(), "")
                        Log.d("test", "fetchColour - =====> $str")
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse; the inner catch logs it.
                        if (str != null && str.isNotEmpty() && str.contains("#")) {
                            changeStatusBarColor(str)
                            changeActionBarColor(str)
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }


    private fun changeStatusBarColor(color: String) {
        if (window == null) {
            AppDelegate.LogE("changeStatusBarColor window seems to be null.")
            return
        }
        // Drawing the system bar background and clearing translucency let statusBarColor take
        // effect. systemUiVisibility is replaced by the light navigation bar flag alone.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.parseColor(color) // the status bar color
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    fun changeActionBarColor(color: String) {
        // change the color of the ActionBar
        if (supportActionBar != null) supportActionBar!!.setBackgroundDrawable(
            ColorDrawable(
                Color.parseColor(color)
            )
        )
    }

    /**
     * The script in Tags.USER_AGENT runs in the page; its result, with the quotes removed, becomes
     * the companion userAgent.
     */
    private fun getUserAgent() {
        webView!!.evaluateJavascript(Tags.USER_AGENT,
            ValueCallback { s ->
                val str = s!!.replace("^\"|\"$".toRegex(), "")
                userAgent = str
                AppDelegate.Log("userAgent", "=====> ${userAgent!!}")
            })
    }

    /**
     * Starts a new page record at the current time with the measured page width and the device
     * height. It is also stored as userEventModel, the record JSBridge attaches taps to.
     */
    private fun adduserEventModel(newUrl: String) {
        val currentTask = mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)
        if (currentTask == null) {
            return
        }
        val prototypeSource = currentTask.prototype_source

        // No user events are recorded for container prototypes
        if (mTestInfoDetail?.use_uxarmy_container == "1" && prototypeSource == "2") {
            return
        }

        userEventModel = UserEventModel(
            newUrl,
            AppDelegate.getCurrentTimeInSecond(),
            AppDelegate.getCurrentTimeInSecond(),
            webViewWidth,
            AppDelegate.getDeviceHeight(this).toString() + "",
            "0",
            false
        )
        userEventModels!!.add(userEventModel!!)
        AppDelegate.Log("ZoomImageView", "adduserEventModel $userEventModel")
    }

    /**
     * Only tasks with show_success_popup "1" are checked. A match schedules the dialog after
     * delay_success_msg seconds: "2.5" gives 2500 ms, and an empty or non-numeric value gives 0
     * ms.
     */
    fun matchSuccessUrl(url: String) {
        if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].show_success_popup == "1") {
            println("JORDAN==>TABURL$url")
            val isSuccessful =
                isUrlSuccessful(url, mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].successUrls)
            println("JORDAN==>ISSUCCESS: $isSuccessful")
            if (isSuccessful) {
                val delayInSec =
                    mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].delay_success_msg
                println("JORDAN==>DELAYINSEC: $delayInSec")
                val delayInMillis = (delayInSec.toDoubleOrNull() ?: 0.0) * 1000
                println("JORDAN==>DELAYINMILLIES: $delayInMillis")
                // The field keeps this runnable so the task end can remove it. showSuccessDialog's
                // cooldown and isShowing checks limit duplicates when several matches fire.
                delayRunnableSuccessDialog = Runnable {
                    showSuccessDialog()
                }
                handlerSuccessDialog.postDelayed(delayRunnableSuccessDialog!!, delayInMillis.toLong())
            }
        }
    }
    /**
     * Tries each success URL in turn and returns true on the first match. Entries with an empty
     * URL or an unknown urlpattern are skipped, so an empty list gives false.
     */
    private fun isUrlSuccessful(tabUrl: String, successUrls: List<SuccessUrl>): Boolean {
        // Normalize the tab URL
        val normalizedTabUrl = normalizeURL(tabUrl)
        val tabUri = normalizedTabUrl.toUri()


        if (tabUri == null) return false // Skip invalid tab URLs


        for (url in successUrls) {
            val normalizedSuccessUrl =
                normalizeURL(url.url?.takeIf { it.isNotEmpty() } ?: continue) // Skip missing or empty URLs
            val successUri = normalizedSuccessUrl.toUri()
            if (successUri == null) continue // Skip invalid success URLs
            if (url.urlpattern == EXACT) {
                // For hosts containing the design domain checked here, only the base path (last
                // segment dropped) and the node-id value must match; the rest of the query and the
                // fragment are ignored.
                if (tabUri.host?.contains("figma.com") == true) {
                    val (successStartingNodeId, successProjectId) = specialFigmaHandling(successUri)
                    val (tabStartingNodeId, tabProjectId) = specialFigmaHandling(tabUri)

                    if (tabProjectId == successProjectId && tabStartingNodeId == successStartingNodeId) {
                        return true
                    } else {
                        // figma url not a match
                        continue
                    }
                }

                // Compare fragments directly (exact match)
                val successFragment = successUri.fragment
                // Query parameters are compared as maps of lowercased values, so their order does
                // not matter. The fragment must match as it stands after normalizeURL has
                // lowercased the whole address.
                val tabFragment = tabUri.fragment
                // Compare scheme, host, path, query, and fragment exactly
                if (successUri.scheme == tabUri.scheme &&
                    successUri.host == tabUri.host &&
                    successUri.path == tabUri.path &&
                    normalizeQueryParams(successUri.query ?: "") == normalizeQueryParams(tabUri.query ?: "") &&
                    successFragment == tabFragment
                ) {
                    return true
                }
            } else if (url.urlpattern == PARTIAL) {
                // Partial match logic
                if (normalizedTabUrl.contains(normalizedSuccessUrl) ||
                    Uri.decode(normalizedTabUrl)
                        .contains(normalizedSuccessUrl) ||
                    normalizedSuccessUrl.contains(
                        Uri.decode(normalizedTabUrl)
                    ) ||
                    Uri.decode(normalizedSuccessUrl)
                        .contains(Uri.decode(normalizedTabUrl))
                ) {
                    // Partial match: either URL, raw or percent-decoded, contains the other. A
                    // success URL ending ".../checkout" matches a tab URL ".../checkout?step=2".
                    return true
                }
            } else {
                continue
            }
        }

        return false
    }

    /**
     * Checks are made in order: activity finishing or destroyed, then a 500 ms cooldown since the
     * last attempt, then an already visible dialog.
     */
    private fun showSuccessDialog() {

        if (isFinishing || isDestroyed) {
            println("JORDAN==>ISSUCCESS: true return")
            return
        }

        val now = System.currentTimeMillis()
        // The time is stored before the isShowing check, so a second call 300 ms after the first
        // is dropped even if the first found the dialog already showing.
        val timeDifference = now - lastDialogShowTime

        if (timeDifference < 500) {
            println("JORDAN==>ISSUCCESS: Dialog blocked due to cooldown")
            return
        }
        lastDialogShowTime = now

        if (successDialog?.isShowing == true) {
            println("JORDAN==>ISSUCCESS: Dialog already showing")
            return
        }

        // Only proceed if dialog is null (first time call)
        if (successDialog == null) {

            // The activity is the listener, so the dialog button leads to onTaskComplete.
            successDialog = SuccessDialog(this)
            successDialog!!.setDialogListener(this)
            try {
                removeShortIcon()
                successDialog?.show()

                println("JORDAN==>ISSUCCESS: true show")
            } catch (e: WindowManager.BadTokenException) {
                // A BadTokenException means the window is gone. successDialog keeps the unshown
                // instance, which the next call replaces through the else branch.
                e.printStackTrace()
                successDialog?.dismiss()
                println("JORDAN==>ISSUCCESS: true $e")

            }
            // The success moment becomes the task end time; saveEndTaskData and the task end
            // handler keep it, because they fill only an empty endTime.
            taskResponseModel?.endTime = AppDelegate.getCurrentTimeInSecond()
        } else {
            println("JORDAN==>ISSUCCESS: Success dialog not null")
            // A dialog that exists but is no longer showing is cleared, and the cooldown with it,
            // so that a fresh instance is built.
            successDialog = null
            lastDialogShowTime = 0
            showSuccessDialog()
        }

    }

    override fun onDialogButtonClick() {
        onTaskComplete()
    }

    fun normalizeURL(url: String): String {
        var normalizedUrl = url.lowercase()
        if (normalizedUrl.startsWith("http://www.")) {
            normalizedUrl = "https://" + normalizedUrl.substring(11)
        } else if (normalizedUrl.startsWith("http://")) {
            normalizedUrl = "https://" + normalizedUrl.substring(7)
        } else if (normalizedUrl.startsWith("https://www.")) {
            normalizedUrl = "https://" + normalizedUrl.substring(12)
        } else if (normalizedUrl.startsWith("www.")) {
            normalizedUrl = "https://" + normalizedUrl.substring(4)
        }
        return normalizedUrl
    }

    /**
     * Parses the query by prefixing "?" so Uri can split it. Keys keep their case, values are
     * lowercased, and repeated keys keep all values in order: "a=1&b=X&b=y" gives a→[1], b→[x, y].
     */
    fun normalizeQueryParams(query: String): Map<String, List<String>> {
        val uri = Uri.parse("?$query")
        val queryParams = mutableMapOf<String, List<String>>()

        uri.queryParameterNames.forEach { key ->
            val values = uri.getQueryParameters(key).map { it.lowercase() }.toMutableList()
            queryParams[key] = values
        }
        return queryParams
    }

    /**
     * Returns the base URL first and the node-id second. The path is rebuilt from all segments but
     * the last, joined with "/" and appended straight after the host. node-id has "%3a" (any case)
     * and "-" turned into ":", so "12-34" becomes "12:34", and a missing node-id becomes an empty
     * string.
     */
    fun specialFigmaHandling(parsedUrl: Uri): Pair<String, String> {

        // Extract valid path up to the second-to-last segment
        val validPath = parsedUrl.pathSegments.dropLast(1).joinToString("/")
        parsedUrl.queryParameterNames

        // Extract node-id from query parameters
        val nodeId = parsedUrl.getQueryParameter("node-id")
            ?.replace("%3a", ":", ignoreCase = true)
            ?.replace("-", ":") ?: ""
        // Reconstruct base URL without query and fragment
        val filteredUrl = "${parsedUrl.scheme}://${parsedUrl.host}$validPath"

        return Pair(filteredUrl, nodeId)
    }

    /**
     * Ends the current task from the success dialog. The actual-end broadcast is sent, a survey is
     * shown if one applies, and only when there is no survey is the task marked complete and
     * logged.
     */
    fun onTaskComplete() {
        instanseSdkTestStartActivity!!.removeShortIcon()
        val taskModel = mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]
        TaskDetailDialog.actualTaskEndBroadCast(
            this@SDKStartTestActivity,
            mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url
        )

        val sus = taskModel.surveyQuestionResponse

        // On the last task with SUS enabled, the task's own survey comes before the SUS survey.
        // Each branch returns and leaves completion to the survey flow.
        if ((mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size - 1) && mTestInfoDetail!!.susStatus == "1") {
            if (sus.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSurvey(this@SDKStartTestActivity)
                }
                return
            }
            if (mTestInfoDetail!!.susQuestion.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSusSurvey(this@SDKStartTestActivity)
                }
                return
            }
            if (sus.isNotEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSurvey(this@SDKStartTestActivity)
                }
                return
            }
        } else if (sus.isNotEmpty()) {
            coroutineScope.launch {
                SdkDialogUtils.getInstanse()!!.showSurvey(this@SDKStartTestActivity)
            }
            return
        }

        val msg: String = getString(R.string.interruption_msg)
        // When removeSDKsAlert returns true, nothing more is done here.
        val b: Boolean = FeedbackDialog.removeSDKsAlert(this@SDKStartTestActivity, msg)
        if (!b) {
            TaskDetailDialog.isTaskComplete = false
            TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(
                this@SDKStartTestActivity,
                "" + taskModel.url
            )
            // Task labels are 1-based: sequence 0 is logged as "Task 1" and written under node
            // "1".
            TaskFeedbackDialog.collectTaskTime(this, "Task ${mTestInfoDetail!!.sequence + 1}")

            try {

                // The path is server/test_id/userID/testStartTime/2-tasks/(sequence + 1);
                // testStartTime is the key written at test start by sendDataOnFirebase.
                val reference =
                    Controller.getFDatabaseRef(this@SDKStartTestActivity)
                        .child(getString(R.string.server))
                        .child(mTestInfoDetail!!.test_id).child(mTestInfoDetail!!.userID)
                        .child(mTestInfoDetail!!.testStartTime).child("2-tasks")
                        .child((mTestInfoDetail!!.sequence + 1).toString())
                Controller.setValuesAtDBReference(
                    reference.child("timeStamp"),
                    System.currentTimeMillis().toString()
                )
                Controller.setValuesAtDBReference(
                    reference.child("isWifi"),
                    AppDelegate.isWifiEnabled(this@SDKStartTestActivity)
                )
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }

    }

    // Keeps the smallest positive scroll width reported by the page and re-measures the height
    private fun getWebViewWidthOnly() {
        try {
            webView!!.evaluateJavascript(Tags.scrollWidth) { width ->
                AppDelegate.Log("getScrollWidth", "=====> $width")
                if (AppDelegate.isValidString(width) || !width.equals("0", ignoreCase = true)) {
                    try {
                        // With webViewWidth "0", a reported "1200" is stored. A later "980"
                        // replaces it because it is smaller, while "1300" is ignored. Each
                        // accepted change re-measures the height.
                        if (webViewWidth.toFloat() == 0.0f) {
                            webViewWidth = width
                            AppDelegate.LogT("getWebViewHeight - webViewWidth getWebViewWidthOnly -> $width")
                            getWebViewHeight()
                        } else {
                            val currentWidth = webViewWidth.toFloat()
                            if (currentWidth > width!!.toFloat()) {
                                webViewWidth = width
                                AppDelegate.LogT("getWebViewHeight - webViewWidth getWebViewWidthOnly -> $width")
                                getWebViewHeight()
                            }
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Measures the page with several asynchronous script calls. Each result arrives later on the
     * main thread, so the code after each evaluateJavascript call runs before its callback.
     */
    private fun getWebViewHeight() {
        try {
            val display: Display = windowManager.defaultDisplay
            val pt: Point = Point()
            display.getSize(pt)
            width = pt.x
            height = pt.y
            AppDelegate.Log("width", "=====> ${width} , ${height}")

            // While widthFound is false, a fresh scroll width is requested on each call.
            if (!widthFound) {
                webView!!.evaluateJavascript(Tags.scrollWidth) { res ->
                    AppDelegate.Log("getScrollWidth", "=====> ${res}")
                    if (AppDelegate.isValidString(res) || !res.equals("0", true)) {
                        webViewWidth = res
                        AppDelegate.LogT("getWebViewHeight -  webViewWidth -> $webViewWidth")
                    }
                }
            }else{
                AppDelegate.LogT("getWebViewHeight - final webViewWidth -> $webViewWidth")
            }

            webView!!.evaluateJavascript(Tags.innerHeight) { res ->
                AppDelegate.Log("getInnerHeight", "=====> ${res}")
                webViewInnerHeight = res
            }

            // The height starts from scrollHeight. clientHeight and offsetHeight, fetched one
            // after the other, replace it only when larger: 1800, 2000 and 1900 end at 2000. Each
            // replacement calls setPageHeight again.
            webView!!.evaluateJavascript(Tags.scrollHeight) { res ->
                AppDelegate.Log("getScrollHeight", "=====> ${res}")
                webViewHeight = res

                webView!!.evaluateJavascript(Tags.clientHeight) { res2 ->
                    try {
                        // Integer.parseInt throws on "null" or empty results; the catch logs it
                        // and the offsetHeight step still runs.
                        if (!webViewHeight.equals("null", true) || !res2.equals(
                                "null",
                                true
                            )
                        ) {
                            val webViewHeightInt = Integer.parseInt(webViewHeight)
                            val webViewHeightInt2 = Integer.parseInt(res2)
                            if (webViewHeightInt < webViewHeightInt2) {
                                webViewHeight = res2
                                setPageHeight(webViewHeight, webViewWidth)
                                AppDelegate.Log("getClientHeight", "=====> ${res2}")
                            }

                        }
                    } catch (ex: Exception) {
                        AppDelegate.LogE(ex)
                    }
                    webView!!.evaluateJavascript(Tags.offsetHeight) { res3 ->
                        try {
                            if (!webViewHeight.equals("null", true) || !res3.equals(
                                    "null",
                                    true
                                )
                            ) {
                                val webViewHeightInt = Integer.parseInt(webViewHeight)
                                val webViewHeightInt2 = Integer.parseInt(res3)
                                if (webViewHeightInt < webViewHeightInt2) {
                                    webViewHeight = res3
                                    setPageHeight(webViewHeight, webViewWidth)
                                    AppDelegate.Log("getOffsetHeight", "=====> ${res3}")
                                }

                            }
                        } catch (ex: Exception) {
                            AppDelegate.LogE(ex)
                        }
                    }
                }


                // This runs right after scrollHeight arrives and before the clientHeight callback,
                // so setPageHeight first sees scrollHeight. A height of "0" is replaced by the
                // Tags.childNodes result.
                if (webViewHeight.equals("0", true) && webViewHeight != null && !webViewHeight.equals("null", true)) {
                    webView!!.evaluateJavascript(Tags.childNodes) { res4 ->
                        AppDelegate.Log("getChildNodes", "=====> ${res4}")
                        webViewHeight = res4
                        setPageHeight(webViewHeight, webViewWidth)
                    }
                } else {
                    //To get pageHeight default
                    setPageHeight(webViewHeight, webViewWidth)
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Updates the newest page record with the current time as its end, the given width and, when
     * valid, the given height, then adjusts the width and height of all records.
     */
    private fun setPageHeight(pageHeight: String?, pageWidth: String) {
        AppDelegate.Log("pageHeight", "=====> ${pageHeight}")
        if (userEventModels!!.size > 0) {
            val model: UserEventModel = userEventModels!!.get(userEventModels!!.size - 1)
            AppDelegate.Log("model", "=====> ${model.url}")

            model.pageEndTime = AppDelegate.getCurrentTimeInSecond()

            model.width = pageWidth

            if (pageHeight != null && !pageHeight.equals("null", true) && pageHeight.length > 0) {
                model.height = pageHeight

                //To check for infinite scroll on a page
                if (Integer.parseInt(pageHeight) > Integer.parseInt(model.height)) {
                    if (model.onPageFinished) {
                        model.infScroll = "1"
                    }
                }
            }

            // The record is removed and added back at the end, so the list keeps the same order
            // and the same object.
            userEventModels!!.removeAt(userEventModels!!.size - 1)
            userEventModels!!.add(model)

            // When widthFound is false, only records still holding the device width get the page
            // width. Heights equal to the device width string are replaced with pageHeight.
            for (userModel in userEventModels!!) {
                if (widthFound) {
                    userModel.width = pageWidth
                } else if (userModel.width.equals(AppDelegate.getDeviceWith(this).toString())) {
                    //IF DEAFAULT
                    userModel.width = pageWidth
                }
                if (userModel.height.equals(AppDelegate.getDeviceWith(this).toString())) {
                    //IF DEAFAULT
                    userModel.height = pageHeight!!
                }
            }
        }
    }


    fun setOnClickListner(listner: View.OnClickListener) {
        clickListener = listner;
    }

    /**
     * Handles two views. The floating overlay can be dragged and snaps to a screen side when
     * released. The WebView only triggers a script and lets the touch through by returning false.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view.id != R.id.webView) {

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val viewWidth = view.width
            val viewHeight = view.height

            val parentWidth = (view.parent as View).width
            val parentHeight = (view.parent as View).height

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Resets any fade left by an earlier release to full opacity at once.
                    view.animate().alpha(1.0f).setDuration(0).start()
                    view.animate().cancel()
                    pressStartTime = System.currentTimeMillis()
                    downRawX = event.rawX
                    downRawY = event.rawY
                    // With view.x at 450 and the finger at raw x 500, dX is -50, so moving the
                    // finger to 600 places the view at 550.
                    dX = view.x - downRawX
                    dY = view.y - downRawY
                    lastAction = MotionEvent.ACTION_DOWN
                    xPos = dX.toInt()
                    yPos = dY.toInt()
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    val upTime = System.currentTimeMillis()
                    val upRawX = event.rawX
                    val upRawY = event.rawY
                    val upDX = upRawX - downRawX
                    val upDY = upRawY - downRawY
                    newX = event.rawX + dX
                    // Positions are clamped to the parent minus margins: a parent width of 1080, a
                    // view width of 100 and zero margins keep x between 0 and 980.
                    newX = max(layoutParams.leftMargin.toFloat(), newX) // Don't allow the FAB past the left hand side of the screen
                    newX = min(
                        (parentWidth - viewWidth - layoutParams.rightMargin).toFloat(),
                        newX
                    ) // Don't allow the FAB past the right hand side of the screen

                    newY = event.rawY + dY
                    newY = max(layoutParams.topMargin.toFloat(), newY) // Don't allow the FAB past the top of the screen
                    newY = min(
                        (parentHeight - viewHeight - layoutParams.bottomMargin).toFloat(),
                        newY
                    ) // Don't allow the FAB past the bottom of the screen

                    var screenMiddleWidth = AppDelegate.getDeviceWith(this) / 2
                    var direction = 80
                    // A release right of the screen middle snaps to the right edge: x becomes the
                    // device width plus dX, is clamped, and the animation adds 80. Width 1080 and
                    // dX -50 give min(980, 1060) = 980 and a target of 1060, so part of the icon
                    // sits off screen at half opacity.
                    if (event.rawX > screenMiddleWidth) {
                        val width = view.width
                        val height = view.height
                        val parentWidth = (view.parent as View).width
                        val parentHeight = (view.parent as View).height
                        newX = AppDelegate.getDeviceWith(this) + dX

                        newX = max(layoutParams.leftMargin.toFloat(), newX) // Don't allow the FAB past the left hand side of the screen
                        newX = min(
                            (parentWidth - width - layoutParams.rightMargin).toFloat(),
                            newX + 30.0F
                        ) // Don't allow the FAB past the right hand side of the screen
                        direction = 80
                    } else {
                        // A left-side release keeps newX only if it equals xPos, and otherwise
                        // goes to 0. The target is newX - 80, such as -80, which puts the icon
                        // partly off the left edge.
                        if (newX == xPos.toFloat()) {
                            newX = xPos.toFloat()
                        } else {
                            newX = 0.toFloat()
                        }
                        direction = -80
                    }
                    view.animate().y(newY).setDuration(300L).start()
                    view.animate().x(newX + direction).setDuration(350L).alpha(0.5f).start()
                    xPos = event.rawX.toInt()
                    yPos = event.rawY.toInt()
                    // Movement under MAX_CLICK_DURATION (10) pixels on both axes between down and
                    // up counts as a tap and calls clickListener.
                    if (abs(upDX) < MAX_CLICK_DURATION && abs(upDY) < MAX_CLICK_DURATION) {
                        if (clickListener != null) clickListener!!.onClick(view)
                        return true
                    }

                    return true
                }


                MotionEvent.ACTION_MOVE -> {
                    newX = event.rawX + dX
                    newX = max(layoutParams.leftMargin.toFloat(), newX)
                    newX = min(
                        (parentWidth - viewWidth - layoutParams.rightMargin).toFloat(),
                        newX
                    )
                    newY = event.rawY + dY
                    newY = max(layoutParams.topMargin.toFloat(), newY)
                    newY = min(
                        (parentHeight - viewHeight - layoutParams.bottomMargin).toFloat(),
                        newY
                    )
                    xPos = event.rawX.toInt()
                    yPos = event.rawY.toInt()
                    view.y = newY
                    view.x = newX
                    lastAction = MotionEvent.ACTION_MOVE
                    return true
                }
                else -> return false
            }
        } else {

            // Every WebView touch event, moves included, runs the Tags.clickListener script;
            // returning false lets the WebView scroll and click as usual.
            webView!!.evaluateJavascript(
                Tags.clickListener
            )
            { res ->
                AppDelegate.Log("test", "onSingleTapUp - at listener try => $res")
            }
        }

        return false
    }

    /**
     * Leftover files are deleted only when no UploadService is running and the pending table holds
     * no record in the paused, pending, started or uploaded state, so a queued or running upload
     * keeps its video.
     */
    private fun deleteVideoFile() {
        var isMyServiceRunning =
            AppDelegate.isMyServiceRunning(this@SDKStartTestActivity, UploadService::class.java)
        if (!isMyServiceRunning) {
            var wrapper = PendingTaskDbHelper.retriveLastRecord(
                this@SDKStartTestActivity,
                PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "${PendingTaskDbHelper.FILE_STATUS_PAUSED}"
            )
            var wrapper1 = PendingTaskDbHelper.retriveLastRecord(
                this@SDKStartTestActivity,
                PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "${PendingTaskDbHelper.FILE_STATUS_PENDING}"
            )
            var wrapper2 = PendingTaskDbHelper.retriveLastRecord(
                this@SDKStartTestActivity,
                PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "${PendingTaskDbHelper.FILE_STATUS_STARTED}"
            )
            var wrapper3 = PendingTaskDbHelper.retriveLastRecord(
                this@SDKStartTestActivity,
                PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "${PendingTaskDbHelper.FILE_STATUS_UPLOADED}"
            )

            if (wrapper == null && wrapper1 == null && wrapper2 == null && wrapper3 == null) {
                Utility.deleteUnusedFiles(this@SDKStartTestActivity)
                Utility.deleteLogFile(this@SDKStartTestActivity)
            }
        }
    }

    /**
     * The services are stopped synchronously, and the remaining cleanup runs in a scope of its own,
     * so onDestroy cancelling coroutineScope does not stop it.
     */
    fun destroyInstances(mContext: Context) {
        //stop services
        val intentSdk = Intent(mContext, SdkCoreService::class.java)
        mContext.stopService(intentSdk)
        mContext.stopService(Intent(mContext, TelecineService::class.java))
        CoroutineScope(Dispatchers.Main).launch {
            // The fully qualified name calls the package-level destroyInstances, not this member,
            // so there is no self-recursion.
            com.obvaro.uxarmy.sdknocode.destroyInstances(mContext)
        }

    }


    /**
     * Resets the CaptureHelper consent state, asks the service to stop the pending recording, and
     * empties the "test" and "testInfo" preferences; a null service is only logged.
     */
    fun stopRecordingAndClearTask() {
        instanseSdkTestStartActivity!!.removeShortIcon()
        CaptureHelper.mAuthentic = false
        CaptureHelper.mData = null
        if (service != null) {
            service!!.stopRecordingPending(false)
        } else {
            AppDelegate.LogE("service is null at stopRecordingAndClearTask")
        }

        Controller.getPref().save("test", "");
        Controller.getPref().save("testInfo", "");

    }

    /**
     * Handles the screen-capture consent result. A null intent re-enables the start button,
     * consent for request 4242 starts the test, and any result other than RESULT_OK with data
     * stops and resets the test.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppDelegate.LogT("onActivityResult SDKStartTestActivity => $data")
        if(data == null) {
            binding.txtStartTest.isEnabled = true
            binding.txtStartTest.isClickable = true
        }
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 4242) {
                // CaptureHelper is given mConnection, whose onServiceConnected starts recording
                // through onServiceConnect once a bind completes.
                val permissionStatus = CaptureHelper.handleActivityResult(
                    this,
                    mConnection,
                    requestCode,
                    resultCode,
                    data
                )

                if (permissionStatus) {
                    binding.txtStartTest.isEnabled = false
                    binding.txtStartTest.isClickable = false

                    // Deep-link and response ids are cleared once consent has been granted.
                    Constants.DEEPLINK_TEST_ID = ""
                    Constants.DEEPLINK_LOG_ID = ""
                    Constants.RESPONSE_ID = ""


                    val gson = GsonBuilder()
                        .registerTypeAdapter(
                            ConditionElement::class.java,
                            ConditionElementDeserializer()
                        ).create()
                    // Two separate objects are parsed from the same JSON. testModel supplies the
                    // first task URL for the delayed broadcast, while mTestInfoDetail becomes the
                    // live plan.
                    val testModel = gson.fromJson<TestListAppWrapper>(
                        Controller.pref["test_details", ""], object :
                            TypeToken<TestListAppWrapper>() {
                        }.type
                    )
                    mTestInfoDetail = gson.fromJson(
                        Controller.pref["test_details", ""], object :
                            TypeToken<TestListAppWrapper>() {
                        }.type
                    )

                    SdkDialogUtils.getInstanse()?.showTaskShow(this);


                    coroutineScope.launch {
                        if(PermissionMediaCaptureActivity.activity != null){
                            PermissionMediaCaptureActivity.activity!!.finish()
                        }
                        if(ScreenShotUtils.instance != null){
                            ScreenShotUtils.instance!!.startRecrding()
                        }
                        AppDelegate.LogT("service.recordingSession ${service != null}")
                        // service may still be null here if the bind has not completed; recording
                        // then starts from onServiceConnected.
                        if (service != null) {
                            service!!.startRecording()
                        }
                    }
                    fetchUserAgent();
                    // After 100 ms the first task's URL and id are broadcast and the start button
                    // is enabled again.
                    coroutineScope.launch {
                        delay(100)
                        TaskDetailDialog.sendUrlViaBroadCast(
                            this@SDKStartTestActivity,
                            testModel.arrayTasks[0].url,
                            testModel.arrayTasks[0].id
                        )
                        binding.txtStartTest.isEnabled = true
                        binding.txtStartTest.isClickable = true
                    }
                    // Writes the test start node; its timestamp becomes the key under which the
                    // task and submit nodes are written later.
                    sendDataOnFirebase();
                }
            }else{
                // RESULT_OK with another request code only re-enables the button.
                binding.txtStartTest.isEnabled = true
                binding.txtStartTest.isClickable = true
            }
            Utility.uploadLogFile(this, mTestInfoDetail, "SDK_TEST_START_UXLog")
        } else {
           // Cancelled or empty results log the event, stop recording and mark the test as not
           // started.
           Controller.logFirebaseEvent("Testtab_TM_popupcancel", null)
            stopRecordingAndClearTask()
            isTestStarted = false
        }
    }

    /**
     * Stores now as the test start time in preferences and on the plan, then writes device, test
     * and storage details under server/test_id/userID/startTime/1-testStart. Any failure is logged
     * and the remaining writes are skipped.
     */
    private fun sendDataOnFirebase(){
        try {
            Controller.pref.setTestStartTime(
                System.currentTimeMillis().toString())
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    ConditionElement::class.java,
                    ConditionElementDeserializer()
                ).create()
            mTestInfoDetail = gson.fromJson(
                Controller.pref["test_details", ""], object :
                    TypeToken<TestListAppWrapper>() {
                }.type
            )
            mTestInfoDetail!!.testStartTime = Controller.pref.getTestStartTime()!!

            AppDelegate.LogT("sendDataOnFirebase " + mTestInfoDetail!!.test_id);

            val testStartRef = Controller.getFDatabaseRef(this).child(getString(R.string.server))
                .child(mTestInfoDetail!!.test_id)
                .child(mTestInfoDetail!!.userID)
                .child(Controller.pref.getTestStartTime()!!)
                .child("1-testStart")
            Controller.setValuesAtDBReference(
                testStartRef.child("dDetails"),
                Utility.getDeviceInfo(applicationContext)
            )
            val ref_testType = testStartRef.child("TEST_TYPE")
            Controller.setValuesAtDBReference(ref_testType, mTestInfoDetail!!.test_type)


            val ref_logId = testStartRef.child("logId")
            Controller.setValuesAtDBReference(ref_logId, mTestInfoDetail!!.logID)


            Controller.setValuesAtDBReference(
                testStartRef.child("DEVICE_ID"),
                Controller.pref.deviceToken
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("isWifi"), AppDelegate.isWifiEnabled(this)
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("availableStorage"),
                Utility.getAvailableInternalMemorySize()
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("totalStorage"),
                Utility.getTotalInternalMemorySize()
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("RAM"),
                Utility.getAvailableRAM(this)
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("timeStamp"),
                Controller.pref.getTestStartTime()
            )
            Utility.saveTestModel(mTestInfoDetail!!)

        }catch (e : Exception){
            AppDelegate.LogE(e)
        }
    }

    /**
     * A throwaway WebView supplies the default user agent string, which replaces the value read by
     * script in getUserAgent.
     */
    private fun fetchUserAgent(){
        val webView = WebView(this)
        userAgent = webView.settings.userAgentString
    }


    /**
     * Back is ignored once the test has started.
     */
    override fun onBackPressed() {
       if(!isTestStarted) {
           super.onBackPressed()
       }

    }

    /**
     * All cleanup steps share one try block, so an exception in one skips the rest;
     * super.onDestroy runs in any case.
     */
    override fun onDestroy() {
        // Stops the frame loop, which would otherwise keep reposting itself.
        handler.removeCallbacks(runnable)
        try {
            unregisterReceiver(broadcastReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(documentID)
            stopRecordingAndClearTask()
            try {
                // unbindService throws IllegalArgumentException if the service was never bound,
                // hence its own catch.
                unbindService(mConnection)
            }catch (e : Exception){
                AppDelegate.LogE(e)
            }
            if (service != null) {
                // A recording still running at this point is stopped and its mp4 is deleted.
                if(RecordingSession.running){
                    service!!.stopRecording(false)
                    val file_name = service!!.recordingSession.getFileName()
                    Utility.getFileObject("$file_name.mp4", this)!!
                        .delete()
                }
                service!!.onDestroy()
                service = null
            }

            // The static lists in the companion are replaced too, so the next instance starts
            // empty.
            taskResponseModel = null
            arrayTaskResponses = ArrayList<TaskResponseModel>()
            userEventModels = arrayListOf<UserEventModel>()
            userEventModel = null
            testResponseModel = null

            mTestInfoDetail = null

            destroyInstances(this)
            deleteVideoFile()
            // Cancelling parentJob stops coroutines that are still waiting on coroutineScope.
            parentJob?.cancel()

            if (mHomeWatcher != null)
                mHomeWatcher!!.stopWatch()

            instanseSdkTestStartActivity!!.removeShortIcon()

            isTestStarted = false
            isTaskStarted = false
        }catch (e : Exception){
            AppDelegate.LogE(e)
        }
        System.gc()
        super.onDestroy()
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so only this app's
     * broadcasts reach it. ACTION_CallUrl arrives through LocalBroadcastManager.
     */
    private fun registerBroadcast(){
        try {
            val filter = IntentFilter()
            filter.addAction(ACTION_STOP_STUDY)
            filter.addAction(ACTION_SDK_TASK_START)
            filter.addAction(ACTION_SDK_TASK_END)
            filter.addAction(ACTION_SDK_ACTUAL_TASK_START)
            filter.addAction(ACTION_SDK_ACTUAL_TASK_END)
            filter.addAction(ACTION_SDK_TEST_COMPLETE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(broadcastReceiver, filter)
            }

            val filter1 = IntentFilter().apply {
                addAction(ACTION_CallUrl)
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(documentID, filter1)
        } catch (e: SecurityException) {
            Log.e("BroadcastRegistration", "SecurityException: ${e.message}")
        } catch (e: Exception) {
            Log.e("BroadcastRegistration", "Exception: ${e.message}")
        }
    }

    /**
     * Sets the end time to now unless the success dialog already set one, then advances sequence;
     * the task end handler and executeTaskLogic read the finished task at sequence - 1.
     */
    private fun saveEndTaskData() {
        if (taskResponseModel!!.endTime.isEmpty()) (taskResponseModel)!!.endTime =
            AppDelegate.getCurrentTimeInSecond()
        // Close the last page event and put it back at the end of the list
        if (userEventModels!!.isNotEmpty()) {
            val model = userEventModels!!.last()
            model.pageEndTime = AppDelegate.getCurrentTimeInSecond()
            userEventModels!!.removeAt(userEventModels!!.size - 1)
            userEventModels!!.add(model)
        }
        mTestInfoDetail!!.sequence++
        AppDelegate.clearWebViewAbsolutely(webView, this)
    }

    /**
     * Picks the next task after a task end. If the finished task has logic, TaskLogicSingleTon may
     * jump: "end_of_test" sets sequence to the task count, and "task" moves to the index of the
     * task with the given id, while index -1 leaves sequence unchanged. With five tasks, logic
     * naming the fifth task's id sets sequence to 4.
     */
    private fun executeTaskLogic() {
        try {
            if ((mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence - 1]).logic.isNotEmpty()) {
                val model: DetailsToModel? =  TaskLogicSingleTon.findNextTaskId(
                    mTestInfoDetail!!.arrayTasks,
                    mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence - 1].logic,
                    arrayTaskResponses
                )
                if (model != null) {
                    println("JUMPP====" + model.value.toString() + "  " + model.type.toString())
                    if (model.type == "end_of_test") {
                        mTestInfoDetail!!.sequence = mTestInfoDetail!!.arrayTasks.size
                    } else if (model.type == "task") {
                        // A non-String value makes value null and the !! throws; the catch logs it
                        // and the remaining steps are skipped.
                        val value: String? = model.value as? String
                        val index: Int? = TaskLogicSingleTon.getIndex(
                            value!!, mTestInfoDetail!!.arrayTasks
                        )
                        if (index != -1) {
                            println("Index of object $index")
                            mTestInfoDetail!!.sequence = index!!
                        }
                    }
                }
            }
            Utility.saveTestModel(mTestInfoDetail!!)
            // At the end of the list, an unanswered SUS survey takes precedence and returns early.
            if (mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size) {
                if (mTestInfoDetail!!.susStatus == "1" && mTestInfoDetail!!.susQuestion.isNotEmpty() && !TaskDetailDialog.isSusComplete) {
                    SdkDialogUtils.getInstanse()!!.showSusSurvey(this)
                    return
                }
            }
            // The next task's URL and id are broadcast only while tasks remain; the task screen is
            // shown either way.
            if (mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size) {
                TaskDetailDialog.sendUrlViaBroadCast(
                    this,
                    (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]).url,
                    (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]).id
                )
            }
            SdkDialogUtils.getInstanse()!!.showTaskShow(this)
        } catch (e: Exception) {
            println("Exception====" + e.message)
            AppDelegate.LogE(e)
        }
    }

    /**
     * If no randomKey is stored, the test's logID is saved under its test_id. The final task time
     * is collected, completion and time spent are saved, recording and TelecineService are
     * stopped, and the time-collector service is started with the time JSON.
     */
    fun markTestCompleted(
        mContext: Context,
        testResponseModel: TestResponseModel?
    ) {
        if (Controller.pref.randomKey =="") Controller.pref.save(testResponseModel!!.test_id,testResponseModel.logID)

        with(TaskFeedbackDialog){
            collectTaskTime(mContext,"",false)

        }
        try {
            SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.TEST_COMPLETED,"true")
            SharedPreferenceHalper.saveTimeSpent(ScreenShotUtils.time_spent)
        }catch (e:Exception){
            AppDelegate.LogE(e)
        }
        if (ScreenShotUtils.instance != null) ScreenShotUtils.instance!!.stopRecording()
        mContext.stopService(Intent(mContext, TelecineService::class.java))
        mContext.startService(
            TaskTimeCollectorService.createTimeJson(
                mContext
            )
        )
        instanseSdkTestStartActivity!!.removeShortIcon()
        SharedPreferenceHalper.setTestStatus(UploadService.TEST_COMPLETED.toString())
    }


    /**
     * Sets the test duration and stores the video file name on the plan and in preferences, then
     * posts the details JSON. The progress dialog stays up until either callback hides it.
     */
    private fun executeSaveDetails(testResponseModel: TestResponseModel) {

        testResponseModel.test_duration = ScreenShotUtils.spentTimeInSecond.toString()
        mTestInfoDetail!!.videoName = service!!.recordingSession.getVideoFileName()
        Controller.pref.setVideoFileName(service!!.recordingSession.getVideoFileName())
        val input: JSONObject = MyJsonParser.getTestDetailsSDKNoCode(testResponseModel)
        AppDelegate.LogT("executeSaveDetails => $input")
        val body = input.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        AppDelegate.showProgressDialog(this@SDKStartTestActivity as Activity)
        val trace = Controller.traceCustomFP("save_test_details")
        val apiService = ApiClient.getBaseClient().create(ApiInterface::class.java)

        apiService.saveTestDetails(body).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                AppDelegate.hideProgressDialog(this@SDKStartTestActivity)
                trace.stop()
                try {
                    AppDelegate.LogT("response.body() => " + response.body()!!)
                    // A missing status, aws_auth or bucketName key throws here. The error is
                    // logged, the completion step is skipped and the loader is hidden, as on a
                    // failure.
                    val jsonObjectStatus = JSONObject(response.body()!!.toString()).getJSONObject("status")
                    val aws = jsonObjectStatus.getJSONObject("aws_auth")

                    // The bucket name from status.aws_auth is stored in Controller.BUCKET_NAME
                    // before the completion step runs.
                    Controller.BUCKET_NAME = aws.getString("bucketName")
                    executeUserAdvocateTestCompelete(testResponseModel)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                    LocalBroadcastManager.getInstance(this@SDKStartTestActivity).sendBroadcast(Intent(Tags.FORM_LOADER))
                }
            }

            // The form loader broadcast is sent on failure too, as it is on success and refusal.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@SDKStartTestActivity)
                LocalBroadcastManager.getInstance(this@SDKStartTestActivity).sendBroadcast(
                    Intent(Tags.FORM_LOADER)
                )
                trace.stop()
                AppDelegate.LogT("onFailure.body() => $t")
            }
        })
    }


    /**
     * Both launches run on the main dispatcher from the same moment, so the 200 ms queue step runs
     * before the 500 ms step that sets service to null. addResultToServiceQueue reads service with
     * !!, so swapping the delays would make it throw and skip queuing.
     */
    private fun executeUserAdvocateTestCompelete(
        testResponseModel: TestResponseModel
    ) {
        saveDataIntoPrefAndWriteFireBaseDatabase(testResponseModel)
        startService(TaskTimeCollectorService.uploadTimeJSON(this))

        callScreenShotAPI(testResponseModel)
        coroutineScope.launch {
            delay(200)
            addResultToServiceQueue(testResponseModel)
        }
        coroutineScope.launch {
            delay(500)
            SdkDialogUtils.getInstanse()?.removeSdkDialog(this@SDKStartTestActivity)
            instanseSdkTestStartActivity!!.removeShortIcon()
            val intent =
                Intent(this@SDKStartTestActivity, VideoUploadingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            Utility.printLog(this@SDKStartTestActivity)
            service = null
            // finishAffinity closes this activity and the activities below it with the same
            // affinity in the current task.
            finishAffinity()
        }

        LocalBroadcastManager.getInstance(this@SDKStartTestActivity).sendBroadcast(
            Intent(Tags.FORM_LOADER)
        )
    }


    /**
     * Sends the log id and language; the response is not read, and only the performance trace is
     * stopped.
     */
    private fun callScreenShotAPI(testResponseModel: TestResponseModel) {
        val jsonArray = JsonObject()
        jsonArray.addProperty("logID", testResponseModel.logID)
        jsonArray.addProperty("lang", Controller.pref.selectLanguage)
        AppDelegate.LogT("jsonArray => $jsonArray")
        try {
            val apiService = ApiClient.getBaseClient().create(ApiInterface::class.java)
            val call: Call<JsonObject> = apiService.screenShot(jsonArray)
            val trace = Controller.traceCustomFP("get_screenShot")
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    trace.stop()
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    trace.stop()
                }
            })
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    // Stores the result as a pending upload and starts uploading when a network is available
    fun addResultToServiceQueue(testResponseModel: TestResponseModel) {
        try {
            AppDelegate.LogT("fileName getVideoFileName() => " + service!!.recordingSession.getVideoFileName())
            mTestInfoDetail!!.videoName = service!!.recordingSession.getVideoFileName()
            Controller.getPref().save(
                "test_details",
                Gson().toJson(mTestInfoDetail, object : TypeToken<TestListAppWrapper?>() {}.type)
            )
            val taskObject = MyJsonParser.getApiJsonParams(
                this@SDKStartTestActivity,
                testResponseModel,
                mTestInfoDetail!!,
                service!!.recordingSession.getVideoFileName()
            )
            // The params must carry "tid" and a "testData" JSON string with name, test_duration,
            // test_type, testing_device, testing_device_mob, noCode and complete_text. A missing
            // key throws, and the record is not inserted.
            val testObject = JSONObject(taskObject.getString("testData"))
            val pendingTaskWasrapper = PendingTaskWrapper()
            pendingTaskWasrapper._id = taskObject["tid"].toString()
            pendingTaskWasrapper.taskId = taskObject["tid"].toString()
            pendingTaskWasrapper.params = taskObject.toString()
            pendingTaskWasrapper.fileName = service!!.recordingSession.getVideoFileName()
            pendingTaskWasrapper.isTrialTest = mTestInfoDetail!!.isTrialTest.toString() == "1"
            // New records start paused; deleteVideoFile keeps files while any record is in this or
            // the other upload states.
            pendingTaskWasrapper.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
            pendingTaskWasrapper.testName = testObject.getString("name")
            pendingTaskWasrapper.testDuration = testObject.getString("test_duration")
            pendingTaskWasrapper.testType = testObject.getString("test_type")
            // Status falls back to "2" when Controller.testStatus is empty.
            pendingTaskWasrapper.status = if (Controller.testStatus
                    .isEmpty()
            ) "2" else Controller.testStatus
            pendingTaskWasrapper.testingDevice = testObject.getString("testing_device")
            pendingTaskWasrapper.testingDeviceMobile = testObject.getString("testing_device_mob")
            pendingTaskWasrapper.noCode = testObject.getString("noCode")
            pendingTaskWasrapper.complete_text = testObject.getString("complete_text")
            pendingTaskWasrapper.date = AppDelegate.getnext7DayDate()
            AppDelegate.LogT("addResultToServiceQueue insert Record -> " + Gson().toJson(pendingTaskWasrapper))
            PendingTaskDbHelper.insertRecord(this@SDKStartTestActivity, pendingTaskWasrapper)
            Controller.getPref().setPendingTestWrapper(pendingTaskWasrapper)
            // Without a network only the record is stored, and no upload is started here.
            if (AppDelegate.haveNetworkConnection(this@SDKStartTestActivity)) {
                startService(UploadService.startUpload(this@SDKStartTestActivity, pendingTaskWasrapper))
                try {
                    val intentFilter = IntentFilter()
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED)
                    intentFilter.addAction(Constants.UPLOAD_FILE_ACTION)
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    // A new UploadFileTaskReciver is registered for connectivity, boot, upload and
                    // Wi-Fi state events.
                    registerReceiver(UploadFileTaskReciver(), intentFilter)
                } catch (e: Exception) {
                    LocalBroadcastManager.getInstance(this@SDKStartTestActivity)
                        .sendBroadcast(Intent(Tags.FORM_LOADER))
                    AppDelegate.LogE(e)
                }
            }


        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        Utility.printLog(this@SDKStartTestActivity)
    }

    // Writes the submission details under the test's "3-testSubmit" node
    private fun saveDataIntoPrefAndWriteFireBaseDatabase(responseModel: TestResponseModel) {
        // Duration and submission time go to preferences first; the Firebase node then reads the
        // duration back from them.
        Controller.getPref().setDuration(ScreenShotUtils.spentTimeInSecond.toString())
        Controller.getPref().setSaveTestSubmissionTime("" + System.currentTimeMillis())
        try {
            val finalRef1: DatabaseReference = Controller.getFDatabaseRef(this)
                .child(getString(R.string.server))
                .child(responseModel.test_id)
                .child(mTestInfoDetail!!.userID)
                .child(mTestInfoDetail!!.testStartTime)
                .child("3-testSubmit")
            Controller.setValuesAtDBReference(
                finalRef1.child("timeStamp"),
                System.currentTimeMillis().toString()
            )
            Controller.setValuesAtDBReference(finalRef1.child("isWifi"), AppDelegate.isWifiEnabled(this))
            Controller.setValuesAtDBReference(finalRef1.child("testDuration"), Controller.getPref().duration)
            // The file size falls back to a File built directly from videoName when
            // Utility.getFileObject returns null.
            Controller.setValuesAtDBReference(
                finalRef1.child("fileSize"),
                Utility.getFileSize(
                    Utility.getFileObject(mTestInfoDetail!!.videoName, this)
                        ?: File(mTestInfoDetail!!.videoName)
                )
            )
            // The same details JSON that is posted to the server is also stored as a string.
            val question = MyJsonParser.getTestDetailsSDKNoCode(responseModel)
            Controller.setValuesAtDBReference(
                finalRef1.child("saveTestParams"),
                question.toString()
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Shows load progress and passes web permission requests to the tester.
     */
    inner class GeoWebChromeClient : WebChromeClient() {
         override fun onProgressChanged(view: WebView, newProgress: Int) {
            pbWebLoad!!.progress = newProgress
            // The progress bar hides only at 100 %.
            if (newProgress == 100) {
                pbWebLoad!!.visibility = View.GONE
            } else {
                pbWebLoad!!.visibility = View.VISIBLE
            }
        }

        // The tester is asked before a page gets the camera, the microphone or the location.
        override fun onPermissionRequest(request: PermissionRequest) {
            askTester(getString(R.string.allow_web_media, request.origin.host)) { if (it) request.grant(request.resources) else request.deny() }
        }

        /**
         * answer gets true from Allow, and false from Cancel or when the dialog is cancelled, for
         * example with back.
         */
        private fun askTester(message: String, answer: (Boolean) -> Unit) {
            AlertDialog.Builder(this@SDKStartTestActivity).setMessage(message)
                .setPositiveButton(R.string.allow) { _, _ -> answer(true) }
                .setNegativeButton(R.string.cancel) { _, _ -> answer(false) }
                .setOnCancelListener { answer(false) }.show()
        }

        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            AppDelegate.LogT("onJsAlert => $url, $message, $result")
            // Only logs; the default handling of alerts and prompts is kept.
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult
        ): Boolean {
            AppDelegate.LogT("onJsPrompt => " + url + ", " + message + ", " + defaultValue + "," + result)
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // The page gets the tester's answer for this origin, and it is not remembered. The
            // app's own location permissions are also requested if missing, fine and coarse
            // separately with codes 1 and 2.
            askTester(getString(R.string.allow_web_location, origin)) { callback.invoke(origin, it, false) }
            if (ContextCompat.checkSelfPermission(
                    this@SDKStartTestActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                    this@SDKStartTestActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this@SDKStartTestActivity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
                ActivityCompat.requestPermissions(
                    this@SDKStartTestActivity,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    2
                )
            }
        }
    }

    /**
     * Exposed as "android" in the type "0" and "3" branch; injected scripts call onUrlChange with
     * the current address or a page id.
     */
    private inner class MyJavaScriptInterface {

        @JavascriptInterface
        fun onUrlChange(url: String) {
            Log.d("hydrated", "onUrlChange -> $url")
            var url = url
            try {
                // about:blank and inline data pages are ignored.
                if (!url.equals(ABOUT_BLANK, ignoreCase = true) && !url.contains("data://text/html") && !url.contains("data:text/html")) {
                    if (userEventModels[0].url.contains("run.mockplus.com") && !url.contains("https://")) {
                        url = userEventModels[0].url + "?to=$url"
                    }

                    if (userEventModels != null && userEventModels.size > 0) {
                        val newUrl = PathUtils.urlEncoding(url)
                        var msgDummyEventModel = userEventModels[userEventModels.size - 1]

                        // A new record starts only when the encoded address differs from the
                        // latest one, ignoring case, so repeated reports from the click handler
                        // add nothing.
                        if (!msgDummyEventModel.url.equals(newUrl, ignoreCase = true)) {

                            testUrl = newUrl
                            Controller.getPref().save("url", newUrl)

                            msgDummyEventModel.pageEndTime = AppDelegate.currentTimeInSecond
                            userEventModels.removeAt(userEventModels.size - 1)
                            userEventModels.add(msgDummyEventModel)

                            adduserEventModel(newUrl)
                        }
                    }
                } else {
                    AppDelegate.LogE("onUrlChange URL ignored :- $url")
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }

        @JavascriptInterface
        fun testMethod(url: String) {
            Log.d("test methdo", "inside funciton 1 -> $url")
        }
    }

    /**
     * Records page visits from navigation callbacks, checks them against the success URLs and
     * measures each finished page.
     */
    inner class GeoWebViewClient : WebViewClient() {

        /**
         * Last address handled by doUpdateVisitedHistory, so the same address reported twice in a
         * row is handled only once.
         */
        var lastUrl: String? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Pages without a favicon get a blank bitmap instead
            val bitmap = if (favicon == null) {
                Bitmap.createBitmap(
                    AppDelegate.getDeviceWith(this@SDKStartTestActivity),
                    AppDelegate.getDeviceWith(this@SDKStartTestActivity),
                    Bitmap.Config.ARGB_8888
                )
            } else {
                null
            }
            AppDelegate.LogT("onPageStarted ->  $url")
            super.onPageStarted(view, url, favicon ?: bitmap!!)
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            Log.d("WebView", "JORDAN==>doUpdateVisitedHistory: $url")


            // Only addresses containing "http" that are neither blank nor inline data pages are
            // handled; others are logged and super is not called.
            if (!url.equals(ABOUT_BLANK, ignoreCase = true) && !url!!.contains("data://text/html") && !url.contains("data:text/html")&& url.contains("http")) {

                // prevent for crating duplicancy
                if (lastUrl == url) {
                    return
                } else {
                    lastUrl = url
                }

                testUrl = url
                Controller.getPref().save("url", testUrl)

                // An "intent:" address that also contains "http" is turned into its
                // browser_fallback_url, which is loaded in the WebView; without a fallback nothing
                // loads.
                if (url.startsWith("intent")) { // open the browser fallback URL of intent:// links
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null) {
                            view!!.loadUrl(fallbackUrl)

                        }
                    } catch (e: URISyntaxException) {
                        AppDelegate.LogE(e)
                    }
                    return
                } else if (url.startsWith("http")) {

                    if (userEventModels.size == 0) {
                        adduserEventModel(PathUtils.urlEncoding(url))
                    } else {

                        val lastElement = userEventModels[userEventModels.size - 1]

                        // When the address differs from the latest record, ignoring case, the
                        // latest record is closed, a new one is started, and the address is
                        // checked against the success URLs.
                        if (!lastElement.url.equals(url, ignoreCase = true)) {
                            lastElement.pageEndTime = AppDelegate.currentTimeInSecond

                            if (!lastElement.url.equals(url, ignoreCase = true)) {
                                userEventModels.removeAt(userEventModels.size - 1)
                                userEventModels.add(lastElement)
                                adduserEventModel(PathUtils.urlEncoding(url))
                            }
                            matchSuccessUrl(url)
                        }
                    }

                    if (userEventModels.size == 0) {
                        adduserEventModel(PathUtils.urlEncoding(url))
                    } else {

                        val lastElement = userEventModels[userEventModels.size - 1]

                        if (!lastElement.url.equals(url, ignoreCase = true)) {
                            lastElement.pageEndTime = AppDelegate.currentTimeInSecond

                            if (!lastElement.url.equals(url, ignoreCase = true)) {
                                userEventModels.removeAt(userEventModels.size - 1)
                                userEventModels.add(lastElement)
                                adduserEventModel(PathUtils.urlEncoding(url))
                            }
                            matchSuccessUrl(url)
                        }
                    }

                }
                else
                {
                    // Addresses that contain "http" but use another scheme stop loading.
                    view!!.stopLoading()
                    AppDelegate.LogT("other startWith view.url -> ${view.url}\n $url")
                    return
                }

                super.doUpdateVisitedHistory(view, url, isReload)

            } else {
                AppDelegate.LogE("onUrlChange doUpdateVisitedHistory URL ignored :- $url")
            }

        }

        /**
         * Returning true keeps the WebView from loading; this happens for blank, data and non-http
         * addresses and for intent links. http addresses are recorded and fall through to super,
         * which returns false, so the WebView loads them.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            try {
                AppDelegate.LogT("shouldOverrideUrlLoading 2 => getUrl => " + view.getUrl() + ", " + view.getOriginalUrl() + ", url => " + url)

                if (!url.equals(ABOUT_BLANK, ignoreCase = true) && !url.contains("data://text/html") && !url.contains("data:text/html") && url.contains("http")) {

                    testUrl = url
                    Controller.getPref().save("url", testUrl)

                    if (url.startsWith("intent")) { // open the browser fallback URL of intent:// links
                        try {
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                            if (fallbackUrl != null) {
                                view.loadUrl(fallbackUrl)

                            }
                        } catch (e: URISyntaxException) {
                            AppDelegate.LogE(e)
                        }
                        return true
                    } else if (url.startsWith("http")) {

                        if (userEventModels.size == 0) {
                            adduserEventModel(PathUtils.urlEncoding(url))
                        } else {

                            val lastElement = userEventModels[userEventModels.size - 1]

                            if (!lastElement.url.equals(url, ignoreCase = true)) {
                                lastElement.pageEndTime = AppDelegate.currentTimeInSecond

                                if (!lastElement.url.equals(url, ignoreCase = true)) {
                                    userEventModels.removeAt(userEventModels.size - 1)
                                    userEventModels.add(lastElement)
                                    adduserEventModel(PathUtils.urlEncoding(url))
                                }
                            }
                        }

                    }
                    else
                    {
                        view.stopLoading()
                        AppDelegate.LogT("other startWith view.url -> ${view.url}\n $url")
                        return false
                    }


                } else {
                    AppDelegate.LogE("onUrlChange shouldOverrideUrlLoading URL ignored :- $url")
                    return true
                }


            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            return super.shouldOverrideUrlLoading(view, url) // false
        }

        /**
         * Marks the newest record as finished, measures the width if it has not been found,
         * reports the address through the "android" bridge, and tints the bars from the page's
         * theme colour.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            if (userEventModels.size > 0) {
                val lastItem = userEventModels[userEventModels.size - 1]
                lastItem.onPageFinished = true
                userEventModels.removeAt(userEventModels.size - 1)
                userEventModels.add(lastItem)

                if(!widthFound) {
                    getWebViewWidthOnly()
                }

            }
            AppDelegate.LogT("onPageFinished -> $url")

            try {
                if (webView != null) {
                    webView!!.evaluateJavascript("javascript:window.android.onUrlChange(window.location.href);") { value ->
                        val userAgent = value.replace("^\"|\"$".toRegex(), "")
                        AppDelegate.Log("userAgent", "=====> $userAgent, value => $value")
                    }

                }
            } catch (ex: Exception) {
                AppDelegate.LogE(ex)
            }
            fetchColour()
        }
    }

    /**
     * Used in container mode. Each message is JSON with a "type" and a "data" object carrying
     * "type" and "url", and optionally an "eLog" with tap values. The bare getString calls require
     * those keys and throw JSONException otherwise, which is logged.
     */
    inner class JSBridge(val context: Context) {

        @JavascriptInterface
        fun showMessageInNative(message: String) {
            Log.d("FIGMA RIVERA SDK", "JSBridge FIGMA_USER_TAPS: $message")
            try {
                val obj = JSONObject(message)
                obj.getString("type")
                val obj2 = obj.getJSONObject("data")
                obj2.getString("type")
                val url = obj2.getString("url")

                // Page tracking here mirrors the WebView client but builds UserEventModel itself,
                // because adduserEventModel skips container mode.
                if (userEventModels.size == 0) {
                    userEventModel = UserEventModel(
                        url!!,
                        AppDelegate.currentTimeInSecond,
                        AppDelegate.currentTimeInSecond,
                        webViewWidth,
                        (AppDelegate.getDeviceHeight(context)).toString(),
                        "0",
                        false
                    )
                    userEventModels.add(userEventModel!!)
                } else {
                    val lastElement = userEventModels[userEventModels.size - 1]

                    if (!lastElement.url.equals(url, ignoreCase = true)) {
                        lastElement.pageEndTime = AppDelegate.currentTimeInSecond

                        if (!lastElement.url.equals(url, ignoreCase = true)) {
                            userEventModels.removeAt(userEventModels.size - 1)
                            userEventModels.add(lastElement)
                            userEventModel = UserEventModel(
                                url!!,
                                AppDelegate.currentTimeInSecond,
                                AppDelegate.currentTimeInSecond,
                                webViewWidth,
                                (AppDelegate.getDeviceHeight(context)).toString(),
                                "0",
                                false
                            )
                            userEventModels.add(userEventModel!!)
                        }
                    }
                }


                // Every message is checked for success even when the address has not changed;
                // showSuccessDialog's cooldown and isShowing checks absorb the repeats.
                matchSuccessUrl(url!!)

                // eLog taps are added to userEventModel as "c" events, carrying the x, y, ex, ey,
                // rx, ry and id values as strings and the current time.
                if (obj2.has("eLog")) {

                    val eLog = obj2.getJSONObject("eLog")
                    val x = eLog.getInt("x")
                    val y = eLog.getInt("y")
                    val ex = eLog.getInt("ex")
                    val ey = eLog.getInt("ey")
                    val rx = eLog.getDouble("rx")
                    val ry = eLog.getDouble("ry")
                    val id = eLog.getString("id")

                    val model = UserEventDetailModel()
                    model.t = "c"
                    model.x = x.toString()
                    model.y = y.toString()
                    model.ex = ex.toString()
                    model.ey = ey.toString()
                    model.rx = rx.toString()
                    model.ry = ry.toString()
                    model.id = id.toString()
                    model.s = AppDelegate.currentTimeInSecond

                    userEventModel!!.arrayUserEventDetailModel.add(model)

                }
            } catch (e: JSONException) {
                Log.e("FIGMA RIVERA SDK", "JSBridge Error parsing JSON: $e")

            }
        }

    }

    /**
     * State shared across instances and with other classes; it outlives the activity, and
     * onDestroy resets only part of it.
     */
    companion object {

        var mActivity: Activity? = null
        /**
         * Set in initializeClasses; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var myWindowCallBacks: WindowTapGesturesCallBack

        private var instanse: SDKStartTestActivity? = null
        /**
         * Kept static so showSuccessDialog can tell whether the last dialog is still visible.
         */
        private var successDialog: SuccessDialog? = null
        /**
         * Measured page size as strings taken straight from script results, such as "1200"; the
         * height is "null" when the script returns nothing.
         */
        var webViewWidth = "0"
        private var webViewHeight = "0";
        /**
         * Screen position and size of the WebView, from observeWebView.
         */
        private var webViewMarginX = 0;
        var webViewMarginY = 0
        private var webViewInnerWidth = "0";
        var webViewInnerHeight = "0"
        var webViewNativeWidth = 0f
        var webViewNativeHeight = 0f
        /**
         * When true, getWebViewHeight keeps the current width and setPageHeight copies it to every
         * record.
         */
        private var widthFound = false
        private var userAgent = ""
        var isSurveyGoingOn = false
        private var isTaskStarted = false
        var isTestStarted = false
        var userEventModel: UserEventModel? = null
        /**
         * Page records of the current task, filled by the WebView clients, the JavaScript bridges
         * and the task start broadcast, and moved into the task response at task end.
         */
        private var userEventModels = ArrayList<UserEventModel>()
        val ACTION_CallUrl = "ACTION_CallUrl"
        val TAG: String = SDKStartTestActivity::class.java.simpleName
        /**
         * Survey answers of the current task and SUS answers of the test; they are moved into the
         * responses and reset at task end and at test completion.
         */
        var jsonArray: JSONArray = JSONArray()
        var susjsonArray: JSONArray = JSONArray()
        /**
         * broadcastReceiver matches these actions ignoring case, except ACTION_STOP_STUDY, which
         * needs an exact match.
         */
        val ACTION_STOP_STUDY = "labs.unicode.sdk.ACTION_STOP_STUDY"
        val ACTION_SDK_TASK_START = "labs.unicode.sdk.ACTION_SDK_TASK_START"
        val ACTION_SDK_TASK_END = "labs.unicode.sdk.ACTION_SDK_TASK_END"
        val ACTION_SDK_ACTUAL_TASK_START = "labs.unicode.sdk.ACTION_SDK_ACTUAL_TASK_START"
        val ACTION_SDK_ACTUAL_TASK_END = "labs.unicode.sdk.ACTION_SDK_ACTUAL_TASK_END"
        val ACTION_SDK_TEST_COMPLETE = "labs.unicode.sdk.ACTION_SDK_TEST_COMPLETE"

        /**
         * JvmName gives Java callers instanseSdkTestStartActivity() as the getter name; both
         * accessors return the same static instance.
         */
        @get:JvmName("instanseSdkTestStartActivity")
        val instanseSdkTestStartActivity: SDKStartTestActivity?
            get() = instanse

        fun getInstanseSdkTestStartActivity(): SDKStartTestActivity? {
            return instanse
        }

        /**
         * Clears the cache including disk files, SSL choices, form data and find matches, and
         * clears history only when clearHistory is 1. With a context, all cookies are removed and
         * flushed.
         */
        fun clearWebViewAbsolutely(webView: WebView?, context: Context?, clearHistory: Int) {
            if (webView != null) {
                webView.clearCache(true)
                if (clearHistory == 1) webView.clearHistory()
                webView.clearSslPreferences()
                webView.clearDisappearingChildren()
                webView.clearFocus()
                webView.clearFormData()
                webView.clearMatches()
            }
            if (context != null) {
                try {
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.removeAllCookies(null)
                    cookieManager.flush()
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
        }
    }
}
