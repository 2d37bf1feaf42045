/*
 * Gson model for one country entry: its name, ISO codes, currency details, flag and cities.
 */
package com.obvaro.uxarmy.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryCityList {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("iso_alpha2")
    @Expose
    var isoAlpha2: String? = null

    /**
     * Gson reads cities as a single string, not as a list.
     */
    @SerializedName("cities")
    @Expose
    var cities: String? = null

    /**
     * Fields typed Any? accept whatever JSON type arrives: numbers become Double and objects
     * become maps, so callers must check and cast.
     */
    @SerializedName("id")
    @Expose
    var id: Any? = null

    @SerializedName("iso_alpha3")
    @Expose
    var isoAlpha3: Any? = null

    @SerializedName("iso_numeric")
    @Expose
    var isoNumeric: Any? = null

    @SerializedName("currency_code")
    @Expose
    var currencyCode: Any? = null

    @SerializedName("currency_name")
    @Expose
    var currencyName: Any? = null

    /**
     * The key keeps its triple-r spelling, and it must match the JSON key exactly.
     */
    @SerializedName("currrency_symbol")
    @Expose
    var currrencySymbol: Any? = null

    @SerializedName("flag")
    @Expose
    var flag: Any? = null
}
