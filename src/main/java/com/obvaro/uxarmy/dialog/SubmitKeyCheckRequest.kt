/*
 * Posts the first JSON object of the array to the key-check endpoint and returns the response
 * text; an empty array throws.
 */
package com.obvaro.uxarmy.dialog

import android.util.Log

import com.obvaro.uxarmy.constants.SdkConstants
import com.obvaro.uxarmy.utils.HttpClientUtils

import org.json.JSONObject

internal suspend fun sendKeyCheckRequest(params: Array<JSONObject>): String? {
    Log.i(UserInfoDialog.TAG, params.toString())
    return HttpClientUtils.sendHTTPDataKey(SdkConstants.CHECK_KEY, params[0])
}
