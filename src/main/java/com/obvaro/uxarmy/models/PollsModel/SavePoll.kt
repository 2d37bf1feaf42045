/*
 * Gson-mapped reply with a nullable message and error flag, each null when its key is absent.
 */
package com.obvaro.uxarmy.models.PollsModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SavePoll {

    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
