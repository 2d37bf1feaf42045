/*
 * Pauses an upload that is in progress when connectivity broadcasts report the network is gone. It
 * acts only when the database holds a last record whose uploading status equals FILE_STATUS_PAUSED
 * and that record's file can be found; otherwise it returns early. On a lost connection it sends
 * PAUSE_UPLOAD to UploadService's static handler, if one is set, and resets firstConnect. A
 * regained connection only clears firstConnect. Exceptions raised while handling are logged
 * instead of propagated.
 */
package com.obvaro.uxarmy.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper

class NetworkReceiver : BroadcastReceiver() {

    /**
     * Lives on this receiver instance. It is true until a connected broadcast clears it, and it is
     * set back to true on each loss of connection.
     */
    var firstConnect: Boolean = true
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action
            // action!! throws when the intent carries no action; the catch below logs that and
            // ends the call.
            AppDelegate.LogT("$TAG onReceive => " + action!!)
            // The status constant is concatenated onto an empty string so it is passed as the
            // lookup value, and the elvis return ends the call when no such record exists.
            val mPendingTask = PendingTaskDbHelper.retriveLastRecord(
                context,
                PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
            ) ?: return
            // Without the recording file there is nothing to pause or resume.
            val file = Utility.getFileObject(mPendingTask.fileName, context)
            if(file == null) {
                AppDelegate.LogT("onReceive => " + AppDelegate.checkIfWifiAvailable(context) +", firstConnect => "+ firstConnect + ", file => "+ false)
                return
            }
            if (AppDelegate.haveNetworkConnection(context, false)) {
                if (firstConnect) {
                    firstConnect = false
                }
            } else {
                AppDelegate.LogT(
                    "$TAG  UploadToS3Service.handler => " + (if (UploadService.handler !== null) true else false)
                )
                // Pause a running upload when the connection is lost
                if (UploadService.handler !== null) {
                    UploadService.handler?.sendEmptyMessage(UploadService.PAUSE_UPLOAD)
                }
                // The next connected broadcast is then treated as the first one after a loss.
                firstConnect = true
            }
        } catch (e:Exception) {
            AppDelegate.LogE(e)
        }

    }

    companion object {
        private val TAG = "NetworkReceiver"
    }
}
