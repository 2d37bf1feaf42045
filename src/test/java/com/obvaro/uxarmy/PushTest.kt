/*
 * Feeds one push message straight into MyFirebaseMessagingService and checks the notification it
 * posts. The message is built from a Bundle in the shape Firebase delivers. The test then reads
 * the posted notification back through Robolectric's NotificationManager shadow.
 */
package com.obvaro.uxarmy

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.obvaro.uxarmy.activities.SplashActivity
import com.obvaro.uxarmy.notification.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aMessageShowsTheNotificationThatOpensTheApp() {
        // The gcm.notification.* keys are what RemoteMessage reads as the title and body. test_id
        // rides along as a data field.
        val message = RemoteMessage(Bundle().apply {
            putString("from", "1234567890")
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "New test for you")
            putString("gcm.notification.body", "A new usability test is waiting.")
            putString("test_id", "501")
        })
        // setupService creates the service; the test then calls onMessageReceived directly, with
        // no Firebase connection.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Expects the service to post with notification id 0 on the default channel.
        val shown = shadowOf(manager).getNotification(0)
        assertEquals("fcm_default_channel", shown.channelId)
        assertEquals("New test for you", shadowOf(shown).contentTitle)
        assertEquals("A new usability test is waiting.", shadowOf(shown).contentText)
        // Unwraps the PendingIntent, so tapping the notification must open SplashActivity.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
    }
}
