/*
 * Runs a study task in a web view while a bound TelecineService records the screen and receives
 * injected taps. onCreate sets up the window, a delayed updateTextTask and the web view, reads the
 * task from the "data" extra, binds the service, registers myWindowCallBacks with ScreenShotUtils,
 * and finally calls openBrowser. Recording starts through initiateTesting only after the service
 * connects and the start-test pref flag is set. Some web view touches go to ScreenShotUtils, and
 * the callbacks inject DOWN/UP pairs through the service. onDestroy undoes the timer, the binding,
 * the instance reference and the callbacks.
 */
package com.obvaro.uxarmy.sdknocode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.BuildConfig
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.MyJsonParser
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers itself as the web view's touch listener in onCreate and takes the success dialog's
 * outcomes through onSuccess and onCancelled.
 */
class SDKStartTestActivity : AppCompatActivity(), ServiceConnect,
    View.OnTouchListener, SuccessDialog.SuccessDialogListener {
    /**
     * Kept so that onDestroy unbinds the same connection object that bindService was given.
     */
    var serviceConnection: ServiceConnection? = null
    var webView: WebViewScrollable? = null
    var mTestInfoDetail: TestListAppWrapper? = null

    var pbWebLoad: ProgressBar? = null

    var testResultModel: TestResponseModel? = null
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every use below checks
     * it first.
     */
    private var service: TelecineService? = null
    /**
     * Created during construction on the main thread, so the tasks posted to it run there.
     */
    val handler = Handler()

    /**
     * Called from onServiceConnected and from onCreate, in both places only when the start-test
     * pref flag is set.
     */
    fun startSssionService() {
        initiateTesting()
    }


    /**
     * Returns early while no service is connected. The recording-started pref then keeps
     * startRecording from running a second time when both callers reach this point.
     */
    private fun initiateTesting() {
        if (service == null) {
            return
        }
        if (!Controller.getPref().getIsRecordingStrated()) {
            service!!.startRecording()
            Controller.getPref().setIsRecordingStrated(true)
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Public static reference; onDestroy clears it only while it still points here, so
        // destroying an older instance does not clear a newer one.
        instanse = this
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_uruwp_test)
        userEventModel = UserEventModel()
        pbWebLoad = findViewById(R.id.pbWebLoad)
        mActivity = this@SDKStartTestActivity
        webView = findViewById(R.id.webView)

        // Screen time tracker
        mDatabase = Controller.getFDatabaseRef(this).child(getString(R.string.server))
        mScreenTimeDB = mDatabase!!.child("screentime-tracker")
        setInitialScreenTime()
        // Removing first leaves at most one pending updateTextTask; it runs once after 180000 ms,
        // which is three minutes, unless onDestroy removes it.
        handler.removeCallbacks(updateTextTask)
        handler.postDelayed(updateTextTask, 180000)

        // UXArmy analytics
        UXArmy.startPageTracking("SDKStartTestActivity")
        if (webView != null) {
            webView!!.addJavascriptInterface(WebViewScrollable.JavaScriptScrollChanged(), "Android")
            registerForContextMenu(webView)
            webView!!.isVerticalScrollBarEnabled = true
            webView!!.clearCache(true)
            webView!!.clearFormData()
            webView!!.clearHistory()
            webView!!.clearSslPreferences()
            webView!!.clearAnimation()
            webView!!.clearDisappearingChildren()
            webView!!.clearFocus()
            webView!!.clearMatches()
            webView!!.settings.loadWithOverviewMode = true
            webView!!.settings.useWideViewPort = true
            webView!!.settings.setSupportZoom(false)
            webView!!.settings.builtInZoomControls = false
            webView!!.settings.displayZoomControls = false
            webView!!.settings.setSupportMultipleWindows(true)
            webView!!.settings.pluginState = WebSettings.PluginState.ON
            webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView!!.settings.domStorageEnabled = true
            webView!!.settings.setGeolocationEnabled(true)
            val SDK_INT = Build.VERSION.SDK_INT
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            val cookieManager = CookieManager.getInstance()
            // SDK_INT greater than LOLLIPOP means API 22 and up, so on API 21 itself only
            // setAcceptCookie runs.
            if (SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true)
            } else {
                cookieManager.setAcceptCookie(true)
            }
        }

        if (OverlayShowingService.isRunning())
            stopService(Intent(SDKStartTestActivity@ this, OverlayShowingService::class.java))

        if (intent.hasExtra("data")) {
            // The extra is cast straight to TestListAppWrapper, so any other type stored under
            // "data" throws ClassCastException.
            mTestInfoDetail = intent.getSerializableExtra("data") as TestListAppWrapper

            if (mTestInfoDetail != null) {
                testDuration = mTestInfoDetail!!.testDuration
                UXArmyDebug("testDuration>>>>>"+testDuration, UXArmyConfiguration.certificationDebugMode)
                try {
                    // Certification installs use scenarioId and other installs use
                    // actualSenarioId; a failure here is only logged, so setup continues.
                    if (Utility.isInstalledByCertificationAPK()) {
                        UXArmyTesterPlugin.setUxarmyTaskID(mTestInfoDetail!!.scenarioId)
                    } else {
                        UXArmyTesterPlugin.setUxarmyTaskID(mTestInfoDetail!!.actualSenarioId)
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
                if (mTestInfoDetail!!.isSuccess){
                    deleteTask()
                }
            }
        }
        // The binder must be a TelecineService.MyBinder for this cast; the connection callbacks
        // arrive on the main thread after bindService returns, not during the call.
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                service = (binder as TelecineService.MyBinder).getService()
                if (Controller.getPref().getIsStrtTestApiCallFin()) startSssionService()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                service = null
            }
        }
        // BIND_AUTO_CREATE creates the service if it is not already running, and the binding lasts
        // until onDestroy unbinds it.
        bindService(Intent(this, TelecineService::class.java), serviceConnection!!, Context.BIND_AUTO_CREATE)
        // When the start-test flag is not set, Controller schedules the start-test job instead.
        if (Controller.getPref().getIsStrtTestApiCallFin()) startSssionService() else Controller.getInstance()
            .scheduleStrtTestApiJob(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val theme = window.decorView.rootView.viewTreeObserver
            // Runs on every layout pass and is never removed, so ScreenShotUtils keeps the current
            // decor size, for example after a rotation.
            theme.addOnGlobalLayoutListener {
                ScreenShotUtils.screenWidth = window.decorView.rootView.width.toFloat()
                ScreenShotUtils.screenHeight = window.decorView.rootView.height.toFloat()
            }
        }
        // Both tap handlers inject ACTION_DOWN then ACTION_UP at the same coordinates, which makes
        // one tap. They do nothing while the service is missing or while any of the four margin
        // and size values is zero.
        myWindowCallBacks = object : WindowTapGesturesCallBack {
            override fun onTapTest(x: Float, y: Float, pressure: Float, size: Float) {
                if (service != null) {
                    // For example, a web view with a top margin of 0 leaves webViewMarginY at 0,
                    // so no tap is injected.
                    if (webViewMarginX == 0 || webViewMarginY == 0 || screenWidth == 0f || screenHeight == 0f) {
                        return
                    }
                    service!!.injectMotionEvent(
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        pressure,
                        size
                    )
                    service!!.injectMotionEvent(
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        pressure,
                        size
                    )
                }
            }

            override fun onEventTouch(x: Float, y: Float, pressure: Float, size: Float) {
                if (service != null) {
                    if (webViewMarginX == 0 || webViewMarginY == 0 || screenWidth == 0f || screenHeight == 0f) {
                        return
                    }
                    service!!.injectMotionEvent(
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        pressure,
                        size
                    )
                    service!!.injectMotionEvent(
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        pressure,
                        size
                    )
                }
            }

            // Passes the task-started flag and taskId when test info exists, and false and null
            // otherwise; any exception is logged rather than rethrown.
            override fun onWebLoadFinished() {
                try {
                    if (mTestInfoDetail != null) {
                        if (service != null) {
                            service!!.setTestData(
                                ScreenShotUtils.isTasktStarted,
                                mTestInfoDetail!!.taskId
                            )
                        }
                    } else {
                        if (service != null) service!!.setTestData(false, null)
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
        }
        // Registers these callbacks with ScreenShotUtils; onDestroy later replaces them with
        // no-ops.
        ScreenShotUtils.setWindowTapUpDownCallBack(myWindowCallBacks)

        webView!!.setBackgroundColor(-1)
        webView!!.settings.javaScriptEnabled = true
        webView!!.webViewClient = UXArmyWebViewClient()
        webView!!.webChromeClient = GeoWebChromeClient()
        // A fixed mobile user-agent string replaces the web view's default and is also kept in the
        // shared userAgent.
        val ua =
            "Mozilla/5.0 (Linux; Android 12; Mi 10T Build/SKQ1.210216.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/96.0.4664.104 Mobile Safari/537.36"
        userAgent = ua
        webView!!.settings.userAgentString = ua
        if (BuildConfig.DEBUG) Log.d(TAG, "onCreate userAgent: $ua")
        // This runs after the earlier settings block, so mixed content ends up never allowed,
        // whatever that block set.
        webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        Controller.clearWebViewAbsolutely(webView, this, 1)


        // These settings run after clearWebViewAbsolutely, so they are the values in effect
        // whatever that call changed.
        webView!!.isVerticalScrollBarEnabled = true
        webView!!.clearCache(true)
        webView!!.clearFormData()
        webView!!.clearHistory()
        webView!!.clearSslPreferences()
        webView!!.clearAnimation()
        webView!!.clearDisappearingChildren()
        webView!!.clearFocus()
        webView!!.clearMatches()
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.useWideViewPort = true
        webView!!.settings.setSupportZoom(false)
        webView!!.settings.builtInZoomControls = false
        webView!!.settings.displayZoomControls = false
        webView!!.settings.setSupportMultipleWindows(true)
        webView!!.settings.pluginState = WebSettings.PluginState.ON
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView!!.settings.domStorageEnabled = true
        val SDK_INT = Build.VERSION.SDK_INT
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        val cookieManager = CookieManager.getInstance()
        if (SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        } else {
            cookieManager.setAcceptCookie(true)
        }

        // Convert the web view's margins and size into native screen coordinates
        val OC = webView!!.layoutParams
        // Example: a left margin of 16 with an hRatio of 1.5 gives webViewMarginX (16 *
        // 1.5).toInt() = 24; the cast needs MarginLayoutParams.
        if (OC != null) {
            val params = OC as MarginLayoutParams
            webViewMarginX = (params.leftMargin * HomeActivity.hRatio).toInt()
            webViewMarginY = (params.topMargin * HomeActivity.vRatio).toInt()
            webViewNativeWidth = OC.width * HomeActivity.hRatio
            webViewNativeHeight = OC.height * HomeActivity.vRatio
            // Only the vertical margin is shared with ScreenShotUtils.
            ScreenShotUtils.webViewMarginY = webViewMarginY
            UXArmyDebug(
                "webViewMarginX :: $webViewMarginX webViewMarginY :: $webViewMarginY",
                UXArmyConfiguration.certificationDebugMode
            )
        }

        // Read back from the settings after all configuration, so userAgent holds the string
        // actually in effect.
        userAgent = webView!!.settings.userAgentString

        // onTouch returns false, so the web view still receives and handles each touch.
        webView!!.setOnTouchListener(this)

        openBrowser()
    }


    /**
     * Only an ACTION_DOWN that arrives while a task is started, no window touch is flagged and
     * widthFound is false passes its coordinates, pressure and size to ScreenShotUtils; every
     * branch resets isWindowTouched to false.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (ScreenShotUtils.isTasktStarted && event.action == MotionEvent.ACTION_DOWN && !ScreenShotUtils.isWindowTouched && !widthFound) {
            ScreenShotUtils.isWindowTouched = false
            val x = event.x
            val y = event.y
            val pressure = event.pressure
            val size = event.size
            ScreenShotUtils.getWebViewJavaSctiptCommandX(
                this@SDKStartTestActivity,
                x,
                y,
                pressure,
                size
            )
        } else if (ScreenShotUtils.isTasktStarted && event.action == MotionEvent.ACTION_UP && !ScreenShotUtils.isWindowTouched && !widthFound) {
            ScreenShotUtils.isWindowTouched = false
        } else {
            ScreenShotUtils.isWindowTouched = false
        }
        return false
    }


    /**
     * Closes this screen when the success dialog confirms; a failure in finish is logged.
     */
    override fun onSuccess() {
        try {
            finish()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun onCancelled() {
    }

    /**
     * Undoes onCreate's registrations before calling super. It drops the pending task, unbinds,
     * releases the shared instance, and swaps in no-op callbacks so that tap reports no longer
     * reach this activity's service.
     */
    override fun onDestroy() {
        handler.removeCallbacks(updateTextTask)
        serviceConnection?.let { unbindService(it) }
        if (instanse === this) instanse = null
        myWindowCallBacks = object : WindowTapGesturesCallBack {
            override fun onTapTest(x: Float, y: Float, pressure: Float, size: Float) {}
            override fun onEventTouch(x: Float, y: Float, pressure: Float, size: Float) {}
            override fun onWebLoadFinished() {}
        }
        ScreenShotUtils.setWindowTapUpDownCallBack(myWindowCallBacks)
        super.onDestroy()
    }


    /**
     * Static state shared across instances and with other classes, outliving any one activity;
     * reading a lateinit action name before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var ACTION_STOP_STUDY: String
        lateinit var ACTION_SDK_TASK_START: String
        lateinit var ACTION_SDK_TASK_END: String
        lateinit var ACTION_SDK_ACTUAL_TASK_START: String
        lateinit var ACTION_SDK_ACTUAL_TASK_END: String
        lateinit var ACTION_SDK_TEST_COMPLETE: String
        lateinit var ACTION_CallUrl: String
        var isTaskStarted = false
        /**
         * Web view measurements kept as strings, starting at "0".
         */
        var webViewHeight = "0"
        var webViewInnerWidth = "0"
        var instanse: SDKStartTestActivity? = null
        var webViewMarginX = 0
        var webViewMarginY = 0
        /**
         * Set in onCreate and swapped for a no-op implementation in onDestroy; reading it before
         * the first onCreate throws.
         */
        lateinit var myWindowCallBacks: WindowTapGesturesCallBack


        /**
         * While this is true, onTouch forwards nothing to ScreenShotUtils.
         */
        var widthFound = false

        /**
         * Starts empty; onCreate sets it twice, the second time from the web view settings.
         */
        var userAgent: String? = ""


    }
}
