/*
 * Gson-mapped pair of Android and iOS version strings, each null when its key is absent.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OsVersion {
    @SerializedName("android")
    @Expose
    var android: String? = null

    @SerializedName("ios")
    @Expose
    var ios: String? = null
}
