package com.obvaro.uxarmy.sdknocode

import android.net.Uri
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.sdknocode.dialog.FeedbackDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// This file shows part 6 of 11 of the class SDKStartTestActivity. It deals with URL and
// query normalization, Figma URL handling, the success dialog, task completion and the
// web view width. Members used here but declared in other parts:
//   fun removeShortIcon()
//   private fun getWebViewHeight()
//   companion object Companion (holds instanseSdkTestStartActivity, successDialog and webViewWidth)
class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {

    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var webView: WebViewScrollable? = null

    private var mTestInfoDetail: TestListAppWrapper? = null
    private var taskResponseModel: TaskResponseModel? = null

    private var lastDialogShowTime = 0L  // Track last dialog show time

    private fun showSuccessDialog() {

        if (isFinishing || isDestroyed) {
            println("JORDAN==>ISSUCCESS: true return")
            return
        }

        val now = System.currentTimeMillis()
        val timeDifference = now - lastDialogShowTime

        // Calls less than 500 ms after the last one that got past this check are dropped. The
        // timestamp is set before the showing check, so a call refused because the dialog is
        // already up still restarts the cooldown.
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

            successDialog = SuccessDialog(this)
            successDialog!!.setDialogListener(this)
            try {
                removeShortIcon()
                successDialog?.show()

                println("JORDAN==>ISSUCCESS: true show")
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
                successDialog?.dismiss()
                println("JORDAN==>ISSUCCESS: true $e")

            }
            // The task end time is stamped even when showing the dialog threw.
            taskResponseModel?.endTime = AppDelegate.getCurrentTimeInSecond()
        } else {
            println("JORDAN==>ISSUCCESS: Success dialog not null")
            // A dialog that exists but is no longer showing is cleared so that a fresh instance
            // can be built.
            successDialog = null
            showSuccessDialog()
        }

    }

    override fun onDialogButtonClick() {
        onTaskComplete()
    }

    fun normalizeURL(url: String): String {
        var normalizedUrl = url.lowercase()
        if (normalizedUrl.startsWith("http://")) {
            normalizedUrl = "https://" + normalizedUrl.substring(7)
        } else if (normalizedUrl.startsWith("https://www.")) {
            normalizedUrl = "https://" + normalizedUrl.substring(12)
        } else if (normalizedUrl.startsWith("www.")) {
            normalizedUrl = "https://" + normalizedUrl.substring(4)
        }
        return normalizedUrl
    }

    fun normalizeQueryParams(query: String): Map<String, List<String>> {
        // The "?" prefix makes Uri parse the string as a query. Keys keep their case, and repeated
        // keys keep all values: "a=X&a=y" gives {a=[x, y]}. An empty string gives an empty map.
        val uri = Uri.parse("?$query")
        val queryParams = mutableMapOf<String, List<String>>()

        uri.queryParameterNames.forEach { key ->
            val values = uri.getQueryParameters(key).map { it.lowercase() }.toMutableList()
            queryParams[key] = values
        }
        return queryParams
    }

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

    fun onTaskComplete() {
        instanseSdkTestStartActivity!!.removeShortIcon()
        val taskModel = mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]
        TaskDetailDialog.actualTaskEndBroadCast(
            this@SDKStartTestActivity,
            mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url
        )

        val sus = taskModel.surveyQuestionResponse

        // On the last task with susStatus "1", survey questions take priority over SUS questions.
        // On other tasks, only survey questions are checked. When a survey is launched, completion
        // stops here and nothing below runs.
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
        // The completion broadcast and database writes happen only when this returns false.
        val b: Boolean = FeedbackDialog.removeSDKsAlert(this@SDKStartTestActivity, msg)
        if (!b) {
            TaskDetailDialog.setTaskComplete(false)
            TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(
                this@SDKStartTestActivity,
                "" + taskModel.url
            )

            try {

                // The task key is 1-based: with sequence 0, the values go under "2-tasks/1".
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
                // evaluateJavascript returns the result as a string, so webViewWidth is kept as a
                // string and parsed. A non-numeric value throws, which the inner catch logs.
                if (AppDelegate.isValidString(width) || !width.equals("0", ignoreCase = true)) {
                    try {
                        // A stored width of zero means none is recorded yet. For example, reports
                        // of 412, 980 and 360 keep 412, ignore 980, then switch to 360. The height
                        // is re-measured on each change.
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

}
