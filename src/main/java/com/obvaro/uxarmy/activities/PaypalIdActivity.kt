/*
 * Lets the user view and change the PayPal email stored on their profile. onCreate inflates the
 * view binding and calls initView. initView fills the field from the cached profile in
 * Controller.pref, wires the back and submit clicks, and registers a keyboard listener that shifts
 * the layout using the shared heightDiff field. Submitting checks the network and the email
 * format, then posts a JSON body through UPDATE_PROFILE_CALL. On success it replaces the cached
 * profile and trial status before the screen closes.
 */
package com.obvaro.uxarmy.activities

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile
import com.obvaro.uxarmy.databinding.ActivityPaypalidBinding
import com.obvaro.uxarmy.utils.KeyboardStatusDetector
import com.obvaro.uxarmy.utils.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaypalIdActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityPaypalidBinding
    private lateinit var etPaypalID: EditText

    /**
     * Wraps the incoming context with the locale named by the saved language preference, so
     * resources resolve in that language. newBase is force-unwrapped, so a null context throws
     * here.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Utility.setAppLocale(newBase!!, Controller.pref.selectLanguage.toString()))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass always receives a bundle, and an empty one is created when nothing was
        // saved.
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivityPaypalidBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()

    }

    private fun initView() {

        findViewById<ImageView>(R.id.backArrow).setOnClickListener(this)
        findViewById<TextView>(R.id.txtSubmit).setOnClickListener(this)

        etPaypalID = findViewById(R.id.etPaypalID)
        // The field is prefilled only when the stored id is non-null, non-empty and not the
        // literal text "null" (compared ignoring case). Otherwise the field stays blank.
        if (Controller.pref.userInfo.userinfo.paypal_id != null) {
            if (Controller.pref.userInfo.userinfo.paypal_id!!.isNotEmpty()
                && !Controller.pref.userInfo.userinfo.paypal_id.equals(
                    "null",
                    true
                )
            ) {
                etPaypalID.setText(Controller.pref.userInfo.userinfo.paypal_id)

            }
        }

        // The listener reacts to keyboard show and hide on the root layout, and the detector is
        // also tied to this activity through registerActivity.
        val keyboardStatusDetector = KeyboardStatusDetector()
        keyboardStatusDetector.registerView(binding.mainLayoutPaypalId)
            .setVisibilityListener(object : KeyboardStatusDetector.KeyboardVisibilityListener {
                override fun onVisibilityChanged(keyboardVisible: Boolean, heightDiff: Int) {
                    AppDelegate.LogE("keyboardVisible===> $keyboardVisible $heightDiff")
                    if (keyboardVisible) {
                        // The applied offset is the reported height minus 150: a heightDiff of 800
                        // gives 650, so the layout animates over 200 ms to bottom margin 650 and
                        // top margin -650, moving it upward by that amount.
                        this@PaypalIdActivity.heightDiff = heightDiff - 150
                        ViewPropertyObjectAnimator.animate(binding.mainLayoutPaypalId)
                            .bottomMargin(this@PaypalIdActivity.heightDiff)
                            .topMargin(-this@PaypalIdActivity.heightDiff)
                            .setDuration(200)
                            .start()

                    } else {


                        // On hide, the animated margins are dropped at once by replacing the
                        // layout params with fresh MATCH_PARENT FrameLayout params whose margins
                        // are all zero.
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        layoutParams.setMargins(0, 0, 0, 0)
                        binding.mainLayoutPaypalId.layoutParams = layoutParams
                    }
                }
            })
            .registerActivity(this@PaypalIdActivity)

    }

    /**
     * Holds the last offset applied by the keyboard listener. The starting 350 is overwritten the
     * first time the keyboard shows.
     */
    var heightDiff = 350

    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.backArrow -> {
                this.finish()
            }
            R.id.txtSubmit -> {
                submitPaypalId()
            }
        }
    }

    /**
     * The && short-circuits, so validation, and its error toast, runs only after the network check
     * passes.
     */
    private fun submitPaypalId() {
        if (
            AppDelegate.haveNetworkConnection(this)
            && validatePaypalId()

        ) {
            // The request body carries user_id, the trimmed paypal_id and lang, all taken from
            // preferences except the entered id.
            val objJson = JsonObject()
            objJson.addProperty("user_id", Controller.pref.userId)
            objJson.addProperty("paypal_id", etPaypalID.text.toString().trim())
            objJson.addProperty("lang", Controller.pref.selectLanguage)
            val apiService = ApiClient.getClientUser().create(ApiInterface::class.java)

            AppDelegate.showProgressDialog(this@PaypalIdActivity)
            val call: Call<UpdateProfile>? = apiService.UPDATE_PROFILE_CALL(objJson)

            // The performance trace starts before the call is queued and is stopped in both the
            // response and the failure callbacks.
            val trace = Controller.traceCustomFP("update_user_info")

            call!!.enqueue(object : Callback<UpdateProfile> {
                override fun onResponse(
                    call: Call<UpdateProfile>,
                    response: Response<UpdateProfile>
                ) {
                    AppDelegate.hideProgressDialog(this@PaypalIdActivity)
                    trace.stop()
                    AppDelegate.LogUR("onResponse -> " + response.body())
                    // Only an explicit error == false counts as success. A null body or a null
                    // error flag falls to the else branch, which shows the body's msg or else the
                    // HTTP status message.
                    if (response.body()?.error == false) {
                        AppDelegate.showToast(this@PaypalIdActivity, response.body()!!.msg!!)
                        try {
                            if (response.body()!!.userinfo != null) {

                                // The new profile keeps the previously cached status and takes
                                // userinfo from the response.
                                val profileInfo = ProfileInfo()
                                profileInfo.status = Controller.pref.userInfo.status
                                profileInfo.userinfo = response.body()!!.userinfo!!

                                Controller.pref.userInfo = profileInfo
                                // trialTestStatus is force-unwrapped. If it is null, the exception
                                // is caught below, and the profile has already been saved by that
                                // point. A status of "2" also marks the trial test result time.
                                Controller.pref.trialTestStatus = response.body()!!.userinfo!!.trialTestStatus!!
                                if (Controller.pref.trialTestStatus == "2") {
                                    Controller.pref.setTrialTestResultTime(true)
                                }
                                finish()
                            }
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }

                        // Runs after the try block whether or not the response carried userinfo.
                        this@PaypalIdActivity.onBackPressed()
                    } else {
                        AppDelegate.showToast(this@PaypalIdActivity, response.body()?.msg ?: response.message())
                    }
                }

                // A failure only dismisses the dialog, stops the trace and logs the message, and
                // no toast is shown.
                override fun onFailure(call: Call<UpdateProfile>, t: Throwable) {
                    AppDelegate.hideProgressDialog(this@PaypalIdActivity)
                    trace.stop()
                    AppDelegate.LogT("onFailure => " + t.message)
                }
            })

        }
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun validatePaypalId(): Boolean {
        if (etPaypalID.text.toString().trim().isNotEmpty() && isValidEmail(
                etPaypalID.text.toString().trim()
            )
        ) {
            return true
        } else {
            AppDelegate.showToast(this@PaypalIdActivity, getString(R.string.enterValidPaypalId))
            return false
        }
    }


    /**
     * Every non-null touch is first passed to touchToHideKeyboard and then dispatched normally, so
     * the touch still reaches its views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) Utility.touchToHideKeyboard(ev, this@PaypalIdActivity)
        return super.dispatchTouchEvent(ev)

    }
}
