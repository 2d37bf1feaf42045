/*
 * Gson-mapped response with a data list, an error flag and an OsVersion; any field missing from
 * the JSON stays null.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Demographics {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("os_version")
    @Expose
    var osVersion: OsVersion? = null
}
