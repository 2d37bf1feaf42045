/*
 * Handles the Retrofit reply to a demographics update started by UpdateDemographicsPopup. Both
 * outcomes stop the performance trace. When the body's error flag is false, it copies the new
 * profile percentage and incomplete-profile message into the stored user info and then passes the
 * popup's demographicsList to its callback.
 */
package com.obvaro.uxarmy.popups

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UpdateDemographics

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubmitDemographicsCallback(private val trace : Trace, private val popup : UpdateDemographicsPopup) : Callback<UpdateDemographics> {
    override fun onResponse(
        call: Call<UpdateDemographics>,
        response: Response<UpdateDemographics>
    ) {
        // A null body, msg or error field, or a missing stored user info, throws inside the try
        // and is only logged, which leaves the stored profile and the popup callback untouched.
        try {
            trace.stop()
            AppDelegate.Log("UpdateDemographicsPopup ==> ", "" + response.body()!!.msg!!)
            if (!response.body()?.error!!) {
                val profileInfo: ProfileInfo = Controller.pref.getUserInfo()!!
                profileInfo.userinfo!!.profilePercentage = response.body()?.profilePercent
                profileInfo.userinfo!!.profileIncompleteMsg = response.body()?.profileIncompleteMsg

                Controller.pref.setUserInfo(profileInfo)

                popup.callback?.doSomething(popup.demographicsList)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(call: Call<UpdateDemographics>, t: Throwable) {
        trace.stop()
    }
}
