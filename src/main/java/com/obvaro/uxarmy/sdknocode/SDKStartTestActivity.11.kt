package com.obvaro.uxarmy.sdknocode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.UserEventDetailModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.utils.PathUtils
import java.net.URISyntaxException
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class SDKStartTestActivity : AppCompatActivity(), SuccessDialog.SuccessDialogListener, View.OnTouchListener, ServiceConnect {

    private var webView: WebViewScrollable? = null
    private var testUrl: String? = null

    private inner class MyJavaScriptInterface1 {
        // This function will be triggered when the desired element is clicked
        @JavascriptInterface
        fun onWebViewTouchEvent(x: String, y: String) {
            // Taps are forwarded only when both coordinates are valid strings. "c" is the same
            // type tag used for click details from the JS bridge.
            if (AppDelegate.isValidString(x) && AppDelegate.isValidString(y)) {
                AppDelegate.LogT("onSingleTapUp - at listener 1 =>  $x, $y")
                WindowTapGesturesCallBack.addGestureDetected("c", x, y)
            } else {
                AppDelegate.LogT("onSingleTapUp - at listener 2 =>  $x, $y")
            }
        }
    }

    private inner class MyJavaScriptInterface {

        @JavascriptInterface
        fun onUrlChange(url: String) {
            Log.d("hydrated", "onUrlChange -> $url")
            var url = url
            try {
                if (!url.equals(ABOUT_BLANK, ignoreCase = true) && !url.contains("data://text/html") && !url.contains("data:text/html")) {
                    if (userEventModels[0].url.contains("run.mockplus.com") && !url.contains("https://")) {
                        url = userEventModels[0].url + "?to=$url"
                    }

                    if (userEventModels != null && userEventModels.size > 0) {
                        val newUrl = PathUtils.urlEncoding(url)
                        // Entries are kept in visit order. The open last entry gets its end time
                        // before the new page is appended, so each entry runs from its start to
                        // the next navigation.
                        var msgDummyEventModel = userEventModels[userEventModels.size - 1]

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

    inner class GeoWebViewClient : WebViewClient() {

        var lastUrl: String? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Pages without a favicon get a blank bitmap instead
            val bitmap = if (favicon == null) {
                // The fallback is a square, device-width on each side, at 4 bytes per pixel. On a
                // 1080-pixel-wide screen that is 1080 × 1080 × 4 ≈ 4.7 MB per page start.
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


            // Only URLs containing "http" get past here, so about:blank, data: pages and http-free
            // schemes are logged and otherwise ignored.
            if (!url.equals(ABOUT_BLANK, ignoreCase = true) && !url!!.contains("data://text/html") && !url.contains("data:text/html")&& url.contains("http")) {

                // prevent for crating duplicancy
                if (lastUrl == url) {
                    return
                } else {
                    lastUrl = url
                }

                testUrl = url
                Controller.getPref().save("url", testUrl)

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
                    // Schemes other than intent and http are halted, and super is skipped for
                    // them.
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
         * Returning true keeps the WebView from loading the URL itself. Ignored URLs and intent
         * links return true, other non-http schemes return false after stopLoading(), and http
         * URLs, or any exception, fall through to super.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            try {
                AppDelegate.LogT("shouldOverrideUrlLoading 2 => getUrl => " + view.getUrl() + ", " + view.getOriginalUrl() + ", url => " + url)

                // URLs that fail this filter return true below, so the WebView never loads them.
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

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            // Flags the newest entry as fully loaded. The WebView width is measured once, on the
            // first finished page.
            if (userEventModels.size > 0) {
                val lastItem = userEventModels[userEventModels.size - 1]
                lastItem.isOnPageFinished = true
                userEventModels.removeAt(userEventModels.size - 1)
                userEventModels.add(lastItem)

                if(!widthFound) {
                    getWebViewWidthOnly()
                }

            }
            AppDelegate.LogT("onPageFinished -> $url")

            try {
                if (getWebView() != null) {
                    // The page's current href is sent back through the bridge's onUrlChange. The
                    // result of the call is only logged.
                    getWebView()!!.evaluateJavascript("javascript:window.android.onUrlChange(window.location.href);") { value ->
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

    inner class JSBridge(val context: Context) {

        @JavascriptInterface
        fun showMessageInNative(message: String) {
            Log.d("FIGMA RIVERA SDK", "JSBridge FIGMA_USER_TAPS: $message")
            try {
                // The message is expected as {"type", "data": {"type", "url", "eLog"?}}. The
                // unused getString calls still throw JSONException when a key is absent, which
                // drops the whole message.
                val obj = JSONObject(message)
                obj.getString("type")
                val obj2 = obj.getJSONObject("data")
                obj2.getString("type")
                val url = obj2.getString("url")

                if (userEventModels.size == 0) {
                    // A new entry starts and ends at the same second. Its width comes from
                    // webViewWidth, which stays "0" until it is measured.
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



                // This runs for every bridge message, including ones whose URL matches the current
                // entry.
                matchSuccessUrl(url!!)

                // eLog is optional. When present, all seven keys must exist, or the JSONException
                // skips the click.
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

                    // The click detail goes onto userEventModel, not onto whatever entry is last
                    // in userEventModels.
                    userEventModel!!.arrayUserEventDetailModel.add(model)

                }
            } catch (e: JSONException) {
                Log.e("FIGMA RIVERA SDK", "JSBridge Error parsing JSON: $e")

            }
        }

    }

    /**
     * These live on the class, not the instance, so recorded pages and the measured width are
     * shared by every instance of this activity in the process.
     */
    companion object {
        var userEventModel: UserEventModel? = null
        var webViewWidth: String = "0"
        private var userEventModels = ArrayList<UserEventModel>()
    }

}
