/*
 * Runs the sign-up screen: it collects name, email, password, birth date, nationality, country of
 * residence, city and gender, and posts them as JSON to the sign-up API. onCreate fills the
 * nationality and residence spinners from the country list cached in preferences, then always asks
 * the server for a fresh list and rebuilds them. Choosing a residence country rebuilds the city
 * spinner from that country's JSON city array. On submit, the validators run in a fixed order and
 * stop at the first failure. A 200 reply opens the thank-you page and broadcasts
 * FINISH_FORM_ACTIVITY, while 409 and 400 replies show the server's "error" text in an alert.
 */
package com.obvaro.uxarmy.activities

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.AppDelegate.Companion.LogE
import com.obvaro.uxarmy.AppDelegate.Companion.LogT
import com.obvaro.uxarmy.AppDelegate.Companion.hideKeyBoard
import com.obvaro.uxarmy.AppDelegate.Companion.showAlert
import com.obvaro.uxarmy.AppDelegate.Companion.showProgressDialog
import com.obvaro.uxarmy.AppDelegate.Companion.showToast
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants.ENGLISH
import com.obvaro.uxarmy.constants.Tags.FINISH_FORM_ACTIVITY
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.SignUpResponse
import com.obvaro.uxarmy.utils.Utility.setAppLocale
import com.obvaro.uxarmy.utils.Utility.setDateOfBirth
import com.obvaro.uxarmy.utils.Utility.touchToHideKeyboard

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.HttpURLConnection.HTTP_CONFLICT
import java.net.HttpURLConnection.HTTP_OK

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so that onClick receives every tap on the gender rows, complete,
 * back and dob, and picks the action by view id.
 */
class SignupActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var maleIcon: View
    private lateinit var femaleIcon: View
    private lateinit var otherIcon: View
    private lateinit var maleText: TextView
    private lateinit var femaleText: TextView
    private lateinit var otherText: TextView
    private lateinit var fullName: TextInputEditText
    private lateinit var emailAddress: TextInputEditText
    private lateinit var password: TextInputEditText
    private lateinit var passwordInputLayout: TextInputLayout
    private lateinit var dob: TextInputEditText
    private lateinit var nationality: Spinner
    private lateinit var countryOfResidence: Spinner
    private lateinit var city: Spinner

    /**
     * Shared by the country-list call and the sign-up call; each callback dismisses it only when
     * it is non-null and still showing.
     */
    private var pd: ProgressDialog? = null
    /**
     * Holds "M", "F" or the current text of the "other" label; onCreate selects male by default,
     * so it is only empty before that call.
     */
    private var selectedGander: String = ""
    /**
     * Assigned only in the nationality spinner's selection listener, and read by
     * validateNationality and signUp, so a selection must have happened before submit.
     */
    private lateinit var nationalityCode: String
    /**
     * Empty while the placeholder row at position 0 of the residence spinner is selected, which
     * makes validateResidency fail.
     */
    private var residenceCode: String = ""
    /**
     * Cleared on every residence change and filled from the city spinner's selected item just
     * before signUp.
     */
    private var selectedCity: String = ""
    /**
     * Read from the "flag" intent extra, defaulting to 0; a value of 1 makes back open
     * LoginTypeActivity and clear the task, and any other value just finishes.
     */
    private var flagType = 0
    private var convertedDate = ""

    /**
     * countryCode, countryName and nationalityName stay aligned: index 0 is a placeholder, and
     * index i > 0 maps to countryCityLists[i - 1]. For example, a list [A, B] gives countryCode
     * ["", A.iso, B.iso].
     */
    private val countryName = ArrayList<String>()
    private val countryCode = ArrayList<String>()
    private val nationalityName = ArrayList<String>()
    private var countryCityLists: ArrayList<CountryCityList>? = null
    private val cityName = ArrayList<String>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes an empty Bundle to super when the system gives null.
        super.onCreate(savedInstanceState ?: Bundle())

        // Selected language
        Controller.selectedLang = ENGLISH
        // The locale is set before setContentView so that the inflated layout and getString calls
        // use English resources.
        setAppLocale(this, Controller.selectedLang)
        setContentView(R.layout.activity_signup)
        // On API 30 and above the status bar is hidden through the insets controller; older
        // versions fall back to the deprecated fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Created here, before the cache load and the network call, because both use
        // countryCityLists!!.
        countryCityLists = ArrayList()
        flagType = intent.getIntExtra("flag", 0)
        findViewById<View>(R.id.maleLayout).setOnClickListener(this)
        findViewById<View>(R.id.femaleLayout).setOnClickListener(this)
        findViewById<View>(R.id.otherLayout).setOnClickListener(this)
        findViewById<View>(R.id.complete).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)
        maleIcon = findViewById(R.id.maleIcon)
        femaleIcon = findViewById(R.id.femaleIcon)
        otherIcon = findViewById(R.id.otherIcon)
        maleText = findViewById(R.id.maleText)
        femaleText = findViewById(R.id.femaleText)
        otherText = findViewById(R.id.otherText)
        passwordInputLayout = findViewById(R.id.passwordInputLayout)
        dob = findViewById(R.id.dob)
        fullName = findViewById(R.id.fullName)
        emailAddress = findViewById(R.id.emailAddress)
        password = findViewById(R.id.password)
        dob.setOnClickListener(this)
        nationality = findViewById(R.id.nationality)
        countryOfResidence = findViewById(R.id.countryOfResidence)
        city = findViewById(R.id.city)
        // Each watcher revalidates its field after every edit; the dob watcher matches no branch
        // in afterTextChanged, so it does nothing.
        fullName.addTextChangedListener(MyTextWatcher(fullName))
        emailAddress.addTextChangedListener(MyTextWatcher(emailAddress))
        password.addTextChangedListener(MyTextWatcher(password))
        dob.addTextChangedListener(MyTextWatcher(dob))

        val typeface: Typeface = Typeface.createFromAsset(assets, getString(R.string.montserratRegular))
        dob.typeface = typeface
        fullName.typeface = typeface
        emailAddress.typeface = typeface
        password.typeface = typeface
        // The password hint is set in code because the password watcher clears it while text is
        // present and restores it when the field is empty.
        password.hint = getText(R.string.password)

        countryOfResidence.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                // Position i indexes countryCode directly, so position 0 gives "" (the
                // placeholder).
                residenceCode = countryCode[i]
                LogT(residenceCode)
                // The city list is rebuilt from scratch on every residence change, and any earlier
                // city choice is dropped.
                cityName.clear()
                selectedCity = ""
                // A code equal to the "others" string offers only an "others" city.
                if (residenceCode == getString(R.string.others)) {
                    cityName.clear()
                    cityName.add(getString(R.string.others))
                    val cityAdapter: ArrayAdapter<String> = ArrayAdapter(this@SignupActivity, R.layout.spinner_item, cityName)
                    cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                    city.adapter = cityAdapter
                } else if (residenceCode == "") {
                    cityName.clear()
                    cityName.add(getString(R.string.selectCity))
                    val cityAdapter: ArrayAdapter<String> = ArrayAdapter(this@SignupActivity, R.layout.spinner_item, cityName)
                    cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                    city.adapter = cityAdapter
                } else {
                    // Uses i - 1 because spinner position 0 is the placeholder and has no
                    // CountryCityList entry.
                    val cities: String? = countryCityLists!![i - 1].cities
                    if (cities != null) {
                        try {
                            // cities is a JSON array string. When it holds exactly one city, no
                            // prompt row is added, so that city is preselected and passes
                            // validateCity. For example, ["X"] gives [X], while ["X","Y"] gives
                            // [selectCity, X, Y].
                            val jsonArray = JSONArray(cities)
                            if (jsonArray.length() != 1) {
                                cityName.add(getString(R.string.selectCity))
                            }
                            for (k in 0 until jsonArray.length()) {
                                val city: String = jsonArray.getString(k)
                                cityName.add(city)
                            }
                            val cityAdapter: ArrayAdapter<String> = ArrayAdapter(this@SignupActivity, R.layout.spinner_item, cityName)
                            cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                            city.adapter = cityAdapter
                        } catch (e: JSONException) {
                            LogE(e)
                        }
                    } else {
                        // A country with no cities string gets a single "others" entry.
                        cityName.add(getString(R.string.others))
                        val cityAdapter: ArrayAdapter<String> = ArrayAdapter(this@SignupActivity, R.layout.spinner_item, cityName)
                        cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                        city.adapter = cityAdapter
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        nationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                // Nationality uses the same countryCode list as residence, because setDropDownData
                // builds both spinners in the same order.
                nationalityCode = countryCode[i]
                LogT(residenceCode)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        // Hides the keyboard when the nationality spinner is touched; returning false lets the
        // spinner still handle the touch and open.
        nationality.setOnTouchListener { _, _ ->
            hideKeyBoard(this@SignupActivity)
            false
        }

        // Selects male by default, so selectedGander is set before any submit.
        genderCheckedChange(1)

        try {
            // Shows the cached list at once, so the form works before, or without, the network
            // reply. Any exception while reading it is only logged.
            val countryCityList: List<CountryCityList>? = Controller.pref.countryCityList
            if (countryCityList != null) {
                if (countryCityList.isNotEmpty()) {
                    countryCityLists!!.clear()
                    for (country in countryCityList) {
                        countryCityLists!!.add(country)
                        setDropDownData(countryCityLists!!)
                    }
                }
            }
        } catch (e: Exception) {
            LogE(e)
        }
        // Always called, even when the cache filled the spinners, so the lists are refreshed from
        // the server.
        getCountryCityList()
    }

    /**
     * Clears and rebuilds all three parallel lists and installs fresh adapters, so repeated calls
     * give the same result. A null isoAlpha2 or name in any entry throws because of the !!
     * operators.
     */
    private fun setDropDownData(countryCityLists: ArrayList<CountryCityList>) {
        countryCode.clear()
        countryName.clear()
        nationalityName.clear()
        countryName.add(getString(R.string.ResidenceCountry))
        nationalityName.add(getString(R.string.selectNationality))

        countryCode.add("")
        for (i in countryCityLists.indices) {
            countryCode.add(countryCityLists[i].isoAlpha2!!)
            countryName.add(countryCityLists[i].name!!)
            nationalityName.add(countryCityLists[i].name!!)
        }
        val nationalityAdapter: ArrayAdapter<String> = ArrayAdapter(this@SignupActivity, R.layout.spinner_item, nationalityName)
        nationalityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
        nationality.adapter = nationalityAdapter
        val countryAdapter: ArrayAdapter<String> = ArrayAdapter(this@SignupActivity, R.layout.spinner_item, countryName)
        countryAdapter.setDropDownViewResource(R.layout.spinner_row_item)
        countryOfResidence.adapter = countryAdapter
    }

    // List of  Country and City
    private fun getCountryCityList() {
        // The blocking progress dialog appears only when nothing was loaded from the cache.
        if (countryCityLists != null) {
            if (countryCityLists!!.isEmpty()) {
                pd = showProgressDialog(this@SignupActivity)
            }
        } else {
            pd = showProgressDialog(this@SignupActivity)
        }

        val call: Call<List<CountryCityList>> = ApiClient.getClientUser().create(ApiInterface::class.java).COUNTRY_CITY_LIST_CALL()
        // The performance trace is stopped in both onResponse and onFailure.
        val trace: Trace = Controller.traceCustomFP("list_country")
        call.enqueue(object : Callback<List<CountryCityList>> {

            override fun onResponse(call: Call<List<CountryCityList>>, response: Response<List<CountryCityList>>) {
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                val cityLists: List<CountryCityList>? = response.body()
                // A null body, which Retrofit returns for unsuccessful responses, leaves the
                // current lists and the cache untouched.
                if (cityLists != null) {
                    // The fresh list is saved to preferences, so the next launch can show it
                    // immediately.
                    Controller.pref.countryCityList = cityLists
                    countryCityLists!!.clear()
                    for (cityList in cityLists) {
                        countryCityLists!!.add(cityList)
                        setDropDownData(countryCityLists!!)
                    }
                }
                trace.stop()
            }

            override fun onFailure(call: Call<List<CountryCityList>>, t: Throwable) {
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                LogT("onFailure => " + t.message)
                // The screen closes only when no country data exists at all; if cached data is
                // already shown, a failed refresh is just logged.
                if (countryCityLists!!.isEmpty()) {
                    val msg = resources.getString(R.string.active_internet_connection)
                    showToast(this@SignupActivity, msg)
                    finish()
                }
            }
        })
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.maleLayout -> genderCheckedChange(1)
            R.id.femaleLayout -> genderCheckedChange(2)
            R.id.otherLayout -> genderCheckedChange(3)
            R.id.back -> backEvent()
            R.id.complete -> submitForm()
            R.id.dob -> setDateOfBirth(this, dob)
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        backEvent()
    }

    /**
     * Both the back button and the system back call this. The slide-out animation is applied after
     * finish so that it plays for this activity's exit.
     */
    private fun backEvent() {
        if (flagType == 1) {
            startActivity(Intent(this@SignupActivity, LoginTypeActivity::class.java))
            finishAffinity()
        } else {
            finish()
        }
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    /**
     * The validators run in a fixed order and each stops the submit at the first failure, so only
     * one field shows its error at a time.
     */
    private fun submitForm() {
        if (!validateName()) {
            return
        }
        if (!validateEmail(emailAddress)) {
            return
        }
        if (!validatePassword()) {
            return
        }

        if (!validateNationality()) {
            return
        }
        if (!validateResidency()) {
            return
        }
        if (!validateCity()) {
            return
        }
        if (!validateGender()) {
            return
        }

        // The city is read from the spinner at submit time, so an auto-selected single city or
        // "others" is sent as shown.
        if (city.selectedItem != null) {
            selectedCity = city.selectedItem.toString()
        }
        // The dob text is reformatted through AppDelegate.changeDateFormat with the two patterns
        // given, and the result is kept for the date_of_birth field.
        convertedDate = AppDelegate.changeDateFormat("mm/dd/yyyy", "yyyy-mm-dd", dob.text!!.toString())
        signUp()
    }

    // Sign Up
    private fun signUp() {
        // The email is trimmed of leading and trailing whitespace and control characters, but the
        // name and password are sent exactly as typed.
        pd = showProgressDialog(this@SignupActivity)
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", fullName.text!!.toString())
        jsonObject.addProperty("email", emailAddress.text!!.toString().trim { it <= ' ' })
        jsonObject.addProperty("password", password.text!!.toString())
        jsonObject.addProperty("date_of_birth", convertedDate)
        jsonObject.addProperty("nationality", nationalityCode)
        jsonObject.addProperty("country_of_residence", residenceCode)
        jsonObject.addProperty("city", selectedCity)
        jsonObject.addProperty("gender", selectedGander)
        val ai = ApiClient.getClientUserSignUp().create(ApiInterface::class.java)
        val trace: Trace = Controller.traceCustomFP("user_sign_up")
        ai.SignUpCall(jsonObject).enqueue(object : Callback<SignUpResponse?> {

            override fun onResponse(call: Call<SignUpResponse?>, response: Response<SignUpResponse?>) {
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                LogT("response.body() => " + response.code())
                LogT("response => $response")
                LogT("response.errorBody() => " + response.errorBody())

                try {
                    val successMsg: String?
                    if (response.code()== HTTP_OK) {
                        val signUpResponse = response.body()
                        successMsg = signUpResponse?.successMobile
                        ThankPage(successMsg)
                        return
                    } else if (response.code()== HTTP_CONFLICT){
                        // The raw error stream is read to a string before parsing; malformed JSON
                        // is caught below and only logged.
                        val inputStream = response.errorBody()!!.byteStream()
                        val errorResponse = getError(inputStream)
                        val message = JSONObject(errorResponse)
                        if (message.has("error")){
                            val errorMsg = message.getString("error")
                            showAlert(this@SignupActivity, errorMsg)
                        }
                    }else if (response.code()== HttpURLConnection.HTTP_BAD_REQUEST){
                        val inputStream = response.errorBody()!!.byteStream()
                        val errorResponse = getError(inputStream)
                        val message = JSONObject(errorResponse)
                        if (message.has("error")){
                            val errorMsg = message.getString("error")
                            showAlert(this@SignupActivity, errorMsg)
                        }
                    }
                } catch (e: JSONException) {
                    LogE(e)
                }
            }

            override fun onFailure(call: Call<SignUpResponse?>, t: Throwable) {
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                LogT("onFailure => " + t.message)
                showToast(this@SignupActivity, resources.getString(R.string.active_internet_connection))
            }
        })
    }

    // get error msg
    private fun getError(inputStream: InputStream?): String {
        val sb = StringBuilder()
        val reader = BufferedReader(InputStreamReader(inputStream))
        try {
            for (line in reader.readLines()) {
                sb.append(line)
            }
        } catch (e: IOException) {
            LogE(e)
        }
        return sb.toString()
    }

    /**
     * The FINISH_FORM_ACTIVITY local broadcast lets any receivers registered elsewhere close their
     * screens. The server's successMobile text, possibly null, is handed to
     * SignupThankYouActivity.
     */
    private fun ThankPage(successMsg: String?) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(FINISH_FORM_ACTIVITY))
        val intent = Intent(this@SignupActivity, SignupThankYouActivity::class.java)
        intent.putExtra("successMsg", successMsg)
        startActivity(intent)
        this@SignupActivity.overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        finish()
    }

    /**
     * Splits on single spaces, drops trailing empty pieces and requires at least two pieces. For
     * example, "John Doe" gives [John, Doe] and passes, while "John " gives [John, ""], which
     * shrinks to [John] and fails.
     */
    private fun validateName(): Boolean {
        val name = fullName.text!!.toString()
        val namesArray = name.split(" ")
        val modifiedNames = namesArray.reversed().dropWhile { it.isEmpty() }.reversed()
        if (name.trim { it <= ' ' }.isEmpty() || modifiedNames.size < 2) {
            fullName.error = getString(R.string.inputName)
            requestFocus(fullName)
            return false
        }
        fullName.error = null
        return true
    }

    private fun validateEmail(emailAddress: EditText): Boolean {
        val email = emailAddress.text.toString().trim { it <= ' ' }
        if (email.isEmpty() || !isValidEmail(email)) {
            emailAddress.error = getString(R.string.validEmailAddress)
            requestFocus(emailAddress)
            return false
        }
        emailAddress.error = null
        return true
    }

    /**
     * Counts characters of the trimmed password and requires at least 8. For example, " abc1234 "
     * trims to 7 characters and fails. On success the whole error area of the layout is disabled,
     * not just cleared.
     */
    private fun validatePassword(): Boolean {
        if (password.text!!.toString().trim { it <= ' ' }.isEmpty()) {
            passwordInputLayout.error = getString(R.string.passwordSignup)
            requestFocus(password)
            return false
        } else {
            val input: String = password.text!!.toString().trim { it <= ' ' }
            val numberOfWords: Int = input.length
            if (numberOfWords < 8) {
                passwordInputLayout.error = getString(R.string.passwordSignup)
                requestFocus(password)
                return false
            } else {
                passwordInputLayout.isErrorEnabled = false
            }
        }
        return true
    }

    /**
     * Only checks that the field is non-empty, shows a toast if it is empty, and clears any dob
     * error otherwise.
     */
    private fun validateDob(): Boolean {
        if (dob.text!!.toString().trim { it <= ' ' }.isEmpty()) {
            showToast(applicationContext, getString(R.string.dob))
            return false
        } else {
            dob.error = null
        }
        return true
    }

    /**
     * The spinner's selected view is cast to carbon's TextView, so the spinner_item layout must
     * inflate that class or the cast throws.
     */
    private fun validateNationality(): Boolean {
        if (nationalityCode.isEmpty()) {
            (nationality.selectedView as TextView).error = getString(R.string.selectNationalitys)
            requestFocus(nationality.selectedView as TextView)
            showToast(applicationContext, getString(R.string.selectNationalitys))
            return false
        } else {
            (nationality.selectedView as TextView).error = null
        }
        return true
    }

    /**
     * Works like validateNationality, but fails while the placeholder row, whose code is "", is
     * selected.
     */
    private fun validateResidency(): Boolean {
        if (residenceCode.isEmpty()) {
            (countryOfResidence.selectedView as TextView).error = getString(R.string.ResidenceCountry)
            requestFocus(countryOfResidence.selectedView as TextView)
            showToast(applicationContext, getString(R.string.ResidenceCountry))
            return false
        } else {
            (countryOfResidence.selectedView as TextView).error = null
        }
        return true
    }

    /**
     * Compares the displayed text with the "select city" prompt, so "others" or any real city
     * passes.
     */
    private fun validateCity(): Boolean {
        if (city.selectedItem.toString() == getString(R.string.selectCity)) {
            val selectedView = city.selectedView as TextView
            selectedView.error = getString(R.string.selectCity)
            selectedView.requestFocus()
            showToast(applicationContext, getString(R.string.selectCity))
            return false
        } else {
            (city.selectedView as TextView).error = null
        }
        return true
    }

    /**
     * Fails only when no gender has been chosen.
     */
    private fun validateGender(): Boolean {
        if (selectedGander.isEmpty()) {
            showToast(applicationContext, getString(R.string.selectGender))
            return false
        }
        return true
    }

    /**
     * Uses Android's built-in email pattern; the empty check returns false before the matcher
     * runs.
     */
    private fun isValidEmail(email: String): Boolean {
        return if (TextUtils.isEmpty(email)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * An inner class, so it can call the activity's validators. It picks what to validate by the
     * id of the view it was built with, which means errors appear while the user types.
     */
    inner class MyTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.emailAddress -> validateEmail(emailAddress)
                R.id.fullName -> validateName()
                R.id.password -> {
                    if (password.text!!.toString().isNotEmpty()) {
                        password.hint = ""
                    } else {
                        password.hint = getText(R.string.password)
                    }
                    validatePassword()
                }
                else -> {}
            }
        }
    }

    /**
     * Ids 1, 2 and 3 select male, female and other; any other id changes nothing. The chosen
     * option gets its selected icon and black text, and the other two get the mercury circle and
     * mercury text.
     */
    private fun genderCheckedChange(checkedId: Int) {
        if (checkedId == 1) {
            selectedGander = "M"
            maleIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.ic_complete)
            femaleIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
            otherIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
            maleText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            femaleText.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
            otherText.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
        } else if (checkedId == 2) {
            selectedGander = "F"
            maleIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
            femaleIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.ic_female_select)
            otherIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
            maleText.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
            femaleText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            otherText.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
        } else if (checkedId == 3) {
            // For "other", the value sent as gender is the label's displayed text, not a fixed
            // code.
            selectedGander = otherText.text.toString()
            maleIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
            femaleIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
            otherIcon.background = ContextCompat.getDrawable(applicationContext, R.drawable.ic_complete)
            maleText.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
            femaleText.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
            otherText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            touchToHideKeyboard(ev, this@SignupActivity)
        }
        return super.dispatchTouchEvent(ev)
    }
}
