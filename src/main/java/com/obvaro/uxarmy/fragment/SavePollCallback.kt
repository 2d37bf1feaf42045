/*
 * Closes the Firebase trace for a poll save call. The response is ignored, and a failure logs the
 * throwable before the trace is stopped.
 */
package com.obvaro.uxarmy.fragment

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.models.PollsModel.SavePoll
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SavePollCallback(private val trace: Trace) : Callback<SavePoll?> {

    override fun onResponse(call: Call<SavePoll?>, response: Response<SavePoll?>) {
        trace.stop()
    }

    override fun onFailure(call: Call<SavePoll?>, t: Throwable) {
        AppDelegate.LogT(t.toString())
        trace.stop()
    }

}
