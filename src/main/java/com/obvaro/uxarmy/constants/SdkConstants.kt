/*
 * Holds SDK credentials, server endpoints, intent extra keys and notification settings. Endpoint
 * URLs are built by concatenation onto base URLs that end in "/".
 */
package com.obvaro.uxarmy.constants

object SdkConstants {

    val USERNAME = "admin"
    val PASSWORD = "YOUR_PASSWORD"
    val API_KEY = "YOUR_API_KEY"


    /**
     * This and the later vars are mutable process-wide state shared by every caller of this
     * object.
     */
    var ISREGISTERED = false

    val SERVER_BASE_URL = "https://qa.testplatform.example/";


    //server paths for rails and mixer
    val SERVER_RAILS = "https://purchase.testplatform.example/"
    val SERVER_MIXER_URL = "http://203.0.113.10/"
    /**
     * Evaluated once when the object initializes; for example, HEAT_MAP_URL is SERVER_MIXER_URL
     * followed by "heatmap/".
     */
    val USER_FLOW_URL = SERVER_MIXER_URL + "flow/"
    val HEAT_MAP_URL = SERVER_MIXER_URL + "heatmap/"
    val USER_TEST = SERVER_RAILS + "getTest"
    val SEND_TEST = SERVER_RAILS + "sendTest"
    val COLLECT_RESPONSE = SERVER_RAILS + "collectResponses"
    val VERIFIED_SDK = SERVER_RAILS + "verifySdk"
    val CHECK_TEST_STATUS = SERVER_RAILS + "checkTestStatus"
    val VALIDATE_USER_KEY = SERVER_RAILS + "validateUserKey"

    /**
     * Built from SERVER_BASE_URL, not from SERVER_RAILS like the endpoints above.
     */
    val CHECK_KEY = SERVER_BASE_URL + "api/user/validateKeyByUser"
    val CMD_SDK_COMPLETE = SERVER_BASE_URL + "api/user/sdkComplete"

    /**
     * Keys for values passed in intent extras, presumably to report progress for an upload status.
     */
    val INTENT_MAX = "max"
    val INTENT_PERCENTAGE = "percentage"
    val INTENT_MESSAGE = "message"
    val INTENT_PROGRESS = "progress"
    val INTENT_UPLOADING_STATUS = "uploadingStatus"

    var USER_ID = "2379"
    var NOTI_TAG = "uxsdk"
    var NOTI_ID = 123

    var DEBUG = true
}
