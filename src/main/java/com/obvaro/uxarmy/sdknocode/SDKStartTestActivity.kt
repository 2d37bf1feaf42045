package com.obvaro.uxarmy.sdknocode

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ServiceConnection
import android.os.Handler
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.databinding.ActivitySdkTestStartBinding
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.utils.HomeWatcher
import com.obvaro.uxarmy.utils.ZoomImageView
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.ArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.json.JSONArray

/**
 * The activity is its own touch listener and success-dialog listener, so those callbacks land here
 * instead of in separate objects.
 */
class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {
    /**
     * lateinit, so touching the binding before it is assigned throws rather than returning null.
     */
    private lateinit var binding: ActivitySdkTestStartBinding
    private lateinit var webView: WebViewScrollable
    private var mTestInfoDetail: TestListAppWrapper? = null
    private var testResponseModel: TestResponseModel? = null
    private var taskResponseModel: TaskResponseModel? = null
    private var mRunnable: Runnable? = null
    private var ivSurveyTask: ZoomImageView? = null
    private var mHomeWatcher: HomeWatcher? = null
    private var viewTask: TextView? = null
    private var gifImageView: ImageView? = null
    private var inAppBrowser = false
    private var hiddenExp = false
    private var ly_webview: RelativeLayout? = null
    private var main_layout: RelativeLayout? = null
    private var pbWebLoad: ProgressBar? = null
    private var delayRunnableSuccessDialog: Runnable? = null
    private val MAX_CLICK_DURATION: Long
    private var lastAction = 0
    private var dX = 0f
    private var dY = 0f
    private var arrayTaskResponses: ArrayList<TaskResponseModel>? = null
    private lateinit var overlayView: View
    private var newX = 0f
    private var newY = 0f
    private var width = 0
    private var height = 0
    private var clickListener: View.OnClickListener? = null
    private var isInForeground = true

    // imageSlider
    private var imageArray: IntArray? = null
    private var currentIndex = 0
    private var startIndex = 0
    private var endIndex = 0
    private var serviceConnectListner: ServiceConnect? = null

    private val broadcastReceiver: BroadcastReceiver

    private var downRawX = 0f
    private var downRawY = 0f
    private var pressStartTime: Long = 0
    private var xPos = 0
    private var yPos = 0
    private var isIconVisible = false
    private var wasShortIconShowing = false
    private val DRAG_THRESHOLD: Float

    private var iconRemovedDueToAppInBackground = false
    private var lastDialogShowTime: Long = 0
    private var service: TelecineService? = null
    private val EXACT: String
    private val PARTIAL: String
    private var testUrl: String? = null
    private val handlerSuccessDialog: Handler
    private var appPackageName: String? = null
    private val mConnection: ServiceConnection
    private val handler: Handler
    private val runnable: Runnable
    private val mHandler: Handler
    private var isClickable = false
    private val ABOUT_BLANK: String
    private val documentID: ValueCallback<String>
    private val parentJob: Job
    private val exceptionHandler: CoroutineExceptionHandler
    private val coroutineScope: CoroutineScope

    /**
     * Everything in this companion object belongs to the class, not to one screen. It survives the
     * activity being recreated and is shared by every instance in the process, so per-test flags
     * and buffers stay set until code resets them.
     */
    companion object {

        private var mActivity: Activity? = null
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException. Because
         * it is shared, one instance can overwrite the value another set.
         */
        lateinit var myWindowCallBacks: WindowTapGesturesCallBack

        private var instanse: SDKStartTestActivity? = null
        private var successDialog: SuccessDialog? = null
        private var webViewWidth = "0";
        private var webViewHeight = "0";
        private var webViewMarginX = 0;
        private var webViewMarginY = 0;
        private var webViewInnerWidth = "0";
        private var webViewInnerHeight = "0";
        private var webViewNativeWidth = 0f
        private var webViewNativeHeight = 0f
        private var widthFound = false
        private var userAgent = ""
        private var isSurveyGoingOn = false;
        private var isTaskStarted = false
        private var isTestStarted = false
        private var userEventModel: UserEventModel? = null
        /**
         * The same list is shared by every instance, so events from an earlier run stay in it
         * until it is cleared or reassigned.
         */
        private var userEventModels = ArrayList<UserEventModel>()
        private val ACTION_CallUrl = "ACTION_CallUrl"
        private val TAG = "SDKStartTestActivity"
        /**
         * Created once for the whole process, so entries build up across activity instances unless
         * this array is replaced or cleared.
         */
        private var jsonArray = JSONArray()
        private var susjsonArray = JSONArray()
        /**
         * Broadcast actions match by exact string, so senders and receivers must use these values
         * character for character.
         */
        private val ACTION_STOP_STUDY = "labs.unicode.sdk.ACTION_STOP_STUDY"
        private val ACTION_SDK_TASK_START = "labs.unicode.sdk.ACTION_SDK_TASK_START"
        private val ACTION_SDK_TASK_END = "labs.unicode.sdk.ACTION_SDK_TASK_END"
        private val ACTION_SDK_ACTUAL_TASK_START = "labs.unicode.sdk.ACTION_SDK_ACTUAL_TASK_START"
        private val ACTION_SDK_ACTUAL_TASK_END = "labs.unicode.sdk.ACTION_SDK_ACTUAL_TASK_END"
        private val ACTION_SDK_TEST_COMPLETE = "labs.unicode.sdk.ACTION_SDK_TEST_COMPLETE"

    }

}
