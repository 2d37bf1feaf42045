/*
 * Turns a completed TestResponseModel into JSON for upload. Two near-identical builders nest task
 * responses, their user events and each event's detail list into an org.json object. They take
 * viewport size and remaining time from static fields on the web or SDK test activity, and
 * per-task retake counts and feedback from SharedPreferenceHalper. getApiJsonParams builds the
 * request parameters from the wrapper, stored preferences and device build info, adding a duration
 * percentage and an upload path for trial tests. getScreenShotData flattens the same user events
 * into a Gson array.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.os.Build

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventDetailModel
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MyJsonParser {

    /**
     * Separator that findVideoFileUploadPath places between path segments; since it is a mutable
     * var, reassigning it changes every path built afterwards.
     */
    internal var SUFFIX = "/"

    /*Analytics Details*/
    fun getTestDetails(testResponseModel: TestResponseModel): JSONObject {

        val jFinalObj = JSONObject()
        try {
            jFinalObj.put("logID", testResponseModel.logID)
            jFinalObj.put("test_id", testResponseModel.test_id)
            jFinalObj.put("visible_w", TestStartActivity.webViewWidth)
            jFinalObj.put("visible_h", TestStartActivity.webViewInnerHeight)
            // Sent as the maximum minus the time spent, i.e. the remaining time, unscaled here,
            // whereas the SDK variant divides it by 1000.
            jFinalObj.put(
                "test_duration",
                ScreenShotUtils.MAX_TIME - ScreenShotUtils.time_spent
            )
            jFinalObj.put("userFeedback", testResponseModel.userFeedback)
            jFinalObj.put("user_agent", testResponseModel.user_agent)
            jFinalObj.put("susAnswers", testResponseModel.susAnswer)

            //Start Task Response
            val jArrayTasks = JSONArray()
            for (i in testResponseModel.arrayTaskResponses.indices) {
                val jsonObject = JSONObject()
                val taskResponseModel = testResponseModel.arrayTaskResponses[i]
                jsonObject.put("task_id", taskResponseModel.taskId)
                jsonObject.put("duration", taskResponseModel.duration)
                jsonObject.put("endTime", taskResponseModel.endTime)
                jsonObject.put("startTime", taskResponseModel.startTime)
                jsonObject.put("taskEndTime", taskResponseModel.taskEndTime)
                jsonObject.put("taskStartTime", taskResponseModel.taskStartTime)
                // Every task is sent with the constant status "0".
                jsonObject.put("status", "0")
                jsonObject.put("window_h", taskResponseModel.window_h)
                jsonObject.put("window_w", taskResponseModel.window_w)
                // Preferences are keyed by the task's 1-based position as a string, so the first
                // task (i = 0) reads key "1".
                jsonObject.put("retake_count", SharedPreferenceHalper.getRetakeCount((i + 1).toString()))
                jsonObject.put(
                    "feedback", SharedPreferenceHalper.getFeedback((i + 1).toString(), "Null")
                )
                jsonObject.put("surveyAnswers", taskResponseModel.surveyAnswers)

                //Start User Events
                val jArrayUserEvents = JSONArray()
                for (j in taskResponseModel.arrayUserEventModel.indices) {
                    val jUserEventObj = JSONObject()
                    val userEventModel = taskResponseModel.arrayUserEventModel[j]
                    jUserEventObj.put("url", userEventModel.url)
                    jUserEventObj.put("pageStartTime", userEventModel.pageStartTime)
                    jUserEventObj.put("pageEndTime", userEventModel.pageEndTime)
                    jUserEventObj.put("width", userEventModel.width)
                    jUserEventObj.put("height", userEventModel.height)
                    jUserEventObj.put("infScroll", userEventModel.infScroll)
                    // Gson serialises the detail list to a JSON string, which is re-parsed into a
                    // JSONArray so "events" nests as a real array, not an escaped string; the
                    // TypeToken keeps the element type for Gson.
                    val strUserEventDetails = Gson().toJson(
                        userEventModel.arrayUserEventDetailModel,
                        object : TypeToken<ArrayList<UserEventDetailModel>>() {}.type
                    )
                    jUserEventObj.put("events", JSONArray(strUserEventDetails))
                    jArrayUserEvents.put(jUserEventObj)
                }
                jsonObject.put("userEvents", jArrayUserEvents)
                //End User Events

                jArrayTasks.put(jsonObject)
            }
            jFinalObj.put("task", jArrayTasks)
            //End Task Response


        } catch (e: Exception) {
            // The exception is only logged, so the caller gets whatever keys were added before the
            // failure, e.g. without later tasks or the "task" key, rather than an error.
            AppDelegate.LogE(e)
        }
        return jFinalObj
    }


    /*Analytics Details*/
    fun getTestDetailsSDKNoCode(testResponseModel: TestResponseModel): JSONObject {

        // Same structure as getTestDetails, but viewport size comes from SDKStartTestActivity and
        // remaining time from the SDK ScreenShotUtils.
        val jFinalObj = JSONObject()
        try {
            jFinalObj.put("logID", testResponseModel.logID)
            jFinalObj.put("test_id", testResponseModel.test_id)
            jFinalObj.put("visible_w", SDKStartTestActivity.webViewWidth)
            jFinalObj.put("visible_h", SDKStartTestActivity.webViewInnerHeight)
            // The SDK remaining time is divided by 1000, e.g. 90000 left gives 90.
            jFinalObj.put(
                "test_duration",
                (com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils.MAX_TIME - com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils.time_spent) / 1000
            )
            jFinalObj.put("userFeedback", testResponseModel.userFeedback)
            jFinalObj.put("user_agent", testResponseModel.user_agent)
            jFinalObj.put("susAnswers", testResponseModel.susAnswer)

            // Logs the whole model, serialised by Gson, before the tasks are built.
            AppDelegate.LogT("testResponseModel -> "+Gson().toJson(testResponseModel))
            //Start Task Response
            val jArrayTasks = JSONArray()
            for (i in testResponseModel.arrayTaskResponses.indices) {
                val jsonObject = JSONObject()
                val taskResponseModel = testResponseModel.arrayTaskResponses[i]
                jsonObject.put("task_id", taskResponseModel.taskId)
                jsonObject.put("duration", taskResponseModel.duration)
                jsonObject.put("endTime", taskResponseModel.endTime)
                jsonObject.put("startTime", taskResponseModel.startTime)
                jsonObject.put("taskEndTime", taskResponseModel.taskEndTime)
                jsonObject.put("taskStartTime", taskResponseModel.taskStartTime)
                jsonObject.put("status", "0")
                jsonObject.put("window_h", taskResponseModel.window_h)
                jsonObject.put("window_w", taskResponseModel.window_w)
                jsonObject.put("retake_count", SharedPreferenceHalper.getRetakeCount((i + 1).toString()))
                jsonObject.put("feedback", SharedPreferenceHalper.getFeedback((i + 1).toString(), "Null"))
                jsonObject.put("surveyAnswers", taskResponseModel.surveyAnswers)

                //Start User Events
                val jArrayUserEvents = JSONArray()
                for (j in taskResponseModel.arrayUserEventModel.indices) {
                    val jUserEventObj = JSONObject()
                    val userEventModel = taskResponseModel.arrayUserEventModel[j]
                    jUserEventObj.put("url", userEventModel.url)
                    jUserEventObj.put("pageStartTime", userEventModel.pageStartTime)
                    jUserEventObj.put("pageEndTime", userEventModel.pageEndTime)
                    jUserEventObj.put("width", userEventModel.width)
                    jUserEventObj.put("height", userEventModel.height)
                    jUserEventObj.put("infScroll", userEventModel.infScroll)
                    val strUserEventDetails = Gson().toJson(
                        userEventModel.arrayUserEventDetailModel, object : TypeToken<ArrayList<UserEventDetailModel>>() {}.type
                    )
                    jUserEventObj.put("events", JSONArray(strUserEventDetails))
                    jArrayUserEvents.put(jUserEventObj)
                }
                jsonObject.put("userEvents", jArrayUserEvents)
                //End User Events
                jArrayTasks.put(jsonObject)
            }
            jFinalObj.put("task", jArrayTasks)
            //End Task Response
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        return jFinalObj
    }


    @Throws(JSONException::class)
    fun getApiJsonParams(
        mContext : Context,
        testResponseModel: TestResponseModel,
        mTestInfoDetail: TestListAppWrapper,
        str_videoFileName: String
    ): JSONObject{
        val params = JSONObject()
        // uid is the wrapper's userID unless participantType is "1" and show_demographics is not
        // "0", in which case the stored Controller.pref.userId is used; e.g. type "1" with
        // demographics "1" sends the stored id.
        if(mTestInfoDetail.participantType!="1"){
            params.put("uid", mTestInfoDetail.userID)
        }else{
            if(mTestInfoDetail.show_demographics=="0")
                params.put("uid", mTestInfoDetail.userID)
            else{
            params.put("uid", Controller.pref.userId)}

        }
        params.put("tid", testResponseModel.test_id)
        // Joins test id, device token and video file name with AppDelegate.SUFFIX, e.g. id T,
        // token D and file v.mp4 give T + SUFFIX + D + SUFFIX + v.mp4.
        params.put(
                "x",
            testResponseModel.test_id + AppDelegate.SUFFIX + Controller.pref.deviceToken + AppDelegate.SUFFIX + str_videoFileName
        )
        params.put("lid", testResponseModel.logID)

        params.put("available_storage", Memory.freeRamMemorySize(mContext))
        params.put("available_ram", Memory.totalRamMemorySize(mContext))
        try {
            params.put("imei", Controller.pref.deviceToken)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        params.put("device_name", Build.MODEL)

        params.put("latitude", "NA")
        params.put("longitude", "NA")
        params.put("email_id", Controller.pref.get("USER_NAME", ""))
        params.put("device_status", AppDelegate.DEVICE_STATUS)
        params.put("user_status", Controller.pref.get("USER_STATUS", ""))
        params.put("os_version", Build.VERSION.RELEASE)
        // Added first as a JSON string of the whole wrapper; for trial tests a later put of the
        // same key replaces it with an object.
        params.put("testData", Gson().toJson(mTestInfoDetail))
        if (mTestInfoDetail.isTrialTest == 1) {
            // A JSONObject copy parsed from the wrapper's JSON takes the extra fields, so the
            // wrapper itself is left unchanged.
            val testData = JSONObject(Gson().toJson(mTestInfoDetail))

          // An expired test reports a full 100; otherwise getDuration computes the share of the
          // allotted time that was used.
          if (Controller.pref.isTestExpire) {
                testData.put("duration", 100)
            } else {
                testData.put("duration", getDuration(mTestInfoDetail))
            }
            testData.put("screenInteraction", DataSet.getScreenInteractionResult())
            params.put("testData", testData)
            // This path takes TEST_ID from preferences, not testResponseModel.test_id.
            params.put("path", findVideoFileUploadPath(mContext, str_videoFileName))
        }
        AppDelegate.LogT("getApiJsonParams -> params -> $params")
        return params
    }
    private fun findVideoFileUploadPath(mContext: Context, fileName: String): String {
        // With SUFFIX "/" this gives "/mobile_website/test/<TEST_ID>/<deviceToken>/<fileName>"; a
        // missing TEST_ID leaves an empty segment, as in "test//<deviceToken>".
        return SUFFIX + "mobile_website" + SUFFIX + "test" + SUFFIX + Controller.pref.get(
            "TEST_ID",
            ""
        ) + SUFFIX + Controller.pref.deviceToken + SUFFIX + fileName
    }

    /**
     * Returns the stored duration as a rounded percentage of the wrapper's duration times 60:
     * wrapper 5 and stored 150 give 150 * 100 / 300 = 50. Either value being null throws at the !!
     * operator.
     */
    private fun getDuration(mTestInfoDetail: TestListAppWrapper): Int {
        AppDelegate.LogT("getDuration from Pref => " + Controller.pref.duration)
        AppDelegate.LogT("getDuration from mTestInfoDetail.duration => " + mTestInfoDetail.duration)
        val totalTime = 60 * mTestInfoDetail.duration!!.toFloat()
        val obtainedTime = Controller.pref.duration!!.toFloat() * 100 / totalTime
        AppDelegate.LogT("getDuration durationResult => " + obtainedTime)
        // Math.round on a Float returns an Int; a zero wrapper duration makes the quotient
        // Infinity, rounded to Int.MAX_VALUE, or NaN when the stored value is also 0, rounded to
        // 0.
        val duration = Math.round(obtainedTime)
        AppDelegate.LogT("getDuration duration => $duration")
        return duration
    }

    /**
     * Flattens every task's user events into one Gson array in task order, keeping only url,
     * width, height and infScroll; task boundaries are lost, and a model with no tasks or events
     * yields an empty array.
     */
    fun getScreenShotData(testResponseModel: TestResponseModel): JsonArray {
        val jArrayEvents = JsonArray()
        for (i in testResponseModel.arrayTaskResponses.indices) {
            val taskResponseModel = testResponseModel.arrayTaskResponses[i]
            //Start User Events

            for (j in taskResponseModel.arrayUserEventModel.indices) {
                val jUserEventObj = JsonObject()
                val userEventModel = taskResponseModel.arrayUserEventModel[j]
                jUserEventObj.addProperty("url", userEventModel.url)
                jUserEventObj.addProperty("width", userEventModel.width)
                jUserEventObj.addProperty("height", userEventModel.height)
                jUserEventObj.addProperty("infScroll", userEventModel.infScroll)
                jArrayEvents.add(jUserEventObj)
            }
            //End User Events

        }
        return jArrayEvents
    }
}
