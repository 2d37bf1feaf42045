package com.obvaro.uxarmy.sdknocode

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.PermissionMediaCaptureActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivitySdkTestStartBinding
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.TestResponseModel
import com.obvaro.uxarmy.models.UserEventModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.HomeWatcher
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SDKStartTestActivity : AppCompatActivity(), ServiceConnect , View.OnTouchListener,
    SuccessDialog.SuccessDialogListener {

    companion object {
        private var instanse: SDKStartTestActivity? = null
        private var isTaskStarted = false
        private var isTestStarted = false
        private var userEventModel: UserEventModel? = null
        private var userAgent: String = ""
        private var userEventModels = arrayListOf<UserEventModel>()
        private lateinit var ACTION_CallUrl: String
        private lateinit var ACTION_STOP_STUDY: String
        private lateinit var ACTION_SDK_TASK_START: String
        private lateinit var ACTION_SDK_TASK_END: String
        private lateinit var ACTION_SDK_ACTUAL_TASK_START: String
        private lateinit var ACTION_SDK_ACTUAL_TASK_END: String
        private lateinit var ACTION_SDK_TEST_COMPLETE: String
    }

    private lateinit var binding : ActivitySdkTestStartBinding;
    private var mHomeWatcher: HomeWatcher? = null
    private var mTestInfoDetail: TestListAppWrapper? = null
    private var service: TelecineService? = null
    private var taskResponseModel: TaskResponseModel? = null
    private var testResponseModel: TestResponseModel? = null
    private var arrayTaskResponses: ArrayList<TaskResponseModel>? = null


    private val mConnection = MConnection()
    private val documentID = DocumentId()
    private val broadcastReceiver = BroadcastReceiverImpl()



    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppDelegate.LogT("onActivityResult SDKStartTestActivity => $data")
        if(data == null) {
            binding.txtStartTest.isEnabled = true
            binding.txtStartTest.isClickable = true
        }
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 4242) {
                val permissionStatus = CaptureHelper.handleActivityResult(
                    this,
                    mConnection,
                    requestCode,
                    resultCode,
                    data
                )

                if (permissionStatus) {
                    binding.txtStartTest.isEnabled = false
                    binding.txtStartTest.isClickable = false

                    Constants.DEEPLINK_TEST_ID = ""
                    Constants.DEEPLINK_LOG_ID = ""
                    Constants.RESPONSE_ID = ""


                    val gson = GsonBuilder()
                        .registerTypeAdapter(
                            ConditionElement::class.java,
                            ConditionElementDeserializer()
                        ).create()
                    val testModel = gson.fromJson<TestListAppWrapper>(
                        Controller.pref["test_details", ""], object :
                            TypeToken<TestListAppWrapper>() {
                        }.type
                    )
                    mTestInfoDetail = gson.fromJson(
                        Controller.pref["test_details", ""], object :
                            TypeToken<TestListAppWrapper>() {
                        }.type
                    )

                    SdkDialogUtils.getInstanse()?.showTaskShow(this);


                    coroutineScope.launch {
                        if(PermissionMediaCaptureActivity.activity != null){
                            PermissionMediaCaptureActivity.activity!!.finish()
                        }
                        if(ScreenShotUtils.instance != null){
                            ScreenShotUtils.instance!!.startRecrding()
                        }
                        AppDelegate.LogT("service.recordingSession ${getService() != null}")
                        if (getService() != null) {
                            getService()!!.startRecording()
                        }
                    }
                    fetchUserAgent();
                    coroutineScope.launch {
                        delay(100)
                        TaskDetailDialog.sendUrlViaBroadCast(
                            this@SDKStartTestActivity,
                            testModel.arrayTasks[0].url,
                            testModel.arrayTasks[0].id
                        )
                        binding.txtStartTest.isEnabled = true
                        binding.txtStartTest.isClickable = true
                    }
                    sendDataOnFirebase();
                }
            }else{
                binding.txtStartTest.isEnabled = true
                binding.txtStartTest.isClickable = true
            }
            Utility.uploadLogFile(this, mTestInfoDetail, "SDK_TEST_START_UXLog")
        } else {
           Controller.logFirebaseEvent("Testtab_TM_popupcancel", null)
            stopRecordingAndClearTask()
            isTestStarted = false
        }
    }

    private fun sendDataOnFirebase(){
        try {
            Controller.pref.testStartTime =
                System.currentTimeMillis().toString()
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    ConditionElement::class.java,
                    ConditionElementDeserializer()
                ).create()
            mTestInfoDetail = gson.fromJson(
                Controller.pref["test_details", ""], object :
                    TypeToken<TestListAppWrapper>() {
                }.type
            )
            mTestInfoDetail!!.testStartTime = Controller.pref.testStartTime!!

            AppDelegate.LogT("sendDataOnFirebase " + mTestInfoDetail!!.test_id);

            val testStartRef = Controller.getFDatabaseRef(this).child(getString(R.string.server))
                .child(mTestInfoDetail!!.test_id)
                .child(mTestInfoDetail!!.userID)
                .child(Controller.pref.testStartTime!!)
                .child("1-testStart")
            Controller.setValuesAtDBReference(
                testStartRef.child("dDetails"),
                Utility.getDeviceInfo(applicationContext)
            )
            val ref_testType = testStartRef.child("TEST_TYPE")
            Controller.setValuesAtDBReference(ref_testType, mTestInfoDetail!!.test_type)


            val ref_logId = testStartRef.child("logId")
            Controller.setValuesAtDBReference(ref_logId, mTestInfoDetail!!.logID)


            Controller.setValuesAtDBReference(
                testStartRef.child("DEVICE_ID"),
                Controller.pref.deviceToken
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("isWifi"), AppDelegate.isWifiEnabled(this)
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("availableStorage"),
                Utility.getAvailableInternalMemorySize()
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("totalStorage"),
                Utility.getTotalInternalMemorySize()
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("RAM"),
                Utility.getAvailableRAM(this)
            )
            Controller.setValuesAtDBReference(
                testStartRef.child("timeStamp"),
                Controller.pref.testStartTime
            )
            Utility.saveTestModel(mTestInfoDetail!!)

        }catch (e : Exception){
            AppDelegate.LogE(e)
        }
    }

    private fun fetchUserAgent(){
        val webView = WebView(this)
        userAgent = webView.settings.userAgentString
    }


    override fun onBackPressed() {
       if(!isTestStarted) {
           super.onBackPressed()
       }

    }

    override fun onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(documentID)
            stopRecordingAndClearTask()
            try {
                unbindService(mConnection)
            }catch (e : Exception){
                AppDelegate.LogE(e)
            }
            if (service != null) {
                if(RecordingSession.running){
                    service!!.stopRecording(false)
                    val file_name = service!!.recordingSession.fileName
                    Utility.getFileObject("$file_name.mp4", this)!!
                        .delete()
                }
                service!!.onDestroy()
                service = null
            }

            taskResponseModel = null
            arrayTaskResponses = ArrayList<TaskResponseModel>()
            userEventModels = arrayListOf<UserEventModel>()
            userEventModel = null
            testResponseModel = null

            mTestInfoDetail = null

            destroyInstances(this)
            deleteVideoFile()
            parentJob?.cancel()

            if (mHomeWatcher != null)
                mHomeWatcher!!.stopWatch()

            instanseSdkTestStartActivity!!.removeShortIcon()

            isTestStarted = false
            isTaskStarted = false
        }catch (e : Exception){
            AppDelegate.LogE(e)
        }
        System.gc()
        super.onDestroy()
    }

    private fun registerBroadcast(){
        try {
            val filter = IntentFilter()
            filter.addAction(ACTION_STOP_STUDY)
            filter.addAction(ACTION_SDK_TASK_START)
            filter.addAction(ACTION_SDK_TASK_END)
            filter.addAction(ACTION_SDK_ACTUAL_TASK_START)
            filter.addAction(ACTION_SDK_ACTUAL_TASK_END)
            filter.addAction(ACTION_SDK_TEST_COMPLETE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, filter, RECEIVER_EXPORTED)
            } else {
                registerReceiver(broadcastReceiver, filter)
            }

            val filter1 = IntentFilter().apply {
                addAction(ACTION_CallUrl)
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(documentID, filter1)
        } catch (e: SecurityException) {
            Log.e("BroadcastRegistration", "SecurityException: ${e.message}")
        } catch (e: Exception) {
            Log.e("BroadcastRegistration", "Exception: ${e.message}")
        }
    }

    val parentJob: Job? = null
    val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + exceptionHandler)
}
