/*
 * Holds one task's response as strings, together with the user events recorded during the task and
 * its survey answers as a JSON array.
 */
package com.obvaro.uxarmy.models

import org.json.JSONArray

data class TaskResponseModel(var id: String = ""){
    var taskId: String = ""
    var duration: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var taskStartTime: String = ""
    var taskEndTime: String = ""
    var status: String = ""
    var window_w: String = ""
    var window_h: String = ""
    var arrayUserEventModel: ArrayList<UserEventModel> = arrayListOf()
    var surveyAnswers: JSONArray = JSONArray()
}
