package com.obvaro.uxarmy.sdknocode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {

    private val coroutineScope: CoroutineScope

    private var webView: WebViewScrollable? = null
    private var service: TelecineService? = null
    private var width: Int = 0
    private var height: Int = 0
    /**
     * The screen size is read synchronously, while the page measurements arrive later in the
     * script callbacks.
     */
    private fun getWebViewHeight() {
        try {
            val display: Display = windowManager.defaultDisplay
            val pt: Point = Point()
            display.getSize(pt)
            width = pt.x
            height = pt.y
            AppDelegate.Log("width", "=====> ${width} , ${height}")

            // The page width is queried only until widthFound is set. After that, the stored
            // webViewWidth is reused.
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

            // evaluateJavascript returns JSON-encoded text, so a number arrives as "1200" and a
            // JavaScript null as the string "null".
            webView!!.evaluateJavascript(Tags.innerHeight) { res ->
                AppDelegate.Log("getInnerHeight", "=====> ${res}")
                webViewInnerHeight = res
            }

            webView!!.evaluateJavascript(Tags.scrollHeight) { res ->
                AppDelegate.Log("getScrollHeight", "=====> ${res}")
                webViewHeight = res

                webView!!.evaluateJavascript(Tags.clientHeight) { res2 ->
                    try {
                        // Parsing a non-numeric result throws NumberFormatException. The catch
                        // below swallows it, so the offsetHeight query still runs.
                        if (!webViewHeight.equals("null", true) || !res2.equals(
                                "null",
                                true
                            )
                        ) {
                            val webViewHeightInt = Integer.parseInt(webViewHeight)
                            val webViewHeightInt2 = Integer.parseInt(res2)
                            // The height only grows: the largest of scrollHeight, clientHeight and
                            // offsetHeight wins. For example, scrollHeight "900" and clientHeight
                            // "1200" leave webViewHeight "1200" and set the page height again.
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


                // evaluateJavascript delivers results asynchronously, so this check runs before
                // the clientHeight and offsetHeight callbacks. It sees only the scrollHeight
                // value, and falls back to the child-node script when that is "0".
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
     * This updates the most recent model, the last one in the list. With an empty list, nothing
     * changes. The !! throws if the list is null.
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

            // Removing and re-adding the model keeps it in the last position.
            userEventModels!!.removeAt(userEventModels!!.size - 1)
            userEventModels!!.add(model)

            // Once widthFound is set, every stored model gets the new width. Before that, only
            // models still holding the device width are updated.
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


    private var xPos: Int = 0
    private var dX: Float = 0f
    private var newX: Float = 0f
    private var downRawX: Float = 0f
    private var yPos: Int = 0
    private var dY: Float = 0f
    private var newY: Float = 0f
    private var downRawY: Float = 0f
    private var pressStartTime: Long = 0
    private val MAX_CLICK_DURATION: Long
    private var lastAction: Int = 0
    private var clickListener: View.OnClickListener? = null

    fun setOnClickListner(listner: View.OnClickListener) {
        clickListener = listner;
    }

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
                    // Restoring full alpha and cancelling any running dock animation stops it from
                    // fighting the drag that starts here.
                    view.animate().alpha(1.0f).setDuration(0).start()
                    view.animate().cancel()
                    pressStartTime = System.currentTimeMillis()
                    downRawX = event.rawX
                    downRawY = event.rawY
                    // This stores the offset between the view and the finger so that rawX + dX
                    // follows the finger. With the view at x=100 and the finger at rawX=130, dX is
                    // -30, and moving the finger to 250 gives newX 220.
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
                    // This keeps x between leftMargin and parentWidth - viewWidth - rightMargin.
                    // With a 1080 px parent, a 150 px view and 16 px margins, the range is 16 to
                    // 914.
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

                    // A release on the right half of the screen docks the view at the right edge.
                    // Otherwise it docks at the left.
                    var screenMiddleWidth = AppDelegate.getDeviceWith(this) / 2
                    var direction = 80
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
                        if (newX == xPos.toFloat()) {
                            newX = xPos.toFloat()
                        } else {
                            newX = 0.toFloat()
                        }
                        direction = -80
                    }
                    view.animate().y(newY).setDuration(300L).start()
                    // The ±80 offset pushes the docked view outward so part of it hangs past the
                    // edge, and alpha 0.5 dims it until the next touch.
                    view.animate().x(newX + direction).setDuration(350L).alpha(0.5f).start()
                    xPos = event.rawX.toInt()
                    yPos = event.rawY.toInt()
                    // MAX_CLICK_DURATION is compared against the pixels travelled, not against
                    // time. A release that moved less than it on both axes counts as a tap.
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

            // Touches on the WebView only run the page's click script. Returning false lets the
            // WebView still handle the touch itself.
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
     * Files are deleted only when UploadService is not running and no upload record is paused,
     * pending, started or uploaded. This keeps recordings still queued for upload.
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
     * The services are stopped synchronously, and the remaining cleanup runs in coroutineScope.
     */
    fun destroyInstances(mContext: Context) {
        //stop services
        val intentSdk = Intent(mContext, com.obvaro.uxarmy.service.SdkCoreService::class.java)
        mContext.stopService(intentSdk)
        mContext.stopService(Intent(mContext, TelecineService::class.java))
        coroutineScope.launch {
            destroyInstancesJob(mContext)
        }

    }


    /**
     * This throws if instanseSdkTestStartActivity is null. It clears the capture authorisation and
     * data, and the saved test keys.
     */
    fun stopRecordingAndClearTask() {
        instanseSdkTestStartActivity!!.removeShortIcon()
        CaptureHelper.mAuthentic = false
        CaptureHelper.mData = null
        // Recording stops only through a connected TelecineService. Without one, this only logs.
        if (service != null) {
            service!!.stopRecordingPending(false)
        } else {
            AppDelegate.LogE("service is null at stopRecordingAndClearTask")
        }

        Controller.getPref().save("test", "");
        Controller.getPref().save("testInfo", "");

    }

    /**
     * These fields are shared by every instance and outlive any single activity. The page sizes
     * and event list therefore carry over between activities.
     */
    companion object {
        private var widthFound: Boolean = false
        private var webViewWidth: String = "0"
        private var webViewHeight: String? = "0"
        private var webViewInnerHeight: String = "0"
        private var userEventModels: ArrayList<UserEventModel>? = ArrayList()
        /**
         * This holds a static reference to the activity, which other code reaches through
         * stopRecordingAndClearTask.
         */
        var instanseSdkTestStartActivity: SDKStartTestActivity? = null
    }
}
