/*
 * A bound foreground service that owns one screen-recording session. A caller starts it with the
 * intent from newIntent, which carries the screen-capture permission result. onStartCommand posts
 * a silent notification, moves the service to the foreground and builds the RecordingSession from
 * those extras. Clients then bind, reach the service through MyBinder, call startRecording, and
 * finish with one of the stop methods. Each stop method also calls stopSelf, so onDestroy then
 * releases the session.
 */
package com.obvaro.uxarmy.screencapture

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.obvaro.uxarmy.R

@SuppressLint("InlinedApi")
class TelecineService : Service() {

    companion object {
        const val NOTIFICATION_ID = 4241
        private const val EXTRA_RESULT_CODE = "result-code"
        private const val EXTRA_DATA = "data"

        /**
         * Packs the permission result code and result intent under the keys that onStartCommand
         * reads back.
         */
        fun newIntent(context: Context, resultCode: Int, data: Intent): Intent {
            return Intent(context, TelecineService::class.java).apply {
                putExtra(EXTRA_RESULT_CODE, resultCode)
                putExtra(EXTRA_DATA, data)
            }
        }
    }

    /**
     * Assigned only at the end of the first onStartCommand, so the recording methods and onDestroy
     * need that call to have run.
     */
    lateinit var recordingSession: RecordingSession
    var running = false
    val mBinder = MyBinder()

    inner class MyBinder : Binder() {
        fun getService(): TelecineService = this@TelecineService
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Later start commands return at once, so the notification and session are created once
        // per service instance.
        if (running) return START_NOT_STICKY
        running = true

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val name = getString(R.string.channel_name)
        val channelId = getString(R.string.CHANNEL_ID)

        // IMPORTANCE_NONE, together with secret lockscreen visibility, keeps the required
        // foreground notification out of sight.
        val channel = NotificationChannel(
            channelId,
            name,
            NotificationManager.IMPORTANCE_NONE
        )
        channel.lightColor = Color.TRANSPARENT
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET

        notificationManager.createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.screen_being_recorded))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()

        // From Android Q, startForeground takes a service type, and these flags declare screen
        // projection and microphone use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            )
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }

        // A missing extra reads as 0, which the check below treats as absent.
        val resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0)
        val data: Intent? = intent.getParcelableExtra(EXTRA_DATA)

        // This check runs after startForeground, so the service is already in the foreground when
        // it throws.
        if (resultCode == 0 || data == null) {
            throw IllegalStateException("Result code or data missing.")
        }

        recordingSession = RecordingSession(
            context = this,
            resultCode = resultCode,
            data = data,
            showCountDown = true,
            videoSizePercentage = 70
        )

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        recordingSession.destroy()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder = mBinder

    fun startRecording() {
        recordingSession.startRecording()
    }

    fun stopRecording(uploadVideo: Boolean) {
        recordingSession.stopRecording(uploadVideo)
        // Stopping the service leads to onDestroy, which destroys the session.
        stopSelf()
    }

    fun stopRecordingPending(uploadVideo: Boolean) {
        recordingSession.stopRecordingandPendingUpload()
        stopSelf()
    }
}
