/*
 * Runs an unbound Android service that keeps an overlay dialog and a short icon in step with the
 * app's foreground state and a running timer. onCreate wires the icon's click handler, registers
 * one local broadcast receiver for four actions and shows the dialog, while onStartCommand reacts
 * to the connect and shut-down intents built by the companion helpers. The receiver records which
 * overlay was last shown, restores that overlay when the app returns to the foreground, removes
 * overlays on background and pushes time strings into whichever overlay is visible. When the task
 * is removed during a recording, it stops the recording and deletes the files in three
 * directories.
 */
package com.obvaro.uxarmy.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.util.Log
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper

class SdkCoreService : Service() {

    /**
     * Holds DIALOG (1) or ICON (2) after a show-view broadcast. The initial -1, or 0 when that
     * broadcast lacks the extra, matches neither, so a foreground event restores nothing.
     */
    private var lastVisibleView = -1

    override fun onCreate() {
        super.onCreate()

        Log.w(TAG, "onCreate")

        // Toggles between the two overlays. If the dialog is showing, it is removed and ICON is
        // broadcast so the receiver records the icon as last visible. Otherwise the dialog is
        // shown and the icon hidden. The listener is set only if the activity instance exists when
        // the service is created.
        TestStartActivity.instanseTestStartActivity?.setOnClickListner { it: View ->
            if (SdkDialogUtils.instanse!!.isSdkDialogVisible()) {
                SdkDialogUtils.instanse!!.removeSdkDialog(this)
                val intent =
                    Intent(BROADCAST_SHOW_OVERLAY_VIEW).putExtra(OVERLAY_VIEW_KEY, ICON)
                AppDelegate.sendLocalBroadCast(this@SdkCoreService, intent)

            } else {
                SdkDialogUtils.instanse!!.showSdkDialog(this@SdkCoreService)
                TestStartActivity.instanseTestStartActivity?.removeShortIcon()
            }
        }


        //Setting Broadcast receiver
        val intentFilter = IntentFilter()
        intentFilter.addAction(BROADCAST_SHOW_OVERLAY_VIEW)   // for overlay show view
        intentFilter.addAction(BROADCAST_RECEIVE_TIME)   // for receive time
        intentFilter.addAction(Controller.FORGROUND_ACTION)   // for app coming to foreground
        intentFilter.addAction(Controller.BACKGROUND_ACTION)   // for app going to background
        // Only intents sent through LocalBroadcastManager in this process reach this receiver, and
        // onDestroy unregisters the same object.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter)
        AppDelegate.LogB("SDK Core Service onCreate")

        // init runs before the first instanse!! access here, and the click handler and receiver
        // later dereference instanse the same way.
        SdkDialogUtils.init()
        SdkDialogUtils.instanse!!.showSdkDialog(this)

    }


    override fun onDestroy() {
        super.onDestroy()
        Log.w(TAG, "onDestroy")

        // unregistering Broadcast Receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
    }

    override fun onStart(intent: Intent, startId: Int) {
        super.onStart(intent, startId)

        Log.w(TAG, "onStart")
        AppDelegate.LogB("SDK Core Service onStart")


    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.w(TAG, "onStartCommand")

        // A sticky restart delivers a null intent, so nothing is dispatched. Actions other than
        // connect and shut-down, ACTION_PING included, are only logged.
        if (intent != null) {
            if (intent.action != null) {
                val action = intent.action
                android.util.Log.d(TAG, "Action : $action")

                when (action) {
                    ACTION_CONNECT -> {
                        SdkDialogUtils.init()
                        SdkDialogUtils.instanse!!.showSdkDialog(this)
                    }
                    ACTION_SHUT_DOWN -> {
                        stopSelf()
                    }
                }
            }
        }
        AppDelegate.LogB("SDK Core Service onStartCommand")

        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Any exception here, including from the !! dereferences, is logged through LogE instead
        // of propagating out of onTaskRemoved.
        try {
            if (ScreenShotUtils.instance!!.isRecordingOnGoing) {
                ScreenShotUtils.instance!!.stopRecording()
                // A null listing is skipped by ?.run. Each of the three directories is cleared
                // only while a recording is in progress.
                FileUtils.getListFiles(FileUtils.getDataRoot(Controller.getInstance()))?.run {
                    if (this.size > 0) {
                        this.forEach {
                            it.delete()
                        }
                    }
                }
                FileUtils.getListFiles(FileUtils.getRoot(Controller.getInstance()))?.run {

                    if (this.size > 0) {
                        this.forEach {
                            it.delete()
                        }
                    }
                }

                FileUtils.getListFiles(FileUtils.getActivityScreenShot(Controller.getInstance()))?.run {
                    if (this.size > 0) {
                        this.forEach {
                            it.delete()
                        }
                    }
                }
            }

            Log.w(TAG, "task removed")
            killAllServices()
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }
    }

    /**
     * Only logs whether TelecineService is running and stops nothing itself.
     */
    private fun killAllServices() {
        AppDelegate.LogS("TelecineService => ${AppDelegate.isMyServiceRunning(this, TelecineService::class.java)}")
    }


    internal var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // The intent filter matches only on action, so every delivered intent carries one of
            // the four registered actions.
            val action = intent.action!!

            // The foreground event is acted on only if the app is really in the foreground.
            // Otherwise no later branch matches this action and the event is dropped.
            if (action.equals(Controller.FORGROUND_ACTION, ignoreCase = true)
                && AppDelegate.isMyAppInForeground(Controller.getInstance())
            ) {

                AppDelegate.LogT("$TAG Receiver Foreground => lastVisibleView == DIALOG => ${lastVisibleView == DIALOG}, lastVisibleView == ICON => ${lastVisibleView == ICON} Called.")

                // When the some-other-time preference is set, neither overlay is restored.
                if (!SharedPreferenceHalper.isSomeOtherTime(SharedPreferenceHalper.Keys.SOME_OTHER_TIME)) {
                    // For DIALOG, the icon is shown if hidden and the dialog is re-shown on top of
                    // it. For ICON, only the icon comes back.
                    if (lastVisibleView == DIALOG) {
                        AppDelegate.LogT("icon showShortIcon called at lastVisibleView == DIALOG")
                        if (TestStartActivity.instanseTestStartActivity?.isIconVisible() == false) {
                            TestStartActivity.instanseTestStartActivity?.showShortIcon()
                        }
                        SdkDialogUtils.instanse!!.showSdkDialog(context)
                    }
                    if (lastVisibleView == ICON) {
                        AppDelegate.LogT("icon showShortIcon called at lastVisibleView == ICON")
                        if (TestStartActivity.instanseTestStartActivity?.isIconVisible() == false) {
                            TestStartActivity.instanseTestStartActivity?.showShortIcon()
                        }
                    }
                }
            } else if (action.equals(Controller.BACKGROUND_ACTION, ignoreCase = true)
                && !AppDelegate.isMyAppInForeground(Controller.getInstance())
            ) {

                Log.i(TAG, "Receiver BACKGROUND_ACTION => Called.")

                SdkDialogUtils.instanse!!.removeSdkDialog(context)
                SdkDialogUtils.instanse!!.removeCompleteFeedback()
                TestStartActivity.instanseTestStartActivity?.removeShortIcon()

            } else if (action.equals(BROADCAST_SHOW_OVERLAY_VIEW, true)) {

                AppDelegate.LogT("$TAG Receiver Foreground Broadcast Overlay=> lastVisibleView == DIALOG => ${lastVisibleView == DIALOG}, lastVisibleView == ICON => ${lastVisibleView == ICON} Called.")
                // For example, the click handler sends ICON (2), so lastVisibleView becomes 2 and
                // the next foreground event re-shows only the icon.
                lastVisibleView = intent.getIntExtra(OVERLAY_VIEW_KEY, 0)

                if (lastVisibleView == DIALOG && SharedPreferenceHalper.getPauseStatus(SharedPreferenceHalper.Keys.PAUSE)) {
                    AppDelegate.LogT("Timer is already pause")
                }
            } else if (action.equals(BROADCAST_RECEIVE_TIME, true)) {
                // A missing "time" extra becomes the literal string "null" through Kotlin's
                // toString on a nullable value. This assignment also gives the lateinit
                // updatedTime its first value.
                updatedTime = intent.getStringExtra("time").toString()

                if (TestStartActivity.instanseTestStartActivity?.isIconVisible() == true) {
                    TestStartActivity.instanseTestStartActivity?.updateTime(updatedTime)
                }

                if (SdkDialogUtils.instanse?.isSdkDialogVisible() == true) {
                    SdkDialogUtils.instanse!!.updateTimeDialog(context, updatedTime)
                }

            }
        }
    }


    companion object {

        val TAG = "SdkCoreService"

        // ServiceActions
        val ACTION_PING = "labs.unicode.ACTION_PING"
        val ACTION_CONNECT = "labs.unicode.ACTION_CONNECT"
        val ACTION_SHUT_DOWN = "labs.unicode.ACTION_SHUT_DOWN"

        // view type
        val DIALOG = 1
        val ICON = 2

        // Broadcast Constants
        val BROADCAST_SHOW_OVERLAY_VIEW = "labs.unicode.BROADCAST_VISIBLE_VIEW"
        val BROADCAST_RECEIVE_TIME = "labs.unicode.BROADCAST_RECEIVE_TIME"
        val OVERLAY_VIEW_KEY = "labs.unicode.show_view_key"

        /**
         * Stays uninitialised until the first time broadcast arrives, so reading it earlier
         * throws.
         */
        internal lateinit var updatedTime: String


        /**
         * Creates a [Intent] to start this [SdkCoreService]. Must always use this method to
         * create intents to start [SdkCoreService].
         *
         * @param context context
         * @return intent to start this `SdkCoreService`
         */
        fun startIntent(context: Context): Intent =
            Intent(context, SdkCoreService::class.java).setAction(ACTION_CONNECT)

        /**
         * The action is already set by the constructor, and setAction repeats it. The receiver
         * only gets this intent if it is sent as a local broadcast.
         */
        fun sendTime(time: String): Intent =
            Intent(BROADCAST_RECEIVE_TIME).setAction(BROADCAST_RECEIVE_TIME).putExtra("time", time)

        /**
         * Delivered to onStartCommand, which calls stopSelf, and that leads to onDestroy
         * unregistering the receiver.
         */
        fun closeIntent(context: Context): Intent =
            Intent(context, SdkCoreService::class.java).setAction(ACTION_SHUT_DOWN)


    }
}
