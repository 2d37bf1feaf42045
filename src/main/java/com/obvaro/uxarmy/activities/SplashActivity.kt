/*
 * Runs the launch screen: it applies the stored app language, hides the status bar, clears
 * leftover test activities and deep-link ids, then fetches Firebase Remote Config to set the API
 * base URL and cache duration and to compare the installed version with the stable one. The
 * comparison either shows an update dialog or moves on to a connectivity check. Once online, a
 * stored user id triggers a profile request before the timer opens MainActivity; without an id the
 * timer routes to login or language selection. Each onResume also prunes upload records dated
 * before today and, when UploadService is not running, resumes or completes the newest pending
 * upload. Controller.pref is the shared state read and written along the way.
 */
package com.obvaro.uxarmy.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.AuthManager
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS

import java.text.DateFormat
import java.text.SimpleDateFormat

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the click listener for the retry and cancel buttons inside the offline panel.
 */
class SplashActivity : AppCompatActivity(), View.OnClickListener  {

    var TAG: String = SplashActivity::class.java.canonicalName as String
    var deepLink = ""

    /**
     * Holds the wrapper passed to the private startService so onRequestPermissionsResult can start
     * the upload for it later.
     */
    private var pendingTaskWrapper: PendingTaskWrapper? = null
    private val PHONE_STATE_REQUEST_CODE = 101
    /**
     * Assigned in onCreate, so checkInternetConnectivity and onClick must not run before then or
     * the lateinit access throws.
     */
    private lateinit var noInternetView: LinearLayout

    var delayTime = 1500
    /**
     * Waits 1500 ms and then calls gotoNextActivity; the 300 ms ticks do nothing. It is started
     * directly by checkInternetConnectivity when no user id is stored, or after a successful
     * profile load. onDestroy cancels it.
     */
    var count: CountDownTimer = object : CountDownTimer(1500, 300) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            gotoNextActivity()
        }
    }

    /**
     * Picks the next screen from stored preferences in priority order: a non-empty user id opens
     * MainActivity, otherwise a language already chosen opens LoginActivity, otherwise
     * LangActivity opens with screenName "splash".
     */
    private fun gotoNextActivity() {
        if (!TextUtils.isEmpty(Controller.pref.userId)) {
            startActivity(
                Intent(this, MainActivity::class.java)
            );
        } else if (Controller.pref.isLanguageSelected) {
            startActivity(
                Intent(this, LoginActivity::class.java)
            );
        } else {
            val profile = Intent(this, LangActivity::class.java);
            profile.putExtra("screenName", "splash");
            startActivity(
                profile
            );
        }
        // finish removes the splash from the back stack, so pressing back on the next screen does
        // not return here.
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left);
        finish();
    }

    /**
     * Wraps the base context with the stored language before the activity inflates anything, so
     * every string resource this screen loads is in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            Utility.setAppLocale(
                newBase,
                Controller.pref.selectLanguage.toString()
            )
        );
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Android requires window features to be requested before content is added, which is why
        // this call comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A null saved state is replaced with an empty Bundle before it reaches the superclass.
        super.onCreate(savedInstanceState ?: Bundle());
        setContentView(R.layout.activity_splash);
        AuthManager.shared.validateUserSession();

        // From API 30 the status bar is hidden through the insets controller; older versions fall
        // back to the deprecated fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars());
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        SharedPreferenceHalper.initialize(this);

        // The offline panel is shown or hidden by checkInternetConnectivity; its two buttons route
        // back through onClick.
        noInternetView = findViewById<View>(R.id.noInternetView) as LinearLayout;
        findViewById<View>(R.id.cancelBtn).setOnClickListener(this);
        findViewById<View>(R.id.retryBtn).setOnClickListener(this);

        stopBackStackTaskIfActive();

        // The FCM registration token is only logged here. A failed fetch logs a warning, and
        // neither outcome affects navigation.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    Log.w(
                        TAG,
                        "Fetching FCM registration token failed",
                        task.exception
                    )
                    return@OnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result

                Log.d(TAG, token.toString())
            })
        if (Controller.pref == null) {
            Controller.pref = PreferencesManager(this);
        }
        if (Controller.instance == null) {
            Controller.instance = this.baseContext;
        }
        // Clears deep-link and response ids so values left from an earlier session do not carry
        // into this launch.
        Constants.DEEPLINK_TEST_ID = "";
        Constants.DEEPLINK_LOG_ID = "";
        Constants.RESPONSE_ID = "";

        // Navigation continues only from the remote-config callback. If firebaseRemoteConfig is
        // null, nothing after this point runs.
        fetchRemoteConfig();
    }

    private fun fetchRemoteConfig() {
        val mFirebaseRemoteConfig = (application as Controller).firebaseRemoteConfig;
        // Remote Config takes this minimum fetch interval in seconds, so 18000 means cached values
        // younger than five hours are reused.
        val cacheExpiration: Long = 18000

        if (mFirebaseRemoteConfig != null) {
            // onSuccessTask runs activate only after the fetch succeeds, so task2 fails if either
            // the fetch or the activation fails.
            val task2 = mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask { mFirebaseRemoteConfig.activate() };


            if (task2 != null) {


                // On success this stores the base URL, the isUAActivityShown flag and the API
                // cache duration, then compares versions. On failure it skips straight to the
                // connectivity check with whatever base URL is already stored.
                task2.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        AppDelegate.LogT("Remote config is fetched.");

                        ((application as Controller).firebaseRemoteConfig)?.fetchAndActivate();
                        // The !! operators throw if firebaseRemoteConfig has become null on the
                        // application object.
                        Controller.pref.baseUrl = (application as Controller).firebaseRemoteConfig?.getString("base_url")!!;
                        Controller.pref.setUAActivityShown((application as Controller).firebaseRemoteConfig?.getBoolean("isUAActivityShown")!!);
                        val isUAActivityShown = (application as Controller).firebaseRemoteConfig?.getBoolean("isUAActivityShown")!!;
                        AppDelegate.LogT("setDefaultConfig -> isUAActivityShown -> " + isUAActivityShown);

                        val stable_version = (application as Controller).firebaseRemoteConfig?.getString("stable_version")!!;
                        val version = packageManager.getPackageInfo(packageName, 0).versionName;

                        Constants.apiCacheDuration = (application as Controller).firebaseRemoteConfig?.getLong("api_cache_duration")!!;
                        // MainActivity.getUpdateStatus compares the installed versionName with
                        // stable_version. Status 1 shows MainActivity's dialog, status 2 shows
                        // this class's dialog, which has a cancel option, and any other value
                        // proceeds to the connectivity check. With status 1 or 2, the flow stops
                        // until the dialog is handled.
                        updateStatus = (MainActivity.getUpdateStatus(
                            version!!,
                            stable_version
                        ));
                        if (updateStatus == 1) {
                            MainActivity.showAppUpdateAlert(
                                this,
                                MainActivity.getUpdateStatus(version, stable_version)
                            );
                            AppDelegate.LogT("setDefaultConfig -> updateStatus -> " + updateStatus);
                            showUpdate = true;
                        } else if (updateStatus == 2) {
                            showAppUpdateAlert(this, updateStatus);
                            showUpdate = true;
                        } else {
                            checkInternetConnectivity();
                        }
                    } else {
                        // Remote-config failure does not block startup; the app continues with the
                        // previously saved configuration.
                        AppDelegate.LogT("setDefaultConfig Remote config is not fetched.");
                        checkInternetConnectivity();
                    }
                    AppDelegate.LogT(
                        "Fetch default config :- Controller.SERVER -> ${Controller.pref.baseUrl}\nController.BUCKET_NAME -> ${Controller.BUCKET_NAME}" +
                                "\nConstants.appShareContent -> ${Constants.appShareContent}" +
                                "\nConstants.underMaintenance -> ${Constants.underMaintenance}" +
                                "\nConstants.tutorials -> ${Constants.tutorials}" +
                                "\nConstants.apiCacheDuration -> ${Constants.apiCacheDuration}, stable versio -> ${(application as Controller).firebaseRemoteConfig?.getString("stable_version")}" +
                                "\nisUAActivityShown -> ${Controller.pref.isUAActivityShown}"
                    );
                }
            }

        }
    }

    /**
     * updateStatus remembers the last comparison result. showUpdate records that a dialog was
     * needed, so onResume can show it again, for example after the user comes back from the store.
     */
    private var updateStatus : Int = 0;
    private var showUpdate = false;
    /**
     * Returns last_status unchanged. Status 0 returns immediately with no dialog. Status 1 builds
     * a non-cancelable dialog with only an update button. Status 2 adds a cancel button that
     * dismisses the dialog and resumes the connectivity check. The update button opens the store
     * page for this package.
     */
    private fun showAppUpdateAlert(mActivity: Activity, last_status: Int): Int {
        var alertDialog : AlertDialog?= null
        if (last_status == 0) {
            return last_status
        }
        // Dismisses a dialog already opened through MainActivity so two update dialogs do not
        // stack.
        if (MainActivity.alertDialog != null && MainActivity.alertDialog!!.isShowing) {
            MainActivity.alertDialog!!.dismiss()
        }
        val builder = AlertDialog.Builder(mActivity)
        builder.setMessage(getString(R.string.a_newer_version_of_this_app_is_available))
        builder.setPositiveButton(
            getString(R.string.update)
        ) { dialog: DialogInterface?, which: Int ->
            val appPackageName = mActivity.packageName
            // The market: URI needs a store app to handle it; when none exists,
            // ActivityNotFoundException is caught and the same page opens through the https store
            // URL.
            try {
                mActivity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                AppDelegate.LogE(anfe)
                mActivity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
        when (last_status) {
            // The update button does not dismiss the activity flow, so with status 1 the user
            // cannot get past the splash without updating.
            1 -> {builder.setCancelable(false)
                alertDialog = builder.show()}
            2 -> {
                builder.setCancelable(false)
                builder.setNegativeButton(
                getString(R.string.cancel)
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss();
                // Cancelling a status-2 update is the only way past the dialog; it continues the
                // normal startup path.
                checkInternetConnectivity();
            };
                alertDialog = builder.show()
            }
        }

        // Applies the app font to whichever dialog was shown above.
        Utility.applyFontAtAlertDialog(
            mActivity.applicationContext,
            alertDialog
        )
        return last_status
    }


    /**
     * Online: hides the offline panel and, when deepLink is empty, either loads the profile for a
     * stored user id or starts the timer. Offline: shows the panel and waits for retry or cancel.
     * A non-empty deepLink stops here without navigating.
     */
    private fun checkInternetConnectivity() {
        if (AppDelegate.haveNetworkConnection(this, false)) {
            noInternetView.setVisibility(View.INVISIBLE);
            if (deepLink.isEmpty()) {
                if (!TextUtils.isEmpty(Controller.pref.userId)) {
                    loadProfileInfo()
                } else {
                    count.start();
                }
            }
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts userId and lang to the profile endpoint. A Firebase performance trace named "info"
     * covers the request and is stopped in both callbacks.
     */
    private fun loadProfileInfo() {
        val reqParam = JsonObject();
        reqParam.addProperty("userId", Controller.pref.userId);
        reqParam.addProperty("lang", Controller.pref.selectLanguage!!);
        val call = ApiClient.getClientUser().create(ApiInterface::class.java)
            .PROFILE_INFO_CALL(reqParam);
        val myCustomPref = Controller.traceCustomFP("info");

        call.enqueue(object : Callback<ProfileInfo?> {
            override fun onResponse(
                call: Call<ProfileInfo?>,
                response: Response<ProfileInfo?>
            ) {
                myCustomPref.stop();
                try {
                    val gson = Gson()
                    // response.body()!! throws on an empty body. That exception, like any other
                    // inside this try, is caught below and only logged.
                    AppDelegate.LogT("loadProfileInfo - " + gson.toJson(response.body()!!))

                    // When the status reports no error, the profile and trial-test status are
                    // cached in preferences, and the timer then opens MainActivity because userId
                    // is still set. A status error sends the user to LoginActivity instead.
                    if (!response.body()!!.status.error) {
                        Controller.pref.userInfo = response.body()!!;

                        Controller.pref.trialTestStatus = (response.body()!!.userinfo.trialTestStatus!!);

                        delayTime = 100;
                        count.start();
                    } else {
                        startActivity(
                            Intent(
                                this@SplashActivity,
                                LoginActivity::class.java
                            )
                        );
                        overridePendingTransition(
                            R.anim.act_slide_in_right,
                            R.anim.act_slide_out_left
                        );
                        finish();
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }

            // A network or parsing failure sends the user to LoginActivity with the same slide
            // transition.
            override fun onFailure(call: Call<ProfileInfo?>, t: Throwable) {
                myCustomPref.stop();
                AppDelegate.LogT("loadProfileInfo - failed")

                startActivity(
                    Intent(
                        this@SplashActivity,
                        LoginActivity::class.java
                    )
                );
                overridePendingTransition(
                    R.anim.act_slide_in_right,
                    R.anim.act_slide_out_left
                );
                finish();
            }
        })
    }

    /**
     * Clears any test-flow activities still alive from an earlier run, via
     * TestStartActivity.destroyInstances.
     */
    private fun stopBackStackTaskIfActive() {
        TestStartActivity.destroyInstances(this);
    }

    override fun onResume() {
        super.onResume();
        AppDelegate.LogS("SplashActivity UploadedService is running in background => ${AppDelegate.isMyServiceRunning(this, UploadService::class.java)}");
        // Removes every pending upload record whose yyyy-MM-dd date is earlier than today,
        // together with its file, and clears the cached pending test. The format has no time part,
        // so both dates parse to midnight: a record from today is kept, and one from the day
        // before is deleted.
        var listRecord = ArrayList<PendingTaskWrapper>();
        listRecord = PendingTaskDbHelper.retriveRecord(this);
        for (i in listRecord.indices) {
            val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd");
            // parse throws if a stored date does not match yyyy-MM-dd, and !! throws if it returns
            // null.
            val date1 = sdf.parse(listRecord.get(i).date)!!;
            val date2 = sdf.parse(AppDelegate.getcurrentDate())!!;
            if (date1.getTime() < date2.getTime()) {
                AppDelegate.LogS("Millis => ${date1.getTime()}\n${date2.getTime()}");
                Controller.pref.pendingTestWrapper = null;
                PendingTaskDbHelper.deleteRecords(this, listRecord.get(i));
                Utility.deleteFile(
                    this,
                    listRecord.get(i).fileName
                );
            }
        }

        // Uploads are only picked up again when UploadService is not already running. The newest
        // record is looked up for each status and handled in priority order: paused, pending,
        // started, then uploaded.
        if (!AppDelegate.isMyServiceRunning(
                this,
                UploadService::class.java
            )
        ) {
            val mPendingTaskPause = PendingTaskDbHelper.retriveLastRecord(
                this@SplashActivity,
                KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
            );
            val mPendingTaskPending = PendingTaskDbHelper.retriveLastRecord(
                this@SplashActivity,
                KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_PENDING
            );
            val mPendingTaskStarted = PendingTaskDbHelper.retriveLastRecord(
                this@SplashActivity,
                KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_STARTED
            );
            val mPendingUploaded = PendingTaskDbHelper.retriveLastRecord(
                this@SplashActivity,
                KEY_UPLOADING_STATUS,
                "" + PendingTaskDbHelper.FILE_STATUS_UPLOADED
            );

            AppDelegate.LogS("SplashActivity is available => ${mPendingTaskPause}, ${mPendingTaskPending}, ${mPendingTaskStarted}, ${mPendingUploaded}");
            if (mPendingTaskPause != null) {
                AppDelegate.LogS(
                    "SplashActivity mPendingTaskPause is available => ${mPendingTaskPause._id}"
                );
                // Paused, pending and started records are all marked not-in-progress and saved as
                // PAUSED, so a resumed upload starts from a consistent state.
                mPendingTaskPause.isUploadingInProgress = false;

                mPendingTaskPause.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED;
                PendingTaskDbHelper.updateRecord(this, mPendingTaskPause);
                // The upload service is started here only when no user id is stored.
                if (TextUtils.isEmpty(Controller.pref.userId)) {
                    startService(mPendingTaskPause);
                }
            } else if (mPendingTaskPending != null) {
                AppDelegate.LogS(
                    "SplashActivity mPendingTaskPending is available => ${mPendingTaskPending._id}"
                );
                mPendingTaskPending.isUploadingInProgress = false;
                mPendingTaskPending.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED;
                PendingTaskDbHelper.updateRecord(this, mPendingTaskPending);
                if (TextUtils.isEmpty(Controller.pref.userId)) {
                    startService(mPendingTaskPending);
                }
            } else if (mPendingTaskStarted != null) {
                AppDelegate.LogS(
                    "SplashActivity mPendingTaskStarted is available => ${mPendingTaskStarted._id}"
                );
                mPendingTaskStarted.isUploadingInProgress = false;
                mPendingTaskStarted.uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED;
                PendingTaskDbHelper.updateRecord(this, mPendingTaskStarted);
                if (TextUtils.isEmpty(Controller.pref.userId)) {
                    startService(mPendingTaskStarted);
                }
            } else if (mPendingUploaded != null) {
                AppDelegate.LogS(
                    "SplashActivity mPendingUploaded is available =>${mPendingUploaded._id}"
                );
                // A record already uploaded only needs the test-complete call;
                // executeTestCompleteAPI deletes it when the server reports success.
                executeTestCompleteAPI(mPendingUploaded)
            } else if (Controller.pref.isTrialTestResultTime) {
                AppDelegate.LogS(
                    "SplashActivity trial test is available =>${Controller.pref.isTrialTestResultTime}"
                );
            } else {
                // When no record of any status exists, files not tied to a task are removed.
                Utility.deleteUnusedFiles(this);
            }
        }
        // Shows the update dialog again for status 1 or 2 if the remote-config callback asked for
        // one.
        if (showUpdate) {
            when (updateStatus) {
                1 -> {showUpdate = true; MainActivity.showAppUpdateAlert(this, updateStatus);AppDelegate.LogT("setDefaultConfig -> updateStatus -> " + updateStatus);}
                2 -> {showUpdate = true;showAppUpdateAlert(this, updateStatus)}
                else -> {checkInternetConnectivity(); showUpdate = false}
            }
        }
        Utility.deleteUnusedFiles(this);
    }

    /**
     * Stores the wrapper for a later permission callback, then starts the upload only with a
     * network connection and no running UploadService.
     */
    private fun startService(pendingTaskWrapper: PendingTaskWrapper) {
        this.pendingTaskWrapper = pendingTaskWrapper;
        if (AppDelegate.haveNetworkConnection(this) && !AppDelegate.isMyServiceRunning(
                this,
                UploadService::class.java
            )
        ) {
            this.startService(UploadService.startUpload(this, pendingTaskWrapper));
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        when (requestCode) {
            // Starts the upload only if the phone-state permission was granted and the device is
            // online. It uses the wrapper stored by the private startService, so that method must
            // have run first or the !! throws.
            PHONE_STATE_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (AppDelegate.haveNetworkConnection(this)) {
                    this.startService(UploadService.startUpload(this, pendingTaskWrapper!!));
                }
            }
        }
    }

    /**
     * Cancel closes this activity and every activity below it in the task. Retry hides the panel
     * and runs the connectivity check again.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> {
                noInternetView.setVisibility(View.INVISIBLE);
                finishAffinity();
            }

            R.id.retryBtn -> {
                noInternetView.setVisibility(View.INVISIBLE);
                checkInternetConnectivity();
            }
        }
    }

    /**
     * Sends the stored request parameters to the test-complete endpoint as a JSON body, with the
     * testData field removed first.
     */
    private fun executeTestCompleteAPI(mPendingUploaded: PendingTaskWrapper) {
        // JSONObject throws JSONException if params is not a valid JSON object; this happens
        // before the request and is not caught here.
        val jsonObject = JSONObject(mPendingUploaded.params);
        jsonObject.remove("testData");
        val modifiedJsonString = jsonObject.toString();
        AppDelegate.LogD("modifiedJsonString => $modifiedJsonString");

        var body: RequestBody
        val apiService = ApiClient.getClientUser().create<ApiInterface>(
            ApiInterface::class.java
        );
        body = modifiedJsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull());

        apiService.testComplete(body)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    try {
                        Controller.logFirebaseEvent("Testtab_TM_cmptApi", null);

                        val obj = JSONObject(response.body()!!.toString())
                        AppDelegate.LogA("response:" + obj);
                        val status = obj.getJSONObject("status")
                        // On success, the preference whose key is the value stored under
                        // Constants.TEST_ID is reset to an empty string.
                        if (!CommonUtils.getBoolean(status, "error")) {
                            Controller.pref.save(
                                Controller.pref.get(
                                    Constants.TEST_ID,
                                    ""
                                )!!, ""
                            )
                            // A session flagged as RandomUser has its user id and flag cleared
                            // once the test completes.
                            if (Controller.pref.get(
                                    "RandomUser",
                                    ""
                                ) == "RandomUser"
                            ) {
                                Controller.pref.userId = "";
                                Controller.pref.save("RandomUser", "");
                            }
                            // Deleting the record is what stops onResume from resending this
                            // completion next time.
                            Controller.pref.pendingTestWrapper = null;
                            PendingTaskDbHelper.deleteRecords(
                                this@SplashActivity,
                                mPendingUploaded
                            );
                            // Stops UploadService if it is running, since this task no longer has
                            // anything to upload.
                            if (AppDelegate.isMyServiceRunning(
                                    this@SplashActivity,
                                    UploadService::class.java
                                )
                            ) {
                                stopService(
                                    Intent(
                                        this@SplashActivity,
                                        UploadService::class.java
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e);
                    }
                }

                // A failure is only logged. The record stays in the database, so a later onResume
                // can find it again and retry.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    AppDelegate.LogT("onFailure.body() => $t");
                }
            });
    }

    /**
     * Cancelling the timer keeps onFinish from starting another activity after this one is
     * destroyed.
     */
    override fun onDestroy() {
        count.cancel()
        super.onDestroy();
    }

    override fun onBackPressed() {
        backEvent();
    }

    /**
     * Back closes the splash without navigating, using the reverse slide animation.
     */
    private fun backEvent() {
        finish();
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right);
    }
}
