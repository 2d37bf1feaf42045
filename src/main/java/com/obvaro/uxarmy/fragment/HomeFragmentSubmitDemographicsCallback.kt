/*
 * Handles the reply to a demographics update by stopping the performance trace, logging the
 * returned message and copying the returned profile percentage into HomeFragment's progress bar
 * and profilePercent field. A missing body or msg throws inside the try block and is only logged,
 * so the steps after it are skipped.
 */
package com.obvaro.uxarmy.fragment

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.UserProfile.Models.UpdateDemographics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragmentSubmitDemographicsCallback(
    private val trace: Trace,
    private val homeFragment: HomeFragment
) : Callback<UpdateDemographics> {

    override fun onResponse(
        call: Call<UpdateDemographics?>,
        response: Response<UpdateDemographics?>
    ) {
        try {
            trace.stop()
            AppDelegate.Log(
                "UpdateDemographicsPopup ==> ",
                "" + (response.body()!!.msg!!)
            )
            homeFragment.completeProfileProgressBar.setProgress(
                response.body()!!.profilePercent)
            homeFragment.profilePercent = response.body()!!.profilePercent
            homeFragment.attemptCounter
            // Throws, and is logged below, when the demographics list has not been loaded
            homeFragment.demographicsList!!.data!!.size
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(
        call: Call<UpdateDemographics>,
        t: Throwable
    ) {
        // A failed call changes nothing on screen; it only ends the trace.
        trace.stop()
    }

}
