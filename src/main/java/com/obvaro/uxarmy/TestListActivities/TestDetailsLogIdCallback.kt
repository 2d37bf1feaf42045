/*
 * Retrofit callback for TestDetailsActivity's log-id request. It always stops the trace. When the
 * body's error field is "false", it stores log_id on the activity's task and then calls
 * executeTestDetailAPI with that log id and the task id. Any other outcome hides the progress
 * dialog, and a server-reported error also shows its msg as a toast.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.models.LogIdModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestDetailsLogIdCallback(
    private val trace: Trace,
    private val activity: TestDetailsActivity): Callback<LogIdModel> {
    override fun onResponse(call: Call<LogIdModel>, response: Response<LogIdModel>) {
        val status: LogIdModel? = response.body()
        AppDelegate.LogT("response.body() => $status")

        this.trace.stop()
        try {
            // A null body or a null mTask throws here, and the catch only logs the error and hides
            // the dialog.
            val mResult = response.body()!!
            if (mResult.error.equals("false", ignoreCase = true)) {
                this.activity.mTask!!.logID = mResult.log_id
                // The user id is saved only when show_demographics is exactly "0", and this
                // happens before the detail call starts.
                if (this.activity.mTask!!.show_demographics == "0") {
                    Controller.pref.setRandomUserId(mResult.user_id)
                    AppDelegate.LogT("DEMOGRAPHIC_USERID => " + Controller.pref.randomUserId)
                }
                activity.executeTestDetailAPI(this.activity.mTask!!.logID, this.activity.mTask!!.id)
            } else {
                AppDelegate.hideProgressDialog(activity)
                AppDelegate.showToast(activity, mResult.msg)
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
            AppDelegate.hideProgressDialog(activity)
        }

    }

    override fun onFailure(call: Call<LogIdModel>, t: Throwable) {
        val status: Throwable = t
        AppDelegate.hideProgressDialog(activity)

        this.trace.stop()
        AppDelegate.LogT("onFailure.body() => $status")
    }

}
