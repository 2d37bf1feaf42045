/*
 * One poll choice read by Gson from JSON keys that match its fields; the defaults leave id and
 * text empty and the counts zero when a key is missing.
 */
package com.obvaro.uxarmy.models.PollsModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Option {

    @SerializedName("id")
    @Expose
    var id: String = ""
    @SerializedName("option")
    @Expose
    var option: String = ""
    @SerializedName("totalPercent")
    @Expose
    var totalPercent: Int = 0
    @SerializedName("isSelectedOption")
    @Expose
    var isSelectedOption: Boolean = false
    @SerializedName("totalSelected")
    @Expose
    var totalSelected: Int = 0

    /**
     * Prints all five fields in declaration order.
     */
    override fun toString(): String {
        return "Option(id=$id, option=$option, totalPercent=$totalPercent, isSelectedOption=$isSelectedOption, totalSelected=$totalSelected)"
    }
}
