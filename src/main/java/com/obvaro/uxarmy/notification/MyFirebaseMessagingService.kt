/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens SplashActivity when tapped. onMessageReceived posts the notification before it checks the
 * payloads, so data-only messages still produce one, with a null title and body. When the
 * notification carries an image URL, getBitmapfromUrl downloads it on the calling thread, and the
 * bitmap serves as both the big picture and the large icon. Refreshed tokens go to
 * sendRegistrationToServer, which logs them.
 */
package com.obvaro.uxarmy.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.SplashActivity

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.from)
        Log.d("From:" , "${remoteMessage.notification}" )
        sendNotification(remoteMessage)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            scheduleJob()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and FLAG_ONE_SHOT
        // lets this intent be used only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // The builder and the channel below share this id; on Android 8 and later a notification
        // whose channel does not exist is not shown.
        val channelId = "fcm_default_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle(remoteMessage.notification?.title)
            .setContentText(remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // getBitmapfromUrl returns null on any failure, and that null goes straight into
        // bigPicture and setLargeIcon.
        if(remoteMessage.notification?.imageUrl != null){
            var Thumbnail:Bitmap?=getBitmapfromUrl(remoteMessage.notification!!.imageUrl.toString())
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(Thumbnail))
            notificationBuilder.setLargeIcon(Thumbnail)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        val channel = NotificationChannel(channelId,
            "Channel human readable title",
            NotificationManager.IMPORTANCE_DEFAULT)
        // Creating a channel with an id that already exists keeps the existing channel, so
        // repeating this on each message is allowed.
        notificationManager.createNotificationChannel(channel)

        // The fixed id 0 makes each new push replace the previous notification instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build())
    }
    /**
     * Returns null when the URL is null or malformed, when connecting or reading fails, or when
     * BitmapFactory cannot decode the stream; the Firebase Performance wrapper records the request
     * as a network trace.
     */
    fun getBitmapfromUrl(imageUrl: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(imageUrl)
            connection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.getInputStream()
            bitmap = input.use { BitmapFactory.decodeStream(it) }
            return bitmap

        } catch (e: Exception) {
            Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
            return null
        } finally {
            // Runs after either return, so the connection is released on success and on failure
            // alike.
            connection?.disconnect()
        }
    }
}
