package com.obvaro.uxarmy.sdknocode

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.SuccessUrl
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.utils.ImageLoader
import com.obvaro.uxarmy.utils.ZoomImageView
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.ArrayList

class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {

    private var main_layout: RelativeLayout? = null
    private var ly_webview: RelativeLayout? = null
    private var webView: WebViewScrollable? = null
    private lateinit var ivSurveyTask: ZoomImageView
    private var inAppBrowser = false
    private var mTestInfoDetail: TestListAppWrapper? = null
    private lateinit var handlerSuccessDialog: Handler
    private lateinit var runnable: Runnable
    private var delayRunnableSuccessDialog: Runnable? = null

    companion object {
        var userAgent: String? = ""
        var webViewWidth: String = "0"
        /**
         * Held in the companion, so the list is shared by every instance and outlives activity
         * recreation.
         */
        private var userEventModels: ArrayList<UserEventModel>? = ArrayList()
        var userEventModel: UserEventModel? = null
    }

    private lateinit var ABOUT_BLANK: String
    private lateinit var EXACT: String
    private lateinit var PARTIAL: String


    private fun loadInAppWebview() {
        main_layout!!.visibility = View.GONE
        ivSurveyTask.visibility = View.GONE
        ly_webview!!.visibility = View.VISIBLE

        // REORDER_TO_FRONT brings the running instance forward instead of stacking a new one.
        // Passing 0, 0 suppresses the transition animation.
        val intent = Intent(this, SDKStartTestActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        overridePendingTransition(0, 0)

        inAppBrowser = true
        // The page is reset to ABOUT_BLANK and cleared before a bridge is attached, so the next
        // task's page starts empty.
        webView!!.loadUrl(ABOUT_BLANK)
        AppDelegate.clearWebViewAbsolutely(webView, this)
        observeWebView()
        val currentTask = mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)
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
                webView?.webViewClient = GeoWebViewClient()
                loadWebView(url)
            }
        }
        val type = currentTask?.type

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
                        // For these task types, non-container pages also get the "android"
                        // interface alongside touchEvent.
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
                ImageLoader.loadImageWithFallback(this, ivSurveyTask, currentTask!!.url)
            }

            else -> {
                main_layout!!.visibility = View.GONE
                ivSurveyTask.visibility = View.GONE
                ly_webview!!.visibility = View.VISIBLE
            }
        }
    }


    private fun loadWebView(url: String) {
        // Survey tasks never load a URL here. Other tasks load after a 500 ms delay on the main
        // thread.
        if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].is_survey_task != "1") {

            Handler(Looper.getMainLooper()).postDelayed({
                webView!!.loadUrl(url)
            }, 0.5e3.toLong())
        }
    }

    private fun fetchColour() {
        try {
            if (webView != null) {
                webView!!.evaluateJavascript(
                    "javascript:document.getElementsByName(\"theme-color\")[0].content;"
                ) { s ->
                    try {
                        // evaluateJavascript hands back a JSON-encoded value, so the surrounding
                        // quotes are stripped. A page without the meta tag yields "null", which
                        // has no "#" and is skipped.
                        val str = s!!.replace("^\"|\"$".toRegex(), "")
                        Log.d("test", "fetchColour - =====> $str")
                        if (str != null && str.isNotEmpty() && str.contains("#")) {
                            changeStatusBarColor(str)
                            changeActionBarColor(str)
                        }
                    } catch (e: Exception) {
                        // Color.parseColor throws on a malformed colour, and that exception is
                        // caught here.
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
        // statusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.parseColor(color) // the status bar color
        // This assignment replaces every existing system UI visibility flag with this single one.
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

    private fun getUserAgent() {
        webView!!.evaluateJavascript(Tags.USER_AGENT,
            ValueCallback { s ->
                val str = s!!.replace("^\"|\"$".toRegex(), "")
                userAgent = str
                AppDelegate.Log("userAgent", "=====> ${userAgent!!}")
            })
    }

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

        // Start and end times are both set to the same current time. Width comes from the shared
        // webViewWidth string.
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
                // delay_success_msg is in seconds, so "1.5" gives 1500 ms. A value that does not
                // parse becomes 0, and the dialog is posted with no delay.
                val delayInMillis = (delayInSec.toDoubleOrNull() ?: 0.0) * 1000
                println("JORDAN==>DELAYINMILLIES: $delayInMillis")
                // Each match replaces the stored runnable, so only the most recent pending dialog
                // stays referenced here.
                delayRunnableSuccessDialog = Runnable {
                    showSuccessDialog()
                }
                handlerSuccessDialog.postDelayed(delayRunnableSuccessDialog!!, delayInMillis.toLong())
            }
        }
    }
    /**
     * Returns on the first rule that matches. Rules whose pattern is neither EXACT nor PARTIAL, or
     * whose url is null or empty, are skipped.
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
                // For Figma tab URLs an exact rule matches only on the pair returned by
                // specialFigmaHandling. Scheme, path, query and fragment are not compared, and a
                // rule that fails here never falls through to the generic comparison below.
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
                    return true
                }
            } else {
                continue
            }
        }

        return false
    }

    private inner class MyJavaScriptInterface1 {
        /**
         * The WebView calls this on its own background thread, not the UI thread. A tap is
         * recorded as "c" only when both coordinates pass isValidString.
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
}
