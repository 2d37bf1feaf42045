/*
 * Sends the first JSON object to the key-check endpoint and returns the reply string, which may be
 * null.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.util.Log

import com.obvaro.uxarmy.constants.SdkConstants
import com.obvaro.uxarmy.utils.HttpClientUtils

import org.json.JSONObject

suspend fun submitKeyCheckRequest(params: Array<JSONObject>): String? {

    Log.i(UserInfoDialog.TAG, params.toString())

    // Only params[0] is sent, and an empty array throws.
    return HttpClientUtils.sendHTTPDataKey(SdkConstants.CHECK_KEY, params[0])
}
