/*
 * Shows one test's details to a tester and runs the flow that starts it. onCreate takes the test
 * wrapper from the launching intent or from stored preferences, fills the views in setData, then
 * adjusts them by trial status and the isUserAdvocate flag. A Start tap goes through the
 * microphone check and the RECORD_AUDIO permission in performTaskClick, then the status and device
 * checks in executeFInalProcess. After that comes an optional device availability check
 * (CheckImeiNumber) and a log-ID request, while executeTestDetailAPI parses the full test, saves
 * it and calls startTaskActivity. That method waits for draw-over-apps permission when needed and
 * routes to the tutorial, the demographics form or the test screen, with the shared mTask field,
 * the companion test_url and Controller.pref settings carrying state between steps.
 */
package com.obvaro.uxarmy.TestListActivities

import android.Manifest
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import carbon.widget.CardView
import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.database.DatabaseReference
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.PermissionMediaCaptureActivity
import com.obvaro.uxarmy.activities.UserInfoActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.models.SuccessUrl
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.logicModel.LogicModel
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.popups.OverLayPermissionPopup
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PermissionUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.SusQuestionResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener itself, so the back arrow, both duration labels and the Start
 * button all route through onClick by view id.
 */
class TestDetailsActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Read from the launching intent's "flag" extra with a default of 0; backEvent uses it to
     * choose between simply finishing and restarting MainActivity.
     */
    var backBtnFlag: Int = 0

    private lateinit var backArrow: ImageView
    private lateinit var randomImage: ImageView
    private lateinit var testTypeIcon: ImageView
    /**
     * Set once in onCreate from CommonUtils.isTablet; the website-test device checks read this
     * cached value, while the app-test checks query CommonUtils.isTablet again.
     */
    private var isTab: Boolean = false
    private lateinit var trialTestTitleView: RelativeLayout
    private lateinit var priceView: LinearLayout
    private lateinit var testTitle: TextView
    private lateinit var testTime: TextView
    private lateinit var txtMinsMax: TextView
    private lateinit var price: TextView
    private lateinit var imagineThisDesc: TextView
    private lateinit var cvSecond: CardView
    private lateinit var ctxt_imagineThisDesc: TextView
    private lateinit var imagineThis: TextView
    private lateinit var noteDesc: TextView
    private lateinit var startTest: TextView
    /**
     * When false, the non-advocate test_url is built from Constants.RANDOM_TEST_URL; when true,
     * the wrapper's own url is used as is.
     */
    private var isUrl: Boolean = false
    /**
     * Set when startListening begins polling for the overlay permission.
     */
    private var isDisplayPermission: Boolean = false
    /**
     * Set once Start passes the microphone check; from then on each onResume shows a progress
     * dialog for two seconds.
     */
    private var testStartClicked: Boolean = false

    private lateinit var database: DatabaseReference
    private lateinit var pref: PreferencesManager
    /**
     * Registered in onCreate and unregistered in onDestroy, so the !! in onDestroy relies on
     * onCreate having reached the registration.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    private val MANAGE_EXTERNAL_STORAGE_PERMISSION = "android:manage_external_storage"

    /**
     * Computed lazily from the class's canonical name and used as the log tag.
     */
    val TAG: String by lazy {
        TestDetailsActivity::class.java.canonicalName
    }

    companion object {
        val ACTION_PERMISSION_ALLOWED =
            "labs.unicode.ACTION_PERMISSION_ALLOWED"
        /**
         * Lives on the companion, so the last URL built by performTaskClick or
         * proceedForMobileWebsitePrototypeTest stays readable from other classes for the life of
         * the process.
         */
        var test_url: String? = ""
    }

    /**
     * Wraps the base context with the locale stored in Controller.pref.selectLanguage before the
     * activity is created, so the strings and resources this screen loads come out in the selected
     * language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            Utility.setAppLocale(
                newBase,
                Controller.pref.selectLanguage.toString()
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes an empty Bundle instead of null when there is no saved state.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_test_details)
        // From API 30 the status bar is hidden through the insets controller; older versions fall
        // back to the deprecated FLAG_FULLSCREEN window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        AppDelegate.getRawDeviceHeight(this)
        if (CommonUtils.isTablet(this)) {
            isTab = true;
        }
        this.pref = PreferencesManager(this)
        backBtnFlag = this.getIntent().getIntExtra("flag", 0)
        // The wrapper comes from the "taskListWrapper" parcelable extra when extras exist;
        // getParcelable gives null when that key is absent, which also sends control to the stored
        // copy below.
        if (this.getIntent().getExtras() != null)
            this.mTask = this.getIntent().getExtras()!!.getParcelable("taskListWrapper");

        AppDelegate.Log(TAG.toString(), "mTask -> ${Gson().toJson(mTask)}")
        // A wrapper received by intent is persisted asynchronously on the main-thread coroutine
        // scope; without one, the last persisted wrapper is restored, so opening the screen
        // without extras still shows the most recently opened test.
        if (mTask != null) {
            coroutineScope.launch { pref.setTestWrapper(mTask!!) }
        } else {
            mTask = pref.getTestWrapper()
        }
        AppDelegate.Log(TAG.toString(), "final mTask -> ${Gson().toJson(mTask)}")

        backArrow = findViewById(R.id.backArrow)
        backArrow.setOnClickListener(this)

        randomImage = findViewById(R.id.randomImage)
        testTypeIcon = findViewById(R.id.testTypeIcon)
        trialTestTitleView = findViewById(R.id.trialTestTitleView)
        priceView = findViewById(R.id.priceView)
        testTitle = findViewById(R.id.testTitle)
        testTime = findViewById(R.id.testTime)
        txtMinsMax = findViewById(R.id.txtMinsMax)
        price = findViewById(R.id.price)
        imagineThisDesc = findViewById(R.id.imagineThisDesc)
        cvSecond = findViewById(R.id.cvSecond)
        ctxt_imagineThisDesc = findViewById(R.id.ctxt_imagineThisDesc)
        imagineThis = findViewById(R.id.imagineThis)
        noteDesc = findViewById(R.id.noteDesc)
        startTest = findViewById(R.id.startTest)

        startTest.setOnClickListener(this)
        testTime.setOnClickListener(this)
        txtMinsMax.setOnClickListener(this)

        // The "note" label is wrapped in a black font tag, so the legacy HTML parser colours it
        // apart from the description text appended after a space.
        var noteString =
            "<font color='#000'>" + getText(R.string.note) + "</font>"
        noteDesc.setText(
            Html.fromHtml(
                noteString + " " + getText(R.string.noteDesc),
                Html.FROM_HTML_MODE_LEGACY
            )
        )

        // setData runs first and sets priceView and price visibility; the block below then
        // overrides those settings by trial status and advocate flag, so its rules are the ones
        // that stay.
        setData()
        // Three cases: trial status not "1" with a non-advocate shows the price row and duration
        // and hides the trial views; trial status not "1" with an advocate hides price and
        // duration, shows the random image, trial title and imagineThis, and relabels Start; trial
        // status "1" shows the price row, duration and imagineThis, with the price text visible
        // only for advocates.
        if (Controller.pref.trialTestStatus != "1") {
            if (!Controller.pref.isUserAdvocate) {
                priceView.visibility = View.VISIBLE
                txtMinsMax.visibility = View.VISIBLE
                randomImage.visibility = View.GONE
                trialTestTitleView.visibility = View.GONE
                imagineThis.visibility = View.GONE
            } else {
                priceView.visibility = View.GONE
                txtMinsMax.visibility = View.GONE
                randomImage.visibility = View.VISIBLE
                startTest.setText(getText(R.string.startTrialTest))
                trialTestTitleView.visibility = View.VISIBLE
                imagineThis.visibility = View.VISIBLE
            }
        } else {
            priceView.visibility = View.VISIBLE
            txtMinsMax.visibility = View.VISIBLE
            randomImage.visibility = View.GONE
            trialTestTitleView.visibility = View.GONE
            imagineThis.visibility = View.VISIBLE

            if (!Controller.pref.isUserAdvocate) {
                // INVISIBLE rather than GONE keeps the price's space in its row, so the layout
                // does not shift between roles.
                price.visibility = View.INVISIBLE
            } else {
                price.visibility = View.VISIBLE
            }
        }

        // The receiver listens for AvailableTestList.ACTION_PERMISSION_ALLOWED on the local
        // broadcast bus; receiving it replays a Start tap.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        val filter = IntentFilter()
        filter.addAction(AvailableTestList.ACTION_PERMISSION_ALLOWED)
        localBroadcastManager!!.registerReceiver(receiver, filter)
    }

    /**
     * The test this screen shows; it is filled in onCreate before setData, and most later methods
     * dereference it with !!, so it must be set by then.
     */
    var mTask: TestListAppWrapper? = null
    override fun onResume() {
        super.onResume()
        // Only after Start has been tapped does each resume show a progress dialog, which a
        // main-looper handler hides 2000 ms later.
        if (testStartClicked) {
            AppDelegate.showProgressDialog(this)
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                AppDelegate.hideProgressDialog(this)
            }, 2000)
        }
        // Re-enables Start, which startSDKTest disables, whenever the screen comes back to the
        // foreground.
        startTest.setEnabled(true);
    }

    /**
     * Polling task created by startListening; it is kept as a field so onDestroy and the runnable
     * itself can remove it from mHandler.
     */
    var mRunnable: Runnable? = null
    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending callback stops the overlay-permission polling, so it cannot call
        // startSDKTest once the activity is gone.
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable!!)

        localBroadcastManager!!.unregisterReceiver(receiver);
    }

    private fun setData() {
        // test_type is parsed with toInt, so a non-numeric value throws here. Type 1 picks the
        // icon from testing_device, types 2 and 4 get fixed Android and iPhone icons, and any
        // other type keeps the layout's default icon.
        when (mTask!!.test_type.toInt()) {
            1 -> {
                when (mTask!!.testing_device.toInt()) {
                    Constants.TEST_DEVICE_COMPUTER_ONLY -> {
                        testTypeIcon.setImageResource(R.drawable.chrome)
                    }
                    Constants.TEST_DEVICE_TABLET_ONLY -> {
                        testTypeIcon.setImageResource(R.drawable.tablet_android)
                    }
                    Constants.TEST_DEVICE_MOBILE_ONLY -> {
                        testTypeIcon.setImageResource(R.drawable.ic_mobile_website)
                    }
                    4 -> {
                        // device type 4 keeps the default icon
                    }
                    Constants.TEST_DEVICE_TABLET_IPAD_ONLY -> {
                        testTypeIcon.setImageResource(R.drawable.ipad_ios)
                    }
                }
            }
            2 -> {
                testTypeIcon.setImageResource(R.drawable.ic_mobile_android)
            }
            4 -> {

                testTypeIcon.setImageResource(R.drawable.ic_mobile_iphone)
            }
        }

        // -1 marks a wrapper without a random image, so the image from the layout is left in
        // place.
        if (mTask!!.resRandomImageID != -1) {
            randomImage.setImageResource(mTask!!.resRandomImageID)
        }

        // Non-advocates get an invisible price; advocates see the reward string rendered from
        // HTML.
        priceView.visibility = View.VISIBLE
        if (!Controller.pref.isUserAdvocate) {
            price.visibility = View.INVISIBLE
        } else {
            price.visibility = View.VISIBLE
            price.text = Html.fromHtml(mTask!!.reward, Html.FROM_HTML_MODE_LEGACY);
        }

        testTitle.text = mTask!!.name
        // The duration label joins the "complete within" string and the formatted minutes string;
        // when the first string is empty the separating space is dropped, so an empty prefix with
        // duration 15 leaves just the minutes text.
        val completeTxt = getString(R.string.completeWithIn)
        val minuteTxt = getString(R.string.minutes, mTask!!.duration)
        if (completeTxt.isEmpty()) {
            txtMinsMax.text = completeTxt + minuteTxt
        } else {
            txtMinsMax.text = completeTxt + " " + minuteTxt
        }

        // Both description views get the intro text with its HTML stripped by
        // Utility.htmlTextToString. The exception is advocates who have not finished the trial
        // test: they see cvSecond and a fixed trial message with a clickable mail link instead.
        if (Controller.pref.trialTestStatus != "1") {
            if (!Controller.pref.isUserAdvocate) {
                imagineThisDesc.text = Utility.htmlTextToString(mTask!!.intro_text)
                ctxt_imagineThisDesc.text = Utility.htmlTextToString(mTask!!.intro_text)
                cvSecond.visibility = View.GONE
            } else {
                cvSecond.visibility = View.VISIBLE
                val ss1: SpannableString =
                    SpannableString(resources.getString(R.string.TrialTestWithEmail))
                // Opening the mail link goes through ACTION_VIEW; when no app can handle it, the
                // ActivityNotFoundException is logged instead of crashing the screen.
                val clickableSpan1: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("mailto:hi@testers.example")
                            )
                            startActivity(intent)
                        } catch (exception: ActivityNotFoundException) {
                            AppDelegate.LogE(exception)
                        }
                    }

                    // Keeps the link underlined and drawn in royal blue instead of the default
                    // link colour.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = ContextCompat.getColor(applicationContext, R.color.royal_blue);

                    }
                }
                // The span runs from the first "hi" in the message to three characters past the
                // start of the first "com", so it ends right after that word.
                ss1.setSpan(
                    clickableSpan1,
                    ss1.indexOf("hi"),
                    ss1.indexOf("com") + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                imagineThisDesc.setText(ss1);
                // LinkMovementMethod is what makes the ClickableSpan react to taps; the highlight
                // colour matches the link colour while it is pressed.
                imagineThisDesc.setMovementMethod(LinkMovementMethod.getInstance());
                imagineThisDesc.highlightColor =
                    ContextCompat.getColor(applicationContext, R.color.royal_blue);

            }
        } else {
            cvSecond.visibility = View.GONE
            ctxt_imagineThisDesc.text = Utility.htmlTextToString(mTask!!.intro_text)
            imagineThisDesc.text = Utility.htmlTextToString(mTask!!.intro_text)
        }
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.backArrow -> {
                backEvent()
            }
            // Tapping either duration label only shows a reminder toast.
            R.id.testTime, R.id.txtMinsMax -> {
                AppDelegate.showToast(this, resources.getString(R.string.testTimeCompleteMsg))
            }
            // The Start tap is logged as a Firebase event first; the test only proceeds when
            // Utility.validateMicAvailability reports the microphone free, otherwise a toast says
            // it is in use.
            R.id.startTest -> {
                Controller.logFirebaseEvent("Testtab_Start_test", null)
                if (Utility.validateMicAvailability()) {
                    testStartClicked = true
                    performTaskClick(view)
                } else {
                    val mesMicrophone = resources.getString(R.string.microphoneUsed)
                    AppDelegate.showToast(this, mesMicrophone)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backEvent()
    }

    private fun backEvent() {
        // Flag 0 returns to the previous screen with a slide-out; any other value starts
        // MainActivity and finishes every activity in this task's affinity, so back cannot return
        // here.
        if (backBtnFlag == 0) {
            finish()
            overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

    /**
     * Replays the Start tap when the permission-allowed broadcast arrives, running onClick again
     * with all its checks; any exception is only logged.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                AppDelegate.LogT("onReceive called for executeTaskAfterClicked at TestListFragment");
                startTest.performClick();
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    /**
     * Request code for PermissionMediaCaptureActivity; onActivityResult uses it to resume the
     * start flow after the audio permission screen.
     */
    val PERMISSIONS_REQUEST = 1010
    /**
     * Request code that onActivityResult checks for the overlay-permission result.
     */
    val REQUEST_CODE = 10101
    /**
     * Main-looper handler that runs the overlay-permission polling and is cleared in onDestroy.
     */
    val mHandler = Handler(Looper.getMainLooper())
    val parentJob = Job()
    /**
     * Logs any uncaught exception from coroutines launched on coroutineScope instead of letting it
     * reach the default handler.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { coroutineContext, throwable ->
            AppDelegate.LogE("Exception in CoroutineContext $coroutineContext: $throwable")
        }
    /**
     * Main dispatcher plus parentJob and the logging handler; onCreate uses it to persist the test
     * wrapper.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + exceptionHandler)

    /**
     * Runs after a Start tap that passed the microphone check. It clears the interactions recorded
     * for the previous test, stops quietly without a network, stores the test id and builds
     * test_url. It then either asks for RECORD_AUDIO through PermissionMediaCaptureActivity or
     * goes straight to executeTaskAfterClicked.
     */
    private fun performTaskClick(v: View) {
        TestStartActivity.interactionPerTasks.clear()
        try {
            if (!AppDelegate.haveNetworkConnection(this)) {
                return
            }
            val id = mTask!!.id
            Controller.pref.save(Constants.TEST_ID, id)

            // Non-advocates get Constants.RANDOM_TEST_URL with its TEST_ID placeholder replaced,
            // or the wrapper url when isUrl is set. Advocates get Constants.TEST_URL with both the
            // TEST_ID and USER_ID placeholders replaced; for id 42 and stored user 7, those
            // placeholders become 42 and 7.
            if (!Controller.pref.isUserAdvocate) {
                if (!isUrl) {
                    test_url = Constants.RANDOM_TEST_URL
                    test_url = test_url!!.replace("TEST_ID", id, false)
                } else {
                    test_url = mTask!!.url
                }
            } else {
                Controller.pref.save("TEST_ID", id)
                test_url = Constants.TEST_URL
                test_url = test_url!!.replace("TEST_ID", id, false)
                val user_id = Controller.pref.get("USER_ID", "")
                test_url = test_url!!.replace("USER_ID", user_id!!, false)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The extra tells the permission screen whether this is a no-code app test (noCode
                // "1"); its result comes back to onActivityResult under PERMISSIONS_REQUEST.
                intent = Intent(this, PermissionMediaCaptureActivity::class.java)
                intent.putExtra("appTest", mTask!!.noCode == "1");
                this.startActivityForResult(intent, PERMISSIONS_REQUEST)
            } else {
                executeTaskAfterClicked(mTask)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Asserts the wrapper is non-null and drops the read flag that executeFInalProcess returns.
     */
    fun executeTaskAfterClicked(mTask: TestListAppWrapper?) {
        executeFInalProcess(mTask!!)
    }

    /**
     * Dispatches on test status: only "2" proceeds, while "5", "3" and any other value show the
     * completed, expired and not-active toasts. Status comparisons ignore case. Returns true only
     * when markTestAsRead sent a read call during this run.
     */
    fun executeFInalProcess(mTask: TestListAppWrapper): Boolean {
        var isTestRead = false
        if (mTask.status.equals("2", true)) {
            when (mTask.test_type.toInt()) {
                Constants.TEST_TYPE_WEBSITE_TEST_ONLY -> {
                    // Website tests: tablet-only needs isTab; mobile-only runs on phones, or on
                    // tablets when isTrialTest is 1; computer-only is refused with a toast; any
                    // other device value does nothing.
                    when (mTask.testing_device.toInt()) {
                        Constants.TEST_DEVICE_TABLET_ONLY -> {
                            if (isTab) {
                                proceedForMobileWebsitePrototypeTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    this,
                                    getString(R.string.msg_tablet_test_only),
                                    Toast.LENGTH_SHORT
                                )
                            }
                        }
                        Constants.TEST_DEVICE_MOBILE_ONLY -> {
                            if (!isTab || mTask.isTrialTest == 1) {
                                proceedForMobileWebsitePrototypeTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    this,
                                    getString(R.string.msg_smart_phone_test_only),
                                    Toast.LENGTH_SHORT
                                )
                            }
                        }
                        Constants.TEST_DEVICE_COMPUTER_ONLY -> {
                            AppDelegate.showToast(
                                this,
                                getString(R.string.msg_website_test_only),
                                Toast.LENGTH_LONG
                            )
                        }
                    }

                }
                Constants.TEST_TYPE_ANDROID_APP_TEST_ONLY -> {
                    // App tests check testing_device_mob against a live CommonUtils.isTablet
                    // result: phone tests refuse tablets and tablet tests refuse phones; other
                    // values go straight to marking the test read.
                    when (mTask.testing_device_mob.toInt()) {
                        Constants.SDK_TESTING_DEVICE_MOBILE -> {
                            if (!CommonUtils.isTablet(this)) {
                                proceedForSDKTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    this,
                                    getString(R.string.msg_smart_phone_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                        Constants.SDK_TESTING_DEVICE_TAB -> {
                            if (CommonUtils.isTablet(this)) {
                                proceedForSDKTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    this,
                                    getString(R.string.msg_tablet_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                    }
                    // Runs after the device check whichever way it went, so a test refused on this
                    // device is still marked read.
                    isTestRead = markTestAsRead(mTask, isTestRead)
                }
                Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY -> {
                    when (mTask.testing_device_mob.toInt()) {
                        Constants.SDK_TESTING_DEVICE_MOBILE -> {
                            if (!CommonUtils.isTablet(this)) {
                                proceedForSDKTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    this,
                                    getString(R.string.msg_smart_phone_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                        Constants.SDK_TESTING_DEVICE_TAB -> {
                            if (CommonUtils.isTablet(this)) {
                                proceedForSDKTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    this,
                                    getString(R.string.msg_tablet_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                    }
                    isTestRead = markTestAsRead(mTask, isTestRead)
                }
                // iOS-only tests do not run on this platform, so only a toast is shown.
                Constants.TEST_TYPE_IOS_APP_TEST_ONLY -> {
                    AppDelegate.showToast(
                        this,
                        getString(R.string.msg_ios_sdk_test_only),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        } else if (mTask.status.equals("5", true)) {
            AppDelegate.showToast(
                this,
                getString(R.string.msg_test_completed),
                Toast.LENGTH_LONG
            )
        } else if (mTask.status.equals("3", true)) {
            AppDelegate.showToast(
                this,
                getString(R.string.msg_test_expired),
                Toast.LENGTH_LONG
            )
        } else {
            AppDelegate.showToast(
                this,
                getString(R.string.msg_test_not_active),
                Toast.LENGTH_LONG
            )
        }
        return isTestRead
    }

    /**
     * No-code tests and combined Android/iOS app tests go through the same device-check and log-ID
     * flow as website tests; other SDK tests open SDKInstructionActivity with the wrapper under
     * "sdk_test_info".
     */
    private fun proceedForSDKTest(wrapper: TestListAppWrapper) {
        if (wrapper.noCode == "1" || wrapper.test_type.toInt() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY) {
            proceedForMobileWebsitePrototypeTest(wrapper)
        } else {
            val intent = Intent(this, SDKInstructionActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("sdk_test_info", wrapper)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Only an unread wrapper (is_read 0) with a non-empty Controller.pref.getUserId triggers the
     * TASK_READ call, after which the wrapper is flagged read locally. A JSONException leaves the
     * flag unchanged. For example, is_read 0 with a user id returns true and sets is_read to 1,
     * and a second call returns the incoming value untouched.
     */
    private fun markTestAsRead(wrapper: TestListAppWrapper, isTestRead: Boolean): Boolean {
        var isTestRead1 = isTestRead
        if (wrapper.is_read == 0) {
            if (!TextUtils.isEmpty(Controller.pref.getUserId())) {
                try {
                    val jObj = JSONObject()
                    jObj.put("testId", wrapper.id)
                    jObj.put("uniqueKey", PreferencesManager(this).getUserKey())
                    jObj.put("lang", Controller.pref.getSelectLanguage())
                    ApiCalls.CallApi(Constants.TASK_READ, jObj).execute()
                    isTestRead1 = true
                    wrapper.is_read = 1
                } catch (e: JSONException) {
                    AppDelegate.LogE(e)
                }
            }
        }
        return isTestRead1
    }

    /**
     * Nothing in the try block runs unless PermissionUtils.checkPermission passes. Advocates go
     * through the CheckImeiNumber device check first. Others send a log-ID request with status "0"
     * and their user id when signed in, or with status "1" and an empty id when demographics are
     * off; failing both, they go to startTaskActivity with no server call.
     */
    private fun proceedForMobileWebsitePrototypeTest(wrapper: TestListAppWrapper) {
        if (PermissionUtils.checkPermission(this)) {
            try {
                val jObj = JSONObject()
                jObj.put("testId", wrapper.id)
                jObj.put("imei", Controller.pref.deviceToken)
                jObj.put("lang", Controller.pref.getSelectLanguage())
                if (Controller.pref.isUserAdvocate) {
                    CheckImeiNumber(Constants.DEVICE_AVAILABILITY_CHECK, jObj).execute()
                } else {
                    if (Controller.pref.getUserId() != null && AppDelegate.isValidString(Controller.pref.userId)) {
                        // Hides any open progress dialog before showing one for the log-ID
                        // request.
                        AppDelegate.hideProgressDialog(this)
                        AppDelegate.showProgressDialog(this)
                        getLogID(Controller.pref.getUserId(), wrapper.id, "0")
                    } else {
                        if (wrapper.show_demographics == "0") {
                            AppDelegate.hideProgressDialog(this)
                            AppDelegate.showProgressDialog(this)
                            getLogID("", wrapper.id, "1")
                        } else {
                            startTaskActivity()
                        }
                    }
                }
            } catch (e: JSONException) {
                AppDelegate.LogE(e)
            }
        }
        // The test id and test_url are stored again after the permission branch, whether or not it
        // ran; the advocate branch replaces the placeholder named by Constants.TEST_ID.
        Controller.pref.save(Constants.TEST_ID, wrapper.id)
        if (!Controller.pref.isUserAdvocate) {
            if (!isUrl) {
                test_url = Constants.RANDOM_TEST_URL
                test_url = test_url!!.replace("TEST_ID", wrapper.id, false)
            } else {
                test_url = wrapper.url
            }
        } else {
            Controller.pref.save(Constants.TEST_ID, wrapper.id)
            test_url = Constants.TEST_URL
            test_url = test_url!!.replace(Constants.TEST_ID, wrapper.id, false)
            val user_id = Controller.pref.get("USER_ID", "")
            test_url = test_url!!.replace("USER_ID", user_id!!, false)
        }
    }

    /**
     * Cancels every notification this app has shown before starting; a failure there is logged and
     * does not stop the start.
     */
    private fun startTaskActivity() {
        try {
            val nMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nMgr.cancelAll()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        // No-code and combined Android/iOS app tests start at once; other tests need
        // draw-over-apps permission, and without it startListening polls until the user grants it.
        if (mTask!!.noCode == "1" || mTask!!.test_type.toInt() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY) {
            startSDKTest()
        } else {
            if (checkDrawOverlayPermission(this)) {
                startSDKTest()
            } else {
                startListening()
            }
        }
    }

    /**
     * Disables Start, so further taps do nothing until the next screen opens; onResume enables it
     * again.
     */
    fun startSDKTest() {
        startTest.setEnabled(false);
        if (Controller.pref.isUserAdvocate) {
            handleUserAdvocate(Controller.pref.isUserTutorialChecked)
        } else {
            handleNonUserAdvocate()
        }
    }

    /**
     * When the tutorial has already been seen, no-code and combined app tests open
     * SDKStartTestActivity in a new task, while other tests open TestStartActivity; otherwise
     * UserTutorial1 opens first. Every branch finishes the activities of this affinity, so back
     * cannot return here.
     */
    private fun handleUserAdvocate(isTutorialChecked: Boolean) {
        if (isTutorialChecked) {
            if (mTask?.noCode == "1" || mTask?.test_type.toString()
                    .toInt() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY
            ) {
                val intent = Intent(this, SDKStartTestActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                finishAffinity()
            } else {
                startActivity(Intent(this, TestStartActivity::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                finishAffinity()
            }
        } else {
            startActivityWithTransition(UserTutorial1::class.java)
        }
    }

    /**
     * Tests with demographics off ("0") skip the form and take the same routing as advocates;
     * otherwise UserInfoActivity opens to collect the tester's details.
     */
    private fun handleNonUserAdvocate() {
        if (mTask!!.show_demographics == "0") {
            handleUserAdvocate(Controller.pref.isUserTutorialChecked)
        } else {
            startActivityWithTransition(UserInfoActivity::class.java)
        }
    }

    /**
     * Opens the target with a right-to-left slide and closes this task's affinity stack, so the
     * detail screen is not left behind.
     */
    private fun startActivityWithTransition(targetActivity: Class<*>) {
        startActivity(Intent(this, targetActivity))
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        finishAffinity()
    }

    /**
     * Counts how often the overlay check has failed; the first failure opens the system settings
     * page and later ones show OverLayPermissionPopup.
     */
    var displayOverTheApps: Int = 0;
    /**
     * Example: the first start without permission opens settings and the count becomes 1; a second
     * attempt still without permission shows the popup and the count becomes 2. Returns true only
     * when drawing over other apps is allowed.
     */
    private fun checkDrawOverlayPermission(context: Context): Boolean {
        if (!Settings.canDrawOverlays(context)) {
            if (displayOverTheApps == 0) {
                openOverlayPermission()
            } else {
                val popup = OverLayPermissionPopup(this, applicationContext.packageName)
                popup.showWindow()
            }
            displayOverTheApps++
            return false
        } else {
            return true
        }
    }

    /**
     * The package: URI opens the overlay settings page for this app directly.
     */
    private fun openOverlayPermission() {
        startActivity(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + applicationContext.packageName)
            )
        )
    }

    /**
     * Checks every 500 ms on the main looper whether draw-over-apps permission has been granted.
     * Once it has, startSDKTest runs and the polling ends; while it has not, the runnable reposts
     * itself; once the activity is destroyed, it stops. A grant at 1.2 s after the first post is
     * seen on the third check, at 1.5 s.
     */
    private fun startListening() {
        isDisplayPermission = true
        mRunnable = object : Runnable {
            override fun run() {
                if (!isDestroyed) {
                    if (Settings.canDrawOverlays(applicationContext)) {
                        startSDKTest()
                        if (mRunnable != null) {
                            mHandler.removeCallbacks(mRunnable!!)
                        }
                    } else {
                        // Removing before reposting keeps at most one pending copy of the runnable
                        // in the queue.
                        if (mRunnable != null) {
                            mHandler.removeCallbacks(mRunnable!!)
                        }
                        if (mRunnable != null)
                            mHandler.postDelayed(mRunnable!!, 500)
                    }
                } else {
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable!!)
                    }
                }
            }
        }
        mHandler.postDelayed(mRunnable!!, 500)
    }

    /**
     * REQUEST_CODE results restart the overlay polling when permission is now granted.
     * PERMISSIONS_REQUEST results recheck RECORD_AUDIO and continue with executeTaskAfterClicked
     * only when it was granted; otherwise the screen is left as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {
                runOnUiThread {
                    startListening()
                }
            }
        } else if (requestCode == PERMISSIONS_REQUEST) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {

            } else {
                executeTaskAfterClicked(mTask)
            }
        }
    }

    /**
     * Runs the device availability check as a coroutine with its own Job on the main dispatcher:
     * execute shows a progress dialog, posts the JSON body on the IO dispatcher, then handles the
     * reply back on the main thread.
     */
    inner class CheckImeiNumber(val urlPath: String?, val jsonObject: JSONObject?) : CoroutineScope {

        private var job: Job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        /**
         * Firebase Performance trace from Controller.traceCustomFP, obtained when this object is
         * created and stopped once the reply is handled.
         */
        internal var trace: Trace? = Controller.traceCustomFP("device_check")
        fun execute(): Job = launch {
            onPreExecute()
            val result = doInBackground()
            onPostExecute(result)
        }

        fun onPreExecute() {
            AppDelegate.showProgressDialog(this@TestDetailsActivity)
        }

        // Posts the request body to the device availability endpoint and returns the raw response
        suspend fun doInBackground(vararg params: Void?): String =
            withContext(Dispatchers.IO) {
                // Any failure is logged and turned into an empty string, including connection
                // errors and the IOException that HttpURLConnection throws when reading the input
                // stream of an error status; disconnect runs in finally either way.
                try {
                    val connection = URL(urlPath).openConnection() as HttpURLConnection
                    try {
                        connection.requestMethod = "POST"
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                        // The body is written first; reading the input stream afterwards is what
                        // completes the request and picks up the status.
                        connection.outputStream.use { it.write(jsonObject.toString().toByteArray()) }
                        connection.inputStream.bufferedReader().use { it.readText() }
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                    ""
                }
            }

        /**
         * An empty or malformed reply makes the JSONObject constructor throw, and the catch turns
         * that into a logged error and a hidden dialog. An error value of "false" continues to the
         * log-ID step. Any other value still continues for trial tests (isTrialTest 1) and
         * otherwise shows the server's status msg in an alert.
         */
        fun onPostExecute(result: String?) {
            if (trace != null) {
                trace!!.stop()
            }
            try {
                val mainObject = JSONObject(result)
                val statusObject = mainObject.getJSONObject("status")
                val error = statusObject.getString("error")
                if (error.equals("false", true)) {
                    // Same routing as proceedForMobileWebsitePrototypeTest: signed-in users send
                    // status "0", demographics-off tests send an empty id with status "1", and the
                    // rest go to startTaskActivity. The progress dialog is left up on these paths.
                    if (Controller.pref.getUserId() != null && AppDelegate.isValidString(Controller.pref.userId)) {
                        getLogID(Controller.pref.userId, mTask!!.id, "0")
                    } else {
                        if (mTask!!.show_demographics == "0") {
                            getLogID("", mTask!!.id, "1")
                        } else {
                            startTaskActivity()
                        }
                    }
                } else {
                    if (mTask!!.isTrialTest == 1) {
                        if (Controller.pref.getUserId() != null && AppDelegate.isValidString(Controller.pref.userId)) {
                            getLogID(Controller.pref.userId, mTask!!.id, "0")
                        } else {
                            if (mTask!!.show_demographics == "0") {
                                getLogID("", mTask!!.id, "1")
                            } else {
                                startTaskActivity()
                            }
                        }
                    } else {
                        AppDelegate.showAlert(this@TestDetailsActivity, statusObject.getString("msg"))
                        AppDelegate.hideProgressDialog(this@TestDetailsActivity)
                    }
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
                AppDelegate.hideProgressDialog(this@TestDetailsActivity)
            }
        }

    }

    /**
     * Builds the log-ID request body and sends it asynchronously through Retrofit; the reply goes
     * to TestDetailsLogIdCallback along with the "get_log_id" trace and this activity.
     */
    private fun getLogID(user_id: String?, test_id: String, status: String) {

        var jsonObject = JSONObject()
        try {
            // With demographics off, the body carries placeholder demographics (empty name, gender
            // "U", nationality "Other") and the fixed log and response ids from Constants, and the
            // stored user profile fields are set to "NA"; otherwise only user, test and status go
            // out.
            if (mTask!!.show_demographics == "0") {
                jsonObject.put("test_id", test_id)
                jsonObject.put("status", status)
                jsonObject.put("name", "")
                jsonObject.put("gender", "U")
                jsonObject.put("nationality", "Other")
                jsonObject.put("logid", Constants.DEEPLINK_LOG_ID)
                jsonObject.put("response_id", Constants.RESPONSE_ID)
                jsonObject.put("user_id", user_id)
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NAME, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_GENDER, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NATIONALITY, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_YEAR, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_EMAIl, "NA")
            } else {
                jsonObject.put("user_id", user_id)
                jsonObject.put("test_id", test_id)
                jsonObject.put("status", status)
            }
            // Language is added in both cases; a JSONException is logged and the partly filled
            // object is still sent.
            jsonObject.put("lang", Controller.pref.getSelectLanguage())
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
        val trace = Controller.traceCustomFP("get_log_id")
        ApiClient.getBaseClient().create(ApiInterface::class.java).getLogID(body).enqueue(TestDetailsLogIdCallback(trace, this))
    }

    /**
     * Fetches the full test for a log id and turns it into a TestListAppWrapper with its TaskModel
     * list, stores it through Utility.saveTestModelOriginalAPI and starts the test through
     * startTaskActivity. Parse failures are logged; a failed call only hides the dialog and stops
     * the trace.
     */
    fun executeTestDetailAPI(log_id: String?, id: String?) {
        AppDelegate.LogT("executeTestDetailAPI called.")
        val jsObjRequest = JSONObject()
        try {
            jsObjRequest.put("logID", log_id)
            val param3 = Controller.pref.selectLanguage!!
            jsObjRequest.put("lang", param3)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }

        val body = jsObjRequest.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val trace = Controller.traceCustomFP("get_test_details")
        ApiClient.getBaseClient().create(ApiInterface::class.java).getTestDetails(body).enqueue(object : Callback<JsonObject> {
            // The dialog and trace are closed before parsing, so every reply ends them even when
            // parsing fails.
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                AppDelegate.hideProgressDialog(this@TestDetailsActivity);
                trace.stop()
                AppDelegate.LogT("response.body() => " + response.body());
                try {
                    // A null body makes the !! throw. That exception and any missing required key
                    // land in the catch below, which only logs, so one bad task stops the whole
                    // start.
                    var mainObject = JSONObject("" + response.body()!!)
                    if (mainObject.getJSONObject("status").getString("error").equals("false", true)) {
                        // Stored tasks from a previous test are cleared before the new list is
                        // built.
                        SharedPreferenceHalper.clearTask()
                        val testInfoObject = mainObject.getJSONObject("testInfo")
                        val taskList = ArrayList<TaskModel>()

                        var taskListSize = testInfoObject.getJSONArray("task").length()

                        // Each element of testInfo.task becomes a TaskModel in array order; an
                        // empty array gives an empty list and an active_count of "0".
                        for (j in 0..taskListSize - 1) {
                            var surveyArray = JSONArray()
                            val jsonTaskObj = testInfoObject.getJSONArray("task").getJSONObject(j)
                            // Survey questions, success URLs and logic rules are optional: a
                            // missing key parses as an empty JSON array, so the lists come out
                            // empty rather than null. Logic is parsed by a Gson instance with
                            // ConditionElementDeserializer registered for ConditionElement.
                            if (jsonTaskObj.has("surveyQuestions")) {
                                surveyArray = jsonTaskObj.getJSONArray("surveyQuestions")
                            }
                            val surveyQuestionResponse = Gson().fromJson(surveyArray.toString(), Array<SurveyQuestionResponse>::class.java).toList()
                            AppDelegate.LogT("surveyArray => " + surveyArray);
                            var successUrlArray = JSONArray()
                            if (jsonTaskObj.has("successUrls")) {
                                successUrlArray = jsonTaskObj.getJSONArray("successUrls")
                            }
                            val successUrlsList = Gson().fromJson(successUrlArray.toString(), Array<SuccessUrl>::class.java).toList();
                            AppDelegate.LogT("successUrlArray => " + successUrlArray);
                            var logicArray = JSONArray()
                            if (jsonTaskObj.has("logic")) {
                                logicArray = jsonTaskObj.getJSONArray("logic")
                            }
                            val logicModelList = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
                                .create().fromJson(logicArray.toString(), Array<LogicModel>::class.java).toList()

                            var startUrl: String? = null

                            // A start_urls object takes priority and its "android" entry is used,
                            // with optString giving an empty string when that entry is absent;
                            // without the object, the task's "url" is required.
                            val startUrlsObject: JSONObject? = jsonTaskObj.optJSONObject("start_urls")
                            if (startUrlsObject != null) {
                                startUrl = startUrlsObject.optString("android")
                            } else {
                                startUrl = jsonTaskObj.getString("url")
                            }

                            // Required keys use getString and throw when absent, while optional
                            // ones fall back to an empty string. The loop index is passed as a
                            // string, and the last argument is false.
                            taskList.add(TaskModel(jsonTaskObj.getString("id"), jsonTaskObj.getString("title"), jsonTaskObj.getString("description"),
                                startUrl!!,
                                jsonTaskObj.getString("type"), jsonTaskObj.getString("test_id"), jsonTaskObj.getString("position"), jsonTaskObj.getString("required"),
                                jsonTaskObj.getString("expected_time"), jsonTaskObj.getString("expected_clicks"), jsonTaskObj.getString("answer"),
                                jsonTaskObj.getString("answer_type"), jsonTaskObj.getString("keyword_1"), jsonTaskObj.getString("keyword_2"), jsonTaskObj.getString("keyword_3"),
                                jsonTaskObj.getString("use_voicerec"), jsonTaskObj.getString("use_post_ques"), jsonTaskObj.getString("post_ques_set_id"), jsonTaskObj.getString("success_type"), "",
                                "", "" + j, "", jsonTaskObj.getString("five_second"), surveyQuestionResponse, jsonTaskObj.getString("mobile_app_name"),
                                if (jsonTaskObj.has("is_survey_task")) jsonTaskObj.getString("is_survey_task") else "",
                                if (jsonTaskObj.has("show_success_popup")) jsonTaskObj.getString("show_success_popup") else "",
                                if (jsonTaskObj.has("delay_success_msg")) jsonTaskObj.getString("delay_success_msg") else "",
                                if (jsonTaskObj.has("prototype_source")) jsonTaskObj.getString("prototype_source") else "", successUrlsList, logicModelList,
                                if (jsonTaskObj.has("use_prevtask_url")) jsonTaskObj.getString("use_prevtask_url") else "",
                                if (jsonTaskObj.has("show_alert")) jsonTaskObj.getString("show_alert") else "",
                                false
                            ))
                        }

                        var testModel: TestListAppWrapper? = null
                        val testObject = testInfoObject.getJSONObject("test")

                        // isPrototype and sus_status default to "0" when absent, and the SUS
                        // question list defaults to empty.
                        var isPrototypeTest = "0"
                        if (testObject.has("isPrototype")) {
                            isPrototypeTest = testObject.getString("isPrototype")
                        }

                        var isSusTest = "0"
                        if (testObject.has("sus_status")) {
                            isSusTest = testObject.getString("sus_status")
                        }

                        var susSurveyArray = JSONArray()
                        if (testObject.has("susQuestions")) {
                            susSurveyArray = testObject.getJSONArray("susQuestions")
                        }
                        val susSurveyQuestionResponse = Gson().fromJson(susSurveyArray.toString(), Array<SusQuestionResponse>::class.java).toList()
                        AppDelegate.LogT("SusSurveyArray => " + susSurveyQuestionResponse);

                        // duration is read as minutes and stored as milliseconds: "15" becomes 15
                        // × 60 × 1000 = 900000. A non-numeric duration throws and is caught below.
                        ScreenShotUtils.MAX_TIME = testObject.getString("duration").toLong() * 60 * 1000;
                        AppDelegate.LogT("testObject.getString(Tags.duration) => " + testObject.getString("duration"));
                        // Signed-in users keep their own id; demographics-off tests without a user
                        // get Controller.pref.randomUserId; any other case asserts that getUserId
                        // is non-null.
                        val userId =
                            if (Controller.pref.getUserId() != null && AppDelegate.isValidString(Controller.pref.userId)) Controller.pref.getUserId()!! else {
                                if (mTask?.show_demographics == "0") {
                                    Controller.pref.randomUserId
                                } else {
                                    Controller.pref.getUserId()!!
                                }
                            }
                        if (userId != null) {
                            AppDelegate.LogT("DEMOGRAPHIC USERID => $userId")
                            // The new wrapper takes name, duration, test id and texts from the
                            // test object, show_demographics from the current mTask and this
                            // call's log id; optional flags such as the NDA and screener fields
                            // default to an empty string.
                            testModel = TestListAppWrapper(
                                testObject.getString("name"), testObject.getString("duration"), userId, log_id!!,
                                testObject.getString("test_id"), testObject.getString("intro_text"), testObject.getString("complete_text"),
                                mTask!!.show_demographics, testObject.getString("test_type"), testObject.getString("testing_device"),
                                testObject.getString("testing_device_mob"), testObject.getString("noCode"),
                                testObject.getString("logourl"), taskList, testObject.getString("duration"),
                                "", "0", 0, 0, "",
                                isPrototypeTest, isSusTest, susSurveyQuestionResponse, if (testObject.has("include_nda")) testObject.getString("include_nda") else "",
                                if (testObject.has("nda_url")) testObject.getString("nda_url") else "",
                                if (testObject.has("use_ques_screener")) testObject.getString("use_ques_screener") else "",
                                if (testObject.has("screener_result")) testObject.getString("screener_result") else "",
                                if (testObject.has("screener_url")) testObject.getString("screener_url") else "",
                                if (testObject.has("use_uxarmy_container")) testObject.getString("use_uxarmy_container") else ""
                            )
                        }

                        // active_count records how many tasks were parsed, so three tasks give
                        // "3".
                        testModel!!.active_count = taskList.size.toString()
                        Utility.saveTestModelOriginalAPI(testModel!!);
                        AppDelegate.hideProgressDialog(this@TestDetailsActivity)
                        startTaskActivity()
                    } else {
                        // When the server reports an error, the screen stays with its dialog
                        // already closed and shows the status msg as a toast.
                        AppDelegate.showToast(this@TestDetailsActivity, mainObject.getJSONObject("status").getString("msg"));
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }

            // A network failure shows no message; it only closes the dialog and stops the trace.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@TestDetailsActivity);
                trace.stop()
            }
        })
    }
}
