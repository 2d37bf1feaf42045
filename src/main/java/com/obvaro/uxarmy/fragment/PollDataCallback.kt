/*
 * Handles the Retrofit result of today's poll request for HomeFragment and records it in a
 * Firebase Trace and an HttpMetric. A successful body is stored on the fragment, passed to
 * setPollData, and makes the poll cards visible. An error body hides the poll section and, only
 * when type is 1, shows the server's message in the no-poll card. Any exception or network failure
 * hides the poll section and its progress bar.
 */
package com.obvaro.uxarmy.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PollCallback(private val trace: Trace, private val metric: HttpMetric, private val fragment: HomeFragment, private val type: Int) : Callback<TodaysPoll?> {

    override fun onResponse(call: Call<TodaysPoll?>, response: Response<TodaysPoll?>) {
        AppDelegate.LogT("onResponse => $response")
        // The trace is stopped before the try, so it ends even when the handling below throws.
        trace.stop()
        try {
            // The response code is set before stop so that it is recorded with the metric.
            metric.setHttpResponseCode(response.code())
            metric.stop()
            // A null body or null error flag throws here; the catch below hides the poll section.
            if (!response.body()!!.error!!) {
                fragment.todaysPoll = response.body()
                AppDelegate.LogT("poll data loaded from server")
                fragment.setPollData(response.body(), false)
                fragment.pollProgressBar.visibility = View.GONE
                fragment.participantView.visibility = View.VISIBLE
                fragment.pollTitleView.visibility = View.VISIBLE
                fragment.pollsCardView.visibility = View.VISIBLE
                fragment.noPollsCardView.visibility = View.GONE
            } else {
                fragment.todayPollView.visibility = View.GONE
                fragment.pollProgressBar.visibility = View.GONE
                if (type == 1) {
                    fragment.noPollsCardView.visibility = View.VISIBLE
                    fragment.noPollMsg.text = response.body()!!.msg!!
                    // Hide the "no poll" message again after five seconds
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(Runnable {
                        // This check keeps the delayed post from touching views once the fragment
                        // is no longer attached.
                        if (fragment.isAdded) {
                            fragment.noPollsCardView.visibility = View.GONE
                        }
                    }, 5000)
                } else {
                    fragment.noPollsCardView.visibility = View.GONE
                }
            }
        } catch (e: java.lang.Exception) {
            // Also reached when type is 1 and the error body has a null msg.
            AppDelegate.LogE(e)
            fragment.todayPollView.visibility = View.GONE
            fragment.pollProgressBar.visibility = View.GONE
        }
    }

    /**
     * The metric is stopped without a response code, since no response arrived.
     */
    override fun onFailure(call: Call<TodaysPoll?>, t: Throwable) {
        AppDelegate.Log("Error", t.toString())
        trace.stop()
        fragment.todayPollView.visibility = View.GONE
        fragment.pollProgressBar.visibility = View.GONE
        metric.stop()
    }

}
