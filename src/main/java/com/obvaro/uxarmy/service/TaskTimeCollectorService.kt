/*
 * Records per-task timing data and ships it to S3 as one JSON file, with all work done on the
 * service's background thread, one intent at a time. Save intents add a TaskTimeWrapper row to
 * TaskTimeDbHelper, and a create intent turns every stored row into a JSON document written to
 * tasktime.json in the FileUtils root folder. An upload intent sends that file to the bucket and,
 * once it succeeds, clears the database rows, sets the uploaded flag and removes local tasktime
 * files. Upload only does anything after a create has written the file, so callers must send the
 * create intent first.
 */
package com.obvaro.uxarmy.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import com.amazonaws.AmazonClientException
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.PutObjectRequest
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.TaskTimeDbHelper
import com.obvaro.uxarmy.utils.AmazonUtils
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.ScreenShotUtils as WebScreenShotUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.wrapper.TaskTimeWrapper
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TaskTimeCollectorService : IntentService(TaskTimeCollectorService.TAG) {

    /**
     * Set in onCreate; the database and file helpers take it in place of the service itself.
     */
    private lateinit var context: Context
    /**
     * Built once per service instance in onCreate; the upload branch dereferences it with !!, so a
     * null client fails there and is caught as a general Exception.
     */
    private var s3Client: AmazonS3Client? = null
    private var s3Folder: String? = null

    override fun onCreate() {
        super.onCreate()
        AppDelegate.LogB("User FLow Service onCreate")
        context = this
        s3Client = AmazonUtils.getAWS3Client(context)
        // The folder is fixed when the service is created, so a test id or device token that
        // changes while the service is alive is not picked up until it is created again.
        s3Folder = Constants.folder_name + "/" + Controller.pref.get(Constants.TEST_ID, "") + "/" + Controller.pref.deviceToken
    }

    override fun onHandleIntent(intent: Intent?) {
        AppDelegate.LogB("User FLow Service onHandleIntent")

        // An intent or action that is null throws here, before any branch runs.
        val action = intent!!.action!!
        if (action.equals(ACTION_SAVE_TIME, ignoreCase = true)) {
            // The extra must be a TaskTimeWrapper, as saveTaskTime puts it; any other type makes
            // the cast throw.
            TaskTimeDbHelper.insertRecord(context, intent.getSerializableExtra(KEY_TIME_FLOW) as TaskTimeWrapper)

        } else if (action.equals(ACTION_CREATE_TIME_JSON, ignoreCase = true)) {

            Log.d("Action Create Json", "create json")
            val filePath = FileUtils.getRoot(context).path
            // Builds the file contents from every stored record.
            val jsonString = createJson(TaskTimeDbHelper.retriveRecord(context))
            FileUtils.writeStringAsFile(filePath, "tasktime.json", jsonString)

            AppDelegate.LogT("ACTION_CREATE_TIME_JSON values => $jsonString")

        } else if (action.equals(ACTION_UPLOAD_TIME_JSON, ignoreCase = true)) {

            // Lists the root from Controller's instance rather than from this service's context.
            val fileListTimertogetVideo = FileUtils.getListFiles(FileUtils.getRoot(Controller.getInstance()))
            var timerFile: File? = null
            // Pick the first existing file whose name contains "tasktime"
            if (fileListTimertogetVideo != null && fileListTimertogetVideo.size>0) {


                for (file in fileListTimertogetVideo) {
                    AppDelegate.LogS(TAG + ", fileListscreen true, " + file.exists() + ", " + file.name.contains("tasktime"))
                    if (file.exists() && file.name.contains("tasktime")) {

                        timerFile = file
                        break
                    }
                }
            } else {
                AppDelegate.LogS(TAG + ", fileListscreen userflow null or size 0 from getListFiles")
            }

            // If no matching file is found, the intent ends without any upload or log of failure.
            if (timerFile != null && timerFile.exists()) {
                try {
                    // The key always ends in tasktime.json, whatever the local file is called.
                    val put = PutObjectRequest(Controller.BUCKET_NAME, s3Folder + "/" + "tasktime.json", timerFile)
                    s3Client!!.putObject(put)
                    // These cleanup steps run only after putObject returns, so a failed upload
                    // leaves the rows and file in place for a later try.
                    TaskTimeDbHelper.deleteRecords(context,null,null)
                    SharedPreferenceHalper.saveUploadStatus(SharedPreferenceHalper.Keys.UPLOADED, true)
                    deleteflowjsonfile()
                } catch (acex: AmazonClientException) {
                    AppDelegate.LogE(acex)
                } catch (ex: Exception) {
                    AppDelegate.LogE(ex)
                }

            }
        }
    }

    /**
     * Deletes every file in the root whose name contains "tasktime", not only the one uploaded.
     */
    private fun deleteflowjsonfile() {
        val fileListusetflow = FileUtils.getListFiles(FileUtils.getRoot(Controller.getInstance()))
        if (fileListusetflow != null && fileListusetflow.size > 0) {


            for (file in fileListusetflow) {
                AppDelegate.LogT("Task Time file deletd , " + file.name.contains("tasktime"))
                if (file.name.contains("tasktime")) {

                    file.delete()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns {"tasktime":[...]} with one object per record, in list order. If any record throws,
     * for example on a non-numeric time, the array is never attached and the result is "{}".
     */
    fun createJson(TaskTimeWrapperArrayList: ArrayList<TaskTimeWrapper>): String {

        var jsonObject = JSONObject()

        try {
            val array = JSONArray()
            for (i in TaskTimeWrapperArrayList.indices) {

                val taskTimeWrapper = TaskTimeWrapperArrayList.get(i)
                val tasktimejson = JSONObject()
                // Every record gets the same value, e.g. MAX_TIME 600 and overall_time_spended 450
                // give "150", from the timer of the flow that runs: the app test's, else the website test's.
                taskTimeWrapper.video_duration = "" + (ScreenShotUtils.instance?.let { ScreenShotUtils.MAX_TIME - it.overall_time_spended }
                    ?: (WebScreenShotUtils.MAX_TIME - WebScreenShotUtils.instance!!.overall_time_spended))
                tasktimejson.put("task_name", taskTimeWrapper.task_name)
                tasktimejson.put("start_time", taskTimeWrapper.start_time)
                tasktimejson.put("end_time", taskTimeWrapper.end_time)
                // Times are parsed as Long, e.g. start "1000" and end "4500" give "3500"; a value
                // that does not parse throws NumberFormatException, which the general catch below
                // logs.
                tasktimejson.put("duration", "" + (taskTimeWrapper.end_time.toLong() - taskTimeWrapper.start_time.toLong()))
                tasktimejson.put("video_duration", taskTimeWrapper.video_duration)

                array.put(tasktimejson)
            }

            jsonObject.put("tasktime", array)

        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return jsonObject.toString()
    }

    companion object {

        private val TAG = "TaskTimeCollectorService"
        val ACTION_SAVE_TIME = "labs.unicode.ACTION_SAVE_TIME"
        val ACTION_CREATE_TIME_JSON = "labs.unicode.ACTION_CREATE_TIME_JSON"
        val ACTION_UPLOAD_TIME_JSON = "labs.unicode.ACTION_UPLOAD_TIME_JSON"
        val KEY_TIME_FLOW = "task_time"

        /**
         * Each factory only builds the explicit intent for its action; the caller still has to
         * start the service with it.
         */
        fun saveTaskTime(context: Context, taskTimeWrapper: TaskTimeWrapper): Intent {
            val intent = Intent(ACTION_SAVE_TIME, null,
                    context, TaskTimeCollectorService::class.java)
            intent.putExtra(KEY_TIME_FLOW, taskTimeWrapper)
            return intent
        }

        fun createTimeJson(context: Context): Intent {
            val intent = Intent(ACTION_CREATE_TIME_JSON, null,
                    context, TaskTimeCollectorService::class.java)
            return intent
        }

        fun uploadTimeJSON(context: Context): Intent {
            val intent = Intent(ACTION_UPLOAD_TIME_JSON, null,
                    context, TaskTimeCollectorService::class.java)
            return intent
        }
    }
}
