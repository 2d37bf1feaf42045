/*
 * Handles the Retrofit reply to a log-id request made from UserInfoActivity. When the body's error
 * field equals "false" (case ignored), it copies log_id and user_id onto the activity, saves and
 * reports the user id, then passes both ids to the activity's test-detail call. Otherwise it hides
 * the loading UI. The trace is stopped on every outcome.
 */
package com.obvaro.uxarmy.activities

import android.view.View
import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.models.LogIdModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogIdCallback(private val trace: Trace, private val activity: UserInfoActivity) :Callback<LogIdModel> {
    override fun onResponse(call: Call<LogIdModel>, response: Response<LogIdModel>) {
        AppDelegate.LogT("response.body() => " + response.body())
        // Stopping here ends the trace at the reply, whether or not parsing succeeds afterwards.
        trace.stop()
        try {
            // A null body throws here, and the catch below hides the loaders and logs, with no
            // toast.
            val model = response.body()!!
            if (model.error.equals("false", ignoreCase = true)) {
                activity.log_id = model.log_id
                activity.userId = model.user_id
                // Stores and reports the user_id assigned just above.
                Controller.getPref().randomUserId = activity.userId
                Controller.mFirebaseAnalytics?.setUserId(activity.userId);
                Controller.mFirebaseAnalytics?.setUserProperty("android_user_id",activity.userId);

                // This branch leaves the progress dialog and rlLoader as they are; only the else
                // branch and the catch hide them.
                activity.executeTestDetailAPI(
                    activity.log_id, activity.userId
                )
            } else {
                AppDelegate.hideProgressDialog(activity)
                activity.rlLoader?.setVisibility(View.GONE)
                AppDelegate.showToast(activity, model.msg)
            }
        } catch (e: Exception) {
            AppDelegate.hideProgressDialog(activity)
            activity.rlLoader?.setVisibility(View.GONE)
            AppDelegate.LogE(e)
        }
    }


    /**
     * On a transport failure no toast is shown; the loaders are hidden and the throwable is only
     * logged.
     */
    override fun onFailure(call: Call<LogIdModel>, t: Throwable) {
        AppDelegate.hideProgressDialog(activity)
        activity.rlLoader?.setVisibility(View.GONE)
        trace.stop()

        AppDelegate.LogT("onFailure.body() => " + t)
    }

}
