/*
 * Gson-mapped reply holding a message and an error flag, both null when their keys are absent.
 */
package com.obvaro.uxarmy.models.ForgetPassModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Status {

    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
