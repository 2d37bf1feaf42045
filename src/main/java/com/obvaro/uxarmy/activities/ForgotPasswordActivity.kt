/*
 * Lets a user ask for a password reset by entering an email address. onCreate hides the status bar
 * and wires the back arrow, the underlined sign-up link, the submit button and a text watcher that
 * rechecks the email on every edit; a keyboard detector moves the form up while the keyboard is
 * open. Submitting validates the address, wraps it in JSON and sends it through ApiInterface,
 * showing a progress dialog until a response or failure arrives. A server error shows a toast,
 * while success shows an alert whose Ok button closes the screen.
 */
package com.obvaro.uxarmy.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.ForgetPassModel.ForgetPassResponse
import com.obvaro.uxarmy.utils.KeyboardStatusDetector
import com.obvaro.uxarmy.utils.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : AppCompatActivity() {

    private lateinit var btnForgotPassword: Button
    lateinit var emailAddress: TextInputEditText
    internal lateinit var txtSignUp: TextView
    /**
     * Holds the keyboard height difference minus 200, used as the animated margin; the 350 start
     * value is replaced the first time the keyboard opens.
     */
    var heightDiff = 350

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Passes an empty Bundle when nothing was saved, so super never receives null.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_forgot_password)

        // On API 30 and up the status bar is hidden through the insets controller; older versions
        // fall back to the deprecated fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        emailAddress = findViewById(R.id.emailAddress)
        btnForgotPassword = findViewById(R.id.btnForgotPassword)


        // The back arrow and system back both go through backEvent, so both exits use the same
        // slide-right animation.
        findViewById<View>(R.id.btnBack).setOnClickListener {
            backEvent()

        }

        txtSignUp = findViewById(R.id.txtSignUp)
        // Rebuilds the label as a SpannableString underlined from 0 to its full length, so it
        // reads as a link.
        val content = SpannableString(txtSignUp.text.toString())
        content.setSpan(UnderlineSpan(), 0, txtSignUp.length, 0)
        txtSignUp.text = content
        txtSignUp.setOnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        }


        btnForgotPassword.setOnClickListener { submitForm() }
        // Because the watcher revalidates after each edit, the error appears or clears while
        // typing, not only on submit.
        emailAddress.addTextChangedListener(MyTextWatcher(emailAddress))





        val mainLayout = findViewById<RelativeLayout>(R.id.mainLayoutForgotPass)
        val keyboardStatusDetector =
            KeyboardStatusDetector()
        // Shift the form up while the soft keyboard is shown and reset it when hidden
        keyboardStatusDetector.registerView(mainLayout)
            .setVisibilityListener(object : KeyboardStatusDetector.KeyboardVisibilityListener {
                override fun onVisibilityChanged(keyboardVisible: Boolean, heightDifference: Int) {
                    AppDelegate.LogE("keyboardVisible===> $keyboardVisible $heightDifference")
                    if (keyboardVisible) {
                        // Example: a heightDifference of 800 gives heightDiff 600, animating the
                        // bottom margin to 600 and the top margin to -600 over 200 ms.
                        heightDiff = heightDifference - 200
                        ViewPropertyObjectAnimator
                            .animate(findViewById<RelativeLayout>(R.id.mainLayoutForgotPass))
                            .bottomMargin(heightDiff)
                            .topMargin(-heightDiff)
                            .setDuration(200)
                            .start()
                    } else {
                        // When the keyboard hides, new match_parent FrameLayout params with zero
                        // margins replace the animated ones at once, without animation.
                        val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        params.setMargins(0, 0, 0, 0)
                        findViewById<RelativeLayout>(R.id.mainLayoutForgotPass).layoutParams = params
                    }
                }
            })
            .registerActivity(this)

    }

    /**
     * Returns early when validation fails, since validateEmail has already set the error and
     * focused the field.
     */
    private fun submitForm() {
        if (!validateEmail(emailAddress)) {
            return
        }
        val jsonRequest = JsonObject()
        jsonRequest.addProperty("email", emailAddress.text.toString().trim { it <= ' ' })
        forGetPassword(jsonRequest)

    }


    /**
     * Both callbacks stop the trace and hide the progress dialog before anything else, so neither
     * is left running whichever way the call ends.
     */
    private fun forGetPassword(data: JsonObject) {
        AppDelegate.showProgressDialog(this)
        val restAdapter =
            ApiClient.clientUser.create(ApiInterface::class.java)
        val forgotPassResponseCall =
            restAdapter.FORGET_PASS_RESPONSE_CALL(data)

        val myCustomTraceForgetPass = Controller.traceCustomFP("forgot_password")
        forgotPassResponseCall.enqueue(object : Callback<ForgetPassResponse> {
            override fun onResponse(
                forgetPassResponseCall: Call<ForgetPassResponse>,
                response: Response<ForgetPassResponse>
            ) {
                myCustomTraceForgetPass.stop()
                AppDelegate.hideProgressDialog(this@ForgotPasswordActivity)
                // A null body, as on a non-2xx response, shows the HTTP status message and ends
                // the callback.
                val body = response.body() ?: run {
                    AppDelegate.showToast(this@ForgotPasswordActivity, response.message())
                    return
                }
                // status.error true shows msgDetail as a toast; otherwise msgDetail goes into an
                // alert whose Ok button runs onBackPressed and closes the screen.
                if (body.status!!.error!!) {
                    AppDelegate.showToast(
                        this@ForgotPasswordActivity,
                        response.body()!!.msgDetail!!
                    )
                } else {
                    AppDelegate.showAlert(
                        this@ForgotPasswordActivity,
                        "",
                        response.body()!!.msgDetail!!,
                        "Ok"
                    ) { onBackPressed() }
                }
            }

            // On a network or parsing failure only the trace and dialog are cleared; no message is
            // shown.
            override fun onFailure(forgetPassResponseCall: Call<ForgetPassResponse>, t: Throwable) {
                myCustomTraceForgetPass.stop()
                AppDelegate.hideProgressDialog(this@ForgotPasswordActivity)
            }
        })
    }

    /**
     * Only afterTextChanged acts, and only when the watched view has the emailAddress id; other
     * ids fall through the when unchanged.
     */
    private inner class MyTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.emailAddress -> validateEmail(emailAddress)
            }
        }
    }

    /**
     * Returns false and marks the field with an error and focus for empty or non-matching input;
     * otherwise clears the error and returns true.
     */
    private fun validateEmail(emailAddress: EditText): Boolean {
        val email = emailAddress.text.toString().trim { it <= ' ' }
        if (email.isEmpty() || !isValidEmail(email)) {
            emailAddress.error = getString(R.string.validEmailAddress)
            requestFocus(emailAddress)
            return false
        } else {
            emailAddress.error = null
        }
        return true
    }

    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun requestFocus(view: View) {
        // The keyboard is forced visible only when focus was actually granted.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun onBackPressed() {
        backEvent()
    }

    private fun backEvent() {
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    /**
     * Each touch is first passed to Utility.touchToHideKeyboard and then dispatched normally, so
     * the touched view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            Utility.touchToHideKeyboard(ev, this)
        }
        return super.dispatchTouchEvent(ev)
    }

}
