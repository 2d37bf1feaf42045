/*
 * Uploads the recorded video of a pending task to an S3 bucket through the AWS TransferUtility. It
 * mirrors the upload's progress into a notification and local broadcasts, and writes milestones
 * under a Firebase database node. startUpload stores the task in the companion's
 * mPendingTaskPause; onStartCommand then calls credentialsProvider, which starts or resumes the
 * transfer and registers this service as its TransferListener, so onStateChanged,
 * onProgressChanged and onError drive the notifications from there. A repeating runnable on the
 * main-looper handler watches for stalled progress and sends PAUSE_UPLOAD and RESUME_UPLOAD
 * messages that reach pauseTask and resumeTask. On COMPLETED, uploadingCompleted calls the
 * test-complete API, whose callback updates or deletes the pending-task record and stops the
 * service.
 */
package com.obvaro.uxarmy.service

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.amazonaws.services.s3.model.ObjectMetadata
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.AppDelegate.Companion.haveNetworkConnection
import com.obvaro.uxarmy.AppDelegate.Companion.isValidString
import com.obvaro.uxarmy.AppDelegate.Companion.isWifiEnabled
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.Controller.Companion.BUCKET_NAME
import com.obvaro.uxarmy.Controller.Companion.logFirebaseEvent
import com.obvaro.uxarmy.Controller.Companion.pref
import com.obvaro.uxarmy.Controller.Companion.startTransferService
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.utils.AmazonUtils
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.utils.NotificationUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.io.File
import java.io.Serializable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * A started service: onBind returns null, so clients cannot bind to it. It listens to its own S3
 * transfer, so every transfer callback arrives on this instance and shares its fields.
 */
class UploadService : Service(), TransferListener {
    /**
     * Filled by decoding the "testData" string inside the task params in credentialsProvider, the
     * FAILED branch, uploadingCompleted and the API response. The other onStateChanged branches
     * read it without decoding; if no decode has succeeded yet, the access throws and the
     * surrounding catch only logs it.
     */
    internal lateinit var mTestInfoDetail: TestListAppWrapper
    /**
     * Last text sent to the uploading screen. uploadingCompleted sets it before the status becomes
     * UPLOAD_COMPLETED, the one status that leads to setSoundNotification, which reads it with !!.
     */
    private var str_notificationMessage: String? = null
    /**
     * Written by every onProgressChanged; the stall runnable compares it with
     * lastUploadedPercentage.
     */
    var actualUploadedPercentage = 0f
    /**
     * Snapshot taken by the runnable on its last tick. If it still equals actualUploadedPercentage
     * on the next tick, the upload made no progress in between.
     */
    var lastUploadedPercentage = 0f
    /**
     * Chooses in onDestroy between posting the paused notification and only cancelling the upload
     * notification; onCreate resets it to true.
     */
    private var showNotification: Boolean = true
    /**
     * Handle of the current transfer. Its id is persisted in pref.transferId so that a later start
     * can resume the same transfer. The listener is detached from an old handle before a new one
     * replaces it, so stale callbacks stop reaching this service.
     */
    private var observer: TransferObserver? = null
    /**
     * Set only in onStartCommand when a network is present; onDestroy unregisters through ?., so
     * nothing happens if it was never set.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Reached from a RESUME_UPLOAD message and from the retry receiver. With a live observer and a
     * saved id of 1 or more, a transfer that is not running is resumed by id; if resume throws,
     * all uploads are cancelled and videoFile is uploaded afresh to videoPath. The notification is
     * then refreshed and the service re-enters the foreground. With no observer or an id below 1,
     * credentialsProvider rebuilds the upload from mPendingTaskPause. In every case a
     * progress-changed broadcast with true ends the call.
     */
    fun resumeTask() {


        // Read once for the checks below; the resume call reads pref.transferId again.
        val transferId = pref.transferId

        // An id below 1 means no transfer is recorded; uploadingCompleted and the retry receiver
        // write 0. The else branch then runs credentialsProvider, whose id-below-1 branch starts a
        // fresh upload.
        if (observer != null && transferId >= 1) {
            if (transferId > -1) {
                if (observer != null) {
                    AppDelegate.LogB(
                        TAG + "-> Total bytes:" + observer!!.bytesTotal + "<===>" + observer!!.bytesTransferred + ". TransferState=====> " + observer!!.state
                    )
                    // Any state other than IN_PROGRESS enters here, for example
                    // WAITING_FOR_NETWORK or CANCELED; PAUSED and FAILED are already covered by
                    // the first test. A running transfer is left alone.
                    if (observer!!.state != TransferState.IN_PROGRESS || observer!!.state == TransferState.PAUSED || observer!!.state == TransferState.FAILED) {
                        // Detaching first keeps the old handle's callbacks from reaching this
                        // service once observer is replaced below.
                        observer!!.setTransferListener(null)
                        // Called with the same argument that credentialsProvider passes before it
                        // touches the transfer.
                        startTransferService(this, "UploadFileTaskReciver")

                        // The try expression's value becomes the new observer. The catch value is
                        // a brand-new upload from byte zero of videoFile, using the key and file
                        // that credentialsProvider stored earlier.
                        observer = try {
                            AppDelegate.LogE("Transfer resume")

                            AmazonUtils.getTransferUtility(this).resume(pref.transferId!!)
                        } catch (e: Exception) {
                            AppDelegate.LogE("Transfer CALLUPLOAD")
                            // Cancelling every upload first leaves the fresh upload as the only
                            // one running in the transfer utility.
                            AmazonUtils.getTransferUtility(this).cancelAllWithType(TransferType.UPLOAD)
                            AmazonUtils.getTransferUtility(this).upload(BUCKET_NAME, videoPath, videoFile, getObjectMetaData())
                        }

                        // A fresh upload carries a new id, so the id is saved again and the
                        // listener is attached to whichever handle is now current.
                        if (observer != null) {
                            observer!!.setTransferListener(this)
                            pref.setTransferId(observer!!.id)
                        } else {
                            AppDelegate.LogE("Transfer id is null at 113")
                        }

                    }
                }


                // The progress bar is shown only when the helper exists; it is created lazily in
                // credentialsProvider and the notification methods.
                if (notificationHelper != null) {
                    if (observer != null) {
                        // Both byte counts must be positive, which also keeps the division below
                        // from dividing by zero.
                        if (observer!!.bytesTransferred > 0) {
                            if (observer!!.bytesTotal > 0) {
                                // Long integer division truncates. For example, 30,000 of 120,000
                                // bytes gives 3,000,000 / 120,000 = 25, and 119 of 1,000 gives 11.
                                val percent = observer!!.bytesTransferred * 100 / observer!!.bytesTotal
                                notificationHelper!!.setProgress(100, percent.toInt(), true).ongoing(true).message("Uploading Progress")
                                    .identifier<NotificationUtils>(NOTIFICATION_UPLOAD).show()

                            }
                        }
                    } else {
                        // Reached when resume and upload both left observer null, so only the
                        // message is shown, without a bar.
                        notificationHelper!!.ongoing(true).message("Uploading Progress").show()
                    }
                    // Re-enters the foreground under the shared upload notification id, using the
                    // last stored Notification object.
                    startForeground(NOTIFICATION_UPLOAD, notification)
                }


            }
        } else {
            // Nothing to resume, so the whole setup runs again from the task stored in the
            // companion.
            credentialsProvider()
        }

        // True tells listeners that an upload is active; the failure and completion paths send
        // false.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                Constants.UPLOADING_PROGRESS_CHANGED, true
            )
        )
    }

    /**
     * Only persists the current transfer id; the transfer itself is not paused through the utility
     * here. resumeTask and credentialsProvider later resume by this saved id.
     */
    fun pauseTask() {
        Log.d(TAG, "inside pause task")
        if (observer != null) {
            pref.setTransferId(observer!!.id)
        }
    }

    /**
     * Last Notification built by setNotification, setSoundNotification or onProgressChanged,
     * passed to startForeground.
     */
    private var notification: Notification? = null
    /**
     * Created lazily; several call sites, such as uploadingCompleted and the retry receiver, use
     * it with !! and rely on an earlier call having created it.
     */
    private var notificationHelper: NotificationUtils? = null

    // Periodically checks the upload: pauses and resumes it when progress has stalled.
    internal var runnable: Runnable? = object : Runnable {
        // On each tick with a network: if the percentage has not moved since the last tick, it
        // posts PAUSE_UPLOAD and then RESUME_UPLOAD, which the main looper handles in that order.
        // Otherwise it only takes a new snapshot. Example: 40.0 then 40.0 triggers pause and
        // resume; 40.0 then 55.3 just stores 55.3. It then reposts itself.
        override fun run() {
            try {
                // onDestroy and onTaskRemoved set the shared handler to null. Returning here
                // without reposting ends the loop.
                if (handler == null) {
                    return
                }

                if (haveNetworkConnection(this@UploadService, false)) {
                    if (actualUploadedPercentage == lastUploadedPercentage) {
                        AppDelegate.LogS("$TAG => Wifi available pause and resume uploading.")
                        handler!!.sendEmptyMessage(PAUSE_UPLOAD)
                        // Connectivity is checked again between the two messages, so a network
                        // lost in between yields a pause without a resume.
                        if (haveNetworkConnection(this@UploadService, false)) {
                            handler!!.sendEmptyMessage(RESUME_UPLOAD)
                        }
                    } else {
                        lastUploadedPercentage = actualUploadedPercentage
                    }
                } else {
                    AppDelegate.LogS("$TAG => Wifi not available so skipped startCallbackForUpload.")
                    // Without a network the id is saved through PAUSE_UPLOAD, and the transfer
                    // with that id is cancelled when a valid user id is stored. The loop keeps
                    // ticking so it can recover once the network returns.
                    handler!!.sendEmptyMessage(PAUSE_UPLOAD)
                        if (isValidString(pref.userId))
                        AmazonUtils.getTransferUtility(this@UploadService).cancel(pref.transferId!!)

                }

                // The interval is read at every repost, so a change that onStateChanged makes to
                // the shared value applies from the next tick on.
                handler!!.postDelayed(this, RETRIGGERD_UPLOADING.toLong())
            } catch (e: Exception) {
                // An exception thrown before the repost skips it, so the loop stays stopped until
                // startCallbackForUpload runs again.
                AppDelegate.LogE(e)
            }
        }
    }

    /**
     * Resolved in credentialsProvider from the task's file name. When it resolves to null, the
     * task's record is deleted instead of uploaded.
     */
    private var videoFile: File? = null
    /**
     * Deleted at the end of uploadingCompleted if it exists on disk.
     */
    var logFile: File? = null
    /**
     * Changed only through setUploadStatus. UPLOAD_COMPLETED makes onDestroy and onTaskRemoved
     * show the completion notification instead of the paused one.
     */
    private var UPLOADING_STATUS = UPLOAD_STARTED

    /**
     * Stores only status, in UPLOADING_STATUS.
     */
    fun setUploadStatus(totalBytes: Int, transferedBytes: Int, status: Int, str_percentage: String) {
        UPLOADING_STATUS = status
    }

    /**
     * Tears down in order: it stops the loop by clearing the handler, unregisters the retry
     * receiver, and marks the last started, paused and pending records as paused and not in
     * progress. It then leaves the foreground and shows either the completion notification or the
     * paused one. Finally it cancels the saved transfer when a valid user id is stored, which runs
     * even if the steps in the try threw.
     */
    override fun onDestroy() {
        AppDelegate.LogS("$TAG => onDestroy called")
        super.onDestroy()
        // handler is a shared companion field, so clearing it here also makes removeUploadCallback
        // below find it null. The runnable then stops at its next tick through its own null check.
        handler = null
        localBroadcastManager?.unregisterReceiver(receiver)
        try {
            // Each of the three lookups takes the last record with one status and rewrites it as
            // paused. Any record left started or pending is thereby reopened as paused by a later
            // run.
            var lastRecord = PendingTaskDbHelper.retriveLastRecord(
                this@UploadService, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_STARTED
            )
            AppDelegate.LogS("$TAG => mStartedTask => " + (lastRecord != null))
            if (lastRecord != null) {
                lastRecord.isUploadingInProgress = false
                lastRecord.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
                PendingTaskDbHelper.updateRecord(this@UploadService, lastRecord)
            }

            lastRecord = PendingTaskDbHelper.retriveLastRecord(
                this@UploadService, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
            )
            AppDelegate.LogS("$TAG => mPausedTask => " + (lastRecord != null))
            if (lastRecord != null) {
                lastRecord.isUploadingInProgress = false
                lastRecord.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
                PendingTaskDbHelper.updateRecord(this@UploadService, lastRecord)
            }

            lastRecord = PendingTaskDbHelper.retriveLastRecord(
                this@UploadService, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_PENDING
            )
            AppDelegate.LogS("$TAG => mStartedTask => " + (lastRecord != null))
            if (lastRecord != null) {
                lastRecord.isUploadingInProgress = false
                lastRecord.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
                PendingTaskDbHelper.updateRecord(this@UploadService, lastRecord)
            }


            stopForeground(true)

            removeUploadCallback()

            // Reached after uploadingCompleted has set UPLOAD_COMPLETED; any other status counts
            // as an interrupted upload.
            if (UPLOADING_STATUS == UPLOAD_COMPLETED) {
                setSoundNotification()
            } else {
                if (showNotification) {

                    AppDelegate.LogE("FAILEDNOTIFICATIONONDESTROYED")
                    // The app's chosen language is applied before getString, so the message comes
                    // out in that language.
                    setAppLang(this)
                    str_notificationMessage = this.getString(R.string.error_nitification_message)
                    // uploadingStatus false tells the screen that no upload is running now.
                    notifyUploadingScreen(
                        this,
                        0,
                        0, false,
                        str_notificationMessage,
                        "0 %",
                        false,
                        false
                    )

                    if (notificationHelper == null) {
                        notificationHelper = NotificationUtils.with(this)
                    }
                    // The ongoing upload notification is removed before a dismissable,
                    // auto-cancelling one with the paused text replaces it under the same id.
                    stopForeground(true)
                    notificationHelper!!.cancel(NOTIFICATION_UPLOAD)
                    notificationHelper!!.cancel()
                    notificationHelper!!.setProgress(0, 0, false)
                        .identifier<NotificationUtils>(NOTIFICATION_UPLOAD)
                        .title(R.string.app_name)
                        .smallIcon(R.drawable.app_icon).largeIcon(R.drawable.app_icon)
                        .clearFlags(Notification.FLAG_AUTO_CANCEL)
                        .message(R.string.error_nitification_paused).ongoing(false)
                        .autoCancel(true).show()
                } else {
                    // The quiet path only removes the upload notification and shows nothing new.
                    stopForeground(true)
                    notificationHelper!!.cancel(NOTIFICATION_UPLOAD)
                    notificationHelper!!.cancel()
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        if (isValidString(pref.userId))
        AmazonUtils.getTransferUtility(this).cancel(pref.transferId!!)
    }

    /**
     * Cancels the progress notification, re-enters the foreground, then builds a non-ongoing
     * notification carrying str_notificationMessage under the same upload id.
     */
    private fun setSoundNotification() {
        if (notificationHelper == null) notificationHelper = NotificationUtils.with(this)
        notificationHelper!!.cancel(NOTIFICATION_UPLOAD)
        startForeground(NOTIFICATION_UPLOAD, notification)

        notification =
            notificationHelper!!.autoCancel(true).identifier(Constants.VIDEO_UPLOADING_NOTIFICATION)
                .flags(Notification.FLAG_ONLY_ALERT_ONCE).title(resources.getString(R.string.app_name))
                .message(str_notificationMessage!!)
                .ticker(R.string.error_nitification_message).smallIcon(R.drawable.app_icon)
                .largeIcon(R.drawable.app_icon).setProgress(0, 0, false)
                .ongoing(false)
                .identifier<NotificationUtils?>(NOTIFICATION_UPLOAD)?.show()
    }

    /**
     * The handler runs on the main looper and is kept in the companion, where the stall runnable
     * and the state callbacks reach it.
     */
    override fun onCreate() {
        super.onCreate()
        AppDelegate.Log(TAG, "Oncreate called")
        handler = MyVeryOwnHandler()
        showNotification = true
    }

    /**
     * With a network it starts the upload setup, records the start time that uploadingCompleted
     * later turns into an upload duration, and listens for ACTION_UPLOAD_RETRY. Without a network
     * it stops at once. START_STICKY lets the system restart the service; the intent is not read
     * here, because the task comes from the companion's mPendingTaskPause, which lasts only as
     * long as the process.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppDelegate.LogS("$TAG => onStartCommand called => ")
        AppDelegate.Log(TAG, "$TAG => onStartCommand called => ")
        if (haveNetworkConnection(this, false)) {
            credentialsProvider()
            pref.setVideoUploadingTime(System.currentTimeMillis())
            localBroadcastManager = LocalBroadcastManager.getInstance(this)
            // Unregistering first keeps a second start command from registering the same receiver
            // twice.
            localBroadcastManager!!.unregisterReceiver(receiver)
            localBroadcastManager!!.registerReceiver(receiver, IntentFilter(ACTION_UPLOAD_RETRY))
        } else {
            stopSelf()
        }
        return START_STICKY
    }

    /**
     * Does nothing unless startUpload stored a task. It writes an upload-start record, resolves
     * the S3 key and the local file, starts the stall loop and the foreground notification, and
     * then either starts a new upload (saved id below 1) or resumes the saved one. A resume that
     * throws, or a handle that comes back null, falls back to a fresh upload after cancelling all
     * others.
     */
    private fun credentialsProvider() {
        AppDelegate.LogE("credentialsProvider ->")

        if (mPendingTaskPause != null) {
            AppDelegate.LogT("credentialsProvider -> mPendingTaskPause-> " + Gson().toJson(mPendingTaskPause))
            AppDelegate.LogT("credentialsProvider -> mPendingTaskPause = params -> " + mPendingTaskPause!!.params)

            try {
                val gson = GsonBuilder().registerTypeAdapter(
                    ConditionElement::class.java, ConditionElementDeserializer()
                ).create()
                // params is a JSON string holding at least "testData" (itself a JSON string of the
                // test wrapper), "tid" and "imei", the last two used for the S3 key.
                val jsonObject = JSONObject(mPendingTaskPause!!.params)
                val JSONData = jsonObject.getString("testData")

                // The Gson instance has ConditionElementDeserializer registered, so
                // ConditionElement values inside the wrapper are decoded by that deserializer.
                mTestInfoDetail = gson.fromJson(
                    JSONData,
                    object : TypeToken<TestListAppWrapper>() {}.type
                )

                // Path under the database root: the server string, test id, user id, test start
                // time, then 4-uploadingStart. Each value below becomes a child of that node.
                val userReference = Controller.getFDatabaseRef(this@UploadService)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("4-uploadingStart")

                Controller.setValuesAtDBReference(userReference.child("timeStamp"), System.currentTimeMillis().toString())
                Controller.setValuesAtDBReference(userReference.child("availableStorage"), Utility.getAvailableInternalMemorySize())
                Controller.setValuesAtDBReference(userReference.child("totalStorage"), Utility.getTotalInternalMemorySize())
                Controller.setValuesAtDBReference(userReference.child("RAM"), Utility.getAvailableRAM(this@UploadService))

            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            if (notificationHelper == null) {
                notificationHelper = NotificationUtils.with(this)
            }
            // For tid "T9", imei "d1" and file "v.mp4" the key is mobile_website/test/T9/d1/v.mp4;
            // a params parse failure is logged inside findVideoFileUploadPath.
            videoPath = findVideoFileUploadPath(mPendingTaskPause!!.fileName, mPendingTaskPause!!)
            AppDelegate.LogB(TAG + "->Credential Provider Notification -> " + videoPath)

            videoFile = Utility.getFileObject(mPendingTaskPause!!.fileName, this)
            AppDelegate.LogB(TAG + "->videoFile -> " + videoFile)

            // The loop and the notification start before the transfer exists, so the first stall
            // check comes one interval after this point.
            if (videoFile != null) {
                startCallbackForUpload()

                setNotification()

                startTransferService(this, "UploadFileTaskReciver")
                // Detached so the previous handle stops calling back before observer is replaced.
                if (observer != null) observer!!.setTransferListener(null)
                // Below 1 means no earlier transfer to resume. Cancelling every upload first
                // leaves only the new one running.
                if (pref.transferId <1) {
                    logFirebaseEvent("Testtab_TM_UP_s", null)

                    AppDelegate.LogE("Transfer cp upload" + pref.transferId)

                    AmazonUtils.getTransferUtility(this).cancelAllWithType(TransferType.UPLOAD)
                    observer = AmazonUtils.getTransferUtility(this).upload(BUCKET_NAME, videoPath, videoFile, getObjectMetaData())
                    Utility.printLog(this)
                    if (observer != null) {
                        pref.setTransferId(observer!!.id)
                    } else {
                        AppDelegate.LogE("Transfer id is null at 184")
                    }
                }else{
                    try {
                        AppDelegate.LogE("Transfer cp resume")

                        observer = AmazonUtils.getTransferUtility(this).resume(pref.transferId!!)
                    }catch (e : Exception){
                        AppDelegate.LogE("Transfer cp CALL upload")
                        AmazonUtils.getTransferUtility(this).cancelAllWithType(TransferType.UPLOAD)
                        observer = AmazonUtils.getTransferUtility(this).upload(BUCKET_NAME, videoPath, videoFile, getObjectMetaData())
                    }
                }
                // If neither branch produced a handle, a fresh upload is tried once more after
                // cancelling all others.
                if (observer != null) {
                    pref.setTransferId(observer!!.id)
                } else {
                    AppDelegate.LogE("Transfer cp CALL Upload")
                    AmazonUtils.getTransferUtility(this).cancelAllWithType(TransferType.UPLOAD)
                    observer = AmazonUtils.getTransferUtility(this).upload(BUCKET_NAME, videoPath, videoFile, getObjectMetaData())
                    AppDelegate.LogE("Transfer id is null at 196")
                }

                // The listener is attached only after the handle is final, so callbacks always
                // reach the handle stored in observer.
                observer?.setTransferListener(this)

            } else {
                // A missing file cannot be uploaded, so the stored wrapper is cleared and the
                // task's record deleted; no transfer is started.
                pref.setPendingTestWrapper(null)
               PendingTaskDbHelper.deleteRecords(this,mPendingTaskPause!!)
                AppDelegate.LogE("VIDEOFILENULL")
            }
        }
    }

    /**
     * Every upload from this service is stored with content type video/mp4 and an attachment
     * disposition.
     */
    fun getObjectMetaData(): ObjectMetadata {
        val metadata = ObjectMetadata()
        metadata.contentType = "video/mp4"
        metadata.contentDisposition = "attachment"
        metadata.partCount
        return metadata
    }



    /**
     * Removing first means repeated calls leave a single pending copy of the loop instead of
     * several.
     */
    fun startCallbackForUpload() {
        try {
            removeUploadCallback()
            if (handler != null && runnable != null) {
                // Schedule the stall check after RETRIGGERD_UPLOADING milliseconds
                handler!!.postDelayed(runnable!!, RETRIGGERD_UPLOADING.toLong())
            } else {
                AppDelegate.LogS("$TAG => startCallbackForUpload failed due to handler is null.")
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Drops any pending run of the stall runnable; a null handler is only logged.
     */
    fun removeUploadCallback() {
        try {
            if (handler != null && runnable != null) {
                handler!!.removeCallbacks(runnable!!)
            } else {
                AppDelegate.LogS("$TAG => removeUploadCallback failed due to handler is null.")
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * The foreground notification is built and started only once, while notification is null. Each
     * call still resets the status to UPLOAD_STARTED and tells the screen that uploading has begun
     * at 0 %.
     */
    private fun setNotification() {
        if (notification == null) {
            notification = notificationHelper!!.autoCancel(true)
                .identifier(Constants.VIDEO_UPLOADING_NOTIFICATION)
                .flags(Notification.FLAG_ONLY_ALERT_ONCE)
                .title(R.string.app_name)
                .message(R.string.error_nitification_inProgress)
                .ticker(R.string.error_nitification_inProgress)
                .smallIcon(R.drawable.app_icon)
                .largeIcon(R.drawable.app_icon)
                .setProgress(0, 0, false)
                .ongoing(false)
                .identifier<NotificationUtils?>(NOTIFICATION_UPLOAD)
                ?.show()
            startForeground(NOTIFICATION_UPLOAD, notification)
        }
        setAppLang(this)
        str_notificationMessage = getString(R.string.uploading_start)
        setUploadStatus(0, 0, UPLOAD_STARTED, "0 %")
        notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, false)
    }

    /**
     * Called before every getString here so the texts follow the saved language;
     * pref.selectLanguage!! throws if no language is saved.
     */
    fun setAppLang(context: Context) {
        val langData = pref.selectLanguage!!
        Utility.setAppLocale(context, langData)
    }

    @Throws(JSONException::class)
    private fun uploadLogFile() {
        Utility.addLogs(this)
        val jsonObject = JSONObject(mPendingTaskPause!!.params)
        val s3Folder = getS3Filder(jsonObject.getString("tid"), jsonObject.getString("imei"))
        val uploadPath = s3Folder + SUFFIX + mPendingTaskPause!!.fileName + "_log"
        val logFilePath = FileUtils.getDataRoot(this).path + File.separator + Utility.LOG_FILE_NAME
        logFile = File(logFilePath)
        if (logFile!!.exists()) {
            AmazonUtils.getTransferUtility(this).cancelAllWithType(TransferType.UPLOAD)
            val id = AmazonUtils.getTransferUtility(this).upload(BUCKET_NAME, uploadPath, logFile).id
            AppDelegate.Log(TAG, "upload Log File => $id")
        }
    }

    /**
     * Maps each transfer state to notifications, a screen broadcast and, for all states but
     * COMPLETED, a Firebase record. COMPLETED finishes the task and plays a sound. FAILED restarts
     * the stall loop when a network is present. WAITING_FOR_NETWORK shortens the loop to one
     * minute and saves the id, while IN_PROGRESS sets it back to two minutes.
     */
    override fun onStateChanged(id: Int, state: TransferState) {
        AppDelegate.Log("${TAG}TRANSFER", state.toString())


        if (state === TransferState.COMPLETED) {
            AppDelegate.Log("${TAG}transferState", "TransferState.COMPLETED")
            uploadingCompleted()
            // MediaPlayer.create returns null when the player cannot be created, hence the ?.
            // calls; the completion listener frees the player once the sound ends.
            val player = MediaPlayer.create(this, Uri.parse("android.resource://" + packageName + "/" + R.raw.appcompletion))
            player?.setOnCompletionListener { it.release() }
            player?.start()


        } else if (state === TransferState.FAILED) {
            setAppLang(this)
            setNotifications(R.string.error_uploading_failed)
            str_notificationMessage = this.getString(R.string.error_uploading_failed)
            // The last argument, true, tells the screen that the upload failed.
            notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, true)

            try {
                val isNetworkAvailable = haveNetworkConnection(this, false);
                if (isNetworkAvailable) {
                    // The loop restarts only with a network; without one the transfer stays failed
                    // until another start or retry.
                    startCallbackForUpload()
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            try {
                val gson = GsonBuilder().registerTypeAdapter(
                    ConditionElement::class.java, ConditionElementDeserializer()
                ).create()
                val jsonObject = JSONObject(mPendingTaskPause!!.params)
                val JSONData = jsonObject.getString("testData")
                mTestInfoDetail = gson.fromJson(
                    JSONData,
                    object : TypeToken<TestListAppWrapper>() {}.type
                )

                // Each event gets its own child keyed by the current milliseconds under 5-attempt,
                // so repeated failures add records instead of overwriting one.
                val userReference = Controller.getFDatabaseRef(this)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("5-attempt")
                    .child(System.currentTimeMillis().toString())

                Controller.setValuesAtDBReference(userReference.child("isWifi"), isWifiEnabled(this))
                Controller.setValuesAtDBReference(userReference.child("awsStatus"), state)
                Controller.setValuesAtDBReference(userReference.child("percentage"), actualUploadedPercentage)

            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

        } else if (TransferState.WAITING_FOR_NETWORK == state) {
            AppDelegate.Log(TAG, " WAITING_FOR_NETWORK")
            // 60000 ms is one minute. The runnable reads the value when it next reposts itself, so
            // the shorter interval applies from then on.
            RETRIGGERD_UPLOADING = 60000
            handler?.sendEmptyMessage(PAUSE_UPLOAD)
            setAppLang(this)
            setNotifications(R.string.error_nitification_message)
            str_notificationMessage = this.getString(R.string.error_nitification_message)
            notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, false)

            try {
                val userReference = Controller.getFDatabaseRef(this)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("5-attempt")
                    .child(System.currentTimeMillis().toString())

                Controller.setValuesAtDBReference(userReference.child("isWifi"), isWifiEnabled(this))
                Controller.setValuesAtDBReference(userReference.child("awsStatus"), state)
                Controller.setValuesAtDBReference(userReference.child("percentage"), actualUploadedPercentage.toFloat())

            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

        } else if (TransferState.PAUSED == state) {
            // PAUSED only updates the screen message; unlike the other branches it leaves the
            // existing notification as it is.
            setAppLang(this)
            str_notificationMessage = this.getString(R.string.error_nitification_paused)
            notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, false)

            try {
                val userReference = Controller.getFDatabaseRef(this)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("5-attempt")
                    .child(System.currentTimeMillis().toString())

                Controller.setValuesAtDBReference(userReference.child("isWifi"), isWifiEnabled(this))
                Controller.setValuesAtDBReference(userReference.child("awsStatus"), state)
                Controller.setValuesAtDBReference(userReference.child("percentage"), actualUploadedPercentage.toFloat())

            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

        } else if (TransferState.CANCELED == state) {
            setAppLang(this)
            setNotifications(R.string.error_notification_canceled)
            str_notificationMessage = this.getString(R.string.error_notification_canceled)
            notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, false)

            try {
                val userReference = Controller.getFDatabaseRef(this)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("5-attempt")
                    .child(System.currentTimeMillis().toString())

                Controller.setValuesAtDBReference(userReference.child("isWifi"), isWifiEnabled(this))
                Controller.setValuesAtDBReference(userReference.child("awsStatus"), state)
                Controller.setValuesAtDBReference(userReference.child("percentage"), actualUploadedPercentage.toFloat())

            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

        } else if (TransferState.IN_PROGRESS == state) {
            setAppLang(this)
            setNotifications(R.string.error_nitification_inProgress)
            str_notificationMessage = this.getString(R.string.error_nitification_inProgress)
            notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, false)
            // Back to two minutes once bytes are flowing again, undoing the one-minute interval
            // set while waiting for a network.
            RETRIGGERD_UPLOADING = 120000

            try {
                val userReference = Controller.getFDatabaseRef(this)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("5-attempt")
                    .child(System.currentTimeMillis().toString())

                Controller.setValuesAtDBReference(userReference.child("isWifi"), isWifiEnabled(this))
                Controller.setValuesAtDBReference(userReference.child("awsStatus"), state)
                Controller.setValuesAtDBReference(userReference.child("percentage"), actualUploadedPercentage.toFloat())

            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
        AppDelegate.LogB("$TAG->state changed of id :$id, state:$state")
    }

    /**
     * Bound to the main looper, so pause and resume run on the main thread in the order they were
     * posted, one after the other.
     */
    inner class MyVeryOwnHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == UploadService.PAUSE_UPLOAD) {
                AppDelegate.Log(TAG, "Pause upload called")
                pauseTask()
            } else if (msg.what == UploadService.RESUME_UPLOAD) {
                AppDelegate.Log(TAG, "Resume Upload called")
                resumeTask()
            }
        }
    }

    /**
     * Turns bytes into a percentage: 30,000 of 120,000 gives 25.0. A transferred count above the
     * total is capped at 99.5. A result of exactly 0 counts as one more re-trigger in pref;
     * uploadingCompleted logs that count and resets it. The same percentage drives the
     * notification, the screen broadcast and the stall check.
     */
    override fun onProgressChanged(id: Int, transferedBytes: Long, totalBytes: Long) {
        var percentage = 0f
        if(totalBytes<transferedBytes) {
           percentage = 99.5f
        }else{
            percentage = (100 * transferedBytes).toFloat() / totalBytes
        }
        if (percentage == 0f) {
            val i = pref!!.videoUploadingReTriggeredCount + 1
            pref!!.setVideoUploadingReTriggeredCount(i)
        }
        actualUploadedPercentage = percentage
        AppDelegate.Log(TAG, "percentage: $percentage")
        // If no helper exists yet, a bare notification is shown first so that the progress update
        // below has something to update.
        if (notificationHelper == null) {
            notificationHelper = NotificationUtils.with(this)
            notification = notificationHelper!!.smallIcon(R.drawable.app_icon).largeIcon(R.drawable.app_icon).show()
        }
        // Byte counts are narrowed to Int for the notification progress bar and the screen
        // broadcast.
        val max = totalBytes.toInt()
        val progress = transferedBytes.toInt()
        // "%.0f %%" rounds to whole percent: 25.0 shows as "25 %" and 99.5 as "100 %".
        notificationHelper!!.setProgress(max, progress, false).identifier<NotificationUtils?>(NOTIFICATION_UPLOAD)?.message(String.format("%.0f %%", percentage))?.ongoing(true)?.show()
        setAppLang(this)
        str_notificationMessage = this.getString(R.string.uploading_progress)

        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(Constants.UPLOADING_PROGRESS_CHANGED, true))
        setUploadStatus(max, progress, UPLOAD_STARTED, String.format("%.0f %%", percentage))
        notifyUploadingScreen(this, max, progress, true, str_notificationMessage, String.format("%.0f %%", percentage), false, false)
    }

    /**
     * Posts the failure notification and tells the screen the upload failed; unlike the FAILED
     * state, it does not restart the stall loop.
     */
    override fun onError(id: Int, e: Exception) {
        setFailedNotification()
        str_notificationMessage = this.getString(R.string.error_uploading_failed)
        notifyUploadingScreen(this, 0, 0, true, str_notificationMessage, "0 %", false, true)
        AppDelegate.LogB(TAG + "->error in id :" + id + ", exception:" + e.message)
    }

    /**
     * Leaves the foreground and replaces the upload notification with a dismissable,
     * auto-cancelling one showing the given string resource.
     */
    private fun setNotifications(msg: Int) {
        if (notificationHelper == null) notificationHelper = NotificationUtils.with(this)
        stopForeground(true)
        notificationHelper!!.cancel(NOTIFICATION_UPLOAD)
        notificationHelper!!.cancel()
        notificationHelper!!.setProgress(0, 0, false)
            .identifier<NotificationUtils>(NOTIFICATION_UPLOAD)
            .title(R.string.app_name)
            .smallIcon(R.drawable.app_icon).largeIcon(R.drawable.app_icon)
            .clearFlags(Notification.FLAG_AUTO_CANCEL)
            .message(msg)
            .ongoing(false)
            .autoCancel(true).show()
    }

    /**
     * Everything runs inside one try, so an exception at any step skips the steps after it,
     * including the test-complete call. It clears the transfer id, shows the completion
     * notification, sets UPLOAD_COMPLETED, writes a 6-uploadingComplete record and logs the
     * upload, then calls the test-complete API and deletes the local files.
     */
    fun uploadingCompleted() {
        try {
            logFirebaseEvent("Testtab_TM_UP_c", null)
            // 0 makes resumeTask and credentialsProvider treat the next start as a new upload
            // rather than a resume.
            pref!!.setTransferId(0)
            setAppLang(this)
                notificationHelper!!.cancel(NOTIFICATION_UPLOAD)
                stopForeground(true)
                notificationHelper!!.clearFlags(Notification.FLAG_AUTO_CANCEL)
                    .title(R.string.app_name)
                    .message(R.string.uploading_video_complete_nitification_message)
                    .ticker(R.string.uploading_video_complete_nitification_message)
                    .identifier<NotificationUtils?>(NOTIFICATION_UPLOAD)
                    ?.setProgress(0, 0, false)
                    ?.ongoing(false)
                    ?.autoCancel(true)?.show()
                str_notificationMessage = getString(R.string.uploading_video_complete_nitification_message)
                setUploadStatus(100, 100, UPLOAD_COMPLETED, "100 %")
            pref!!.setDownloadState(false)

                try {
                    val gson = GsonBuilder().registerTypeAdapter(
                        ConditionElement::class.java, ConditionElementDeserializer()
                    ).create()
                    val jsonObject = JSONObject(mPendingTaskPause!!.params)
                    val JSONData = jsonObject.getString("testData")
                    mTestInfoDetail = gson.fromJson(
                        JSONData,
                        object : TypeToken<TestListAppWrapper>() {}.type
                    )

                    val userReference = Controller.getFDatabaseRef(this)
                        .child(getString(R.string.server))
                        .child(mTestInfoDetail.test_id)
                        .child(mTestInfoDetail.userID)
                        .child(mTestInfoDetail.testStartTime).child("6-uploadingComplete")

                    Controller.setValuesAtDBReference(userReference.child("timeStamp"), System.currentTimeMillis().toString())
                    // The S3 key is recorded when it is a valid string, otherwise the local file
                    // path.
                    Controller.setValuesAtDBReference(userReference.child("path"), if (isValidString(videoPath)) videoPath else videoFile!!.absolutePath)
                    Controller.setValuesAtDBReference(userReference.child("availableStorage"), Utility.getAvailableInternalMemorySize())
                    Controller.setValuesAtDBReference(userReference.child("totalStorage"), Utility.getTotalInternalMemorySize())
                    Controller.setValuesAtDBReference(userReference.child("RAM"), Utility.getAvailableRAM(this))
                    // Measured from the time onStartCommand saved, so it covers every pause and
                    // retry since the service started.
                    Controller.setValuesAtDBReference(userReference.child("videoUploadingTime"), Utility.getTimeDiff(pref!!.videoUploadingTime!!, System.currentTimeMillis()))

                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

                Utility.printLog(this);
                Utility.uploadLogFile(this,mTestInfoDetail,"VIDEO_UPLOAD_COMPLETED_UXLog");
                val timeDiff = Utility.getTimeDiff(pref!!.videoUploadingTime!!, System.currentTimeMillis())
                val fileSize = Utility.getFileSize(videoFile!!)
                val videoDuration = Utility.getVideoDuration(this, videoFile!!)
                // The re-trigger count sent here is the number of zero-percent progress callbacks;
                // it is reset to 0 right after.
                logFirebaseEvent(timeDiff, fileSize, videoDuration.toString(), pref!!.videoUploadingReTriggeredCount.toString(), "");
                pref!!.setVideoUploadingReTriggeredCount(0)
                Utility.deleteUnusedFiles(this)
                // The call is asynchronous; its callbacks update the task record and stop the
                // service, while the code below goes on at once.
                mPendingTaskPause?.let { executeTestCompleteAPI(it.params) }

                if (!mPendingTaskPause!!.isTrialTest)
                    pref!!.setTestExpire(false)

               // A trial test keeps its video file; any other test's file is deleted once
               // uploaded.
               if (videoFile != null) {
                    if (videoFile!!.exists()) {
                        if (!mPendingTaskPause!!.isTrialTest)
                            videoFile!!.delete()
                    }
                }
                if (logFile != null) {
                    if (logFile!!.exists()) {
                        logFile!!.delete()
                    }
                }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Runs when the app's task is removed. A finished upload still gets its completion
     * notification, the saved transfer is cancelled when a valid user id is stored, and clearing
     * the handler ends the stall loop at its next tick.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        AppDelegate.Log(TAG, "$TAG => onTaskRemoved called")
        try {
            if (UPLOADING_STATUS == UPLOAD_COMPLETED) {
                setSoundNotification()
            }
            if (isValidString(pref.userId))
            AmazonUtils.getTransferUtility(this).cancel(pref.transferId!!)
            handler = null
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Leaves the foreground, shows the failure text without progress, sets UPLOAD_CANCELLED and
     * broadcasts false so listeners see that no upload is active.
     */
    private fun setFailedNotification() {
        AppDelegate.LogE("FAILEDNOTIFICATION")
        if (notificationHelper == null) notificationHelper = NotificationUtils.with(this)
        stopForeground(true)

        notificationHelper!!.setProgress(0, 0, false).identifier<NotificationUtils?>(NOTIFICATION_UPLOAD)?.clearFlags(Notification.FLAG_AUTO_CANCEL)?.message(R.string.error_uploading_failed)?.autoCancel(true)?.ongoing(false)?.show()

        setAppLang(this)
        str_notificationMessage = getString(R.string.error_uploading_failed)
        setUploadStatus(0, 0, UPLOAD_CANCELLED, "0 %")
        notifyUploadingScreen(this, 0, 0, false, str_notificationMessage, "0 %", false, false)

        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(Constants.UPLOADING_PROGRESS_CHANGED, false))
    }



    /**
     * Process-wide state shared by every instance and by callers that never start the service: the
     * task, the handler, the S3 key and the loop interval.
     */
    companion object {
        /**
         * S3 key of the current video, set by credentialsProvider and reused by resumeTask's
         * fallback upload.
         */
        var videoPath = ""
        val TEST_STARTED = 1
        val TEST_COMPLETED = 2
        val ACTION_UPLOAD_NOTIFY = "labs.unicode.ACTION_UPLOAD_NOTIFY"
        val ACTION_UPLOAD_RETRY = "labs.unicode.ACTION_UPLOAD_RETRY"

        /**
         * The handler's what codes; MyVeryOwnHandler maps 1 to pauseTask and 2 to resumeTask.
         */
        val PAUSE_UPLOAD = 1
        val RESUME_UPLOAD = 2
        /**
         * Single notification id under which every upload notification is posted, replaced and
         * cancelled.
         */
        private val NOTIFICATION_UPLOAD = 101
        private val TAG = UploadService::class.java.simpleName
        private val SUFFIX = "/"
        /**
         * Stall-check interval in milliseconds, 120000 by default (two minutes); onStateChanged
         * switches it between 60000 and 120000.
         */
        var RETRIGGERD_UPLOADING = 120000
        val UPLOAD_STARTED = 1
        val UPLOAD_CANCELLED = 3
        val UPLOAD_COMPLETED = 4

        /**
         * Extra key under which startUpload puts the serialized task.
         */
        private val PENDING_TASK_SERIZABLE = "com.uxarmy.pending_task"
        val TEST_DEFAULT = 0

        lateinit var myRef: DatabaseReference

        /**
         * Set by startUpload and read by credentialsProvider, uploadingCompleted and the API
         * callbacks. While it is null, credentialsProvider does nothing.
         */
        private var mPendingTaskPause: PendingTaskWrapper? = null

        /**
         * Does not start the service: it broadcasts that an upload is active, stores the task, and
         * returns the intent for the caller to start. The stored task is replaced on every call,
         * so the latest call decides what credentialsProvider uploads.
         */
        fun startUpload(context: Context, pendingTask: PendingTaskWrapper): Intent {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                    Constants.UPLOADING_PROGRESS_CHANGED, true
                )
            )
            val intent = Intent(Constants.UPLOAD_START_ACTION, null, context, UploadService::class.java)
            // The cast throws ClassCastException unless PendingTaskWrapper implements
            // Serializable.
            intent.putExtra(PENDING_TASK_SERIZABLE, pendingTask as Serializable)
            mPendingTaskPause = pendingTask

            return intent
        }

        /**
         * Set in onCreate and cleared by onDestroy and onTaskRemoved; the state callbacks send to
         * it with ?., so a cleared handler skips their pause messages.
         */
        var handler: Handler? = null

        /**
         * Screen listeners must read the extras under exactly these keys, including
         * "uploadingComlete" as spelled. A null context fails at context!! before the broadcast is
         * sent.
         */
        fun notifyUploadingScreen(
            context: Context?, totalBytes: Int, transferedBytes: Int, uploadingStatus: Boolean,
            str_notificationMessage: String?, str_percentage: String, uploadingComplete: Boolean,
            uploadingFailed: Boolean = false
        ) {
            val returnIntent = Intent(ACTION_UPLOAD_NOTIFY)
            returnIntent.putExtra("progress", transferedBytes)
            returnIntent.putExtra("max", totalBytes)
            returnIntent.putExtra("percentage", str_percentage)
            returnIntent.putExtra("uploadingStatus", uploadingStatus)
            returnIntent.putExtra("message", str_notificationMessage)
            returnIntent.putExtra("uploadingComlete", uploadingComplete)
            returnIntent.putExtra("uploadingFailed", uploadingFailed)
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(returnIntent)
        }

        /**
         * Builds the object key as folder, "/" and file name. A params string that does not parse,
         * or lacks "tid" or "imei", is logged and gives the empty fallback.
         */
        fun findVideoFileUploadPath(str_name: String, mPendingTaskPause: PendingTaskWrapper): String {
            try {
                val jsonObject = JSONObject(mPendingTaskPause.params)
                return getS3Filder(jsonObject.getString("tid"), jsonObject.getString("imei")) + SUFFIX + str_name
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
            return ""
        }

        /**
         * Builds the S3 folder of a test: mobile_website/test/<tid>/<imei>
         */
        fun getS3Filder(tid: String, imei: String): String {
            // Example: tid "42" and imei "d1" give mobile_website/test/42/d1.
            return "mobile_website" + SUFFIX + "test" + SUFFIX + tid + SUFFIX + imei
        }

    }

    /**
     * Registered in onStartCommand for ACTION_UPLOAD_RETRY and unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {


        // Acts only when the extra "uploadingRetry" is true. It cancels uploads and resets the
        // saved id to 0, so resumeTask falls through to credentialsProvider and starts a fresh
        // upload. If a handle then exists, the notification, status and screen are refreshed from
        // its byte counts. intent!! throws on a null intent.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.getBooleanExtra("uploadingRetry", false)) {

                // Retry requested: cancel running uploads and start the transfer again.
               if (isValidString(pref.userId))
                AmazonUtils.getTransferUtility(this@UploadService).cancelAllWithType(TransferType.UPLOAD)

                // Skipped when no observer exists yet.
                observer?.cleanTransferListener()
                observer?.refresh()
                // Writing 0 forces the fresh-upload branch in credentialsProvider instead of
                // resuming the cancelled transfer.
                pref.setTransferId(0)
                resumeTask()

                // notificationHelper!! below relies on credentialsProvider having created the
                // helper during the resumeTask call.
                if (observer != null) {
                    notificationHelper!!.setProgress(
                        observer!!.bytesTotal.toInt(),
                        observer!!.bytesTransferred.toInt(),
                        false
                    )
                        .identifier<NotificationUtils>(NOTIFICATION_UPLOAD)
                        .message(
                            String.format(
                                "%.0f %%",
                                actualUploadedPercentage
                            )
                        ).ongoing(true)
                        .show()

                    setAppLang(this@UploadService)
                    str_notificationMessage = this@UploadService.getString(R.string.uploading_progress)

                    LocalBroadcastManager.getInstance(this@UploadService)
                        .sendBroadcast(
                            Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                                Constants.UPLOADING_PROGRESS_CHANGED,  true
                            )
                        )

                    setUploadStatus(
                        observer!!.bytesTotal.toInt(), observer!!.bytesTransferred.toInt(),
                        UPLOAD_STARTED, String.format("%.0f %%", actualUploadedPercentage)
                    )

                    notifyUploadingScreen(
                        this@UploadService,
                        observer!!.bytesTotal.toInt(),
                        observer!!.bytesTransferred.toInt(),
                        true,
                        str_notificationMessage,
                        String.format("%.0f %%", actualUploadedPercentage),
                        false
                    )
                }

            }

        }
    }





    /**
     * Posts the task params, minus "testData", as a JSON body to the test-complete endpoint. Its
     * callbacks decide the task record's fate and then stop the service.
     */
    @Throws(JSONException::class)
    private fun executeTestCompleteAPI(jsonString: String) {
            val modifiedJsonString: JSONObject = JSONObject(jsonString)
            // Only the remaining params go to the server; the same reduced JSON is later stored
            // under 8-TestCompleteApiParams.
            modifiedJsonString.remove("testData")
            AppDelegate.LogD("modifiedJsonString => ${modifiedJsonString.toString()}")
            val body = modifiedJsonString.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            ApiClient.clientUser.create(ApiInterface::class.java).testComplete(body).enqueue(object : retrofit2.Callback<JsonObject> {
                // A network failure keeps the record, marked uploaded and not in progress, then
                // reports no active upload and stops the service.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    AppDelegate.LogT("onFailure.body() => ${t}")
                    mPendingTaskPause?.let {
                        it.isUploadingInProgress = false
                        it.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_UPLOADED
                        PendingTaskDbHelper.updateRecord(this@UploadService, it)
                    }
                    LocalBroadcastManager.getInstance(this@UploadService).sendBroadcast(
                        Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                            Constants.UPLOADING_PROGRESS_CHANGED, false
                        )
                    )
                    this@UploadService.stopSelf()
                }

                // A non-successful HTTP response has a null body, so body()!! throws and the outer
                // catch keeps the record as uploaded. A parsed body goes through trial handling, a
                // Firebase record and the completion broadcast, then branches on status.error.
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                        try {
                            val jsonStrings = JSONObject(response.body()!!.toString())
                            Utility.printLog(this@UploadService)
                            logFirebaseEvent("Testtab_TM_cmptApi", null);
                            // For a trial test the result time and trial status are stored before
                            // TRIAL_TEST_VIDEO_UPLOADED is broadcast.
                            if (mPendingTaskPause!!.isTrialTest)
                            {
                                pref.setTrialTestResultTime(true)
                                pref.setTrialTestStatus("2")
                                LocalBroadcastManager.getInstance(this@UploadService)
                                    .sendBroadcast(Intent(AppDelegate.TRIAL_TEST_VIDEO_UPLOADED))
                            }
                            try {
                                val gson = GsonBuilder().registerTypeAdapter(
                                    ConditionElement::class.java, ConditionElementDeserializer()
                                ).create()
                                val jsonObject = JSONObject(mPendingTaskPause!!.params)
                                val JSONData = jsonObject.getString("testData")
                                mTestInfoDetail = gson.fromJson(
                                    JSONData,
                                    object : TypeToken<TestListAppWrapper>() {}.type
                                )
                                // The children written below sit directly under the test start
                                // time node, beside the numbered upload records.
                                val userReference = Controller.getFDatabaseRef(this@UploadService)
                                    .child(getString(R.string.server))
                                    .child(mTestInfoDetail.test_id)
                                    .child(mTestInfoDetail.userID)
                                    .child(mTestInfoDetail.testStartTime)

                                Controller.setValuesAtDBReference(userReference.child("7-testComplete"), System.currentTimeMillis().toString())
                                Controller.setValuesAtDBReference(userReference.child("8-TestCompleteApiParams"), modifiedJsonString.toString())
                                Controller.setValuesAtDBReference(userReference.child("testCompleteResponse"), jsonStrings.toString())

                            } catch (e: Exception) {
                               AppDelegate.LogE(e)
                            }

                            // The stored wrapper is cleared whatever the response; the record is
                            // deleted only on success, else kept as uploaded for a retry.
                            pref.setPendingTestWrapper(null)
                            AppDelegate.LogE("VIDEOFILENULL")
                            str_notificationMessage =
                                this@UploadService.resources.getString(R.string.uploading_video_complete_nitification_message)
                            // uploadingComplete true tells the screen the whole task finished at
                            // 100 %.
                            notifyUploadingScreen(
                                this@UploadService,
                                100,
                                100,
                                true,
                                str_notificationMessage,
                                "100 %",
                                true,
                                false
                            )

                            // getJSONObject throws when "status" is missing, which sends control
                            // to the catch below.
                            val status = jsonStrings.getJSONObject("status")
                            // error false is success: the record is deleted and the stored test id
                            // entry is blanked.
                            if (!CommonUtils.getBoolean(status, "error")) {
                                LocalBroadcastManager.getInstance(this@UploadService)
                                    .sendBroadcast(
                                        Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                                            Constants.UPLOADING_PROGRESS_CHANGED, false
                                        )
                                    )
                                str_notificationMessage =
                                    this@UploadService.getString(R.string.uploading_video_complete_nitification_message)
                                PendingTaskDbHelper.deleteRecords(this@UploadService,mPendingTaskPause!!)
                                // Blanks the pref entry whose key is the string currently stored
                                // under TEST_ID.
                                pref.save(pref[Constants.TEST_ID, ""]!!, "")

                                // When the "RandomUser" marker holds that same value, the user id
                                // and the marker are both cleared.
                                if (pref["RandomUser", ""] == "RandomUser") {
                                    pref.setUserId("")
                                    pref.save("RandomUser", "")
                                }
                               // Fires after the marker clear above, and whenever the stored user
                               // id is empty for any other reason; it sends an explicit broadcast
                               // to UploadFileTaskReciver.
                               if (TextUtils.isEmpty(pref.userId))
                                    this@UploadService.sendBroadcast(
                                        Intent(
                                            Constants.UPLOAD_FILE_ACTION,
                                            null,
                                            this@UploadService,
                                            UploadFileTaskReciver::class.java
                                        )
                                    )

                            } else {
                                // The server reported an error, so the record is kept, marked
                                // uploaded and not in progress, instead of being deleted.
                                LocalBroadcastManager.getInstance(this@UploadService)
                                    .sendBroadcast(
                                        Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                                            Constants.UPLOADING_PROGRESS_CHANGED, false
                                        )
                                    )
                                str_notificationMessage =
                                    this@UploadService.getString(R.string.uploading_video_complete_nitification_message)
                                mPendingTaskPause!!.isUploadingInProgress = false
                                mPendingTaskPause!!.uploadingStatus =
                                    PendingTaskDbHelper.FILE_STATUS_UPLOADED
                                PendingTaskDbHelper.updateRecord(
                                    this@UploadService,
                                    mPendingTaskPause!!
                                )
                            }
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                            LocalBroadcastManager.getInstance(this@UploadService)
                                .sendBroadcast(
                                    Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                                        Constants.UPLOADING_PROGRESS_CHANGED, false
                                    )
                                )
                            str_notificationMessage =
                                this@UploadService.getString(R.string.uploading_video_complete_nitification_message)
                            // Same outcome as the error branch: any exception while handling the
                            // response keeps the record as uploaded rather than deleted.
                            mPendingTaskPause!!.isUploadingInProgress = false
                            mPendingTaskPause!!.uploadingStatus =
                                PendingTaskDbHelper.FILE_STATUS_UPLOADED
                            PendingTaskDbHelper.updateRecord(
                                this@UploadService,
                                mPendingTaskPause!!
                            )
                        }

                        // Sent after every response path, so listeners end up seeing no active
                        // upload whichever branch ran.
                        LocalBroadcastManager.getInstance(this@UploadService).sendBroadcast(
                            Intent(Constants.UPLOADING_PROGRESS_CHANGED).putExtra(
                                Constants.UPLOADING_PROGRESS_CHANGED, false
                            )
                        )
                        // The service stops after any response. onFailure also keeps the task as
                        // uploaded and stops it.
                        this@UploadService.stopSelf()

                }
            })
    }
}
