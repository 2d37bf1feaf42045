/*
 * Fetches the user's completed tasks, at most 100 from offset 0 in the selected language, parses
 * them into TestListAppWrapper objects and marks each one named in test_visited as read. Callers
 * can tell three outcomes apart. An empty list means the server sent an error status, a non-empty
 * list means success, and null means nothing was parsed, a status came without an error, or some
 * step threw.
 */
package com.obvaro.uxarmy.fragment

import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import org.json.JSONObject
import java.lang.reflect.Type

class ProfileFragmentLoadTaskListDoInBackground {
    fun compute(): ArrayList<TestListAppWrapper>? {
        try {
            var testArrayList: ArrayList<TestListAppWrapper>? = ArrayList()
            val json_param = JSONObject()
            json_param.put("user_id", Controller.pref.getUserId())
            json_param.put("lang", Controller.pref.getSelectLanguage())
            json_param.put("offset", "0")
            json_param.put("limit", "100")

            // A null reply fails the !! check and ends in the catch block, so the method returns
            // null.
            val response: String = ApiCalls.sendHTTPDataKey(Constants.COMPLETED_TASK_LIST, json_param)!!

            val jObject = JSONObject(response)
            if (jObject.has("status")) {
                if (jObject.getJSONObject("status").getString("error").equals("true", ignoreCase = true)) {
                    return testArrayList
                }
            } else {
                val test_list = jObject.getJSONArray("test")

                // The TypeToken subclass keeps the generic element type, so Gson builds
                // TestListAppWrapper items rather than untyped maps.
                val listType: Type =
                    ProfileFragmentLoadTaskListListType().type

                testArrayList = Gson().fromJson(test_list.toString(), listType)
                val test_visited = jObject.getJSONArray("test_visited")
                if (testArrayList != null && testArrayList.size > 0) {
                    var test: TestListAppWrapper? = null
                    // Every visited value is compared with every test, so any test whose id equals
                    // a visited value gets is_read = 1, and repeated visited values are harmless.
                    for (j in 0 until test_visited.length()) {
                        for (i in testArrayList.indices) {
                            test = testArrayList[i]
                            if (test.id == test_visited[j]) {
                                test.is_read = 1
                            }
                        }
                    }
                    return testArrayList
                } else {
                    return null
                }
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
        return null
    }


}
