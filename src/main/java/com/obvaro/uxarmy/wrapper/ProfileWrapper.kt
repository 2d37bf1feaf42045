/*
 * Builds a user profile from JSON, given either as text or as a parsed JSONObject, and keeps the
 * source text in raw. Both parsing constructors read the same eight keys through
 * CommonUtils.getString, and the no-argument constructor leaves every field empty.
 */
package com.obvaro.uxarmy.wrapper

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.utils.CommonUtils
import org.json.JSONObject

class ProfileWrapper {
    var firstname: String = ""
    var lastname: String = ""
    var nationality: String = ""
    var gender: String = ""
    var credits: String = ""
    var language: String = ""
    var dob: String = ""
    var imgLink: String = ""
    var raw: String = ""

    constructor()

    constructor(raw: String) {
        this.raw = raw
        // Malformed text makes JSONObject throw, so every parsed field stays empty while raw still
        // holds the input.
        try {
            val jObj = JSONObject(raw)
            firstname = CommonUtils.getString(jObj, "firstname")
            lastname = CommonUtils.getString(jObj, "lastname")
            nationality = CommonUtils.getString(jObj, "nationality")
            gender = CommonUtils.getString(jObj, "gender")
            credits = CommonUtils.getString(jObj, "credits")
            language = CommonUtils.getString(jObj, "language")
            dob = CommonUtils.getString(jObj, "dob")
            imgLink = CommonUtils.getString(jObj, "imgLink")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    constructor(jObj: JSONObject) {
        // raw is set before parsing, so it is filled even if a read below fails.
        this.raw = jObj.toString()

        try {
            firstname = CommonUtils.getString(jObj, "firstname")
            lastname = CommonUtils.getString(jObj, "lastname")
            nationality = CommonUtils.getString(jObj, "nationality")
            gender = CommonUtils.getString(jObj, "gender")
            credits = CommonUtils.getString(jObj, "credits")
            language = CommonUtils.getString(jObj, "language")
            dob = CommonUtils.getString(jObj, "dob")
            imgLink = CommonUtils.getString(jObj, "imgLink")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }
}
