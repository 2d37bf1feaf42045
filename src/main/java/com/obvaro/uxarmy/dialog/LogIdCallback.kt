/*
 * Handles the Retrofit reply to a log-id request for a UserInfoDialog. When the body's error field
 * equals "false" ignoring case, it stores the log and user ids on the dialog, in preferences and
 * in Firebase Analytics, then starts the dialog's test detail request; any other outcome hides the
 * loader.
 */
package com.obvaro.uxarmy.dialog

import android.view.View

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.models.LogIdModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LogIdCallback(private val trace: Trace, private val userInfoDialog: UserInfoDialog) : Callback<LogIdModel> {
    override fun onResponse(call: Call<LogIdModel>, response: Response<LogIdModel>) {
        AppDelegate.LogT("response.body() => " + response.body())
        // The trace stops before parsing, so it ends even when the body is null or rejected.
        trace.stop()
        try {
            // A null body throws here and lands in the catch, which hides the loader.
            val model = response.body()!!
            if (model.error.equals("false", ignoreCase = true)) {
                userInfoDialog.log_id = model.log_id
                userInfoDialog.userId = model.user_id
                Controller.pref.randomUserId = userInfoDialog.userId
                Controller.mFirebaseAnalytics?.setUserId(userInfoDialog.userId);

                Controller.mFirebaseAnalytics?.setUserProperty("android_user_id", userInfoDialog.userId)

                userInfoDialog.executeTestDetailAPI(userInfoDialog.log_id, userInfoDialog.userId)
            } else {
                userInfoDialog.rlLoader?.visibility = View.GONE
                AppDelegate.showToast(userInfoDialog.context, model.msg)
            }
        } catch (e: Exception) {
            userInfoDialog.rlLoader?.visibility = View.GONE
            AppDelegate.LogE(e)
        }
    }

    override fun onFailure(call: Call<LogIdModel>, t: Throwable) {
        AppDelegate.hideProgressDialog(userInfoDialog.context)
        userInfoDialog.rlLoader?.visibility = View.GONE
        trace.stop()
        AppDelegate.LogT("onFailure.body() => $t")

    }
}
