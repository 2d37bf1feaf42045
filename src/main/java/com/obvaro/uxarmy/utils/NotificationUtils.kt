/*
 * Callers chain setters and then call show(); text, icons and progress go straight into the one
 * reusable builder, while flag changes are held in two masks and applied to each built
 * Notification. Instances come only from with(), which passes the application context when there
 * is one. On API 26 and later the constructor registers the low-importance channel, so it exists
 * before the first post.
 */
package com.obvaro.uxarmy.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Fluent builder over one NotificationCompat.Builder on the "upload" channel: the setters keep their
 * state between show() calls, identifier() picks the notification id that show() and cancel() use.
 */
class NotificationUtils private constructor(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val builder = NotificationCompat.Builder(context, CHANNEL_ID)
    private var id = 0
    /**
     * Pending flag masks: flags() adds bits to addFlags and takes them out of removeFlags,
     * clearFlags() does the reverse, so the last call for a bit wins.
     */
    private var addFlags = 0
    private var removeFlags = 0

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Upload", NotificationManager.IMPORTANCE_LOW))
    }

    fun identifier(id: Int): NotificationUtils = apply { this.id = id }

    /**
     * Unchecked cast of this builder to whatever type the caller asks for; a wrong T fails with
     * ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("identifierAs")
    fun <T> identifier(id: Int): T = identifier(id) as T

    fun title(title: String): NotificationUtils = apply { builder.setContentTitle(title) }
    fun title(resId: Int): NotificationUtils = title(context.getString(resId))
    fun message(message: String): NotificationUtils = apply { builder.setContentText(message) }
    fun message(resId: Int): NotificationUtils = message(context.getString(resId))
    fun ticker(resId: Int): NotificationUtils = apply { builder.setTicker(context.getString(resId)) }
    fun smallIcon(resId: Int): NotificationUtils = apply { builder.setSmallIcon(resId) }
    fun largeIcon(resId: Int): NotificationUtils = apply { builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, resId)) }
    fun setProgress(max: Int, progress: Int, indeterminate: Boolean): NotificationUtils = apply { builder.setProgress(max, progress, indeterminate) }
    fun ongoing(ongoing: Boolean): NotificationUtils = apply { builder.setOngoing(ongoing) }
    /**
     * Only edits the masks; the builder's own auto-cancel setting is not touched, and the change
     * takes effect at show().
     */
    fun autoCancel(autoCancel: Boolean): NotificationUtils =
        if (autoCancel) flags(Notification.FLAG_AUTO_CANCEL) else clearFlags(Notification.FLAG_AUTO_CANCEL)
    fun flags(flags: Int): NotificationUtils = apply { addFlags = addFlags or flags; removeFlags = removeFlags and flags.inv() }
    fun clearFlags(flags: Int): NotificationUtils = apply { removeFlags = removeFlags or flags; addFlags = addFlags and flags.inv() }

    /** Builds the notification, posts it under the current identifier and returns it. */
    fun show(): Notification {
        val notification = builder.build()
        // The masks are applied on top of what build() produced, so clearFlags can strip a bit the
        // builder itself set.
        notification.flags = (notification.flags or addFlags) and removeFlags.inv()
        // Posting again under an id already shown replaces that notification, so repeated show()
        // calls with one identifier update a single entry, e.g. for upload progress.
        manager.notify(id, notification)
        return notification
    }

    fun cancel() = manager.cancel(id)

    fun cancel(id: Int) = manager.cancel(id)

    companion object {
        private const val CHANNEL_ID = "upload"

        @JvmStatic
        fun with(context: Context): NotificationUtils = NotificationUtils(context.applicationContext ?: context)
    }
}
