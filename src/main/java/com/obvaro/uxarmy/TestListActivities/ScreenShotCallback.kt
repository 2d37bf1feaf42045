/*
 * Stops the screenshot request's performance trace whether the call returns a response or fails,
 * and logs any exception thrown by stop. The response body is never read.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScreenShotCallback(private val trace: Trace): Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>,
                            response: Response<JsonObject>
    ) {
        try {
            this.trace.stop()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        try {
            this.trace.stop()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

}
