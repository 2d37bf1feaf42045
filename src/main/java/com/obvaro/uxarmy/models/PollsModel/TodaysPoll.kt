/*
 * Gson-mapped wrapper around a list of Poll with an error flag and a message; every field is
 * nullable, so check polls before iterating.
 */
package com.obvaro.uxarmy.models.PollsModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TodaysPoll {

    @SerializedName("polls")
    @Expose
    var polls: List<Poll>? = null
    @SerializedName("error")
    @Expose
    var error: Boolean? = null
    @SerializedName("msg")
    @Expose
    var msg: String? = null

}
