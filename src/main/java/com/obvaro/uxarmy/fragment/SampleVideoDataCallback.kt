/*
 * Fills HomeFragment's sample video list from a Retrofit response. A non-empty list shows the
 * sample video section, is stored on the fragment and is bound to a new SampleVideoAdapter on
 * videoRecyclerView. An empty list, an exception or a failed call hides the section instead.
 */
package com.obvaro.uxarmy.fragment

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.TrialTest.Adapter.SampleVideoAdapter
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.view.View

class SampleVideoDataCallback(private val trace: Trace, private val fragment: HomeFragment) : Callback<List<SampleVideoItem>?> {

    override fun onResponse(
        call: Call<List<SampleVideoItem>?>,
        response: Response<List<SampleVideoItem>?>
    ) {
        try {
            trace.stop()
            // Logs whether OkHttp answered from its cache, from the network, or from both.
            AppDelegate.LogT("Cache -> " + (response.raw().cacheResponse != null) + ", response -> " + (response.raw().networkResponse != null))
            // A null body throws here and lands in the catch, which hides the section just as an
            // empty list does.
            if (response.body()!!.isNotEmpty()) {
                if (null != fragment.sampleVideoView) fragment.sampleVideoView!!.visibility =
                    View.VISIBLE
                fragment.sampleVideoItems = response.body()!! as MutableList<SampleVideoItem>
                // The adapter receives the list instance just stored on the fragment, so both
                // refer to the same list.
                fragment.videoRecyclerView!!.adapter = SampleVideoAdapter(
                    fragment.sampleVideoItems,
                    fragment.requireActivity(),
                    "home",
                    fragment
                )
            } else {
                if (null != fragment.sampleVideoView) fragment.sampleVideoView!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
            if (null != fragment.sampleVideoView) fragment.sampleVideoView!!.visibility = View.GONE
        }
    }

    override fun onFailure(call: Call<List<SampleVideoItem>?>, t: Throwable) {
        trace.stop()
        if (null != fragment.sampleVideoView) fragment.sampleVideoView!!.visibility = View.GONE
    }

}
