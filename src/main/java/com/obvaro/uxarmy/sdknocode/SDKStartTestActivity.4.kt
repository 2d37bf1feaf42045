package com.obvaro.uxarmy.sdknocode

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.databinding.ActivitySdkTestStartBinding
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.utils.ZoomImageView
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {

    private var iconRemovedDueToAppInBackground: Boolean = false
    private lateinit var ivSurveyTask: ZoomImageView

    private var wasShortIconShowing = false

    private var mRunnable: Runnable? = null

    private var mTestInfoDetail: TestListAppWrapper? = null

    private var main_layout: RelativeLayout? = null
    private var ly_webview: RelativeLayout? = null
    private var webView: WebViewScrollable? = null

    private var overlayView: View? = null
    private var appPackageName: String? = null
    private var isIconVisible = false

    private val mHandler: Handler = Handler()
    private var isClickable = false

    private val ABOUT_BLANK: String = "about:blank"

    private val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    companion object {
        val TAG = SDKStartTestActivity::class.java.simpleName
        var isTaskStarted: Boolean = false
        private var instanse: SDKStartTestActivity? = null

        @JvmStatic
        var isTestStarted: Boolean = false

    }

    /* view binding */
    private lateinit var binding: ActivitySdkTestStartBinding

    /**
     * The page calls this bridge under the name "touchEvent", passing tap coordinates as strings.
     */
    private inner class MyJavaScriptInterface1 {
        @JavascriptInterface
        fun onWebViewTouchEvent(x: String, y: String) {
            if (AppDelegate.isValidString(x) && AppDelegate.isValidString(y)) {
                AppDelegate.LogT("onSingleTapUp - at listener 1 =>  $x, $y")
                // A tap is recorded as a "c" gesture only when both coordinates pass
                // isValidString; anything else is just logged.
                WindowTapGesturesCallBack.addGestureDetected("c", x, y)
            } else {
                AppDelegate.LogT("onSingleTapUp - at listener 2 =>  $x, $y")
            }
        }
    }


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

    override fun onPause() {
        super.onPause()
        // The flag is set only if the icon was visible when the activity went to the background.
        if (isIconVisible) setIconRemovedDueToAppInBackground(true)
    }

    override fun onResume() {
        super.onResume()
        if (isTestStarted && isTaskStarted) {
            // When the user returns from an external-app task, the task detail is shown again. Web
            // tasks, whose app name is empty or "null", are skipped.
            if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name.isNotEmpty()
                && mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name != "null"
            ) {
                SdkDialogUtils.getInstanse()?.showTaskDetail(this)
            }
        }
        if (isIconVisible == false) if (iconRemovedDueToAppInBackground()) setIconRemovedDueToAppInBackground(
            false
        )
    }


    fun showShortIcon() {

        // getOrNull turns an out-of-range sequence into a null model. Because null is not "7", the
        // icon is still shown in that case.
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

    fun startTest(view: View) {
        if (isClickable) {
            isClickable = false
            if (!isTestStarted) {
                // Dispatchers.Main queues this body, so initializeClasses below runs before
                // startTestTask begins.
                coroutineScope.launch {
                    startTestTask()
                }
                initializeClasses(this@SDKStartTestActivity)
            }
            // Clicks are ignored until this fires one second later, whether or not a test was
            // started.
            Handler().postDelayed({
                isClickable = true
            }, 1000)
        }
    }

    /**
     * Method to Enter Task, This method can be either Enter in App or WebView
     */
    fun enterIntoTest(view: View) {
        // A sequence equal to the task count means every task has been entered, so there is
        // nothing left to open.
        if (mTestInfoDetail!!.sequence != mTestInfoDetail?.arrayTasks!!.size) {
            enterTest()
        }
    }

    fun enterTest() {
        AppDelegate.LogT("EnterTest---")
        coroutineScope.launch {
            // A mobile_app_name that is empty or the literal text "null" marks a web task, which
            // loads in the in-app WebView instead of an external app.
            if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name.isNotEmpty()
                && mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name != "null"
            ) {
                AppDelegate.LogT("EnterTest APP NAME---" + mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].mobile_app_name)

                try {
                    // The task URL is opened with ACTION_VIEW. If no activity can handle it, the
                    // exception skips the hiding below, so this screen stays as it was.
                    val uri = Uri.parse(mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url)
                    val launchIntent = Intent(Intent.ACTION_VIEW, uri)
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


    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        var settings: WebSettings = webView!!.settings
        settings.javaScriptEnabled = true

        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        // Pages loaded from file URLs cannot reach other files or other origins, even though file
        // access itself stays enabled.
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowFileAccess = true
        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.builtInZoomControls = true

        // Every page loaded in this WebView can call the bridge's methods.
        webView!!.addJavascriptInterface(MyJavaScriptInterface1(), "touchEvent")
        webView!!.settings.displayZoomControls = false
        webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        getUserAgent()
        webView!!.webChromeClient = GeoWebChromeClient()
    }

}
