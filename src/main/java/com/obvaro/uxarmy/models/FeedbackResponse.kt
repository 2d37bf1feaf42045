/*
 * Gson model for a reply with an error flag and a message; both stay null when absent.
 */
package com.obvaro.uxarmy.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FeedbackResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

}
