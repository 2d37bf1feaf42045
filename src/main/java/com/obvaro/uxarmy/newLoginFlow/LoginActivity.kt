package com.obvaro.uxarmy.newLoginFlow

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.activities.InviteKeyLoginActivity
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.biomatric.SetupBiomatricActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivityLoginNewBinding
import com.obvaro.uxarmy.models.ForgetPassModel.ForgetPassResponse
import com.obvaro.uxarmy.utils.Utility

import java.util.concurrent.Executor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    private val passwordLength = "8"
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var executor: Executor
    private lateinit var callBack: BiometricPrompt.AuthenticationCallback
    private var isPasswordVisible = false
    private var screenName: String? = null


    internal lateinit var binding: ActivityLoginNewBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initBiometric()
        handleBiometricVisibility()
        setupViewListeners()


    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
    }

    private fun setupNavigationBar() {
        // Make navigation bar white
        getWindow().navigationBarColor = Color.WHITE

        // Make navigation bar icons dark
        getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    override fun attachBaseContext(newBase: Context) {
        val lang = Controller.pref.selectLanguage.toString()
        val context = Utility.setAppLocale(newBase, lang)
        super.attachBaseContext(context)
    }

    private fun initBiometric() {
        executor = ContextCompat.getMainExecutor(this)
        callBack = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                showToast(Utility.getErrorMessage(errorCode, this@LoginActivity))
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // call login api and open next screen
                login(Controller.pref.loginEmail.toString(), Controller.pref.loginPassword.toString())
            }

            override fun onAuthenticationFailed() {
                showToast(getString(R.string.not_recognized))
            }

            private fun showToast(errorMessage: String) {
                Toast.makeText(this@LoginActivity, errorMessage, Toast.LENGTH_SHORT).show()
            }
        }

        biometricPrompt = BiometricPrompt(this, executor, callBack)
    }

    private fun handleBiometricVisibility() {
        // Check if the device can authenticate with biometrics and show/hide the icon accordingly
        if (!Utility.checkDeviceCanAuthenticateWithBiometrics(this)) {
            binding.ivTouchId.visibility = View.GONE
        } else {
            binding.ivTouchId.visibility =
                if (Controller.pref.isBiomatricSetup) View.VISIBLE else View.GONE
        }
    }

    private fun setupViewListeners() {
        binding.main.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                Utility.hideKeyboard(this)
            }
            false
        }


        setLabelWithAsteriskColor(R.string.Email_address_with_star , binding.emailLabel)
        setLabelWithAsteriskColor(R.string.Password_with_star , binding.passwordLabel)
        setLabelWithAsteriskColor(R.string.Email_address_with_star , binding.emailForgotLabel)

        // Set click listeners for different actions
        binding.tvLogin.setOnClickListener {
            updateViewVisibility(View.GONE, View.GONE, View.VISIBLE)
        }

        binding.ivBack.setOnClickListener {
            updateViewVisibility(View.VISIBLE, View.GONE, View.GONE)
        }

        binding.ivBackForgot.setOnClickListener {
            updateViewVisibility(View.GONE, View.GONE, View.VISIBLE)
        }


        binding.tvForgotPassword.setOnClickListener {
            updateViewVisibility(View.GONE, View.VISIBLE, View.GONE)
        }



        // Set focus change listeners for EditText fields to change background
        val email = binding.etEmail
        val password = binding.etPassword
        val etForgotEmail = binding.etForgotEmail

        setFocusChangeListener(email, R.drawable.bg_deeplink, R.drawable.bg_deeplink_active)
        setFocusChangeListener(password, R.drawable.bg_deeplink, R.drawable.bg_deeplink_active)
        setFocusChangeListener(
            etForgotEmail,
            R.drawable.bg_deeplink,
            R.drawable.bg_deeplink_active
        )


        binding.etEmail.addTextChangedListener(createTextWatcher(binding.etEmail))
        binding.etForgotEmail.addTextChangedListener(createTextWatcher(binding.etForgotEmail))
        binding.etPassword.addTextChangedListener(createTextWatcher(binding.etPassword))



        binding.nextLy.isEnabled = false
        binding.etDeeplink.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No need to implement
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val inputText = s?.toString() ?: ""
                val validURL = extractValidURL(inputText)
                if (validURL != null) {
                    // Enable the next button for the valid URL
                    println("Extracted URL: $validURL")
                    binding.nextLy.isEnabled = true
                    binding.ivNext.setImageResource(R.drawable.ic_white_next)
                    binding.nextLy.setBackgroundResource(R.drawable.bg_deeplink_image_black)
                } else {
                    println("No valid URL found.")
                    binding.nextLy.isEnabled = false
                    binding.ivNext.setImageResource(R.drawable.ic_next_black)
                    binding.nextLy.setBackgroundResource(R.drawable.bg_deeplink_image)
                }
            }
        })

        binding.nextLy.setOnClickListener {
            val incomingURL = Uri.parse(binding.etDeeplink.text.toString().trim())
            if (AppDelegate.haveNetworkConnection(this)) {
                AppDelegate.showProgressDialog(this)
                handleIncomingUrl(incomingURL)
            }

        }



        // Underline the signup link text
        val spannableString = SpannableString(binding.tvSignupHere.text.toString())
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            binding.tvSignupHere.length(),
            0
        ) // Underline the span
        binding.tvSignupHere.text = spannableString

        binding.txtLanguage.text = Controller.pref.selectedLanguageValue
        // When the signup link is clicked, navigate to the signup activity
        binding.tvSignupHere.setOnClickListener {
            goToSignupActivity()
        }

        // When the login button is clicked, validate the login fields
        binding.btnSignIn.setOnClickListener {
            validateLogin()
        }

        binding.btnForgotPassword.setOnClickListener {
            validateForgotPassword()
        }

        // Toggle password visibility when the password toggle icon is clicked
        binding.togglePasswordIcon.setOnClickListener {
            togglePasswordVisibility()
        }

        // When the language selection button is clicked, navigate to the language selection screen
        binding.llLanguage.setOnClickListener {
            navigateToLanguageSelection()
        }

        // When the touch ID icon is clicked, prompt the user to authenticate with biometrics
        binding.ivTouchId.setOnClickListener {
            binding.etEmail.text.clear()
            binding.etPassword.text.clear()
            Utility.authenticateWithBiometrics(this, biometricPrompt)
        }


        // Set the version info of the app
        trySetVersionInfo()

        val intent = intent
        if (intent != null && intent.hasExtra("screenName")) {
            screenName = intent.getStringExtra("screenName")
            if (screenName == "LOGINSCREEN") {
                updateViewVisibility(deeplinkVisibility = View.GONE, forgotPasswordVisibility = View.GONE, loginVisibility = View.VISIBLE)
            }
        }


    }

    // Method to set the label with a colored asterisk
    private fun setLabelWithAsteriskColor(labelTextResId: Int, labelView: TextView) {
        val labelText = getString(labelTextResId)
        val spannableString = SpannableString(labelText)

        // Set the asterisk color to red
        val asteriskIndex = labelText.indexOf("*")
        if (asteriskIndex != -1) {
            val asteriskColor = ForegroundColorSpan(Color.parseColor("#F53D6B"))
            spannableString.setSpan(asteriskColor, asteriskIndex, asteriskIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        labelView.text = spannableString
    }

    // This method handles deeplinks and URL validation
    internal fun handleIncomingUrl(incomingURL: Uri) {
        var companyData: String?
        var companyLogID: String?
        var companypanel: String?

        FirebaseDynamicLinks.getInstance().getDynamicLink(incomingURL)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                val deepLink: Uri? = pendingDynamicLinkData?.link
                if (deepLink != null) {
                    AppDelegate.hideProgressDialog(this@LoginActivity)
                    val deepLinkString = deepLink.path
                    companyData = deepLink.getQueryParameter("key")
                    companyLogID = deepLink.getQueryParameter("logid")
                    companypanel = deepLink.getQueryParameter("panel")

                    when {
                        deepLinkString != null && deepLinkString.contains("guestTester") -> {
                            handleGuestTesterDeepLink(companyData, companyLogID)
                        }

                        deepLinkString != null && deepLinkString.contains("uaTester") -> {
                            AppDelegate.showAlert(
                                this@LoginActivity,
                                "",
                                getString(R.string.panelListDeepLink),
                                getString(R.string.ok)
                            )
                        }


                    }
                } else {
                    // Not a dynamic link: resolve it as a short URL through the API
                    if (AppDelegate.haveNetworkConnection(this@LoginActivity)) {
                        val `object` = JsonObject()
                        `object`.addProperty("url", binding.etDeeplink.text.toString().trim())
                        `object`.addProperty("lang", Controller.pref.selectLanguage)
                        validDeeplinkURl(`object`)
                    }
                }
            }
            .addOnFailureListener(
                this
            ) { e: Exception ->
                if (AppDelegate.haveNetworkConnection(this@LoginActivity)) {
                    val `object` = JsonObject()
                    `object`.addProperty("url", binding.etDeeplink.text.toString().trim())
                    `object`.addProperty("lang", Controller.pref.selectLanguage)
                    validDeeplinkURl(`object`)
                }

            }
    }

    private fun handleGuestTesterDeepLink(loginKey: String?, logID: String?) {
        if (TextUtils.isEmpty(Controller.pref.userId)) {
            // Proceed with guest login
            if (logID != null) {
                Constants.DEEPLINK_LOG_ID = logID
            }
            Constants.guestKey = loginKey!!

            val intent = Intent(this@LoginActivity, LangActivity::class.java)
            intent.putExtra("screenName", "deeplink_invite")
            startActivity(intent)
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            finish()
        } else {
            // Show error for already logged-in user
            AppDelegate.showAlert(
                this@LoginActivity,
                "",
                getString(R.string.ouch_that_link_mistakenly),
                getString(R.string.ok)
            )
        }
    }

    fun extractValidURL(inputText: String): String? {
        // Trim any extra spaces from the input text
        val trimmedInput = inputText.trim()

        // Check if the input text is empty
        if (trimmedInput.isEmpty()) {
            return null
        }

        // Check for multiple "https://"
        val multipleHttpsPattern = "https://"
        val count = trimmedInput.split(multipleHttpsPattern).size - 1
        if (count > 1) {
            return null
        }

        // Use Android's built-in URL pattern matching
        val urlPattern = Patterns.WEB_URL
        val matcher = urlPattern.matcher(trimmedInput)

        // Find and return the first valid URL in the input text
        if (matcher.find()) {
            return matcher.group()
        }

        // If no valid URL is found, return null
        return null
    }

    // Method to set focus change listener for an EditText to change its background
    private fun setFocusChangeListener(
        editText: EditText,
        defaultBackground: Int,
        focusedBackground: Int
    ) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editText.setBackgroundResource(focusedBackground) // Change background when focused
            } else {
                editText.setBackgroundResource(defaultBackground) // Revert background when not focused
            }
        }
    }

    // Method to navigate to the signup activity
    private fun goToSignupActivity() {
        val intent = Intent(this, SignupActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    // Method to handle the visibility of different views (login form, forgot password form, etc.)
    internal fun updateViewVisibility(
        deeplinkVisibility: Int,
        forgotPasswordVisibility: Int,
        loginVisibility: Int
    ) {
        Utility.hideKeyboard(this) // Hide the keyboard
        binding.etEmail.text.clear() // Clear the email field
        binding.etPassword.text.clear() // Clear the password field
        binding.etForgotEmail.text.clear() // Clear the forgot password email field

        binding.etDeeplink.text.clear()
        // Clear any error messages
        binding.tvEmailError.text = ""
        binding.tvPasswordError.text = ""
        binding.tvForgotEmailError.text = ""

        // Set visibility for the deeplink section (for logging in via a link)
        binding.deeplinkLy.visibility = deeplinkVisibility

        // Set visibility for the forgot password section
        binding.forgotPasswordLy.visibility = forgotPasswordVisibility

        // Set visibility for the login section
        binding.loginLy.visibility = loginVisibility


    }

    // Method to toggle the visibility of the password in the password field
    private fun togglePasswordVisibility() {
        isPasswordVisible = !isPasswordVisible
        if (isPasswordVisible) {
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.togglePasswordIcon.setImageResource(R.drawable.eye)
        } else {
            binding.etPassword.transformationMethod =
                PasswordTransformationMethod.getInstance()
            binding.togglePasswordIcon.setImageResource(R.drawable.eye_off)
        }
        binding.etPassword.setSelection(binding.etPassword.text.length) // Move the cursor to the end
    }

    // Method to navigate to the language selection screen
    private fun navigateToLanguageSelection() {
        val intent = Intent(this, LangActivity::class.java)
        intent.putExtra("screenName", "Login")
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    // Method to set the version information of the app
    private fun trySetVersionInfo() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = pInfo.versionName
            binding.txtVersion.text = "V$versionName" // Display version name
        } catch (e: PackageManager.NameNotFoundException) {
            AppDelegate.LogE(e) // Log any exceptions
        }
    }

    private fun showInviteKeyDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.invite_key_prompt))
        builder.setMessage("")

        // Set positive button to enter key
        builder.setPositiveButton(getString(R.string.enter_invite_key)) { _, _ ->
            // Navigate to the invite key activity
            startActivity(Intent(this, InviteKeyLoginActivity::class.java))
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        }

        // Set negative button to cancel
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
    }

    private fun createTextWatcher(editText: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (editText.id == R.id.etForgotEmail) {
                    val email = binding.etForgotEmail.text.toString().trim()
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        // Show error if the email is invalid
                        showError(
                            binding.etForgotEmail,
                            binding.tvForgotEmailError,
                            getString(R.string.pleaseEnterValidEmail)
                        )

                        binding.btnForgotPassword.isEnabled = false
                        binding.btnForgotPassword.setBackgroundResource(
                            if (binding.btnForgotPassword.isEnabled) R.drawable.blue_round_btn
                            else R.drawable.blue_round_btn_disable
                        )
                    } else {
                        // Clear error if the email is valid
                        clearError(binding.etForgotEmail, binding.tvForgotEmailError)
                        binding.btnForgotPassword.isEnabled = true
                        binding.btnForgotPassword.setBackgroundResource(
                            if (binding.btnForgotPassword.isEnabled) R.drawable.blue_round_btn
                            else R.drawable.blue_round_btn_disable
                        )
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
    }

    // Method to validate the fields and enable/disable buttons accordingly
    private fun validateFields(currentEditText: EditText) {
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        val forgotPasswordEmail = binding.etForgotEmail.text.toString().trim()

        val isEmailValid = email.isNotEmpty()
        val isPasswordValid = password.isNotEmpty()
        val isForgotEmailValid = forgotPasswordEmail.isNotEmpty()


        // Enable or disable the login button based on field validation
        binding.btnSignIn.isEnabled = isEmailValid && isPasswordValid
        binding.btnSignIn.setBackgroundResource(
            if (binding.btnSignIn.isEnabled) R.drawable.blue_round_btn
            else R.drawable.blue_round_btn_disable
        )

        // Enable or disable the forgot password button based on the forgot email field
        binding.btnForgotPassword.isEnabled = isForgotEmailValid
        binding.btnForgotPassword.setBackgroundResource(
            if (binding.btnForgotPassword.isEnabled) R.drawable.blue_round_btn
            else R.drawable.blue_round_btn_disable
        )
    }

    // Method to validate login credentials and show errors if invalid
    private fun validateLogin() {
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        var isValid = true

        // Validate the email field
        if (email.isEmpty()) {
            showError(
                binding.etEmail,
                binding.tvEmailError,
                getString(R.string.pleaseEnterValidEmail)
            )
            isValid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(
                binding.etEmail,
                binding.tvEmailError,
                getString(R.string.pleaseEnterValidEmail)
            )
            isValid = false
        } else {
            clearError(binding.etEmail, binding.tvEmailError)
        }

        // Validate password length (must be at least passwordLength characters)
        if (isValid) {
            val passwordTrim = password.trim()
            if (passwordTrim.isEmpty() || passwordTrim.length < Integer.parseInt(passwordLength)) {
                showError(
                    binding.etPassword,
                    binding.tvPasswordError,
                    getString(R.string.passwordLength, passwordLength)
                )
                isValid = false
            } else {
                clearError(binding.etPassword, binding.tvPasswordError)
            }
        }

        // If all validations pass and the login button is enabled, proceed with login
        if (binding.btnSignIn.isEnabled && isValid) {
            login(email, password)
        }
    }

    // Method to validate forgot password email and show errors if invalid
    private fun validateForgotPassword() {
        val forgotPasswordEmail = binding.etForgotEmail.text.toString().trim()

        if (forgotPasswordEmail.isEmpty()) {
            // Show error if the email is empty
            showError(
                binding.etForgotEmail,
                binding.tvForgotEmailError,
                getString(R.string.pleaseEnterValidEmail)
            )
        } else if (!Patterns.EMAIL_ADDRESS.matcher(forgotPasswordEmail).matches()) {
            // Show error if the email is invalid
            showError(
                binding.etForgotEmail,
                binding.tvForgotEmailError,
                getString(R.string.pleaseEnterValidEmail)
            )
        } else {
            // Clear error if the email is valid
            clearError(binding.etForgotEmail, binding.tvForgotEmailError)
            binding.btnForgotPassword.isEnabled = true

            // Create a JsonObject with email and language code for the forgot password API
            val `object` = JsonObject()
            `object`.addProperty("email", binding.etForgotEmail.text.toString().trim())
            `object`.addProperty("lang", Controller.pref.selectLanguage)

            if (AppDelegate.haveNetworkConnection(this)) {
                forGetPassword(`object`) // Call the API for forgot password
            }
        }
    }

    // Method to show error on input fields and display an error message
    internal fun showError(editText: EditText, errorTextView: View, errorMessage: String) {
        editText.requestFocus()
        editText.setBackgroundResource(R.drawable.bg_deeplink_error) // Change background to error style
        errorTextView.visibility = View.VISIBLE
        if (errorTextView is TextView) {
            errorTextView.text = errorMessage // Display the error message
        }
    }

    // Method to clear error from input fields and restore default appearance
    internal fun clearError(
        editText: EditText,
        errorView: TextView
    ) {
        editText.setBackgroundResource(R.drawable.bg_deeplink) // Revert to the default background
        errorView.text = "" // Clear the error message
        errorView.visibility = View.GONE
    }

    // Method to perform the login API call with the entered credentials
    private fun login(username: String, password: String) {
        val `object` = JsonObject()
        `object`.addProperty("email", username)
        `object`.addProperty("password", password)
        `object`.addProperty("lang", Controller.pref.selectLanguage)
        if (AppDelegate.haveNetworkConnection(this)) {
            loginUserAdvocates(`object`, username) // Perform login API call
        }
    }

    // API call to log in the user
    private fun loginUserAdvocates(params: JsonObject, username: String) {
        AppDelegate.showProgressDialog(this) // Show loading spinner
        val call: Call<ProfileInfo> = ApiClient.clientUser.create(
            ApiInterface::class.java
        ).LOGIN(params)

        val perfObj = Controller.traceCustomFP("login") //// it is used for performance tracking using firebase

        call.enqueue(object : Callback<ProfileInfo> {
            override fun onResponse(call: Call<ProfileInfo>, response: Response<ProfileInfo>) {
                AppDelegate.hideProgressDialog(this@LoginActivity) // Hide loading spinner
                try {
                    //this stores some data and transfer into new object
                    val isFirstTimeLAunch = Controller.pref.isFirstTimeLaunch
                    val isBiomatricSetup = Controller.pref.isBiomatricSetup
                    val isUserTutorialChecked = Controller.pref.isUserTutorialChecked
                    val isUserTutorialScreenFirstTime =
                        Controller.pref.isUserTutorialScreenFirstTime
                    val isUAActivityShown = Controller.pref.isUAActivityShown
                    val loginEmail = Controller.pref.loginEmail
                    val loginPassword = Controller.pref.loginPassword
                    val isLanguageSelected = Controller.pref.isLanguageSelected
                    val selectLanguage = Controller.pref.selectLanguage
                    val selectedLanguageValue = Controller.pref.selectedLanguageValue

                    Controller.pref.clear() // Clear shared preferences (session data)

                    //restore data from old object
                    Controller.pref.isFirstTimeLaunch = isFirstTimeLAunch
                    Controller.pref.loginEmail = loginEmail
                    Controller.pref.loginPassword = loginPassword
                    Controller.pref.isBiomatricSetup = isBiomatricSetup
                    Controller.pref.isUserTutorialChecked = isUserTutorialChecked
                    Controller.pref.isUserTutorialScreenFirstTime = isUserTutorialScreenFirstTime
                    Controller.pref.isLanguageSelected = isLanguageSelected
                    Controller.pref.selectLanguage = selectLanguage
                    Controller.pref.setUAActivityShown(isUAActivityShown)
                    Controller.pref.selectedLanguageValue = selectedLanguageValue

                    perfObj.stop()


                    if (!response.body()!!.status.error) { // If no error in the response
                        Controller.pref.deviceToken =
                            Controller.getDeviceId(this@LoginActivity) // Save device ID
                        Controller.pref.userId = response.body()!!.userId // Save user ID
                        Controller.pref.save(
                            "USER_NAME",
                            username
                        ) // Save username

                        Controller.pref.userKey = response.body()!!.uid // Save user key
                        Controller.pref.randomUserId = "" // Reset random user ID
                        Controller.pref.save(
                            "USER_STATUS",
                            "0"
                        ) // Save user status
                        Controller.pref.userInfo = response.body()!!
                        Controller.pref.isUserAdvocate = true // Set user as advocate
                        Controller.pref.trialTestStatus = response.body()!!.userinfo.trialTestStatus!! // Save trial test status


                        // Set user analytics in Firebase
                        Controller.mFirebaseAnalytics?.setUserId(Controller.pref.testUniqueUserID)
                        Controller.mFirebaseAnalytics?.setUserProperty(
                            "android_user_id",
                            Controller.pref.userId
                        )


                        Controller.pref.loginEmail = params["email"].asString
                        Controller.pref.loginPassword = params["password"].asString

                        Controller.securePref.token = response.body()!!.token
                        Controller.securePref.refreshToken = response.body()!!.refresh_token

                        if (Controller.pref.isFirstTimeLaunch) {
                            // Navigate to biometric setup if this is the first login
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    SetupBiomatricActivity::class.java
                                )
                            )
                        } else if (!Controller.pref.isBiomatricSetup) {
                            // Navigate to biometric setup if biometric is not already set up
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    SetupBiomatricActivity::class.java
                                )
                            )
                        } else {
                            // Navigate to the main activity
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    MainActivity::class.java
                                )
                            )
                        }

                        // Add slide transition and finish the current activity
                        overridePendingTransition(
                            R.anim.act_slide_in_right,
                            R.anim.act_slide_out_left
                        )
                        finishAffinity()
                    } else {
                        // Show error alert if login failed
                        AppDelegate.showAlert(
                            this@LoginActivity,
                            "",
                            response.body()!!.status.msg,
                            getString(R.string.ok)
                        )
                    }
                } catch (e: NullPointerException) {
                    AppDelegate.LogE(e) // Log potential NullPointerExceptions
                }
            }

            override fun onFailure(call: Call<ProfileInfo>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@LoginActivity) // Hide loading spinner

                perfObj.stop()
            }
        })
    }

    // API call to handle forgot password
    private fun forGetPassword(params: JsonObject) {
        AppDelegate.showProgressDialog(this) // Show loading spinner
        val call: Call<ForgetPassResponse> = ApiClient.clientUser.create(
            ApiInterface::class.java
        ).FORGET_PASS_RESPONSE_CALL(params)


        val perfObj = Controller.traceCustomFP("forgot_password") //// it is used for performance tracking using firebase
        call.enqueue(object : Callback<ForgetPassResponse> {
            override fun onResponse(
                call: Call<ForgetPassResponse>,
                response: Response<ForgetPassResponse>
            ) {
                perfObj.stop()
                AppDelegate.hideProgressDialog(this@LoginActivity) // Hide loading spinner
                if (response.body() == null) {
                    AppDelegate.showToast(this@LoginActivity, response.message())
                    return
                }
                if (response.body()!!.status!!.error!!) { // If error in the response
                    AppDelegate.showToast(
                        this@LoginActivity,
                        response.body()!!.msgDetail!!
                    ) // Show error toast
                } else {
                    AppDelegate.showAlert(
                        this@LoginActivity,
                        "",
                        response.body()!!.msgDetail!!,
                        getString(R.string.ok)
                    ) { v: View? ->
                        updateViewVisibility(
                            View.GONE,
                            View.GONE,
                            View.VISIBLE
                        )
                    } // Show success alert and reset views
                }
            }

            override fun onFailure(call: Call<ForgetPassResponse>, t: Throwable) {
                perfObj.stop()
                AppDelegate.hideProgressDialog(this@LoginActivity) // Hide loading spinner
            }
        })
    }

    private fun validDeeplinkURl(params: JsonObject){
        val shortUrl =  ApiClient.baseClient.create(ApiInterface::class.java).getShortUrl(params)



        val perfObj = Controller.traceCustomFP("forgot_password") //// it is used for performance tracking using firebase
        shortUrl.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                perfObj.stop()
                AppDelegate.hideProgressDialog(this@LoginActivity) // Hide loading spinner

                try {
                    // Check if the response is successful
                    if (response.isSuccessful && response.body() != null) {
                        val responseObj = response.body()!!

                        // Get the "status" object
                        val statusObj = responseObj.getAsJsonObject("status")

                        // Extract the "error" and "msg" properties
                        val error = statusObj.get("error").asBoolean
                        val msg = statusObj.get("msg").asString

                        // If there's no error, proceed
                        if (!error) {
                            // Access the "url" directly from the "status" object
                            val shortUrl = statusObj.get("url").asString

                            // Log or process the success message and URL
                            println("Success: $msg")
                            println("Short URL: $shortUrl")

                            // Handle the resolved URL as a dynamic link
                            val incomingURL = Uri.parse(shortUrl)
                            AppDelegate.showProgressDialog(this@LoginActivity)
                            handleIncomingUrl(incomingURL)

                        } else {
                            // In case of an error from the response, log the error message
                            println("Failed: $msg")
                            AppDelegate.showAlert(
                                this@LoginActivity,
                                "",
                                msg,
                                getString(R.string.ok)
                            ) // Show error alert

                        }
                    } else {
                        // Handle failure if the response code is not successful
                        println("API call failed with response code: ${response.code()}")

                        AppDelegate.showAlert(
                            this@LoginActivity,
                            "",
                            getString(R.string.something_went_wrong),
                            getString(R.string.ok)
                        ) // Show error alert
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("Error parsing response: ${e.localizedMessage}")
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                perfObj.stop()
                AppDelegate.hideProgressDialog(this@LoginActivity) // Hide loading spinner

                println("API call failed: ${t.localizedMessage}")
            }
        })
    }
}
