/*
 * Restarts or resumes the pending upload when boot and connectivity broadcasts arrive. On
 * BOOT_COMPLETED, the last record with pending status is rewritten as paused and not in progress.
 * The method then loads the last paused record and stops if there is none. When a network is
 * available, it clears the pending-video notification, calls Controller.startTransferService, and
 * then does one of three things: it starts UploadService in the foreground, sends RESUME_UPLOAD to
 * the running service's handler, or starts the service normally when that handler is missing.
 * Without a network, it broadcasts UPLOADING_PROGRESS_CHANGED with false locally and sends
 * PAUSE_UPLOAD.
 */
package com.obvaro.uxarmy.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.NotificationUtils
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper

class UploadFileTaskReciver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
         AppDelegate.LogB("Brodcast Called with action:" + intent.action!!)
        AppDelegate.LogT("$TAG called action => " + intent.action!!)
        // After a reboot the pending record is marked paused, so the paused-status lookup below
        // picks it up in this same call.
        if (intent.action != null && intent.action == "android.intent.action.BOOT_COMPLETED") {
            val mPendingTask = PendingTaskDbHelper.retriveLastRecord(
                context,
                PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
            )
            if (mPendingTask != null) {
                mPendingTask.isUploadingInProgress = false
                mPendingTask.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
                PendingTaskDbHelper.updateRecord(context, mPendingTask)
            }
        }
        val mPendingTask = PendingTaskDbHelper.retriveLastRecord(
            context,PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
        )
        if(mPendingTask == null) {
            AppDelegate.LogE("mPendingTask is null at uploadFileTaskReceiver.")
            return
        }
        if (AppDelegate.haveNetworkConnection(context, false)) {
            NotificationUtils.with(context).cancel(Constants.PENDING_VIDEO_NOTIFICATION)
            // The running check is taken before Controller.startTransferService is called, so the
            // branch below goes by the state at that moment.
            val serviceIsRunning = AppDelegate.isMyServiceRunning(context, UploadService::class.java)
            AppDelegate.LogT("$TAG => $serviceIsRunning")
            Controller.startTransferService(context, TAG)
            if (!serviceIsRunning) {
                /**
                 * Here we are starting the service if internet is present. */
               context.startForegroundService(UploadService.startUpload(context, mPendingTask))
            } else {
                if (UploadService.handler !== null) {
                    UploadService.handler!!.sendEmptyMessage(UploadService.RESUME_UPLOAD)
                } else {
                    // The service is running but has no handler, so startService delivers the
                    // start intent to the existing instance instead.
                    context.startService(UploadService.startUpload(context, mPendingTask))
                }
            }
        } else {
            // Local listeners are told that uploading progress has stopped.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(Constants.UPLOADING_PROGRESS_CHANGED, false))
            if (UploadService.handler !== null) {
                UploadService.handler!!.sendEmptyMessage(UploadService.PAUSE_UPLOAD)
            }
        }
    }

    companion object {
        private val TAG = "UploadFileTaskReciver"
    }
}
