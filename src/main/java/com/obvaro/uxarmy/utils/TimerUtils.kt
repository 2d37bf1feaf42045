/*
 * Measures active elapsed time on the uptime clock, leaving out the time spent paused. start
 * records a start point and schedules a main-thread runnable that refreshes the current segment
 * length every 100 ms. pause adds that segment to a running total, stops the updates and returns
 * the total. stop does the same and then resets the total to zero. The paused state is also
 * written to shared preferences under PAUSE.
 */
package com.obvaro.uxarmy.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.obvaro.uxarmy.AppDelegate

class TimerUtils private constructor() {
    private var startTime: Long = 0
    /**
     * The handler is bound to the main looper, so the update runnable runs on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var timeInMilliseconds: Long = 0
    /**
     * Holds the sum of finished segments; it is kept across pause and start and cleared only by
     * stop.
     */
    private var timeSwapBuff: Long = 0

    private val updateTimerThread=object : Runnable {
        override fun run() {
            // The segment length is only sampled every 100 ms, so the value read at pause or stop
            // can lag by up to one interval.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime
            handler.postDelayed(this, 100)
        }
    }

    fun start() {
        SharedPreferenceHalper.savePauseStatus(SharedPreferenceHalper.Keys.PAUSE, false)

        // The new segment counts from this point, while earlier segments stay in timeSwapBuff.
        startTime = SystemClock.uptimeMillis()
        handler.postDelayed(updateTimerThread, 0)
        AppDelegate.LogT("TImer start$startTime")

        AppDelegate.LogT(
            "Time stamp Value Start:$timeInMilliseconds ==> time Swap$timeSwapBuff"
        )
    }



    fun pause(): Long {

        AppDelegate.LogT("Pause called timer paused")
        SharedPreferenceHalper.savePauseStatus(SharedPreferenceHalper.Keys.PAUSE, true)
        timeSwapBuff += timeInMilliseconds
        AppDelegate.LogT("Pause called timer paused$timeSwapBuff")
        Log.d("Timer test pause called", "current time" + SystemClock.uptimeMillis())
        Log.d("Timer test pause", "start time$startTime")
        Log.d("Timer test pause", "timein mili second$timeInMilliseconds")
        Log.d("Timer test pause", "time swap" + timeSwapBuff / 1000)

        handler.removeCallbacks(updateTimerThread)
        AppDelegate.LogT(
            "Time stamp Value Pause:$timeInMilliseconds ==> time Swap$timeSwapBuff"
        )
        // Clearing this keeps a stop right after a pause from adding the segment twice; after a
        // 3000 ms segment, pause returns 3000 and stop adds 0 and also returns 3000.
        timeInMilliseconds = 0L

        return timeSwapBuff
    }


    fun stop(): Long {
        SharedPreferenceHalper.savePauseStatus(SharedPreferenceHalper.Keys.PAUSE, false)
            AppDelegate.LogT(
                "Time stamp Value Stop:$timeInMilliseconds ==> time Swap$timeSwapBuff"
            )
            timeSwapBuff += timeInMilliseconds
            handler.removeCallbacks(updateTimerThread)
            val timeSaved = timeSwapBuff

        Log.d("Timer test stop", "stop time" + timeSwapBuff / 1000)

        // The total is cleared so the next start measures from zero.
        timeSwapBuff = 0L

            AppDelegate.LogT("Stop called Time saved $timeSaved")


       return timeSaved
    }

    companion object {

        /**
         * The instanceTimerUtils getter creates this instance on first read.
         */
        var instance: TimerUtils? = null
        val instanceTimerUtils: TimerUtils?
            get() {
                return if (instance != null) {
                    instance
                } else {
                    init()
                    instance
                }
            }

        fun init() {
            if (instance == null) {
                instance = TimerUtils()
            }
        }
    }

}
