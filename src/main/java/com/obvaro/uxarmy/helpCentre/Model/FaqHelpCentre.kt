/*
 * Holds the help-centre FAQ entries that Gson fills from the JSON "result" array.
 */
package com.obvaro.uxarmy.helpCentre.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaqHelpCentre {
    @SerializedName("result")
    @Expose
    var result: List<Result>? = null

}
