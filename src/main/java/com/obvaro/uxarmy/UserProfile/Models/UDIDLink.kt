/*
 * Gson-mapped holder of three nullable strings read from the badgeIcon, server and udid_link keys.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UDIDLink {
    @SerializedName("badgeIcon")
    @Expose
    var badgeIcon: String? = null

    @SerializedName("server")
    @Expose
    var server: String? = null

    @SerializedName("udid_link")
    @Expose
    var udidLink: String? = null
}
