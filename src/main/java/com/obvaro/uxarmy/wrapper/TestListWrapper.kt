/*
 * Maps one test-list JSON object onto string fields through CommonUtils.getString, keeps the
 * object's text in raw, and renders a labelled multi-line summary.
 */
package com.obvaro.uxarmy.wrapper

import com.obvaro.uxarmy.utils.CommonUtils
import java.io.Serializable
import org.json.JSONObject

class TestListWrapper : Serializable {

    var id: String = ""
    var name: String = ""
    var type: String = ""
    var invitationStatus: String = ""
    var testStatus: String = ""
    var rewardAmt: String = ""
    var deviceType: String = ""
    var mobileApp: String = ""
    var useRec: String = ""
    var appName: String = ""
    var appInstallLink: String = ""
    var raw: String = ""

    constructor()

    /**
     * Unlike TestInfoWrapper, nothing here catches exceptions, so any exception thrown while
     * reading a field reaches the caller.
     */
    constructor(jObj: JSONObject) {
        // Captured before any field is read.
        raw = jObj.toString()
        id = CommonUtils.getString(jObj, "id")
        name = CommonUtils.getString(jObj, "name")
        type = CommonUtils.getString(jObj, "type")
        invitationStatus = CommonUtils.getString(jObj, "invitationStatus")
        testStatus = CommonUtils.getString(jObj, "testStatus")
        rewardAmt = CommonUtils.getString(jObj, "rewardAmt")
        deviceType = CommonUtils.getString(jObj, "deviceType")
        mobileApp = CommonUtils.getString(jObj, "mobileApp")
        useRec = CommonUtils.getString(jObj, "useRec")
        appName = CommonUtils.getString(jObj, "appName")
        appInstallLink = CommonUtils.getString(jObj, "appInstallLink")
    }

    /**
     * Joins nine fields as "Label : value" blocks separated by blank lines, ending with a blank
     * line; id, rewardAmt and raw are omitted. For name "A" and type "B" it begins "Name :
     * A\n\nType : B\n\n".
     */
    override fun toString(): String {
        var details = "Name : " + name
        details += "\n\n" + "Type : " + type
        details += "\n\n" + "Invitation Status : " + invitationStatus
        details += "\n\n" + "Test Status : " + testStatus
        details += "\n\n" + "Device Type : " + deviceType
        details += "\n\n" + "Mobile App : " + mobileApp
        details += "\n\n" + "Use Recording : " + useRec
        details += "\n\n" + "App Name : " + appName
        details += "\n\n" + "App Install Link : " + appInstallLink
        details += "\n\n"
        return details
    }
}
