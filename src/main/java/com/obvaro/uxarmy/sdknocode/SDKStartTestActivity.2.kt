package com.obvaro.uxarmy.sdknocode

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.json.JSONArray

class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener, SuccessDialog.SuccessDialogListener {

	// region Variables
	private var currentIndex = 0
	private var delayRunnableSuccessDialog: Runnable? = null
	private var endIndex = 0
	private var taskResponseModel: TaskResponseModel? = null
	private var testResponseModel: TestResponseModel? = null
	private val MAX_CLICK_DURATION: Long = 10
	private val DRAG_THRESHOLD = 10f
	private val EXACT = "1"
	private val PARTIAL = "2"

	/**
	 * These fields are shared by every instance of the activity.
	 */
	companion object {
		private var successDialog: SuccessDialog? = null
		var userAgent: String? = ""
		private var userEventModels: ArrayList<UserEventModel>? = ArrayList()
		var isTaskStarted = false
	}

	var webView: WebViewScrollable? = null
	private var testUrl = "http://wordpress-test.example/wordpress/"
	private val handlerSuccessDialog: Handler = Handler(Looper.getMainLooper())
	private var appPackageName = ""
	private var arrayTaskResponses = ArrayList<TaskResponseModel>()
	var serviceConnectListner: ServiceConnect? = null
	var mTestInfoDetail: TestListAppWrapper? = null

	private val mConnection = object : ServiceConnection {
		// Called when the connection with the service is established
		override fun onServiceConnected(className: ComponentName, binder: IBinder) {
			// Because we have bound to an explicit
			// service that is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			val telecineBinder = binder as TelecineService.MyBinder
			service = telecineBinder.getService()
			// The listener is notified only when no recording session is already running.
			if (!RecordingSession.running && serviceConnectListner != null) {
				serviceConnectListner!!.onServiceConnect()
			}
		}

		// Called when the connection with the service disconnects unexpectedly
		override fun onServiceDisconnected(className: ComponentName) {}
	}

	private val handler = Handler(Looper.getMainLooper())
	private val runnable = Runnable {
		// Once the frame index passes endIndex, it wraps back to 0 so the animation loops.
		if (currentIndex > endIndex) {
			currentIndex = 0
			nextImage(gifImageView)
		} else
			nextImage(gifImageView)
	}
	val mHandler = Handler(Looper.getMainLooper())

	private var isClickable = true
	private val ABOUT_BLANK = "about:blank"

	private val documentID = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			if (intent?.action.equals(
					ACTION_CallUrl, ignoreCase = false
				)
			) {
				getWebViewHeight()
				if (webView != null) {
					// If the first event URL contains run.mockplus.com, this reports the id of the
					// first element with class "page" instead of the page location.
					if (userEventModels != null && userEventModels!!.size > 0 && userEventModels!![0].url.contains("run.mockplus.com")) {
						webView!!.evaluateJavascript("""javascript:window.android.onUrlChange(document.getElementsByClassName("page")[0].getAttribute("id"));""") {
						}

					} else {
						// This installs a document click handler that reports the current location
						// on every click.
						webView!!.evaluateJavascript(
							"""
								javascript:var linkId='';
								document.onclick=function(e){
								linkId = document.location;
								javascript:window.android.onUrlChange(document.location.href);console.log('inside function -> ', document.location.href);}
								console.log('linkId -> ', linkId, document.location.href);""".trimIndent()
						) {
							// evaluateJavascript returns a JSON-encoded result, so the regex
							// strips one leading and one trailing double quote before logging.
							AppDelegate.Log("userAgent", "2 toRegex querySelector ->  ${it!!.replace("^\"|\"$".toRegex(), "")}, value => $it")
						}

						webView!!.evaluateJavascript("""javascript:window.android.onUrlChange(window.location.href);""") {
							AppDelegate.Log("userAgent", "3 onUrlChange =====> ${it!!.replace("^\"|\"$".toRegex(), "")}, value => $it")
						}
					}
				}
			}
		}
	}

	private lateinit var gifImageView: ImageView

	private val parentJob = Job()
	private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
		throwable.printStackTrace()
	}
	private val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + exceptionHandler)

	private val broadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			AppDelegate.Log(TAG, "broadcastReceiver - intent.getAction() => ${intent.action!!}")
			if (intent.action!!.equals(
					ACTION_SDK_TASK_START, true
				)
			) {
				taskResponseModel = TaskResponseModel()
				taskResponseModel!!.taskId = intent.extras?.getString("task_id")!!
				taskResponseModel!!.startTime = AppDelegate.currentTimeInSecond
				taskResponseModel!!.taskStartTime = AppDelegate.currentTimeInSecond

				// The starting URL is recorded only when no events exist yet, so repeated start
				// broadcasts add no duplicates.
				if (userEventModels!!.size == 0) {
					adduserEventModel(intent.extras!!.getString("url")!!)
				}
			} else if (intent.action!!.equals(
					ACTION_SDK_ACTUAL_TASK_START, true
				)
			) {
				// This moves the start times to the moment the task actually begins, so time spent
				// before that is not counted.
				if (taskResponseModel != null) {
					taskResponseModel!!.startTime = AppDelegate.currentTimeInSecond

					if (userEventModels != null && userEventModels!!.size > 0) {
						userEventModels!!.forEach {
							it.pageStartTime = AppDelegate.currentTimeInSecond
							it.pageEndTime = AppDelegate.currentTimeInSecond
						}
					}
				}

				// Survey tasks start no test session. The sequence only advances past them.
				if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].is_survey_task == "1") {
					getInstanseSdkTestStartActivity()!!.removeShortIcon()

					mTestInfoDetail!!.sequence = mTestInfoDetail!!.sequence + 1
				} else {
					// isTaskStarted lives in the companion, so it is shared by every instance.
					// maintainAppInstalledStatus is scheduled only on the first start and is reset
					// when a task ends.
					if (!isTaskStarted) {
						isTaskStarted = true
						enterTest()

						mHandler.postDelayed({
							maintainAppInstalledStatus()
						}, 3000)
					} else {
						enterTest()
					}

					AppDelegate.clearWebViewAbsolutely(webView, this@SDKStartTestActivity)

					val expectedTask =
						mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)

					// Only task types containing "7" schedule a success dialog after
					// expected_time.
					if (expectedTask?.type!!.contains("7")) {
						// expected_time is multiplied by 1000 to give milliseconds for
						// postDelayed, e.g. "30" becomes 30000 ms. A missing or non-numeric value
						// gives 0, so the dialog is posted with no delay.
						val expectedTimeInSeconds = (expectedTask.expected_time.toDoubleOrNull() ?: 0.0) * 1000
						delayRunnableSuccessDialog = Runnable {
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
				saveEndTaskData()
			} else if (intent.action!!.equals(
					ACTION_SDK_TASK_END, true
				)
			) {
				// This reads the task before the current sequence, so a sequence of 0 throws
				// IndexOutOfBoundsException.
				if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence - 1].is_survey_task == "1") {
					taskResponseModel!!.endTime = AppDelegate.currentTimeInSecond
				}

				taskResponseModel!!.taskEndTime = AppDelegate.currentTimeInSecond

				// If endTime is still empty at this point, it falls back to the end time just
				// taken, so the duration below can still be parsed.
				if (taskResponseModel!!.endTime.isEmpty()) {
					taskResponseModel!!.endTime = AppDelegate.currentTimeInSecond
				}
				// Both times are parsed as Long, e.g. start "100" and end "145" give "45". An
				// empty or non-numeric time throws NumberFormatException here.
				taskResponseModel!!.duration = "${taskResponseModel!!.endTime.toLong() - taskResponseModel!!.startTime.toLong()}"
				taskResponseModel!!.window_w = "${AppDelegate.getDeviceWith(this@SDKStartTestActivity)}"
				taskResponseModel!!.window_h = "${AppDelegate.getDeviceHeightIfAvailable(this@SDKStartTestActivity)}"
				taskResponseModel!!.surveyAnswers = jsonArray
				// The events are copied into the task model before the shared list is replaced, so
				// the next task starts with no events.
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
					// This removes the pending success dialog so it cannot appear after its task
					// has ended.
					handlerSuccessDialog.removeCallbacks(it)
				}
				executeTaskLogic()
			} else if (intent.action!!.equals(
					ACTION_SDK_TEST_COMPLETE, true
				)
			) {
				val gson = GsonBuilder().registerTypeAdapter(
					ConditionElement::class.java,
					ConditionElementDeserializer()
				).create()

				// The custom deserializer is registered so ConditionElement entries in the stored
				// test details can be parsed.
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
				// The SUS answers are reset after being handed to the response model, so a later
				// test starts empty.
				susjsonArray = JSONArray()

				if (mTestInfoDetail!!.isTrialTest == 1) {
					Controller.pref.setDownloadState(mTestInfoDetail!!.isTrialTest == 1)
				}

				stopRecordingAndClearTask()

				markTestCompleted(this@SDKStartTestActivity, testResponseModel)
				executeSaveDetails(testResponseModel!!)
				Utility.uploadLogFile(
					this@SDKStartTestActivity,
					mTestInfoDetail,
					"SDK_TEST_COMPLETE_UXLog"
				)
			} else if (intent.action == ACTION_STOP_STUDY) {
				AppDelegate.showAlert(
					context,
					"",
					context.getString(R.string.interruption_msg),
					"Okay"
				) {
					// The teardown runs only after the user dismisses the interruption alert.
					destroyInstances(context)
					stopRecordingAndClearTask()
					finish()
				}
			}
		}
	}

	// endregion Variables

}
