/*
 * Stores one task's name, start and end times, and durations as Serializable strings.
 */
package com.obvaro.uxarmy.wrapper

import java.io.Serializable

class TaskTimeWrapper : Serializable {
    var PID: String = ""
    var task_name: String = ""
    var start_time: String = ""
    var end_time: String = ""
    var duration: String = ""
    var video_duration: String = ""

    /**
     * Builds a readable line of the fields; PID is left out.
     */
    override fun toString(): String {
        return "task_name : $task_name start_time: $start_time, end_time: $end_time, duration: $duration, video_duration: $video_duration"
    }
}
