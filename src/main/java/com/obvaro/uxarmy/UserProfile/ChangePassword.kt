/*
 * Screen where the user enters the current password, a new password and a confirmation, then
 * submits them to the server. Each field is checked again after every edit by a shared text
 * watcher. On submit, the same checks run in order: old, new, then confirm. The request is sent
 * only when all three checks pass and a network connection is present. The JSON request is sent
 * asynchronously while a progress dialog and a performance trace run; both callbacks close them.
 * The server's message is then shown as a toast, and on success the screen closes with a slide
 * animation.
 */
package com.obvaro.uxarmy.UserProfile

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ChangePasswordItem
import com.obvaro.uxarmy.utils.Utility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePassword : AppCompatActivity(), View.OnClickListener {
    lateinit var oldPassword: TextInputEditText
    lateinit var newPassword: TextInputEditText
    lateinit var confirmNewPassword: TextInputEditText
    lateinit var oldPasswordInputLayout: TextInputLayout
    lateinit var newPasswordInputLayout: TextInputLayout
    lateinit var confirmNewPasswordInputLayout: TextInputLayout
    /**
     * The minimum length is kept as a string so it can go straight into the error text, and it is
     * converted with toInt for the comparison (8 characters).
     */
    private val passwordLength = "8"
    var pd: ProgressDialog? = null

    /**
     * Wraps the base context in the locale from the saved language preference, so every getString
     * call on this screen resolves in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, "${Controller.pref.selectLanguage}"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass always receives a Bundle, a fresh empty one when nothing was saved.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_change_password)
        // Hides the status bar through the insets controller on API 30 and above, or with the
        // fullscreen window flag on older levels.
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            // API Lvl < 30
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Views must be bound before the watchers below are attached, because each watcher calls a
        // validator that reads these lateinit fields.
        oldPasswordInputLayout = findViewById<View>(R.id.oldPasswordInputLayout) as TextInputLayout
        newPasswordInputLayout = findViewById<View>(R.id.newPasswordInputLayout) as TextInputLayout
        confirmNewPasswordInputLayout =
            findViewById<View>(R.id.confirmNewPasswordInputLayout) as TextInputLayout
        oldPassword = findViewById<View>(R.id.oldPassword) as TextInputEditText
        newPassword = findViewById<View>(R.id.newPassword) as TextInputEditText
        confirmNewPassword = findViewById<View>(R.id.confirmNewPassword) as TextInputEditText
        // Each watcher re-runs the check for its own field after every edit, so errors appear and
        // clear while the user types.
        oldPassword.addTextChangedListener(MyTextWatcher(oldPassword))
        newPassword.addTextChangedListener(MyTextWatcher(newPassword))
        confirmNewPassword.addTextChangedListener(MyTextWatcher(confirmNewPassword))

        // The typeface asset path comes from a string resource and is shared by all three fields.
        val typeface = Typeface.createFromAsset(assets, getString(R.string.montserratRegular))
        oldPassword.typeface = typeface
        newPassword.typeface = typeface
        confirmNewPassword.typeface = typeface
        (findViewById<View>(R.id.changePassword) as TextView).setOnClickListener(this)
        findViewById<View>(R.id.backArrow).setOnClickListener(this)
    }

    /**
     * Null views and ids other than the two buttons are ignored.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.backArrow -> onBackPressed()
                R.id.changePassword -> submitForm()
            }
        }
    }

    /**
     * Validating form
     */
    private fun submitForm() {
        // Stops at the first invalid field, so later fields are neither checked nor focused on
        // that tap.
        if (!validateOldPassword()) {
            return
        }
        if (!validateNewPassword()) {
            return
        }
        if (!validateConfirmNewPassword()) {
            return
        }
        // Connectivity is checked before any request is built, so offline taps only show a toast.
        if (AppDelegate.haveNetworkConnection(this, false)) {
            callChangePasswordApi()
        } else {
            AppDelegate.showToast(this, resources.getString(R.string.active_internet_connection))
        }
    }

    /* Api call */
    private fun callChangePasswordApi() {
        // The dialog is kept in pd so that either callback can dismiss it.
        pd = AppDelegate.showProgressDialog(this)
        val jsonObject: JsonObject = JsonObject().apply {
            addProperty("userId", Controller.pref.userId)
            addProperty("old_pass", oldPassword.text.toString())
            // The new password is read from the confirmation field, which validation has already
            // required to match the new field after trimming; the raw, untrimmed text is what gets
            // sent.
            addProperty("new_pass", confirmNewPassword.text.toString())
            addProperty("lang", Controller.pref.selectLanguage)
        }
        val call = ApiClient.getClientUser().create(ApiInterface::class.java)
            .CHANGE_PASSWORD_ITEM_CALL(jsonObject)
        // The trace is stopped in both callbacks, so it records the request's duration whether the
        // call succeeds or fails.
        val trace: Trace = Controller.traceCustomFP("password_change")
        call.enqueue(object : Callback<ChangePasswordItem?> {
            override fun onResponse(call: Call<ChangePasswordItem?>, response: Response<ChangePasswordItem?>) {
                trace.stop()
                // The dialog is dismissed only if it still exists and is showing.
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                val body = response.body()
                // Retrofit gives a null body for unsuccessful HTTP responses, so the HTTP reason
                // phrase is shown instead of a server message.
                if (body == null) {
                    AppDelegate.showToast(this@ChangePassword, response.message())
                } else if (!body.status.error) {
                    AppDelegate.showToast(this@ChangePassword, body.status.msg)
                    onBackPressed()
                } else {
                    AppDelegate.showToast(this@ChangePassword, body.status.msg)
                }
            }

            // Called for transport or conversion failures. The cause is logged, and the user
            // always sees the same no-connection message.
            override fun onFailure(call: Call<ChangePasswordItem?>, t: Throwable) {
                trace.stop()
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                AppDelegate.LogT("onFailure => " + t.message)
                AppDelegate.showToast(this@ChangePassword, resources.getString(R.string.active_internet_connection))
            }
        })
    }

    /**
     * @return TRUE IF OLD PASSWORD IS VALID
     */
    private fun validateOldPassword(): Boolean {
        // The trim predicate strips spaces and control characters from both ends, so input such as
        // "   " counts as blank.
        if ("${oldPassword.text}".trim { it <= ' ' }
                .isEmpty()) {
            oldPasswordInputLayout.error = getString(R.string.current_password_blank)
            requestFocus(oldPassword)
            return false
        } else if ("${oldPassword.text}".trim { it <= ' ' }.length < passwordLength.toInt()) {
            oldPasswordInputLayout.error = getString(R.string.passwordLength, passwordLength)
            requestFocus(oldPassword)
            return false
        } else {
            // Turning the error off clears both the message and the space reserved for it.
            oldPasswordInputLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * @return TRUE IF NEW PASSWORD IS VALID
     */
    private fun validateNewPassword(): Boolean {
        // Applies the same blank and minimum-length rules as the current password field.
        if ("${newPassword.text}".trim { it <= ' ' }
            .isEmpty()) {
            newPasswordInputLayout.error = getString(R.string.new_password_cannot_be_blank)
            requestFocus(newPassword)
            return false
        } else if ("${newPassword.text}".trim { it <= ' ' }.length < passwordLength.toInt()) {
            newPasswordInputLayout.error = getString(R.string.passwordLength, passwordLength)
            requestFocus(newPassword)
            return false
        } else {
            newPasswordInputLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * @return TRUE IF CONFIRM NEW PASSWORD IS VALID
     */
    private fun validateConfirmNewPassword(): Boolean {
        // Both values are trimmed of whitespace before comparison, so "abcdefgh " and "abcdefgh"
        // count as a match.
        val newPass = newPassword.text?.trim().toString()
        val confirmPass = confirmNewPassword.text?.trim().toString()
        // The confirmation is checked only for blankness and for matching; it gets no length check
        // of its own.
        if ("${confirmNewPassword.text}".trim { it <= ' ' }.isEmpty()) {
            confirmNewPasswordInputLayout.error =
                getString(R.string.confirmNewPasswordCannotBeBlank)
            requestFocus(confirmNewPassword)
            return false
        } else if (newPass != confirmPass) {
            confirmNewPasswordInputLayout.error = getString(R.string.passwordsDoNotMatch)
            requestFocus(confirmNewPassword)
            return false
        } else {
            confirmNewPasswordInputLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * One watcher class serves all three fields and picks the validator by the id of the view it
     * was created for.
     */
    private inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.oldPassword -> validateOldPassword()
                R.id.newPassword -> validateNewPassword()
                R.id.confirmNewPassword -> validateConfirmNewPassword()
            }
        }
    }

    /**
     * Used by the back arrow, the system back action and a successful change; it finishes with a
     * slide-out animation.
     */
    public override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    /**
     * Each non-null touch is passed to Utility.touchToHideKeyboard first, and normal dispatch
     * still happens for every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null)
        Utility.touchToHideKeyboard(ev, this)
        return super.dispatchTouchEvent(ev)
    }
}
