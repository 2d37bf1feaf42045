/*
 * Handles the reply to a demographics load for a ProfileFragment and stops the performance trace
 * on both paths. On a response, the body goes to getCountryCityList only when its error flag is
 * false. A null body or flag throws and is only logged.
 */
package com.obvaro.uxarmy.fragment

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragmentLoadDemographicsCallback(
    private val trace: Trace,
    private val profileFragment: ProfileFragment
) : Callback<Demographics> {

    override fun onResponse(call: Call<Demographics?>, response: Response<Demographics>) {
        try {
            trace.stop()
            if (!response.body()!!
                    .error!!
            ) {
                profileFragment.getCountryCityList(response.body()!!)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(call: Call<Demographics>, t: Throwable) {
        // Only the failure path hides the progress dialog here.
        AppDelegate.hideProgressDialog(profileFragment.activity)
        try {
            trace.stop()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }
}
