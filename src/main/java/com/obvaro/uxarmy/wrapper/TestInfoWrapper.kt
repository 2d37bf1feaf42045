/*
 * Builds a test's details from JSON, reading text fields through CommonUtils.getString and turning
 * each testTasks entry into a TaskWrapper, then keeps the JSON text in jsonString.
 */
package com.obvaro.uxarmy.wrapper

import com.obvaro.uxarmy.utils.CommonUtils
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class TestInfoWrapper : Serializable {
    var name: String = ""
    var appName: String = ""
    var appInstallLink: String = ""
    var mobileAppPackage: String = ""
    var introText: String = ""
    var CompleteText: String = ""
    var taskList: ArrayList<TaskWrapper> = ArrayList()
    var jsonString: String = ""

    constructor()

    /**
     * Any exception is swallowed, leaving fields read before it set and the rest, jsonString
     * included, at their defaults.
     */
    constructor(testInfo: JSONObject) {
        try {
            name = CommonUtils.getString(testInfo, "name")
            appName = CommonUtils.getString(testInfo, "appName")
            appInstallLink = CommonUtils.getString(testInfo, "appInstallLink")
            mobileAppPackage = CommonUtils.getString(testInfo, "mobileAppPackage")
            introText = CommonUtils.getString(testInfo, "introText")
            CompleteText = CommonUtils.getString(testInfo, "CompleteText")
            // Only taskId, taskTitle, taskDescription and isDone are filled here; testId, PID and
            // sequence stay empty.
            var jArray: JSONArray = testInfo.getJSONArray("testTasks")
            for (i in 0 until jArray.length()) {
                var jObj = jArray.getJSONObject(i)
                var task = TaskWrapper()
                task.taskId = CommonUtils.getString(jObj, "taskId")
                task.taskTitle = CommonUtils.getString(jObj, "taskTitle")
                task.taskDescription = CommonUtils.getString(jObj, "taskDescription")
                // A missing isDone is written into the input object itself as "false", so
                // jsonString carries the added key too.
                if (!jObj.has("isDone")) {
                    jObj.put("isDone", "false")
                }
                task.isDone = CommonUtils.getString(jObj, "isDone")
                taskList.add(task)
            }
            jsonString = testInfo.toString()
        } catch (e: Exception) {

        }
    }

}
