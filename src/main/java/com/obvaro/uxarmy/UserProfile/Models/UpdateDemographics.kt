/*
 * Gson-mapped reply to a demographics update, with an error flag, a message, an incomplete-profile
 * message and a percentage.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateDemographics {

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("profileIncompleteMsg")
    @Expose
    var profileIncompleteMsg: String? = null

    /**
     * Non-null Int that stays 0 when the JSON has no profilePercent key.
     */
    @SerializedName("profilePercent")
    @Expose
    var profilePercent = 0
}
