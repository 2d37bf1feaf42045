package com.obvaro.uxarmy.sdknocode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.models.logicModel.DetailsToModel
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.service.TaskTimeCollectorService
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.MyJsonParser
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.TaskLogicSingleTon
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "CheckResult")
class SDKStartTestActivity : AppCompatActivity() , ServiceConnect, View.OnTouchListener,
    SuccessDialog.SuccessDialogListener{

    private var mTestInfoDetail: TestListAppWrapper? = null
    private var service: TelecineService? = null
    private var taskResponseModel: TaskResponseModel? = null
    private var webView: WebViewScrollable? = null
    private var arrayTaskResponses: ArrayList<TaskResponseModel>? = null
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)


    /**
     * Must run before executeTaskLogic, which reads arrayTasks[sequence - 1] as the task that just
     * ended.
     */
    private fun saveEndTaskData() {
        // An end time that is already set is kept, so a repeated call leaves the first end time in
        // place.
        if (taskResponseModel!!.endTime.isEmpty()) (taskResponseModel)!!.endTime =
            AppDelegate.getCurrentTimeInSecond()
        // Close the last page event and put it back at the end of the list
        if (userEventModels!!.isNotEmpty()) {
            val model = userEventModels!!.last()
            model.pageEndTime = AppDelegate.getCurrentTimeInSecond()
            userEventModels!!.removeAt(userEventModels!!.size - 1)
            userEventModels!!.add(model)
        }
        // After this, sequence points at the next task in order. A logic jump in executeTaskLogic
        // may override it.
        mTestInfoDetail!!.sequence++
        AppDelegate.clearWebViewAbsolutely(webView, this)
    }

    private fun executeTaskLogic() {
        try {
            // Only a finished task that has logic rules can redirect the flow. Without rules, the
            // task after it follows.
            if ((mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence - 1]).logic.isNotEmpty()) {
                val model: DetailsToModel? =  TaskLogicSingleTon.findNextTaskId(
                    mTestInfoDetail!!.arrayTasks,
                    mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence - 1].logic,
                    arrayTaskResponses
                )
                if (model != null) {
                    println("JUMPP====" + model.value.toString() + "  " + model.type.toString())
                    if (model.type == "end_of_test") {
                        // Setting sequence to the task count makes the check below treat the test
                        // as finished.
                        mTestInfoDetail!!.sequence = mTestInfoDetail!!.arrayTasks.size
                    } else if (model.type == "task") {
                        val value: String? = model.value as? String
                        val index: Int? = TaskLogicSingleTon.getIndex(
                            value!!, mTestInfoDetail!!.arrayTasks
                        )
                        // When the target id is not found, sequence keeps its incremented value.
                        // The result is used as the index into arrayTasks below.
                        if (index != -1) {
                            println("Index of object $index")
                            mTestInfoDetail!!.sequence = index!!
                        }
                    }
                }
            }
            // Saved after any jump, so the stored model holds the final sequence.
            Utility.saveTestModel(mTestInfoDetail!!)
            if (mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size) {
                // The survey is shown only once, after the last task. The return skips the task
                // dialog while it is open.
                if (mTestInfoDetail!!.susStatus == "1" && mTestInfoDetail!!.susQuestion.isNotEmpty() && !TaskDetailDialog.isSusComplete()) {
                    SdkDialogUtils.instanse!!.showSusSurvey(this)
                    return
                }
            }
            // Once all tasks are done, no URL is broadcast, but the task dialog is still shown.
            if (mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size) {
                TaskDetailDialog.sendUrlViaBroadCast(
                    this,
                    (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]).url,
                    (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]).id
                )
            }
            SdkDialogUtils.instanse!!.showTaskShow(this)
        } catch (e: Exception) {
            println("Exception====" + e.message)
            AppDelegate.LogE(e)
        }
    }

    fun markTestCompleted(
        mContext: Context,
        testResponseModel: TestResponseModel?
    ) {
        // The test id and log id are stored only when no random key is saved yet.
        if (Controller.pref.randomKey =="") Controller.pref.save(testResponseModel!!.test_id,testResponseModel.logID)

        with(TaskFeedbackDialog){
            collectTaskTime(mContext,"",false)

        }
        try {
            SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.TEST_COMPLETED,"true")
            SharedPreferenceHalper.saveTimeSpent(ScreenShotUtils.time_spent)
        }catch (e:Exception){
            AppDelegate.LogE(e)
        }
        // Recording is stopped before the capture service is stopped. The time collector then
        // starts with its own intent.
        if (ScreenShotUtils.instance != null) ScreenShotUtils.instance!!.stopRecording()
        mContext.stopService(Intent(mContext, TelecineService::class.java))
        mContext.startService(
            TaskTimeCollectorService.createTimeJson(
                mContext
            )
        )
        instanseSdkTestStartActivity!!.removeShortIcon()
        SharedPreferenceHalper.setTestStatus(UploadService.TEST_COMPLETED.toString())
    }



    private fun executeSaveDetails(testResponseModel: TestResponseModel) {

        // The duration must be set before the request JSON is built, or it is left out.
        testResponseModel.test_duration = ScreenShotUtils.spentTimeInSecond.toString()
        mTestInfoDetail!!.videoName = service!!.recordingSession.videoFileName
        Controller.pref.videoFileName = service!!.recordingSession.videoFileName
        val input: JSONObject = MyJsonParser.getTestDetailsSDKNoCode(testResponseModel)
        AppDelegate.LogT("executeSaveDetails => $input")
        val body = input.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        AppDelegate.showProgressDialog(this@SDKStartTestActivity as Activity)
        val trace = Controller.traceCustomFP("save_test_details")
        val apiService = ApiClient.getBaseClient().create(ApiInterface::class.java)

        apiService.saveTestDetails(body).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                AppDelegate.hideProgressDialog(this@SDKStartTestActivity)
                trace.stop()
                try {
                    AppDelegate.LogT("response.body() => " + response.body()!!)
                    // A missing status, aws_auth or bucketName key throws here. The error is only
                    // logged, and the completion step is skipped.
                    val jsonObjectStatus = JSONObject(response.body()!!.toString()).getJSONObject("status")
                    val aws = jsonObjectStatus.getJSONObject("aws_auth")

                    Controller.BUCKET_NAME = aws.getString("bucketName")
                    executeUserAdvocateTestCompelete(testResponseModel)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }

            // The form loader broadcast is sent on failure too, as it is on success.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@SDKStartTestActivity)
                LocalBroadcastManager.getInstance(this@SDKStartTestActivity).sendBroadcast(
                    Intent(Tags.FORM_LOADER)
                )
                trace.stop()
                AppDelegate.LogT("onFailure.body() => $t")
            }
        })
    }


    private fun executeUserAdvocateTestCompelete(
        testResponseModel: TestResponseModel
    ) {
        saveDataIntoPrefAndWriteFireBaseDatabase(testResponseModel)

        callScreenShotAPI(testResponseModel)
        // These blocks run on a main-thread scope that is not tied to the activity lifecycle. The
        // result is queued at 200 ms, before the activity switch at 500 ms.
        coroutineScope.launch {
            delay(200)
            addResultToServiceQueue(testResponseModel)
        }
        coroutineScope.launch {
            delay(500)
            SdkDialogUtils.instanse?.removeSdkDialog(this@SDKStartTestActivity)
            instanseSdkTestStartActivity!!.removeShortIcon()
            val intent =
                Intent(this@SDKStartTestActivity, VideoUploadingActivity::class.java)
            // NEW_TASK is needed because finishAffinity closes the current task right after.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            Utility.printLog(this@SDKStartTestActivity)
            setService(null)
            // Closes this activity and every activity below it in the same task.
            finishAffinity()
        }

        // Sent at once, before either delayed block runs.
        LocalBroadcastManager.getInstance(this@SDKStartTestActivity).sendBroadcast(
            Intent(Tags.FORM_LOADER)
        )
    }


    /**
     * The response is ignored, and only the trace is stopped. The completion flow never waits for
     * this call.
     */
    private fun callScreenShotAPI(testResponseModel: TestResponseModel) {
        val jsonArray = JsonObject()
        jsonArray.addProperty("logID", testResponseModel.logID)
        jsonArray.addProperty("lang", Controller.pref.selectLanguage)
        AppDelegate.LogT("jsonArray => $jsonArray")
        try {
            val apiService = ApiClient.getBaseClient().create(ApiInterface::class.java)
            val call: Call<JsonObject> = apiService.screenShot(jsonArray)
            val trace = Controller.traceCustomFP("get_screenShot")
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    trace.stop()
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    trace.stop()
                }
            })
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    companion object{
        private var instanse: SDKStartTestActivity? = null
        /**
         * Kept in the companion, so the event list is shared by all instances and outlives the
         * activity.
         */
        private var userEventModels: ArrayList<UserEventModel>? = ArrayList()

        /**
         * Read-only view of the stored instance. Callers that use !! assume one has been stored.
         */
        val instanseSdkTestStartActivity: SDKStartTestActivity?
            get() = instanse
    }
}
