/*
 * Fetches the task list for the stored user id and language on the IO dispatcher and parses the
 * response's "test" array with Gson into TestListAppWrapper items. The same response then tags
 * those items: a true trial_test flag sets the activity's isTrialTest field and marks every item
 * as a trial, and each id found in test_visited marks the matching item as read. Any exception is
 * logged, and both an exception and an empty list give null.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun AvailableTestList.doInBackground(vararg params: Void?): ArrayList<TestListAppWrapper>? {
    return withContext(Dispatchers.IO) {
        try {
            var json = JSONObject()
            json.put("user_id", Controller.pref.userId)
            json.put("lang", Controller.pref.selectLanguage)
            val returnString = ApiCalls.sendHTTPDataKey(Constants.TASK_LIST, json)
            AppDelegate.LogT("sendHTTPDataKey response -> $returnString")
            json = JSONObject(returnString)

            if (json.has("trial_test")) {
                if (json.getString("trial_test").equals("true", ignoreCase = true)) {
                    // Only ever set to true here, so a false or missing flag keeps whatever value
                    // isTrialTest already had.
                    isTrialTest = true
                }
            }

            val jsonArray: JSONArray = json.getJSONArray("test")
            // The TypeToken subclass keeps the generic list type for Gson at runtime.
            val listType = LoadTaskListDoInBackgroundListType().type
            val returnString2 = jsonArray.toString()
            // Plain-text replacements, not regular expressions
            val test = returnString2
                .replace("<br />", "")
                .replace("<[^>]+>", "")
                .replace("<br \\/>", "")
            val list =
                Gson().fromJson<ArrayList<TestListAppWrapper>>(test, listType)
            val jsonArrayVisited = json.getJSONArray("test_visited")
            if (isTrialTest) {
                list.forEach { item ->
                    item.isTrialTest = 1
                }
            }
            if (list != null && list.size > 0) {
                val len = jsonArrayVisited.length()
                for (i in 0 until len) {
                    list.forEach { item ->
                        if (item.id == jsonArrayVisited.get(i)) {
                            item.is_read = 1
                        }
                    }
                }
                return@withContext list
            }
        } catch (
            e: Exception
        ) {
            AppDelegate.LogE(e)
        }
        return@withContext null
    }
}
