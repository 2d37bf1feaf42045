/*
 * Handles the Retrofit reply to a profile update by stopping its performance trace. When the
 * server reports no error and returns userinfo, it replaces the stored user info with the returned
 * one and keeps the previously saved status.
 */
package com.obvaro.uxarmy.popups

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateProfileCallback(private val trace: Trace) : Callback<UpdateProfile> {
    override fun onResponse(call: Call<UpdateProfile>, response: Response<UpdateProfile>) {
        trace.stop()

        // This check is outside the try; a missing body or error field skips the update.
        if (response.body()?.error == false) {
            try {
                if (response.body()?.userinfo != null) {
                    val info = ProfileInfo()
                    info.status = Controller.pref.getUserInfo()!!.status
                    info.userinfo = response.body()!!.userinfo!!

                    Controller.pref.setUserInfo(info)
                    // A null trialTestStatus throws here after setUserInfo has already saved the
                    // new profile, and the exception is only logged.
                    Controller.pref.trialTestStatus = response.body()?.userinfo?.trialTestStatus!!

                    // Status "2" also sets the trial-test result-time flag; any other value leaves
                    // that flag unchanged.
                    if (Controller.pref.trialTestStatus == "2"){
                        Controller.pref.setTrialTestResultTime(true)
                    }
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    override fun onFailure(call: Call<UpdateProfile>, t: Throwable) {
        trace.stop()
        AppDelegate.LogT("onFailure => " + t.message)
    }

}
