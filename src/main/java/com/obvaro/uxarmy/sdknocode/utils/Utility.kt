/*
 * Keeps process-wide touch-drag state and puts a WindowTapGesturesCallBack wrapper around an
 * activity window's callback, or takes it off again. setWindoCallback wraps whatever callback the
 * window has now and records the pair in originalCallbacks. removeWindowCallback uses that record
 * to detach the wrapper and put the replaced callback back, so it only undoes what
 * setWindoCallback installed. Both methods log exceptions through AppDelegate.LogE instead of
 * throwing them. The getter and setter pairs give access to private drag fields, and because this
 * is an object, every caller shares one copy of those fields.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.app.Activity
import android.view.Window
import com.obvaro.uxarmy.AppDelegate
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.WeakHashMap

object Utility {
    private const val MiB = (1024 * 1024).toLong()
    private const val KiB = 1024.toLong()
    private val format = DecimalFormat("#.##")
    private val TAG = "Utility"

    var MEDIA_TYPE_PHOTO = 1
    var MEDIA_TYPE_AUDIO = 2
    var MEDIA_TYPE_VIDEO = 3
    var MEDIA_TYPE_NOTE = 4
    var DIRECTORY_NAME: String = "data"
    var LOG_FILE_NAME: String = "qw13fhgjjrjkk"
    const val DRAG_THRESHOLD: Float = 10.0f
    const val MAX_CLICK_DURATION: Long = 10L


    /**
     * These drag values are shared by every caller and change only through the accessors below, so
     * a value stays in place across gestures until something overwrites it.
     */
    private var dX: Float = 0f
    private var dY: Float = 0f
    private var downRawY: Float = 0f
    private var downRawX: Float = 0f
    private var lastAction = 0
    private var pressStartTime: Long = 0L
    private var xPos = 0
    private var yPos = 0

    private var newX = 0f
    private var newY = 0f

    /**
     * The map holds weak keys, so an entry goes away once nothing else holds the wrapper. The
     * value is also weak, so the replaced callback may already be collected when removal looks it
     * up.
     */
    private val originalCallbacks = WeakHashMap<Window.Callback, WeakReference<Window.Callback>>()

    /**
     * Returns the installed wrapper, or null when the activity is null or any step throws. Each
     * call wraps the callback that is current at that moment, so a second call puts a new wrapper
     * around the first one.
     */
    fun setWindoCallback(activity: Activity?) : WindowTapGesturesCallBack?{
        try {
            activity?.let {
                AppDelegate.LogT("setWindoCallback,  activity => " + it.javaClass.name)
                // The !! throws when the window has no callback; the catch below logs that, and
                // the window is left as it was.
                val iface = it.window.callback!!
                val windowCallback = WindowTapGesturesCallBack(iface, it)
                // The pair is recorded before the swap so that removeWindowCallback can later find
                // the callback this wrapper replaced.
                originalCallbacks[windowCallback] = WeakReference(iface)
                it.window.callback = windowCallback
                return windowCallback
            } ?: kotlin.run {
                AppDelegate.LogT("setWindoCallback activity context is null.")
            }
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }
        return null

    }

    fun removeWindowCallback(activity: Activity?){
        try {
            activity?.let {
                AppDelegate.LogT("removeWindowCallback,  activity => " + it.javaClass.name)
                // An installed wrapper is detached and the callback it replaced is put back on
                // the window.
                val iface = it.window.callback!!
                // Restoring happens only when the current callback is a wrapper installed here and
                // the map still has a live reference to the callback it replaced; otherwise the
                // window keeps what it has.
                if (iface is WindowTapGesturesCallBack) {
                    iface.onDetachedFromWindow()
                    originalCallbacks.remove(iface)?.get()?.let { original -> it.window.callback = original }
                } else {
                    // When the current callback is not a wrapper, a throwaway wrapper around it is
                    // detached, and the window's callback itself is not changed.
                    val windowCallback = WindowTapGesturesCallBack(iface, it)
                    windowCallback.onDetachedFromWindow()
                }

            }
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }

    }

    fun getDX(): Float {
        return dX
    }

    fun setDX(dX: Float) {
        Utility.dX = dX
    }

    fun getDownRawX(): Float {
        return downRawX
    }

    fun setDownRawX(downRawX: Float) {
        Utility.downRawX = downRawX
    }

    fun getDY(): Float {
        return dY
    }

    fun setDY(dY: Float) {
        Utility.dY = dY
    }

    fun getDownRawY(): Float {
        return downRawY
    }

    fun setDownRawY(downRawY: Float) {
        Utility.downRawY = downRawY
    }

    fun getLastAction(): Int {
        return lastAction
    }

    fun setLastAction(lastAction: Int) {
        Utility.lastAction = lastAction
    }

    fun getPressStartTime(): Long {
        return pressStartTime
    }

    fun setPressStartTime(pressStartTime: Long) {
        Utility.pressStartTime = pressStartTime
    }

    fun getXPos(): Int {
        return xPos
    }

    fun setXPos(xPos: Int) {
        Utility.xPos = xPos
    }

    fun getYPos(): Int {
        return yPos
    }

    fun setYPos(yPos: Int) {
        Utility.yPos = yPos
    }

    fun getNewX(): Float {
        return newX
    }

    fun setNewX(newX: Float) {
        Utility.newX = newX
    }

    fun getNewY(): Float {
        return newY
    }

    fun setNewY(newY: Float) {
        Utility.newY = newY
    }
}
