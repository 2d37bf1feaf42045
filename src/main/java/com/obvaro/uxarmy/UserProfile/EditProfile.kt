/*
 * Lets the user edit their cached profile and send the changes to the server. On creation the
 * screen binds its views and starts two asynchronous requests, one for the country/city list and
 * one for the link shown in a help dialog, then fills the fields from the profile cached in
 * preferences. The cached nationality, residence and city names are kept so the spinners can be
 * preselected once the country list arrives. A spinner position indexes countryCode to give the
 * codes that validation checks, and a residence choice rebuilds the city spinner from that
 * country's JSON city list. Submitting validates in a fixed order, copies the visible spinner
 * texts, posts a JSON body, and on success caches the returned profile and closes the screen.
 */
package com.obvaro.uxarmy.UserProfile

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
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

import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UDIDLink
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.utils.UDID_Dialog
import com.obvaro.uxarmy.utils.Utility

import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Listens for clicks itself: every clickable view registered in initViews is routed to onClick,
 * which dispatches on the view id.
 */
class EditProfile : AppCompatActivity(), View.OnClickListener {
    lateinit var maleIcon: View
    lateinit var femaleIcon: View
    lateinit var otherIcon: View
    lateinit var maleText: TextView
    lateinit var femaleText: TextView
    lateinit var otherText: TextView

    lateinit var dob: TextInputEditText
    lateinit var fullName: TextInputEditText
    lateinit var contactNo: TextInputEditText
    lateinit var udid: TextInputEditText
    lateinit var paypalId: TextInputEditText

    lateinit var nationality: Spinner
    lateinit var countryOfResidence: Spinner
    lateinit var city: Spinner

    /**
     * Gender code sent to the server: "M", "F" or "U". It starts as "U" and keeps that value
     * unless genderCheckedChange picks male or female, so a profile whose stored gender is neither
     * is submitted as "U".
     */
    var selectedGander: String = "U"
    /**
     * Country code at the selected nationality position, taken from countryCode. The placeholder
     * row maps to an empty code, which validateNationality treats as no choice.
     */
    var nationalityCode: String = ""
    /**
     * Country code for the selected residence, taken from countryCode at the spinner position. It
     * decides which city list the city spinner shows, and validateResidency rejects it while
     * empty.
     */
    var residenceCode: String = ""
    /**
     * City name to preselect and later to submit. setData loads it from the cached profile, and
     * submitForm overwrites it with the city spinner's visible text.
     */
    var selectedCity: String = ""
    /**
     * Display name, not code, of the nationality. setData fills it from the cache so
     * setDropDwonData can find its position, and submitForm replaces it with the chosen text
     * before upload.
     */
    private var selectedNationality: String = ""
    private var selectedResidence: String = ""
    var convertedDate: String = ""
    var UdidLink: String = ""

    /**
     * Residence spinner labels: a "select country" prompt at index 0, then one name per country in
     * response order.
     */
    private val countryName: ArrayList<String> = ArrayList<String>()
    /**
     * Index-aligned with both country spinners. Index 0 is the empty placeholder code and index n
     * holds the isoAlpha2 of the (n-1)th country, so both spinners' listeners can read a code by
     * their own position.
     */
    val countryCode = ArrayList<String>()
    private val nationalityName: ArrayList<String> = ArrayList<String>()
    val cityName = ArrayList<String>()

    // A UDID is 40 lowercase hex characters
    private val REGEX_PATTERN: Pattern = Pattern.compile("^[0-9a-f]{40}$")
    /**
     * Countries as last received from the server, in the same order as countryCode minus its
     * placeholder. The residence listener reads entry i - 1 for spinner position i.
     */
    var countryCityLists: ArrayList<CountryCityList>? = null
    var pd: ProgressDialog? = null

    /**
     * Wraps the base context with the one returned by Utility.setAppLocale for the saved language
     * before the activity uses it, so getString calls in this screen read the resources for that
     * language.
     */
    override fun attachBaseContext(newBase: Context) {
        val refreshContext = Utility.setAppLocale(newBase, Controller.getPref().getSelectLanguage().toString())
        super.attachBaseContext(refreshContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A fresh empty Bundle is handed to super when no saved state exists.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_edit_profile)

        // API 30 and newer hide the status bar through the window insets controller. Older
        // versions fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Views must be bound after setContentView, because initViews looks them all up by id in
        // that layout.
        initViews()
    }

    private fun initViews() {
        // Starts as an empty list, so getCountryCityList, called at the end of this method, always
        // shows its progress dialog on first load.
        countryCityLists = ArrayList<CountryCityList>()
        findViewById<View>(R.id.maleLayout).setOnClickListener(this)
        findViewById<View>(R.id.femaleLayout).setOnClickListener(this)
        findViewById<View>(R.id.otherLayout).setOnClickListener(this)
        findViewById<View>(R.id.complete).setOnClickListener(this)
        findViewById<View>(R.id.udidToltip).setOnClickListener(this)
        findViewById<View>(R.id.paypalIdToltip).setOnClickListener(this)
        findViewById<View>(R.id.backArrow).setOnClickListener(this)

        maleIcon = findViewById(R.id.maleIcon)
        femaleIcon = findViewById(R.id.femaleIcon)
        otherIcon = findViewById(R.id.otherIcon)
        maleText = findViewById(R.id.maleText)
        femaleText = findViewById(R.id.femaleText)
        otherText = findViewById(R.id.otherText)

        dob = findViewById(R.id.dob)
        fullName = findViewById(R.id.fullName)
        contactNo = findViewById(R.id.contactNo)
        udid = findViewById(R.id.udid)
        paypalId = findViewById(R.id.paypalId)

        dob.setOnClickListener(this)

        nationality = findViewById(R.id.nationality)
        countryOfResidence = findViewById(R.id.countryOfResidence)
        city = findViewById(R.id.city)

        fullName.addTextChangedListener(MyTextWatcher(fullName))
        dob.addTextChangedListener(MyTextWatcher(dob))

        val typeface = Typeface.createFromAsset(assets, getString(R.string.montserratRegular))
        dob.setTypeface(typeface)
        fullName.setTypeface(typeface)
        contactNo.setTypeface(typeface)
        udid.setTypeface(typeface)
        paypalId.setTypeface(typeface)

        // Selecting a residence sets residenceCode and rebuilds the city spinner's list. Position
        // i maps to countryCode[i] and countryCityLists[i - 1]; for example, choosing position 3
        // reads the code and cities of the third country in the response.
        countryOfResidence.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                residenceCode = countryCode.get(i)
                AppDelegate.LogT(residenceCode)
                AppDelegate.LogT(selectedCity)

                // The list is emptied before each rebuild, so cities from the previously chosen
                // country never remain.
                cityName.clear()

                // A residence code equal to the localized "others" string gets a single "others"
                // city.
                if (residenceCode == getString(R.string.others)) {
                    cityName.clear()
                    cityName.add(getString(R.string.others))

                    var cityAdapter = ArrayAdapter<String>(this@EditProfile, R.layout.spinner_item, cityName)
                    cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                    city.setAdapter(cityAdapter)

                    if (selectedCity.length > 0 && null != selectedCity) {
                        val pos = cityAdapter.getPosition(selectedCity)
                        city.setSelection(pos)
                    }
                } else if (residenceCode == "") {
                    cityName.clear()
                    cityName.add(getString(R.string.select_city))

                    var cityAdapter = ArrayAdapter<String>(this@EditProfile, R.layout.spinner_item, cityName)
                    cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                    city.setAdapter(cityAdapter)

                    if (selectedCity.length > 0 && null != selectedCity) {
                        val pos = cityAdapter.getPosition(selectedCity.toString())
                        city.setSelection(pos)
                    }
                } else {
                    // The city list arrives as a JSON array string; a parse failure is logged and
                    // leaves cityName empty with the old adapter still attached.
                    var cities = countryCityLists!!.get(i - 1).cities
                    if (cities != null) {
                        try {
                            val jsonArray = JSONArray(cities)

                            // The "select city" prompt is added only when the array does not hold
                            // exactly one entry. A country with one city therefore shows that city
                            // at position 0 already selected, and validateCity passes without a
                            // choice; a country with three cities shows the prompt first, then the
                            // three names.
                            if (jsonArray.length() != 1) {
                                cityName.add(getString(R.string.select_city))
                            }

                            for (i in 0 until jsonArray.length()) {
                                cityName.add(jsonArray.getString(i))
                            }
                            var cityAdapter = ArrayAdapter<String>(this@EditProfile, R.layout.spinner_item, cityName)
                            cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                            city.setAdapter(cityAdapter)

                            // Restores the previously saved city by matching its display text in
                            // the new adapter.
                            if (null != selectedCity && selectedCity.length > 0) {
                                val pos = cityAdapter.getPosition(selectedCity)
                                city.setSelection(pos)
                            }
                        } catch (e: JSONException) {
                            AppDelegate.LogE(e)
                        }
                    } else {
                        cityName.add(getString(R.string.others))
                        var cityAdapter = ArrayAdapter<String>(this@EditProfile, R.layout.spinner_item, cityName)
                        cityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                        city.setAdapter(cityAdapter)

                        if (selectedCity.length > 0 && null != selectedCity) {
                            val pos = cityAdapter.getPosition(selectedCity)
                            city.setSelection(pos)
                        }
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        })

        // Nationality uses the same countryCode list as residence; both spinners put a placeholder
        // at index 0, so their positions line up with it.
        nationality.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                nationalityCode = countryCode.get(i)
                AppDelegate.LogT(residenceCode)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        })

        // Touching the nationality spinner calls AppDelegate.hideKeyBoard. Returning false lets
        // the spinner still handle the touch and open its dropdown.
        nationality.setOnTouchListener { v, event ->
            AppDelegate.hideKeyBoard(this@EditProfile)
            false
        }

        // Order matters here: both requests are asynchronous and their callbacks run later on the
        // main thread, so setData has already loaded the saved selections by the time
        // setDropDwonData looks up their positions.
        getCountryCityList()
        getUDIDLink()
        setData()
    }

    /**
     * Fetches the link that the help dialog shows. UdidLink is replaced only when the body and its
     * link are both non-null, so a failed call keeps the previous value. The performance trace is
     * stopped on both success and failure.
     */
    private fun getUDIDLink() {
        val bufferCall: Call<UDIDLink> =
            ApiClient.getS3Client(Constants.UDID_URL, this).create(ApiInterface::class.java).UDID_LINK_CALL()

        val trace: Trace = Controller.traceCustomFP("live_json")

        bufferCall.enqueue(object : Callback<UDIDLink?> {
            override fun onResponse(call: Call<UDIDLink?>, response: Response<UDIDLink?>) {
                response.body()?.udidLink?.let { UdidLink = it }
                trace.stop()
            }

            override fun onFailure(call: Call<UDIDLink?>, t: Throwable) {
                trace.stop()
            }
        })
    }

    /**
     * Fills the form from the profile cached in preferences and does nothing when that profile has
     * no user info. The stored date of birth must be non-null because of the forced unwrap.
     */
    private fun setData() {
        val profileInfo = Controller.getPref().getUserInfo()

        if (profileInfo.getUserinfo() != null) {
            // Shows first and last name joined by a single space. The leading empty string turns
            // the concatenation into a String for setText.
            fullName.setText(
                "" + profileInfo.getUserinfo().getFirstname() + " " + profileInfo.getUserinfo().getLastname()
            )
            contactNo.setText(profileInfo.getUserinfo().getContact())

            // The date is run through Utility.parseDate with the same two patterns as in the
            // setText call below, so the log shows exactly the value put into the field.
            AppDelegate.Log("DateFormat===> ", "" + Utility.parseDate(profileInfo.getUserinfo().getDob()!!, "dd-MM-yyyy", "yyyy-MM-dd"))

            dob.setText(
                Utility.parseDate(profileInfo.getUserinfo().getDob()!!, "dd-MM-yyyy", "yyyy-MM-dd")
            )

            udid.setText(profileInfo.getUserinfo().getUdid())
            paypalId.setText(profileInfo.getUserinfo().getPaypal_id())

            // The gender is compared case-insensitively, so "Male" and "MALE" both select the male
            // option. Any other value leaves the default "U" selection untouched.
            val userGender = profileInfo.getUserinfo().getGender()?.lowercase()

            if (userGender == "male") {
                genderCheckedChange(1)
            } else if (userGender == "female") {
                genderCheckedChange(2)
            }

            // These are only remembered here; the spinners have no adapters yet and are
            // preselected later in setDropDwonData.
            selectedNationality = profileInfo.getUserinfo().getNationality() ?: ""
            selectedResidence = profileInfo.getUserinfo().getCountryOfResidence() ?: ""
            selectedCity = profileInfo.getUserinfo().getCity() ?: ""
        }
    }

    /**
     * Rebuilds the code list and both country spinners from the given list. A placeholder goes
     * first in all three lists, so spinner position n and countryCode[n] always refer to the same
     * country. Each country must have a non-null code and name because of the forced unwraps.
     */
    private fun setDropDwonData(response: ArrayList<CountryCityList>) {
        countryCode.clear()
        countryName.clear()
        nationalityName.clear()

        countryName.add(getString(R.string.select_country))
        nationalityName.add(getString(R.string.selectNationality))

        countryCode.add("")

        val size = response.size
        for (i in 0 until size) {
            countryCode.add(response.get(i).isoAlpha2!!)
            countryName.add(response.get(i).name!!)
            nationalityName.add(response.get(i).name!!)
        }

        val nationalityAdapter = ArrayAdapter<String>(this, R.layout.spinner_item, nationalityName)
        nationalityAdapter.setDropDownViewResource(R.layout.spinner_row_item)
        nationality.setAdapter(nationalityAdapter)

        val countryAdapter = ArrayAdapter<String>(this, R.layout.spinner_item, countryName)
        countryAdapter.setDropDownViewResource(R.layout.spinner_row_item)
        countryOfResidence.setAdapter(countryAdapter)

        // Preselection is skipped when nothing was saved. Otherwise the saved name is looked up by
        // its text in the new adapter.
        if (selectedNationality.length > 0) {
            val pos = nationalityAdapter.getPosition(selectedNationality)
            nationality.setSelection(pos)
        }

        if (selectedResidence.length > 0) {
            // Nationality and residence lists hold the same country names at the same positions
            // from index 1, so a position found in the nationality adapter also points at that
            // country in the residence spinner.
            val pos = nationalityAdapter.getPosition(selectedResidence)
            countryOfResidence.setSelection(pos)
        }
    }

    /**
     * Loads the country/city list. A progress dialog is shown only while nothing has been loaded
     * yet: when the list is null or empty.
     */
    private fun getCountryCityList() {
        if (countryCityLists != null) {
            if (countryCityLists!!.isEmpty()) {
                pd = AppDelegate.showProgressDialog(this)
            }
        } else {
            pd = AppDelegate.showProgressDialog(this)
        }

        val bufferCall: Call<List<CountryCityList>> =
            ApiClient.getClientUser().create<ApiInterface>(ApiInterface::class.java).COUNTRY_CITY_LIST_CALL()
        val trace: Trace = Controller.traceCustomFP("list_country")

        bufferCall.enqueue(object : Callback<List<CountryCityList>?> {
            override fun onResponse(
                call: Call<List<CountryCityList>?>,
                response: Response<List<CountryCityList>?>
            ) {
                // The dialog is dismissed only if it exists and is still showing.
                if (pd != null) if (pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                if (response.body() != null) {
                    val list = response.body()

                    // The response is cached in preferences before the in-memory list is rebuilt
                    // from it.
                    Controller.getPref().setCountryCityList(list!!)

                    countryCityLists!!.clear()

                    // setDropDwonData runs once after every added country, so after the loop the
                    // spinners hold the complete list. An empty response leaves the spinners
                    // without adapters.
                    for (countryCityList in list) {
                        countryCityLists!!.add(countryCityList)
                        setDropDwonData(countryCityLists!!)
                    }
                }
            }

            override fun onFailure(call: Call<List<CountryCityList>?>, t: Throwable) {
                if (pd != null) if (pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                AppDelegate.LogT("onFailure => " + t.message)

                // A failed request closes the screen only when no countries were loaded before,
                // because without them none of the dropdowns can be filled.
                if (countryCityLists!!.isEmpty()) {
                    AppDelegate.showToast(this@EditProfile, resources.getString(R.string.active_internet_connection))
                    finish()
                }
            }
        })
    }

    /**
     * Both help icons open the same help dialog. The date field opens a date picker through
     * Utility.setDateOfBirth instead of being typed into.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.maleLayout -> genderCheckedChange(1)
            R.id.femaleLayout -> genderCheckedChange(2)
            R.id.otherLayout -> genderCheckedChange(3)
            R.id.udidToltip -> {
                udidToltipAlert()
            }
            R.id.paypalIdToltip -> {
                udidToltipAlert()
            }
            R.id.complete -> submitForm()
            R.id.dob -> Utility.setDateOfBirth(this, dob)
            R.id.backArrow -> onBackPressed()
        }
    }

    /**
     * Passes whatever link has arrived so far. Before getUDIDLink responds this is the field's
     * initial value. The dialog's window background is made transparent before it is shown.
     */
    private fun udidToltipAlert() {
        val udidDialog = UDID_Dialog(this, UdidLink)
        udidDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        udidDialog.show()
    }

    /**
     * Runs the checks in a fixed order (name, nationality, residence, city) and stops at the first
     * failure, so only that field shows its error. Only when all four pass are the spinner texts
     * copied and the update request sent.
     */
    private fun submitForm() {
        if (!validateName()) {
            return
        } else if (!validateNationality()) {
            return
        } else if (!validateResidency()) {
            return
        } else if (!validateCity()) {
            return
        }

        // The display texts of the spinners, not their country codes, become the values that
        // updateProfile sends.
        if (city.selectedItem != null) {
            selectedCity = city.selectedItem.toString()
        }

        if (nationality.selectedItem != null) {
            selectedNationality = nationality.selectedItem.toString()
        }

        if (countryOfResidence.selectedItem != null) {
            selectedResidence = countryOfResidence.selectedItem.toString()
        }

        convertedDate = AppDelegate.changeDateFormat("mm/dd/yyyy", "yyyy-mm-dd", dob!!.text.toString())

        updateProfile()
    }

    /**
     * Sends the form as one JSON object. The date of birth is sent as the text shown in its field,
     * and gender as the current selectedGander code.
     */
    private fun updateProfile() {
        pd = AppDelegate.showProgressDialog(this)
        val jsonObject = JsonObject()

        jsonObject.addProperty("user_id", Controller.getPref().getUserId())
        jsonObject.addProperty("name", fullName!!.text.toString().trim())
        jsonObject.addProperty("contact", contactNo.text.toString())
        jsonObject.addProperty("date_of_birth", dob.text.toString())
        jsonObject.addProperty("nationality", selectedNationality)
        jsonObject.addProperty("country_of_residence", selectedResidence)
        jsonObject.addProperty("city", selectedCity)

        jsonObject.addProperty("gender", selectedGander)
        jsonObject.addProperty("udid", udid.text.toString().trim())
        jsonObject.addProperty("paypal_id", paypalId.text.toString().trim())
        jsonObject.addProperty("lang", Controller.getPref().getSelectLanguage())

        val bufferCall: Call<UpdateProfile> =
            ApiClient.getClientUser().create(ApiInterface::class.java).UPDATE_PROFILE_CALL(jsonObject)
        val trace: Trace = Controller.traceCustomFP("update_user_info")

        bufferCall.enqueue(object : Callback<UpdateProfile?> {
            override fun onResponse(call: Call<UpdateProfile?>, response: Response<UpdateProfile?>) {
                if (pd != null) if (pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                // A response without a body, such as an HTTP error status, only logs the status
                // code; the screen stays open.
                if (response.body() == null) {
                    AppDelegate.LogT("onResponse => " + response.code())
                    return
                }
                // An error flag of false means success: the server message is shown, the returned
                // profile is cached, and the screen closes. Otherwise only the message is shown.
                // Both flag and message must be non-null.
                if (!response.body()!!.error!!) {
                    AppDelegate.showToast(this@EditProfile, response.body()!!.msg!!)
                    try {
                        if (response.body()!!.userinfo != null) {
                            // The new cache entry keeps the status from the old cached profile and
                            // takes the user info from the response.
                            val profileInfo = ProfileInfo()
                            profileInfo.status = Controller.getPref().getUserInfo().status
                            profileInfo.userinfo = response.body()!!.userinfo!!
                            Controller.getPref().setUserInfo(profileInfo)

                            Controller.getPref()
                                .setTrialTestStatus(response.body()!!.userinfo!!.getTrialTestStatus()!!)

                            // A trial test status of "2" also sets the trial-result-time flag in
                            // preferences.
                            if (Controller.getPref().getTrialTestStatus() == "2") {
                                Controller.getPref().setTrialTestResultTime(true)
                            }
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                    onBackPressed()
                } else {
                    AppDelegate.showToast(this@EditProfile, response.body()!!.msg!!)
                }
            }

            override fun onFailure(call: Call<UpdateProfile?>, t: Throwable) {
                if (pd != null) if (pd!!.isShowing) pd!!.dismiss()
                trace.stop()
                AppDelegate.LogT("onFailure => " + t.message)
            }
        })
    }

    /**
     * Any non-empty text passes, including only spaces, because the check does not trim.
     */
    private fun validateName(): Boolean {
        if (fullName!!.text.toString().isEmpty()) {
            fullName.error = getString(R.string.please_enter_name)
            requestFocus(fullName)
            return false
        } else {
            fullName.error = null
        }
        return true
    }

    /**
     * An empty UDID is allowed. Any other value must match REGEX_PATTERN after trimming; for
     * example, 39 characters, or upper-case hex letters, fail and show the error.
     */
    private fun validateUDID(): Boolean {
        val ll_item: String = udid.text.toString().trim()

        if (ll_item.length > 0) {
            val matches: Boolean = REGEX_PATTERN.matcher(ll_item).matches()
            if (!matches) {
                udid.error = getString(R.string.enterValidUdid)
                requestFocus(udid)
                return false
            } else {
                udid.error = null
            }
        } else {
            udid.error = null
        }
        return true
    }

    /**
     * Unlike the UDID, an empty PayPal ID fails; the trimmed value must match the Android email
     * pattern.
     */
    private fun validatePaypalId(): Boolean {
        val ll_item: String = paypalId.text.toString().trim()
        if (ll_item.isEmpty() || !isValidEmail(ll_item)) {
            paypalId.error = getString(R.string.enterValidPaypalId)
            requestFocus(paypalId)
            return false
        } else {
            paypalId.error = null
        }
        return true
    }

    private fun validateEmail(editText: EditText): Boolean {
        // Trims every leading and trailing character up to and including the space, which covers
        // control characters as well as spaces.
        val email = editText.text.toString().trim { it <= ' ' }

        if (email.isEmpty() || !isValidEmail(email)) {
            editText.error = getString(R.string.pleaseEnterValidEmail)
            requestFocus(editText)
            return false
        } else {
            editText.error = null
        }
        return true
    }

    /**
     * An empty date shows a toast rather than a field error, because the date is picked rather
     * than typed.
     */
    private fun validateDob(): Boolean {
        val dobStr = dob.text.toString().trim { it <= ' ' }
        if (dobStr.isEmpty()) {
            AppDelegate.showToast(getApplicationContext(), getString(R.string.dob))
            return false
        } else {
            dob.error = null
        }
        return true
    }

    /**
     * The selected row's view is cast to the carbon TextView, so the spinner row layout must be
     * rooted in that type for the error to be shown.
     */
    private fun validateNationality(): Boolean {
        if (nationalityCode.length == 0) {
            (nationality.getSelectedView() as TextView).error = getString(R.string.selectNationalitys)
            requestFocus(nationality.getSelectedView() as TextView)
            AppDelegate.showToast(getApplicationContext(), getString(R.string.selectNationalitys))
            return false
        } else {
            (nationality.getSelectedView() as TextView).error = null
        }
        return true
    }

    private fun validateResidency(): Boolean {
        if (residenceCode.length == 0) {
            (countryOfResidence.getSelectedView() as TextView).error = getString(R.string.select_country)
            requestFocus(countryOfResidence.getSelectedView() as TextView)
            AppDelegate.showToast(getApplicationContext(), getString(R.string.select_country))
            return false
        } else {
            (countryOfResidence.getSelectedView() as TextView).error = null
        }
        return true
    }

    private fun validateCity(): Boolean {
        // Compares the visible text with the "select city" prompt, so any real city or the
        // "others" entry passes.
        if (city.selectedItem.toString() == getString(R.string.select_city)) {
            (city.getSelectedView() as TextView).error = getString(R.string.select_city)
            (city.getSelectedView() as TextView).requestFocus()
            AppDelegate.showToast(getApplicationContext(), getString(R.string.select_city))
            return false
        } else {
            (city.getSelectedView() as TextView).error = null
        }

        return true
    }

    private fun validateGender(): Boolean {
        if (selectedGander.isEmpty()) {
            AppDelegate.showToast(getApplicationContext(), getString(R.string.Gender))
            return false
        }
        return true
    }

    /**
     * Both the empty check and the Android email address pattern must pass.
     */
    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Keeps selectedGander and the three gender indicators in step: 1 = male, 2 = female, 3 =
     * other. The chosen option gets its selected drawable and black text, and the other two get
     * the mercury circle and text colour. Any other number changes nothing.
     */
    private fun genderCheckedChange(checkedId: Int) {
        when (checkedId) {
            1 -> {
                selectedGander = "M"

                maleIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.ic_complete)
                femaleIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
                otherIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)

                maleText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
                femaleText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
                otherText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
            }
            2 -> {
                selectedGander = "F"

                maleIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
                femaleIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.ic_female_select)
                otherIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)

                maleText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
                femaleText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
                otherText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
            }
            3 -> {
                selectedGander = "U"

                maleIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
                femaleIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.bg_circle_mercury)
                otherIcon!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.ic_complete)


                maleText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
                femaleText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.mercury))
                otherText!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
        }
    }

    /**
     * Also the exit path after a successful update; closing plays a slide animation instead of the
     * default transition.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(
            R.anim.act_slide_in_left,
            R.anim.act_slide_out_right
        )
    }

    /**
     * Runs a field's validator after every edit to it, so its error appears or clears while
     * typing. The field is found by its view id.
     */
    private inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.fullName -> validateName()
                R.id.udid -> validateUDID()
            }
        }
    }

    /**
     * Every touch event is first handed to Utility.touchToHideKeyboard and then dispatched
     * normally, so the helper cannot consume the touch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            Utility.touchToHideKeyboard(event, this)
        }
        return super.dispatchTouchEvent(event)
    }


}
