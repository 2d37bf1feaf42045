/*
 * Gson-mapped profile response holding a Status, a Userinfo, and account identifiers and tokens
 * whose strings default to empty.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileInfo {

    /**
     * lateinit: reading status or userinfo before Gson has filled them, for example when the JSON
     * lacks the key, throws UninitializedPropertyAccessException.
     */
    @SerializedName("status")
    @Expose
    lateinit var status: Status

    @SerializedName("userinfo")
    @Expose
    lateinit var userinfo: Userinfo

    @SerializedName("userId")
    @Expose
    var userId : String = ""

    @SerializedName("uid")
    @Expose
    var uid : String = ""

    @SerializedName("token")
    @Expose
    var token : String = ""

    @SerializedName("refresh_token")
    @Expose
    var refresh_token : String = ""

    // Callers use both the property and the get/set form of these values.
    @JvmName("getUserinfoFun") fun getUserinfo() = userinfo
}
