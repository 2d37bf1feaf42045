/*
 * Waits one second, then on the IO dispatcher logs the instance's jsonObject, posts it to the
 * guest-login URL and returns the raw response string, which may be null.
 */
package com.obvaro.uxarmy.TestListActivities

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.ApiCalls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun AvailableTestList.LoadRandomTestList.backgroundLoadRandomTest(): String? {
    return withContext(Dispatchers.IO) {

        delay(1000)

        var returnString: String? = null
        AppDelegate.LogT(jsonObject.toString())
        returnString = ApiCalls.sendHTTPData(Constants.GUEST_LOGIN_URL, jsonObject)

        returnString
    }
}
