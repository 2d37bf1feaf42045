/*
 * Runs the sign-in screen, with email and password fields, links to the sign-up and
 * forgotten-password screens, and an optional fingerprint button. A typed sign-in is checked for
 * empty fields and email format, then login builds a JSON body and LoginUserAdvocates posts it
 * through Retrofit. A fingerprint success takes the same path, using the email and password that
 * Controller.pref kept from the last successful sign-in. On any reply the preferences are cleared
 * except four carried-over values. On success the profile is stored and the user moves to
 * biometric setup or MainActivity, with the whole task closed. The fingerprint click listener is
 * attached before init assigns biometricPrompt, but no tap can arrive until onCreate has returned.
 */
package com.obvaro.uxarmy.activities

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import carbon.widget.RelativeLayout
import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.biomatric.SetupBiomatricActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.KeyboardStatusDetector
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.util.concurrent.Executor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click listener for the back, forgot-password, sign-up and login views, and onClick
 * tells them apart by view id.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * These three are assigned only in init, so reading them before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var callBack: BiometricPrompt.AuthenticationCallback

    internal lateinit var userNameEt: TextInputEditText
    internal lateinit var passEt: TextInputEditText

    internal lateinit var passwordInputLayout: TextInputLayout
    internal lateinit var txtSignUp: TextView
    internal lateinit var context: Context
    internal lateinit var ivTouchID: ImageView
    internal var _objList = ArrayList<TestListAppWrapper>()
    private var keyguardManager: KeyguardManager? = null
    /**
     * Holds the keyboard height less 150 once the keyboard shows. 550 is only the starting value
     * and is overwritten on the first visible-keyboard event. For example, a reported difference
     * of 800 stores 650, which becomes a bottom margin of 650 and a top margin of -650.
     */
    var heightDiff: Int = 550

    override fun onCreate(savedInstanceState: Bundle?) {
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The requestWindowFeature call above must run before setContentView, or the framework
        // throws. super.onCreate gets an empty Bundle instead of null when there is no saved
        // state.
        super.onCreate(savedInstanceState ?: Bundle())
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Forces English whatever language was chosen before, and applies it before setContentView
        // so the inflated layout uses English strings.
        Controller.selectedLang = Constants.ENGLISH
        Utility.setAppLocale(this, Controller.selectedLang)
        setContentView(R.layout.activity_login)
        // Hide the status bar
        if(Build.VERSION.SDK_INT >= 30){
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }



        context = this

        // Keeps the soft keyboard closed when the screen first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // Shows the installed version name. If the package lookup fails, the error is only logged
        // and the text keeps whatever the layout set.
        try {
            findViewById<TextView>(R.id.txtversion).text = this@LoginActivity.packageManager
                .getPackageInfo(this@LoginActivity.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            AppDelegate.LogE(e)
        }

        userNameEt = findViewById(R.id.userNameEt)
        userNameEt.setTypeface(
            Typeface.createFromAsset(assets, getString(R.string.montserratRegular))
        )
        passEt = findViewById(R.id.passEt)
        passwordInputLayout = findViewById(R.id.passwordInputLayout)
        passEt.setTypeface(Typeface.createFromAsset(assets, getString(R.string.montserratRegular)))
        passwordInputLayout.setTypeface(
            Typeface.createFromAsset(
                assets,
                getString(R.string.montserratRegular)
            )
        )
        txtSignUp = findViewById(R.id.txtSignUp)
        ivTouchID = findViewById(R.id.iv_touch_id)

        // The fingerprint button appears only after biometrics have been set up. It can still be
        // hidden at the end of onCreate if the device cannot authenticate.
        if(Controller.pref.isBiomatricSetup){
            ivTouchID.visibility = View.VISIBLE
        } else {
            ivTouchID.visibility = View.GONE
        }

        ivTouchID.setOnClickListener {
            // Empties both fields, then opens the prompt. The typed values are not used, because a
            // success in the init callback signs in with the stored credentials.
            userNameEt.text!!.clear()
            passEt.text!!.clear()
            Utility.authenticateWithBiometrics(this, biometricPrompt)
        }

        val content = SpannableString(txtSignUp.getText().toString())
        // The underline span runs from index 0 to the full text length, so the whole sign-up label
        // is underlined.
        content.setSpan(UnderlineSpan(), 0, txtSignUp!!.length(), 0)
        txtSignUp.setText(content)

        txtSignUp.setOnClickListener(this)
        findViewById<View>(R.id.txt_c_login).setOnClickListener(this)
        findViewById<View>(R.id.forgetPassTv).setOnClickListener(this)
        findViewById<View>(R.id.backBtn).setOnClickListener(this)

        val keyboardDetector = KeyboardStatusDetector()
        keyboardDetector.registerView(findViewById<RelativeLayout>(R.id.mainLayoutLogin))
            .setVisibilityListener(object : KeyboardStatusDetector.KeyboardVisibilityListener {
                override fun onVisibilityChanged(keyboardVisible: Boolean, heightDiff: Int) {
                    AppDelegate.LogE("keyboardVisible===> $keyboardVisible $heightDiff")
                    // While the keyboard is open, the root layout is animated over 200 ms with
                    // equal and opposite margins, which shifts its content upward.
                    if (keyboardVisible) {
                        this@LoginActivity.heightDiff = heightDiff - 150
                        ViewPropertyObjectAnimator.animate(this@LoginActivity.findViewById<RelativeLayout>(R.id.mainLayoutLogin))
                            .bottomMargin(this@LoginActivity.heightDiff)
                            .topMargin(-this@LoginActivity.heightDiff).setDuration(200).start()
                    } else {
                        // When the keyboard closes, fresh MATCH_PARENT parameters with zero
                        // margins replace the view's layout params, undoing the animated margins
                        // at once.
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        params.setMargins(0, 0, 0, 0)
                        this@LoginActivity.findViewById<RelativeLayout>(R.id.mainLayoutLogin).layoutParams = params
                    }
                }

            })
            .registerActivity(this)

        // Pairs with the unregister call in onDestroy.
        registerReceiver()
        init()
        // A device that cannot authenticate with biometrics loses the button even when setup was
        // recorded in preferences.
        if(Utility.checkDeviceCanAuthenticateWithBiometrics(context) == false) {
            ivTouchID.visibility = View.GONE
        }
    }


    private fun init() {
        // With the main-thread executor, the callbacks below run on the UI thread, where they can
        // show Toasts and start the login request.
        executor = ContextCompat.getMainExecutor(this)
        callBack = object : BiometricPrompt.AuthenticationCallback() {
            // Called for each unrecognised attempt while the prompt stays open, so this Toast can
            // appear several times in one prompt.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Toast.makeText(
                    this@LoginActivity,
                    "Not Recognized",
                    Toast.LENGTH_LONG

                ).show()
            }
                // Replays a normal sign-in with the email and password stored by the last
                // successful login, sent through the same login and LoginUserAdvocates path as
                // typed credentials.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    login(Controller.pref.loginEmail.toString(), Controller.pref.loginPassword.toString())
                }

            // Also called when the prompt is cancelled or closed. Utility.getErrorMessage maps the
            // error code to the text shown.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Toast.makeText(
                    this@LoginActivity,
                    Utility.getErrorMessage(errorCode, this@LoginActivity),
                    Toast.LENGTH_LONG

                ).show()
            }

        }

        biometricPrompt = BiometricPrompt(this, executor, callBack)
    }


    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, IntentFilter(Tags.FINISH_FORM_ACTIVITY))
    }

    /**
     * Lets another screen close this one by sending a local FINISH_FORM_ACTIVITY broadcast. The
     * action is compared case-insensitively.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val action = intent.action!!
                if (action.equals(Tags.FINISH_FORM_ACTIVITY, ignoreCase = true)) {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the receiver registered in onCreate so the broadcast manager stops holding this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }


    override fun onClick(v: View) {
        when (v!!.id) {
            R.id.backBtn -> {
                backEvent()
            }
            R.id.forgetPassTv -> {
                startActivity(Intent(this@LoginActivity, ForgotPasswordActivity::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }
            R.id.txtSignUp -> {
                startActivity(Intent(this@LoginActivity, SignupActivity::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }
            // With no network connection the tap does nothing. checkEditText short-circuits, so
            // the password is checked only when the username passes.
            R.id.txt_c_login ->
                if (AppDelegate.haveNetworkConnection(this@LoginActivity)) {
                        if (CommonUtils.checkEditText(userNameEt, R.string.error_message) && CommonUtils.checkEditText(
                                passEt,
                                R.string.error_message
                            )
                        ) {
                            // The trim lambda strips every character with code 32 or lower from
                            // both ends, including tabs and newlines. So a value with leading
                            // spaces and a trailing newline is reduced to its inner text before
                            // the format check.
                            val email = userNameEt!!.text.toString().trim { it <= ' ' }
                            val isValidEmail =
                                CommonUtils.isValidEmail(email)
                            if (isValidEmail) {
                                // The same trimmed text is read again as the username, so the
                                // value checked above is exactly what is sent.
                                val userName = userNameEt.text.toString().trim { it <= ' ' }

                                val pass = passEt.text.toString().trim { it <= ' ' }
                                login(userName, pass)
                            } else {
                                AppDelegate.showToast(
                                    applicationContext,
                                    resources.getString(R.string.valid_email)
                                )
                            }
                        }
                    }
        }
    }

    private fun backEvent() {
        // Finishes before setting the reverse slide animation, which overridePendingTransition
        // applies to this closing transition.
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    /**
     * The progress dialog opened here is closed in the response or failure callback of
     * LoginUserAdvocates. Any exception thrown while building or sending is only logged.
     */
    fun login(username: String, pass: String) {
        try {
            AppDelegate.showProgressDialog(this@LoginActivity)
            val params = JsonObject()
            params.addProperty("email", username)
            params.addProperty("password", pass);

            LoginUserAdvocates(params, username)
        }
        catch (e: Exception)
        {
            AppDelegate.LogE(e)
        }
    }

    override fun onBackPressed() {
        backEvent()
    }

    /**
     * Retrofit's enqueue runs the request off the main thread and delivers both callbacks on it on
     * Android. The performance trace started here is stopped in both callbacks.
     */
    private fun LoginUserAdvocates(params: JsonObject, username: String) {
        val apiService =
            ApiClient.getClientUser().create(ApiInterface::class.java)


        val call = apiService.LOGIN(params)
        val trace = Controller.traceCustomFP("login")
        call.enqueue(object : Callback<ProfileInfo> {
            override fun onResponse(
                call: Call<ProfileInfo>,
                response: Response<ProfileInfo>
            ) {
                AppDelegate.hideProgressDialog(this@LoginActivity)
                val trialTestStatus: String

                // Saves four values, wipes all preferences and restores those four. This happens
                // on every reply, so a rejected login also clears the previous session data.
                val isFirstTimeLaunch = Controller.pref.isFirstTimeLaunch
                val isBiomatricSetup = Controller.pref.isBiomatricSetup
                val loginEmail = Controller.pref.loginEmail
                val loginPassword = Controller.pref.loginPassword
                Controller.pref.clear();
                Controller.pref.isFirstTimeLaunch = isFirstTimeLaunch
                Controller.pref.loginEmail = loginEmail
                Controller.pref.loginPassword = loginPassword
                Controller.pref.isBiomatricSetup = isBiomatricSetup

                trace.stop()
                // Success needs a non-null body whose status has no error flag. A non-2xx HTTP
                // reply has a null body and falls to the alert branch.
                if (response.body() != null && !response.body()!!.status.error) {
                    // Stores the device id, user id, uid, full profile and trial status, and marks
                    // the user as an advocate. Later screens read these from Controller.pref.
                    Controller.pref.deviceToken = Controller.getDeviceId(this@LoginActivity)

                    Controller.pref.userId = response.body()!!.userId
                    Controller.pref.save("USER_NAME", username)

                    Controller.pref.userKey = response.body()!!.uid
                    Controller.pref.randomUserId = ""
                    Controller.pref.save("USER_STATUS", "0")
                    Controller.pref.userInfo = response.body()!!
                    Controller.pref.isUserAdvocate = true
                    trialTestStatus = response.body()!!.userinfo.trialTestStatus!!
                    Controller.pref.trialTestStatus = trialTestStatus

                    // Links analytics to the test user id and records the numeric user id as a
                    // user property.
                    Controller.mFirebaseAnalytics?.setUserId(Controller.pref.testUniqueUserID)
                    Controller.mFirebaseAnalytics?.setUserProperty(
                        "android_user_id",
                        Controller.pref.userId
                    )
                    // Overwrites the restored credentials with the ones just accepted by the
                    // server, which the fingerprint path will replay next time.
                    Controller.pref.loginEmail = params.get("email").asString
                    Controller.pref.loginPassword = params.get("password").asString
                    // The first matching branch wins. A first launch goes to biometric setup.
                    // Otherwise missing biometric setup also goes there, and only a user with
                    // biometrics set up and not on first launch reaches MainActivity.
                    when {
                        Controller.pref.isFirstTimeLaunch -> {
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    SetupBiomatricActivity::class.java
                                )
                            )
                        }
                        !Controller.pref.isBiomatricSetup -> {
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    SetupBiomatricActivity::class.java
                                )
                            )
                        }
                        else -> {
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    MainActivity::class.java
                                )
                            )
                        }
                    }
                    overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                    // finishAffinity closes this activity and those below it in the task, so Back
                    // from the next screen does not return to sign-in.
                    this@LoginActivity.finishAffinity()
                } else {
                    // Shows the server's status message when a body exists, otherwise the HTTP
                    // reason phrase from the response.
                    AppDelegate.showAlert(
                        this@LoginActivity, "", response.body()?.status?.msg ?: response.message(),
                        "OK"
                    )

                }
            }

            // Covers transport errors such as no connectivity or timeouts, and shows the
            // throwable's localized message, or its toString when that is null.
            override fun onFailure(call: Call<ProfileInfo>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@LoginActivity)
                trace.stop()
                AppDelegate.showToast(applicationContext, t.localizedMessage ?: t.toString())
            }

        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch first goes to Utility.touchToHideKeyboard, then to normal dispatch, so the
        // screen's touch handling is unchanged.
        ev?.let { Utility.touchToHideKeyboard(it, this) }
        return super.dispatchTouchEvent(ev)
    }
}
