/*
 * Gson maps the JSON keys "settings" and "error" onto nullable fields, which stay null when a key
 * is absent.
 */
package com.obvaro.uxarmy.TrialTest.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrialTestCriteria {
    @SerializedName("settings")
    @Expose
     var settings: List<Setting>? = null
    @SerializedName("error")
    @Expose
     var error: Boolean? = null
}
