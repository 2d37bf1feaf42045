/*
 * Gson-mapped reply to a profile update carrying the updated Userinfo, an error flag and a
 * message, each null when absent.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateProfile {

    @SerializedName("userinfo")
    @Expose
    var userinfo: Userinfo? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null
}
