/*
 * Retrofit callback that stops a Firebase Performance trace once the request finishes, whether it
 * succeeds or fails.
 */
package com.obvaro.uxarmy.sdknocode

import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScreenShotApiCallback(val trace: Trace) : Callback<JsonObject>{
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        try {
            // Any exception thrown by stop is logged, not rethrown, so the callback never crashes
            // the caller.
            trace.stop()
        }catch (e:Exception){
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        try {
            trace.stop()
        }catch (e:Exception){
            AppDelegate.LogE(e)
        }
    }

}
