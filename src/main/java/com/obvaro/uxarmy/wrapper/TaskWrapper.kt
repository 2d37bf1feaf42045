/*
 * Holds one task's fields as Serializable strings, each empty until assigned.
 */
package com.obvaro.uxarmy.wrapper

import java.io.Serializable

class TaskWrapper : Serializable {
    var taskId: String = ""
    var taskTitle: String = ""
    var taskDescription: String = ""
    var isDone: String = ""
    var testId: String = ""
    var PID: String = ""
    var sequence = ""
}
