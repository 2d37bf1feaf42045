/*
 * Runs the sign-up screen: it fills two country spinners from a stored country list, refreshes
 * that list from the server, validates name, email and password, and posts the registration
 * request. onCreate wires every listener and starts the country fetch only when a network is
 * available; both the stored-list load and the fetch go through setDropDownData, which keeps three
 * parallel lists whose indices match spinner positions. Spinner, radio and checkbox listeners
 * write into activity fields (nationalityCode, residenceCode, selectedGander) that signUp later
 * reads into the JSON body. The sign-up button is enabled only while both consent checkboxes are
 * checked, and submitForm runs the validators in order before any request is sent. The pd field
 * holds the current progress dialog and is shared by the country and sign-up calls.
 */
package com.obvaro.uxarmy.newLoginFlow

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.SignupThankYouActivity
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.databinding.ActivitySignupNewBinding
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.SignUpResponse
import com.obvaro.uxarmy.utils.Utility

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignupActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySignupNewBinding
    /**
     * Holds the progress dialog of the request in flight; both getCountryCityList and signUp
     * assign it, and their callbacks dismiss it only if it is still showing.
     */
    private var pd: ProgressDialog? = null
    /**
     * Starts false to match the masked password field; togglePasswordVisibility flips it on each
     * tap.
     */
    private var isPasswordVisible = false
    /**
     * Created empty in onCreate before any fetch, so the callbacks' non-null assertions hold; an
     * empty list is also what tells getCountryCityList that no stored data exists.
     */
    private var countryCityLists: ArrayList<CountryCityList>? = null
    /**
     * Stays "U" until one of the gender radio buttons is checked; the listeners set "M" or "F",
     * and signUp sends the value as it stands.
     */
    private var selectedGander = "U"
    /**
     * Replaced by the code of the selected nationality row; signUp restores "OT" if the selection
     * left it empty.
     */
    private var nationalityCode: String = "OT"
    private var residenceCode: String = "OT"
    /**
     * Kept as text so it can be converted with toInt for the length check and also passed as the
     * format argument of the password error string.
     */
    private val passwordLength = "8"

    /**
     * These three lists are index-aligned with spinner positions: index 0 holds the prompt text in
     * the name lists and an empty string in countryCode, and index i+1 holds the i-th country.
     */
    private val countryName = ArrayList<String>()
    private val countryCode = ArrayList<String>()
    private val nationalityName = ArrayList<String>()

    /**
     * Wraps the base context with the locale from the stored language preference before the
     * activity is created, so every getString call below returns text in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.getSelectLanguage().toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The listeners are attached before any adapter exists; they read countryCode by position,
        // and that list is filled only once setDropDownData runs.
        setupNavigationBar() // Method for dropdown setup

        // Set spinnerData using setDropDownData
        countryCityLists = ArrayList()
        try {
            // Loads the stored list from preferences; if the stored value has an unexpected type,
            // the cast throws, the catch below logs it, and the spinners stay empty until the
            // network fetch.
            val localCountries: List<CountryCityList>? = Controller.pref.getCountryCityList() as List<CountryCityList>?
            if (localCountries != null && localCountries.isNotEmpty()) {
                countryCityLists!!.clear()
                for (localCountry in localCountries) {
                    countryCityLists!!.add(localCountry)
                    // setDropDownData clears and rebuilds all three lists on each pass, so after
                    // the last item the spinners show the full stored list.
                    setDropDownData(countryCityLists!!)
                }
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }

        // If there is internet, call API for the latest data
        // When data is fetched, it should appear here
        if (AppDelegate.haveNetworkConnection(this@SignupActivity)) {
            // Without a connection, only the stored list (if any) is shown and no progress dialog
            // appears.
            getCountryCityList()
        }

        // Back icon closes the screen
        binding.ivBack.setOnClickListener { finish() }

        // Set password icon click listener
        binding.togglePasswordIcon.setOnClickListener {
            togglePasswordVisibility()
        }

        // Set background change on field focus
        val fieldUsername = binding.etUserName
        val fieldEmail = binding.etEmail
        val fieldPassword = binding.etPassword

        // Only focus changes swap these two backgrounds; showError and clearError set the error
        // and default backgrounds directly, and the next focus change replaces the error
        // background.
        setFocusChangeListener(fieldUsername, R.drawable.bg_deeplink, R.drawable.bg_deeplink_active)
        setFocusChangeListener(fieldEmail, R.drawable.bg_deeplink, R.drawable.bg_deeplink_active)
        setFocusChangeListener(fieldPassword, R.drawable.bg_deeplink, R.drawable.bg_deeplink_active)

        // Open login page
        binding.tvLoginHere.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("screenName", "LOGINSCREEN")
            startActivity(intent)
            overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
            // finishAffinity closes this activity and the ones below it in the task, so Back from
            // the login screen does not return here.
            finishAffinity()
        }

        // Gender selection logic
        binding.radioMale.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedGander = "M"
                // Unchecking the other radio fires its listener with isChecked false, which does
                // nothing, so the two listeners do not call each other in a loop.
                binding.radioFemale.isChecked = false // Uncheck female
                binding.femaleLy.setBackgroundResource(R.drawable.bg_deeplink) // Default
                binding.maleLy.setBackgroundResource(R.drawable.bg_gender_active) // Active BG for male
            }
        }

        binding.radioFemale.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedGander = "F"
                binding.radioMale.isChecked = false // Uncheck male
                binding.maleLy.setBackgroundResource(R.drawable.bg_deeplink) // Default
                binding.femaleLy.setBackgroundResource(R.drawable.bg_gender_active) // Active BG for female
            }
        }

        // Checkbox checked change listeners
        binding.checkbox.setOnCheckedChangeListener { _, _ -> updateButtonState() }
        // Both checkboxes share updateButtonState, so the button reflects the pair after every
        // change.
        binding.checkboxConsent.setOnCheckedChangeListener { _, _ -> updateButtonState() }

        val terms = getString(R.string.terms_of_use)
        val privacy = getString(R.string.privacy_policy)
        // The two link phrases are inserted into the formatted sentence, so they appear verbatim
        // in fullText and indexOf can locate them.
        val fullText = getString(R.string.terms_and_conditions, terms, privacy)

        // SpannableString for custom text formatting
        val spannableString = SpannableString(fullText)

        // Find the start and end indices of "Terms of Use" and "Privacy Policy"
        val termsStart = fullText.indexOf(terms)
        // Example: if terms has 12 characters and starts at index 11, the span covers 11 up to 23;
        // if indexOf returns -1, the check further down skips the span.
        val termsEnd = termsStart + terms.length

        val privacyStart = fullText.indexOf(privacy)
        val privacyEnd = privacyStart + privacy.length

        // Define clickable span for "Terms of Use"
        val termsClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Trigger the Terms of Use logic here
                Controller.logFirebaseEvent("Signup_Trmsofuse",null)
                // startStaticActivity passes this string as the "apiKey" extra to
                // StaticPageActivity.
                startStaticActivity(getString(R.string.termofuse))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE // Set text color to blue
                ds.isUnderlineText = true // Enable underline
            }
        }

        // Define clickable span for "Privacy Policy"
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                    // Trigger the Privacy Policy logic here
                Controller.logFirebaseEvent("Signup_privacypolicy",null)
                startStaticActivity(getString(R.string.privacypolicy))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE // Set text color to blue
                ds.isUnderlineText = true // Enable underline
            }
        }

        // Apply clickable spans to the "Terms of Use" and "Privacy Policy" parts
        if (termsStart >= 0) {
            spannableString.setSpan(termsClickableSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyStart >= 0) {
            spannableString.setSpan(privacyClickableSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Set spannableString to the TextView
        binding.termsandconditions.text = spannableString
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers;
        // without it the spans would only be styled.
        binding.termsandconditions.movementMethod = LinkMovementMethod.getInstance()

        // Signup button click listener
        binding.btnSignup.setOnClickListener {
            submitForm()
        }

        // Highlight labels e.g., "*"
        setLabelWithAsteriskColor(R.string.Name_with_star, binding.nameLabel)
        setLabelWithAsteriskColor(R.string.Password_with_star, binding.passwordLabel)
        setLabelWithAsteriskColor(R.string.Email_address_with_star, binding.emailLabel)

        // For underline to label "Login here"
        val spanText = binding.tvLoginHere.text.toString()
        val spannableString1 = SpannableString(spanText)
        val underlineSpan = UnderlineSpan()
        // The span runs from 0 to the current text length with flag 0, so the whole label is
        // underlined.
        spannableString1.setSpan(underlineSpan, 0, binding.tvLoginHere.length(), 0)
        binding.tvLoginHere.text = spannableString1

        // Set touch listener to hide keyboard when clicking outside of input fields
        binding.main.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                Utility.hideKeyboard(this@SignupActivity)
            }
            // Returning false leaves the touch unconsumed, so the event continues to normal
            // handling after the keyboard is hidden.
            false
        }
    }

    // Highlight labels (e.g., "*")
    private fun setLabelWithAsteriskColor(labelTextResId: Int, labelView: TextView) {
        val labelText = getString(labelTextResId)
        val spannableString = SpannableString(labelText)
        val asteriskIndex = labelText.indexOf("*") // Find the index of the '*' symbol
        // Only the first '*' is colored; a label without one is set unchanged.
        if (asteriskIndex != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F53D6B")),
                asteriskIndex,
                asteriskIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // Set the color of the '*' symbol
        }
        labelView.text = spannableString
    }

    // Password visibility toggle logic
    private fun togglePasswordVisibility() {
        isPasswordVisible = !isPasswordVisible
        if (isPasswordVisible) {
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.togglePasswordIcon.setImageResource(R.drawable.eye) // Eye open
        } else {
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.togglePasswordIcon.setImageResource(R.drawable.eye_off) // Eye closed
        }
        // Places the cursor after the last character so typing continues at the end after the
        // switch.
        binding.etPassword.setSelection(binding.etPassword.text.length) // Maintain cursor position
    }

    // Set field focus change listener
    private fun setFocusChangeListener(editText: EditText, defaultBackground: Int, focusedBackground: Int) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editText.setBackgroundResource(focusedBackground) // Set focused background
            } else {
                editText.setBackgroundResource(defaultBackground) // Set default background
            }
        }
    }

    // Check terms conditions check boxes, if not checked signup button will disabled
    fun updateButtonState() {
        // The button is enabled only when both boxes are checked; for example, checking just one
        // leaves it disabled with the dimmed background.
        val checkbox1Checked = binding.checkbox.isChecked
        val checkbox2Checked = binding.checkboxConsent.isChecked

        // Update button background and enable state
        if (checkbox1Checked && checkbox2Checked) {
            binding.btnSignup.setBackgroundResource(R.drawable.blue_round_btn)
            binding.btnSignup.isEnabled = true
        } else {
            binding.btnSignup.setBackgroundResource(R.drawable.blue_round_btn_disable)
            binding.btnSignup.isEnabled = false
        }

        // Update checkbox color based on checked state
        binding.checkbox.buttonTintList = ColorStateList.valueOf(
            if (checkbox1Checked) Color.parseColor("#2E62E9") else Color.parseColor(
                "#E3E8EF"
            )
        )

        // Each checkbox's tint follows only its own state, independent of the button.
        binding.checkboxConsent.buttonTintList = ColorStateList.valueOf(
            if (checkbox2Checked) Color.parseColor("#2E62E9") else Color.parseColor("#E3E8EF")
        )
    }

    /**
     * Runs the validators in order and stops at the first failure, so only one field shows an
     * error and takes focus per attempt; fields after it keep whatever error state they had.
     */
    private fun submitForm() {
        // Validate name
        if (!validateName()) {
            return
        }

        // Validate email
        if (!validateEmail()) {
            return
        }

        // Validate password
        if (!validatePassword()) {
            return
        }
        // Without a connection the request is not sent.
        if (AppDelegate.haveNetworkConnection(this@SignupActivity)) {
            signUp()
        }

    }

    private fun signUp() {
        // An empty code comes from spinner position 0, the prompt row; it is replaced so the
        // request always carries a code.
        if (nationalityCode.isEmpty()) {
            nationalityCode = "OT"
        }
        if (residenceCode.isEmpty()) {
            residenceCode = "OT"
        }
        // The dialog stays up until one of the two callbacks dismisses it.
        pd = AppDelegate.showProgressDialog(this@SignupActivity)
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", binding.etUserName.text.toString().trim())
        // trim with it <= ' ' strips spaces and control characters from both ends, matching how
        // validateEmail checked the address.
        jsonObject.addProperty("email", binding.etEmail.text.toString().trim { it <= ' ' })
        jsonObject.addProperty("password", binding.etPassword.text.toString())
        jsonObject.addProperty("date_of_birth", "1985-01-01")
        jsonObject.addProperty("nationality", nationalityCode)
        jsonObject.addProperty("country_of_residence", residenceCode)
        jsonObject.addProperty("city", "OT")
        jsonObject.addProperty("gender", selectedGander)
        jsonObject.addProperty("lang", Controller.pref.getSelectLanguage())

        val apiService = ApiClient.getClientUserSignUp().create(ApiInterface::class.java)
        // The trace is stopped in both callbacks, so it spans the full round trip.
        val trace = Controller.traceCustomFP("user_sign_up")
        val call: Call<SignUpResponse> = apiService.SignUpCall(jsonObject)
        call.enqueue(object : Callback<SignUpResponse> {
            override fun onResponse(
                call: Call<SignUpResponse>, response: Response<SignUpResponse>
            ) {
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                trace.stop()
                AppDelegate.LogT("response.body() => " + response.code())
                AppDelegate.LogT("response => $response")
                AppDelegate.LogT("response.errorBody() => " + response.errorBody())
                try {
                    // Only 200, 409 and 400 are handled; any other status dismisses the dialog and
                    // shows nothing.
                    when (response.code()) {
                        200 -> {
                            // successMobile from the body is forwarded as the "successMsg" extra;
                            // a null body passes null.
                            ThankPage(response.body()?.successMobile)
                        }

                        409 -> {
                            // Reads the raw error body and parses it as JSON; a body that is not
                            // JSON throws JSONException, which the catch below logs, so no alert
                            // appears.
                            val error = getError(response.errorBody()!!.byteStream())
                            val errorJsonObj = JSONObject(error)
                            // An alert appears only when the parsed JSON has an "error" key.
                            if (errorJsonObj.has("error")) {
                                AppDelegate.showAlert(
                                    this@SignupActivity, errorJsonObj.getString("error")
                                )
                            }
                        }

                        400 -> {
                            val error = getError(response.errorBody()!!.byteStream())
                            val jsonObj = JSONObject(error)
                            if (jsonObj.has("error")) {
                                AppDelegate.showAlert(this@SignupActivity, jsonObj.getString("error"))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    AppDelegate.LogE(e)
                }
            }

            override fun onFailure(call: Call<SignUpResponse>, t: Throwable) {
                // Network failures only dismiss the dialog, stop the trace and log the message;
                // the user sees no text.
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                trace.stop()
                AppDelegate.LogT("onFailure => " + t.message)
            }
        })
    }

    /**
     * Lines are appended without separators, so a multi-line body becomes one string; an
     * IOException during reading leaves the builder empty, and the caller's JSON parse of that
     * empty string then fails.
     */
    private fun getError(responseBody: InputStream): String {
        val sb = StringBuilder()
        try {
            val lines = BufferedReader(InputStreamReader(responseBody)).readLines()
            for (line in lines) {
                sb.append(line)
            }
        } catch (e: IOException) {
            AppDelegate.LogE(e)
        }
        return sb.toString()
    }

    /**
     * finish removes the sign-up screen, so Back from the thank-you screen does not return to the
     * filled form.
     */
    private fun ThankPage(successMsg: String?) {
        val intent = Intent(this@SignupActivity, SignupThankYouActivity::class.java)
        intent.putExtra("successMsg", successMsg)
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        finish()
    }

    private fun validateName(): Boolean {
        // Fails only when the field is empty; any text passes and clears a previous error.
        return if (binding.etUserName.text.toString().isEmpty()) {
            showError(binding.etUserName, binding.tvUserNameError, getString(R.string.please_enter_name))
            false
        } else {
            clearError(binding.etUserName, binding.tvUserNameError)
            true
        }
    }

    private fun validateEmail(): Boolean {
        val email = binding.etEmail.text.toString().trim { it <= ' ' }
        return if (email.isEmpty() || !isValidEmail(email)) {
            showError(binding.etEmail, binding.tvEmailError, getString(R.string.pleaseEnterValidEmail))
            false
        } else {
            clearError(binding.etEmail, binding.tvEmailError)
            true
        }
    }

    private fun validatePassword(): Boolean {
        val password = binding.etPassword.text.toString().trim { it <= ' ' }
        // Example: "abc 1234" trims to 8 characters and passes, while "  abc12  " trims to 5 and
        // fails with the error message formatted with 8.
        return if (password.isEmpty() || binding.etPassword.text.toString().trim { it <= ' ' }.length < passwordLength.toInt()) {
            showError(binding.etPassword, binding.tvPasswordError, getString(R.string.passwordLength, passwordLength))
            false
        } else {
            clearError(binding.etPassword, binding.tvPasswordError)
            true
        }
    }

    // Utility function to check for valid email format
    private fun isValidEmail(email: String): Boolean {
        // Returns false on empty input before the pattern runs.
        if (TextUtils.isEmpty(email)) return false
        val result = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        return result
    }

    private fun showError(editText: EditText, errorTextView: View, errorMessage: String) {
        // Focus is requested before the error background is set, because gaining focus runs the
        // listener from setFocusChangeListener, which would otherwise replace the error background
        // with the active one.
        editText.requestFocus()
        editText.setBackgroundResource(R.drawable.bg_deeplink_error)
        // The view is shown whatever its type, but its text is set only when it is a TextView.
        errorTextView.visibility = View.VISIBLE
        (errorTextView as? TextView)?.text = errorMessage
    }

    /**
     * Called on each successful validation, so a corrected field loses its message on the next
     * submit.
     */
    private fun clearError(editText: EditText, errorView: TextView) {
        editText.setBackgroundResource(R.drawable.bg_deeplink) // Default background
        errorView.text = ""
        errorView.visibility = View.GONE
    }

    private fun startStaticActivity(type: String) {
        val intent = Intent(this, StaticPageActivity::class.java)
        intent.putExtra("apiKey",type)
        startActivity(intent)
    }

    private fun setupInsets() {
        // Pad the root view by the system bar insets for edge-to-edge layouts
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)) { view: View, insets: WindowInsetsCompat ->
            val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupNavigationBar() {
        // Selection listeners for the nationality and country spinners
        binding.nationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // position indexes countryCode directly because setDropDownData keeps it aligned
                // with the adapter lists; for example, position 0 yields "" and position 3 yields
                // the third country's code.
                nationalityCode = countryCode[position]
                AppDelegate.LogT(nationalityCode)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Set up Country of Residence listener
        binding.countryOfResidence.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Both spinners read the same countryCode list, since nationality and country rows
                // are built from the same country entries.
                residenceCode = countryCode[position]
                AppDelegate.LogT(residenceCode)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun setDropDownData(countryCityLists: ArrayList<CountryCityList>) {
        // All three lists are cleared before refilling, so repeated calls replace the entries
        // instead of appending.
        countryCode.clear()
        countryName.clear()
        nationalityName.clear()
        countryName.add(getString(R.string.select_country))
        nationalityName.add(getString(R.string.selectNationality))
        // The empty code pairs with the two prompt rows at index 0, keeping every later index
        // aligned. Example: for countries with codes "AA" and "BB", countryCode becomes ["", "AA",
        // "BB"] and each name list becomes [prompt, first name, second name].
        countryCode.add("")
        val size = countryCityLists.size
        for (i in 0..<size) {
            // isoAlpha2 and name are asserted non-null; an entry lacking either throws
            // NullPointerException here.
            countryCode.add(countryCityLists[i].isoAlpha2!!)
            countryName.add(countryCityLists[i].name!!)
            nationalityName.add(countryCityLists[i].name!!)
        }

        // Populate dropdowns
        // Nationality Spinner
        val nationalityAdapter = ArrayAdapter<String>(this, R.layout.spinner_item, nationalityName).apply {
                setDropDownViewResource(R.layout.spinner_row_item) // Layout for dropdown items
            }
        // Assigning a new adapter sets each spinner back to the prompt row, so a refresh that
        // arrives after the user picked a country discards that choice.
        binding.nationality.adapter = nationalityAdapter

        // Country of Residence Spinner
        val countryAdapter = ArrayAdapter<String>(this,
            R.layout.spinner_item, countryName).apply {
                setDropDownViewResource(R.layout.spinner_row_item) // Layout for dropdown items
            }
        binding.countryOfResidence.adapter = countryAdapter
    }

    private fun getCountryCityList() {
        // The dialog appears only when nothing was stored; with stored data the refresh runs in
        // the background while the spinners already show entries.
        if (countryCityLists != null) {
            if (countryCityLists!!.isEmpty()) {
                pd = AppDelegate.showProgressDialog(this@SignupActivity)
            }
        } else {
            pd = AppDelegate.showProgressDialog(this@SignupActivity)
        }
        val call: Call<List<CountryCityList>> =
            ApiClient.getClientUser().create(ApiInterface::class.java).COUNTRY_CITY_LIST_CALL()
        val trace = Controller.traceCustomFP("list_country")
        call.enqueue(object : Callback<List<CountryCityList>> {
            override fun onResponse(
                call: Call<List<CountryCityList>>, response: Response<List<CountryCityList>>
            ) {
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                // A response without a body, such as one with an error status, leaves the current
                // entries in place.
                if (response.body() != null) {
                    val localCountryCityList = response.body()!!
                    // The fresh list is saved for later launches before the in-memory list and
                    // spinners are replaced.
                    Controller.pref.setCountryCityList(localCountryCityList)
                    countryCityLists!!.clear()
                    for (localCountry in localCountryCityList) {
                        countryCityLists!!.add(localCountry)
                        // Call setDropDownData to populate the dropdowns with fetched data
                        setDropDownData(countryCityLists!!)
                    }
                }
                trace.stop()
            }

            override fun onFailure(call: Call<List<CountryCityList>>, t: Throwable) {
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                trace.stop()
                AppDelegate.LogT("onFailure => " + t.message)
                // The screen closes only when no country data exists at all; with a stored list
                // the failure shows nothing.
                if (countryCityLists!!.isEmpty()) {
                    AppDelegate.showToast(
                        this@SignupActivity,
                        resources.getString(R.string.active_internet_connection)
                    )
                    finish()
                }
            }
        })
    }
}
