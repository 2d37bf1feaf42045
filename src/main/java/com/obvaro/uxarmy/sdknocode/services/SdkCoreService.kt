/*
 * Keeps the SDK's overlay, either a dialog or a short icon, in step with whether the app is in the
 * foreground, as an unbound service restarted with START_STICKY. An ACTION_CONNECT start intent
 * sets up SdkDialogUtils and shows the dialog. onCreate links the start-test activity's click
 * listener to a swap between dialog and icon, and registers a local broadcast receiver. The
 * receiver records which overlay was last shown in lastVisibleView, brings it back on foreground,
 * removes overlays on background and passes timer text to a visible dialog. When the task is
 * removed, an ongoing recording is stopped and the listed files in three folders are deleted.
 */
package com.obvaro.uxarmy.sdknocode.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.SharedPreferenceHalper.Keys

class SdkCoreService : Service() {
    /**
     * Starts at -1, which matches neither DIALOG nor ICON, so a foreground broadcast that arrives
     * before any overlay broadcast brings nothing back.
     */
    private var lastVisibleView = -1

    internal var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The foreground and background branches also require AppDelegate.isMyAppInForeground
            // to agree with the action. A FORGROUND_ACTION that arrives while the app is in the
            // background matches no later branch either, so it is ignored.
            when {
                intent.action!!.equals(
                    Controller.FORGROUND_ACTION,
                    true
                ) && AppDelegate.isMyAppInForeground(Controller.instance!!) -> {
                    AppDelegate.LogT(
                        TAG
                                + " Receiver Foreground => lastVisibleView == DIALOG => " + (lastVisibleView == DIALOG) + ", lastVisibleView == ICON => " + (lastVisibleView == ICON) + " Called."
                    )

                    // Overlays are brought back only while isSomeOtherTime returns false for the
                    // SOME_OTHER_TIME key.
                    if (!SharedPreferenceHalper.isSomeOtherTime(Keys.SOME_OTHER_TIME)) {
                        if (lastVisibleView == DIALOG) {
                            SdkDialogUtils.getInstanse()!!.showSdkDialog(context)
                        }
                        if (lastVisibleView == ICON) {
                            AppDelegate.LogT("icon showShortIcon called at lastVisibleView == ICON")

                            // Showing the icon only when isIconVisible is false keeps a second
                            // copy from being added. The !! throws if the activity instance is
                            // null.
                            if (!SDKStartTestActivity.instanseSdkTestStartActivity!!.isIconVisible) {
                                SDKStartTestActivity.instanseSdkTestStartActivity!!.showShortIcon()
                                AppDelegate.Log("SHORT ICON","SdkCoreService =>")
                            }
                        }
                    }
                }
                intent.action!!.equals(
                    Controller.BACKGROUND_ACTION,
                    true
                ) && !AppDelegate.isMyAppInForeground(Controller.instance!!) -> {
                    Log.i(
                        TAG,
                        "Receiver BACKGROUND_ACTION => Called."
                    )
                    // lastVisibleView is kept as it is, so the next foreground broadcast can bring
                    // back the same overlay.
                    SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
                    SdkDialogUtils.getInstanse()!!.removeCompleteFeedback()
                    SDKStartTestActivity.instanseSdkTestStartActivity?.removeShortIcon()
                }

                intent.action!!.equals(BROADCAST_SHOW_OVERLAY_VIEW, true) -> {
                    AppDelegate.LogT(
                        TAG
                                + " Receiver Foreground Broadcast Overlay=> lastVisibleView == DIALOG => " + (lastVisibleView == DIALOG) + ", lastVisibleView == ICON => " + (lastVisibleView == ICON) + " Called."
                    )

                    // A missing extra gives 0, which clears the remembered overlay. For example,
                    // the click listener in onCreate sends ICON (2), so the next foreground shows
                    // the icon.
                    lastVisibleView = intent.getIntExtra(OVERLAY_VIEW_KEY, 0)
                    if (lastVisibleView == DIALOG) {
                        if (SharedPreferenceHalper.getPauseStatus(Keys.PAUSE)) {
                            AppDelegate.LogT("Timer is already pause")
                        }
                    }
                }
                intent.action!!.equals(BROADCAST_RECEIVE_TIME, true) -> {
                    // A missing extra gives null, and toString turns it into the text "null". The
                    // value is kept in the companion even when no dialog is showing.
                    updatedTime = intent.getStringExtra("time").toString()
                    if ((SdkDialogUtils.getInstanse() != null) && SdkDialogUtils.getInstanse()!!.isSdkDialogVisible) {
                        SdkDialogUtils.getInstanse()!!.updateTimeDialog(context, updatedTime)
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Reading this before the first BROADCAST_RECEIVE_TIME arrives throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var updatedTime: String
        const val ACTION_CONNECT = "labs.unicode.ACTION_CONNECT"
        const val ACTION_SHUT_DOWN = "labs.unicode.ACTION_SHUT_DOWN"
        const val ACTION_PING = "labs.unicode.ACTION_PING"

        const val BROADCAST_SHOW_OVERLAY_VIEW = "labs.unicode.BROADCAST_VISIBLE_VIEW"
        const val BROADCAST_RECEIVE_TIME = "labs.unicode.BROADCAST_RECEIVE_TIME"
        const val OVERLAY_VIEW_KEY = "labs.unicode.show_view_key"

        const val DIALOG = 1
        const val ICON = 2

        val TAG: String = "SdkCoreService"
        /**
         * Explicit intent for starting the service. onStartCommand handles its action by setting
         * up and showing the dialog.
         */
        fun startIntent(context: Context): Intent {
            var intent = Intent(context, SdkCoreService::class.java)
            intent.action = ACTION_CONNECT
            return intent
        }

        /**
         * Names no component, so it reaches this service only if sent through
         * LocalBroadcastManager, where mBroadcastReceiver is registered.
         */
        fun sendTime(time: String): Intent {
            var intent = Intent(BROADCAST_RECEIVE_TIME)
            intent.action = BROADCAST_RECEIVE_TIME
            intent.putExtra("time", time)
            return intent
        }

        /**
         * Handled in onStartCommand, which calls stopSelf.
         */
        fun closeIntent(context: Context): Intent {
            var intent = Intent(context, SdkCoreService::class.java)
            intent.action = ACTION_SHUT_DOWN
            return intent
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The click listener is attached only if the activity instance already exists when the
        // service is created. Otherwise clicks are not routed here.
        val startTestActivity = SDKStartTestActivity.instanseSdkTestStartActivity
        if (startTestActivity != null) {
            startTestActivity.setOnClickListner {
                // Toggles the overlay. A visible dialog is removed, and an ICON broadcast records
                // the icon as the last view. Otherwise the dialog is shown, but no DIALOG
                // broadcast is sent, so lastVisibleView stays as it was.
                if ((SdkDialogUtils.getInstanse() != null) && SdkDialogUtils.getInstanse()!!.isSdkDialogVisible) {

                    SdkDialogUtils.getInstanse()!!.removeSdkDialog(this)

                    val intent = Intent(BROADCAST_SHOW_OVERLAY_VIEW)
                    intent.putExtra(OVERLAY_VIEW_KEY, ICON)
                    AppDelegate.sendLocalBroadCast(this, intent)
                } else {
                    SdkDialogUtils.getInstanse()?.showSdkDialog(this)
                }
            }
        } else {
            Log.e("SdkCoreService", "SDKStartTestActivity instance is null.")
        }


        // Only in-process local broadcasts reach the receiver. It stays registered until
        // onDestroy.
        val filter = IntentFilter()
        filter.addAction(BROADCAST_SHOW_OVERLAY_VIEW)
        filter.addAction(BROADCAST_RECEIVE_TIME)
        filter.addAction(Controller.FORGROUND_ACTION)
        filter.addAction(Controller.BACKGROUND_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.w(TAG, "onDestroy")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
    }

    override fun onStart(intent: Intent, startId: Int) {
        super.onStart(intent, startId)
        Log.w(TAG, "onStart")
        AppDelegate.LogB("SDK Core Service onStart")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.w(TAG, "onStartCommand")
        // After a START_STICKY restart the system may pass a null intent. In that case no action
        // runs.
        if (intent != null && intent.action != null) {
            var action = intent.action!!
            Log.d(TAG, "Action : $action")
            when (action) {
                ACTION_CONNECT -> {
                    // init has to run before getInstanse, because the !! would throw on a null
                    // instance.
                    SdkDialogUtils.init()
                    SdkDialogUtils.getInstanse()!!.showSdkDialog(this)
                }
                ACTION_SHUT_DOWN -> {
                    stopSelf()
                }
            }
        }
        AppDelegate.LogB("SDK Core Service onStartCommand")
        // Asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)

        try {
            // Everything here sits in one try block. Any exception, such as a null ScreenShotUtils
            // instance, is logged, and the rest of the cleanup, including killAllServices, is
            // skipped.
            if (ScreenShotUtils.instance!!.isRecordingOnGoing()) {

                    ScreenShotUtils.instance!!.stopRecording()
                // Files are deleted only while a recording was ongoing. A null list from
                // getListFiles throws and ends the cleanup at that point.
                var listFiles = FileUtils.getListFiles(FileUtils.getDataRoot(Controller.instance!!))!!
                if (listFiles.size > 0) {
                    for (file in listFiles) {
                        file.delete()
                    }
                }
                listFiles = FileUtils.getListFiles(FileUtils.getRoot(Controller.instance!!))!!
                if (listFiles.size > 0) {
                    for (file in listFiles) {
                        file.delete()
                    }
                }

                listFiles = FileUtils.getListFiles(FileUtils.getActivityScreenShot(Controller.instance!!))!!
                if (listFiles.size > 0) {
                    for (file in listFiles) {
                        file.delete()
                    }
                }
            }
            Log.w(TAG, "task removed")
            killAllServices()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Only logs whether TelecineService is running, as reported by AppDelegate.isMyServiceRunning.
     */
    private fun killAllServices() {
        AppDelegate.LogS(
            "TelecineService => "
                    + AppDelegate.isMyServiceRunning(this, TelecineService::class.java)
        )
    }
}
