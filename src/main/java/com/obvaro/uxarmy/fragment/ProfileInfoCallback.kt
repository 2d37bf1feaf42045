/*
 * Handles the profile info response for HomeFragment. It stops the trace, hides the card progress
 * view and, on success, saves the user info and trial test status in the fragment's preferences
 * before calling setData(0).
 */
package com.obvaro.uxarmy.fragment

import android.view.View
import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileInfoCallback(private val trace: Trace, private val fragment: HomeFragment) : Callback<ProfileInfo?> {
    override fun onResponse(call: Call<ProfileInfo?>, response: Response<ProfileInfo?>) {
        try {
            trace.stop()
            // The early return keeps a detached fragment's views and preferences untouched; the
            // trace has already been stopped above.
            if (!fragment.isAdded) return
            fragment.rlCardProgress!!.visibility = View.GONE
            if (!response.body()!!.status.error) {
                fragment.pref!!.setUserInfo(response.body()!!)
                fragment.pref!!.setTrialTestStatus(response.body()!!.userinfo.trialTestStatus!!)
                // A trial status of "2" also sets the trial test result time flag.
                if (fragment.pref!!.trialTestStatus == "2") fragment.pref!!.setTrialTestResultTime(true)
            }
            // setData(0) runs even when the body reports an error, so the card is filled from
            // whatever the preferences already hold.
            fragment.setData(0)
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(call: Call<ProfileInfo?>, t: Throwable) {
        trace.stop()
        fragment.rlCardProgress!!.visibility = View.GONE
    }

}
