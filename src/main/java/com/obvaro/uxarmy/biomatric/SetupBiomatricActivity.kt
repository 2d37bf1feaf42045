/*
 * Runs the biometric setup step, which can be reached either during onboarding or from the profile
 * screen, the latter marked by an "isScreen" extra equal to "profile". onCreate builds a
 * BiometricPrompt whose callback runs on the main executor, and leaves at once if the device
 * cannot authenticate. A successful scan shows a dialog whose button records the flag as true.
 * Skipping records false, unless the screen was opened from the profile. gotoHomeScreen is the
 * single exit: it stores Controller.pref.isBiomatricSetup and picks the next screen.
 */
package com.obvaro.uxarmy.biomatric

import android.app.AlertDialog
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.AppIntroSlider
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.Utility
import java.util.concurrent.Executor

class SetupBiomatricActivity : AppCompatActivity() {

    companion object {
        const val RC_BIOMETRICS_ENROLL = 10
        const val RC_DEVICE_CREDENTIAL_ENROLL = 18
    }

    private lateinit var keyguardManager: KeyguardManager
    private lateinit var executor: Executor
    private lateinit var callBack: BiometricPrompt.AuthenticationCallback
    private lateinit var biometricPrompt: BiometricPrompt

    /**
     * Wraps the base context with the language saved in Controller.pref, so this screen's strings
     * resolve in the user's chosen locale.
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
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_biomatric)
        // Must run before setupTouchID can be used, because biometricPrompt is lateinit and
        // reading it earlier throws.
        init()
        // On devices that cannot authenticate, the activity records false and finishes through
        // gotoHomeScreen without the user doing anything.
        if (!Utility.checkDeviceCanAuthenticateWithBiometrics(this)) {
            gotoHomeScreen(false);
        }
    }


    /**
     * The result comes back later through callBack, not as a return value.
     */
    fun setupTouchID(view: View) {
        Utility.authenticateWithBiometrics(this, biometricPrompt);
    }

    fun skipTouchId(view: View) {

        // Opened from the profile screen: just go back instead of continuing onboarding
        if (intent.extras?.getString("isScreen").equals("profile")) {
            finish()
        } else {
            skipBiometric()
        }
    }

    private fun init() {
        executor = ContextCompat.getMainExecutor(this)
        callBack = object : BiometricPrompt.AuthenticationCallback() {

            // Called for a scan that is read but not matched; the prompt stays open, so only a
            // toast is shown.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Toast.makeText(this@SetupBiomatricActivity, getString(R.string.not_recognized), Toast.LENGTH_LONG)
                    .show()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                showSuccessDialog()
            }

            // Cancels and lockouts arrive here; the message comes from Utility.getErrorMessage and
            // the setup flag is left untouched.
            override fun onAuthenticationError(
                errorCode: Int,
                errString: CharSequence
            ) {
                super.onAuthenticationError(errorCode, errString)
                Toast.makeText(
                    this@SetupBiomatricActivity,
                    Utility.getErrorMessage(errorCode, this@SetupBiomatricActivity),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Built during onCreate, since the AndroidX BiometricPrompt must be created before the
        // activity is resumed.
        biometricPrompt = BiometricPrompt(this, executor, callBack)
    }

    private fun showSuccessDialog() {
        // Transparent, undimmed and not cancelable, so the success button is the only way out.
        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.decorView.setBackgroundResource(android.R.color.transparent)
        dialog.window!!.setDimAmount(0f)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_biometric_succesd)

        // gotoHomeScreen(true) saves the flag and finishes the activity before the dialog is
        // dismissed.
        dialog.findViewById<View>(R.id.button_success).setOnClickListener {
            gotoHomeScreen(true);
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun gotoHomeScreen(isBiomatricSetup: Boolean) {

        // Written first, so every branch below persists the choice.
        Controller.pref.isBiomatricSetup = isBiomatricSetup;
        // Missing extras give null, and Kotlin's nullable equals returns false, so the normal
        // onboarding path is taken.
        if (intent.extras?.getString("isScreen").equals("profile")) {
            finish()
        } else if (Constants.DEEPLINK_TEST_ID.isNotEmpty()) {
            startActivity(Intent(this@SetupBiomatricActivity, MainActivity::class.java))
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            finish()
        } else {
            startActivity(Intent(this@SetupBiomatricActivity, AppIntroSlider::class.java))
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            finish()
        }
    }

    fun skipBiometric() {

        // Any exception while building or showing the dialog is only logged, which leaves the user
        // on this screen.
        try {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.may_be_later_desc)) //set message
            // The single button and setCancelable(false) make OK the only exit, and it records
            // false.
            builder.setNegativeButton(
                R.string.ok
            ) { _, _ ->
                gotoHomeScreen(false)
            }
            builder.setCancelable(false)
            builder.show() //finally show the dialog
        } catch (ex: Exception) {
            AppDelegate.LogE(ex)
        }
    }
}
