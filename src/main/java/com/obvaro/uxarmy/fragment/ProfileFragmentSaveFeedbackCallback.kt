/*
 * Stops the performance trace when a feedback save finishes, whatever the outcome. The response
 * body is never read, and a failure only has its throwable's text logged.
 */
package com.obvaro.uxarmy.fragment

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.models.FeedbackResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragmentSaveFeedbackCallback(private val trace: Trace) :
    Callback<FeedbackResponse> {

    override fun onResponse(
        call: Call<FeedbackResponse>,
        response: Response<FeedbackResponse>
    ) {
        trace.stop()
    }

    override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
        AppDelegate.LogT(t.toString())
        trace.stop()
    }
}
