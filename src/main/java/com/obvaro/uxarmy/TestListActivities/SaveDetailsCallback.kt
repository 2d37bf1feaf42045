/*
 * Retrofit callback for the save-details request made from TestStartActivity. Both outcomes send
 * message 11 to the activity's handler and stop the performance trace. On a response it reads
 * status.aws_auth.bucketName into Controller.BUCKET_NAME, then adds logs and starts the completion
 * call for the held TestResponseModel. Any failure re-enables the task-complete button on
 * TaskDetailDialog.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.utils.Utility

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveDetailsCallback(private val trace: Trace,
                          private val activity: TestStartActivity,
                          private val testResponseModel: TestResponseModel)
                                            :Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>,
                            response: Response<JsonObject>
    ) {
        TestStartActivity.mHandler.sendEmptyMessage(11)
        trace.stop()
        try {
            AppDelegate.LogT("response.body() => " + response.body()!!);
            // A null body or a missing key throws into the catch below. For example,
            // {"status":{"aws_auth":{"bucketName":"b"}}} sets BUCKET_NAME to "b", but a body
            // without aws_auth stops here and the completion call is skipped.
            val apiResponse = JSONObject(response.body()!!.toString())
            val mResult: JSONObject = apiResponse.getJSONObject("status")
            val aw_outh: JSONObject = mResult.getJSONObject("aws_auth")
            Controller.BUCKET_NAME = aw_outh.getString("bucketName")


            Utility.addLogs(activity)
            activity.executeUserAdvocateTestCompelete(testResponseModel)

        } catch (e: Exception) {
            // The button is turned back on only on error, so the user can press it again.
            TaskDetailDialog.llTaskComplete.isClickable = true
            TaskDetailDialog.llTaskComplete.isEnabled = true
            AppDelegate.LogE(e)
        }


    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        TaskDetailDialog.llTaskComplete.isClickable = true
        TaskDetailDialog.llTaskComplete.isEnabled = true
        TestStartActivity.mHandler.sendEmptyMessage(11)
        trace.stop()
        AppDelegate.LogT("onFailure.body() => " + t);
    }

}
