package com.obvaro.uxarmy.activities

import android.util.Log
import com.obvaro.uxarmy.constants.SdkConstants
import com.obvaro.uxarmy.utils.HttpClientUtils
import org.json.JSONObject

// Background part of the key check: posts the first params entry to the check-key endpoint.
internal fun SubmitKeyTask.SubmitKeyCheck(params: Array<JSONObject>) : String?{
    // Logs the array's default toString, not the JSON contents.
    Log.i(UserInfoActivity.TAG, params.toString())
    // Only the first entry is sent; an empty array throws here.
    return HttpClientUtils.sendHTTPDataKey(SdkConstants.CHECK_KEY, params[0])
}
