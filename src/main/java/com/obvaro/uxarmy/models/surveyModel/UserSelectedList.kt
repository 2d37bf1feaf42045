/*
 * Gson model pairing a task id with its chosen answers, under JSON keys taskid and answer.
 */
package com.obvaro.uxarmy.models.surveyModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class UserSelectedList {
    @SerializedName("taskid")
    @Expose
    var taskid: String? = null
    @SerializedName("answer")
    @Expose
    var answers: ArrayList<Answer> = ArrayList()

}
