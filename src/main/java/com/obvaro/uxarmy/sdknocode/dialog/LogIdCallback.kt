/*
 * Handles the Retrofit reply to the log-id request made for a UserInfoDialog. On success it stores
 * log_id and user_id on the dialog, saves the user id in prefs, tags Firebase Analytics with it,
 * and then starts the test-detail request. A server-reported error shows a toast. A parse error or
 * a network failure hides the loader and asks the user to retry.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.view.View

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.models.LogIdModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogIdCallback(val trace:Trace, val dialog: UserInfoDialog) : Callback<LogIdModel> {

    override fun onResponse(call: Call<LogIdModel>, mRes: Response<LogIdModel>) {
        AppDelegate.LogT("response.body() => ${mRes.body()}")
        // The trace is stopped before the body is read, so on both paths it times only the request
        // itself.
        trace.stop()
        try {
            // For an unsuccessful HTTP status the body is null, so this throws and control goes to
            // the catch block's retry message.
            val response = mRes.body()!!
            // The error flag arrives as a string and is compared ignoring case, so "FALSE" also
            // counts as success.
            if (response.error.equals("false", true)) {
                dialog.log_id = response.log_id
                dialog.userId = response.user_id
                Controller.pref.randomUserId = dialog.userId

                Controller.mFirebaseAnalytics?.setUserId(dialog.userId)
                Controller.mFirebaseAnalytics?.setUserProperty("android_user_id", dialog.userId)

                // Both ids must be set on the dialog before this call, because the next request is
                // built from them.
                dialog.executeTestDetailAPI(dialog.log_id, dialog.userId)
            } else {
                AppDelegate.showToast(dialog.context, response.msg)
            }
        } catch (e: Exception) {
            dialog.rlLoader?.visibility = View.GONE
            dialog.showError("Please retry again.")
            AppDelegate.LogE(e)
        }

    }

    override fun onFailure(call: Call<LogIdModel>, t: Throwable) {
        // Only the failure path dismisses the progress dialog.
        AppDelegate.hideProgressDialog(dialog.context)
        dialog.rlLoader?.visibility = View.GONE
        dialog.showError("Please retry again.")
        trace.stop()
        AppDelegate.LogT("onFailure.body() => $t")
    }
}
