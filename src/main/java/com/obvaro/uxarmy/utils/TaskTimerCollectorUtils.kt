/*
 * Keeps the start timestamp of the current task's recording in companion-level fields and records
 * a pause flag in shared preferences under TASK_TIME_PAUSE. start and stopStart set the timestamp
 * and clear the flag. pause sets the flag and returns the stored timestamp unchanged, without
 * computing any elapsed time.
 */
package com.obvaro.uxarmy.utils

import android.util.Log
import com.obvaro.uxarmy.AppDelegate

class TaskTimerCollectorUtils private constructor() {

    companion object {
        /**
         * The instance getter creates this on first read, so any access through it returns a
         * non-null value despite the nullable type.
         */
        var instanceTaskTimerCollectionUtils: TaskTimerCollectorUtils? = null
        var startVideoTimeForThisTask: Long = 0
        var endVideoTimeForThisTask: Long = 0

        fun init() {
            if (instanceTaskTimerCollectionUtils == null) {
                instanceTaskTimerCollectionUtils = TaskTimerCollectorUtils()
            }
        }

        val instance: TaskTimerCollectorUtils?
            get() {
                if (instanceTaskTimerCollectionUtils != null) {
                    return TaskTimerCollectorUtils.instanceTaskTimerCollectionUtils
                } else {
                    init()
                }
                return instanceTaskTimerCollectionUtils
            }
    }

    fun start(time: Long) {
        Log.d("collectTaskTime", "start => ${time}")
        TaskTimerCollectorUtils.startVideoTimeForThisTask = time
        SharedPreferenceHalper.savePauseStatus(SharedPreferenceHalper.Keys.TASK_TIME_PAUSE, false)
    }

    fun pause(): Long {
        AppDelegate.LogT("Pause called timer paused")
        SharedPreferenceHalper.savePauseStatus(SharedPreferenceHalper.Keys.TASK_TIME_PAUSE, true)
        AppDelegate.LogT(
            "TaskTimerCollectorUtils stamp Value Pause:" + TaskTimerCollectorUtils.startVideoTimeForThisTask
        )
        // Returns the value stored by the last start or stopStart call, or 0 if neither has run.
        return TaskTimerCollectorUtils.startVideoTimeForThisTask
    }


    /**
     * JvmOverloads gives Java callers a one-argument overload in which shouldStartTimer is true.
     */
    @JvmOverloads
    fun stopStart(time: Long, shouldStartTimer: Boolean = true): Long {
        SharedPreferenceHalper.savePauseStatus(SharedPreferenceHalper.Keys.TASK_TIME_PAUSE, false)
        Log.d("collectTaskTime", "stopStart => ${time}, shouldStartTimer => ${shouldStartTimer}")
        TaskTimerCollectorUtils.startVideoTimeForThisTask = time
        // The timestamp is set and the flag cleared either way; when true, start repeats both
        // writes and adds a log line.
        if (shouldStartTimer) {
            start(time)
        }
        return time
    }
}
