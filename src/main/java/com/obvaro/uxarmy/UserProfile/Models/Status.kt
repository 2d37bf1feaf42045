/*
 * Gson-mapped result status; an absent error reads as false and an absent msg as an empty string.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Status {

    @SerializedName("error")
    @Expose
    var error: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""
}
