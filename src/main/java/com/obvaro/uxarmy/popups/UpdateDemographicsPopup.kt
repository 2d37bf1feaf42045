/*
 * Shows a full-screen popup that first lets the user edit basic profile details and then walks
 * them through demographic questions one at a time. showWindow inflates the layout, binds the
 * question views and wires the buttons, then initViews binds the form, fills it from the stored
 * user info and builds the country, nationality and city spinners. Submitting the form validates
 * the fields, switches to question mode through setDemographics and posts the profile. Each
 * question is drawn into shared containers, and userSelectedDemographics, attemptCounter and
 * demographicsPosition carry the current selection and progress between setDemographics,
 * submitDemographics and executeResizer. Any dismissal hands the edited demographicsList to the
 * listener, and showWindow must run before any other call because the lateinit views are bound
 * there.
 */
package com.obvaro.uxarmy.popups

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import carbon.widget.CardView
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.Datum
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile
import com.obvaro.uxarmy.interfaces.DemographicsListner
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.utils.Utility
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds both stages of the popup; demographicsList must not be null, and the order of
 * countryCityList decides which spinner position maps to which country.
 */
class UpdateDemographicsPopup(
    private val mContext: Context,
    demographicsList: Demographics?,
    countryCityList: ArrayList<CountryCityList>,
    fragment: Activity,
    listner: DemographicsListner
) : View.OnClickListener {

    /**
     * Receives demographicsList from the dismiss listener set in showWindow, so it sees answers
     * recorded locally even when their request is still pending.
     */
    var callback: DemographicsListner?
    private var popupWindow: PopupWindow? = null
    private val activity: Activity
    var demographicsList: Demographics
    /**
     * Entry n of this list appears at spinner position n + 1 in both country spinners, because
     * setDropDwonData puts a placeholder at position 0.
     */
    var countryCityLists: ArrayList<CountryCityList>? = countryCityList
    internal lateinit var demographics: CardView
    /**
     * Option ids chosen for the question on screen; setDemographics clears it on each render, a
     * radio click or dropDown selection replaces it, and a checkbox adds or removes its own id,
     * and submitDemographics refuses to send while it is empty.
     */
    private val userSelectedDemographics = ArrayList<Int>()
    internal lateinit var demographicsView: LinearLayout
    internal lateinit var demographicsHeading: TextView
    internal lateinit var checkBox: LinearLayout
    internal lateinit var dropDown: Spinner
    internal lateinit var dropDownView: LinearLayout
    /**
     * Starts at 0, grows by 90 per option drawn, and is then replaced by the container's measured
     * height once layout finishes.
     */
    private var previousHeight: Int = 0
    private var pollPreviousHeight: Int = 0
    private var maxHeight: Int = 0
    private var ll_scrollview: LinearLayout? = null
    /**
     * Index in demographicsList.data of the question on screen; submitDemographics stores the
     * answer at this index and moves attemptCounter one past it.
     */
    internal var demographicsPosition = 0
    internal lateinit var demographySubmitBtn: Button
    internal lateinit var demographyPreviousBtn: Button
    internal lateinit var demographicsCounter: TextView
    /**
     * Index from which setDemographics looks for the next question to show; 0 disables Previous,
     * Previous lowers it by one, and reaching the size of data makes executeResizer close the
     * popup.
     */
    internal var attemptCounter = 0
    internal lateinit var closePopup: ImageView
    private lateinit var editProfileScrollView: ScrollView
    private lateinit var demographicsScrollView: NestedScrollView
    /**
     * Id of the question on screen, sent as "id" in the answer; while empty, submitDemographics
     * shows a toast instead of sending.
     */
    internal var quesId = ""

    internal lateinit var radioGroup: ViewGroup
    /**
     * Values compared against Datum.typeId: 3 renders radio buttons, 1 renders checkboxes and 4
     * also renders radio buttons; questions of any other type are skipped.
     */
    internal var radioBtn = 3
    internal var checkBoxBtn = 1
    internal var dropDownType = 4
    /**
     * The dropDown spinner's listener reads dropDownId at the chosen position, so these two lists
     * must stay parallel to that spinner's items.
     */
    private val dropDownName = ArrayList<String>()
    private val dropDownId = ArrayList<String>()
    private var dataList: MutableList<Datum> = ArrayList<Datum>()

    lateinit var fullName: TextInputEditText
    lateinit var dob: TextInputEditText
    lateinit var contactNo: TextInputEditText
    lateinit var udid: TextInputEditText
    lateinit var paypalId: TextInputEditText
    lateinit var nationality: Spinner
    lateinit var countryOfResidence: Spinner
    lateinit var city: Spinner


    lateinit var maleIcon: View
    lateinit var femaleIcon: View
    lateinit var otherIcon: View

    lateinit var maleText: TextView
    lateinit var femaleText: TextView
    lateinit var otherText: TextView
    /**
     * Sent as "gender" in the profile request; genderCheckedChange sets it to "M", "F" or the
     * label text of the third choice, and "U" stays when nothing is picked.
     */
    var selectedGander = "U"
    /**
     * ISO alpha-2 codes taken from countryCode at the spinner position; position 0 gives "", which
     * the nationality and residency validators treat as not chosen.
     */
    var nationalityCode = ""
    var residenceCode = ""
    /**
     * Display names, not codes: setData loads the saved ones so the spinners can be preselected,
     * submitForm overwrites them from the spinners, and updateProfile sends them.
     */
    var selectedCity = ""
    var selectedNationality = ""
    var selectedResidence = ""
    var convertedDate = ""
    var UdidLink = ""
    /**
     * Matches exactly 40 lowercase hexadecimal characters, so uppercase or 39 characters fail
     * validateUDID.
     */
    private val REGEX_PATTERN: Pattern =
        Pattern.compile("^[0-9a-f]{40}$")
    /**
     * countryName and countryCode are parallel, each with a placeholder at index 0 (code "") and
     * then one entry per country; nationalityName has the same names after its own placeholder,
     * and cityName backs the city spinner and is rebuilt on every residence change.
     */
    val countryName = ArrayList<String>()
    val countryCode = ArrayList<String>()
    val nationalityName = ArrayList<String>()
    val cityName = ArrayList<String>()


    init {
        callback = listner
        activity = fragment
        // The !! throws a NullPointerException at construction when no demographics were passed.
        this.demographicsList = demographicsList!!

    }

    /**
     * Handles clicks from the views registered in initViews; the two tooltip views are registered
     * but have no branch here, so their clicks do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.complete -> {
                submitForm()
            }
            R.id.otherLayout -> genderCheckedChange(3)
            R.id.femaleLayout -> genderCheckedChange(2)
            R.id.maleLayout -> genderCheckedChange(1)
            // Opens the date picker through Utility, which writes the picked date into the dob
            // field.
            R.id.dob -> Utility.setDateOfBirth(mContext, dob)
        }
    }

    fun showWindow() {
        if (popupWindow != null && popupWindow!!.isShowing) popupWindow!!.dismiss()
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The locale is applied before inflating so the layout's strings resolve in the language
        // chosen in preferences.
        Utility.setAppLocale(activity, "" + Controller.pref.selectLanguage)
        val popupView = inflater.inflate(R.layout.update_demographics_popup, null)

        demographicsView = popupView.findViewById<View>(R.id.demographicsView) as LinearLayout
        demographics = popupView.findViewById<View>(R.id.demographics) as CardView
        demographicsCounter = popupView.findViewById<View>(R.id.demographicsCounter) as TextView
        demographicsHeading = popupView.findViewById<View>(R.id.demographicsHeading) as TextView
        dropDown = popupView.findViewById<View>(R.id.dropDown) as Spinner
        ll_scrollview = popupView.findViewById(R.id.ll_scrollview)
        demographicsScrollView = popupView.findViewById(R.id.demographicsScrollView)
        radioGroup = popupView.findViewById(R.id.radioGroup)
        checkBox = popupView.findViewById(R.id.checkBox)
        dropDownView = popupView.findViewById(R.id.dropDownView)
        demographySubmitBtn = popupView.findViewById(R.id.demographySubmitBtn)
        demographyPreviousBtn = popupView.findViewById(R.id.demographyPreviousBtn)
        closePopup = popupView.findViewById(R.id.closePopup)
        editProfileScrollView = popupView.findViewById(R.id.editProfileScrollView)
        // The popup opens in form mode; updateProfile later hides this view and shows the question
        // view.
        editProfileScrollView.visibility = View.VISIBLE
        initViews(popupView)

        closePopup.setOnClickListener {
            popupWindow!!.dismiss()
            Controller.logFirebaseEvent("Homepage_UMP_Exit",null)
        }

        // Lowers the counter and re-renders; setDemographics searches forward from the new value,
        // so going from 3 to 2 shows question 2 only if its type is supported, otherwise the next
        // supported one.
        demographyPreviousBtn.setOnClickListener {
            attemptCounter--
            setDemographics(demographicsList)
            Controller.logFirebaseEvent("Homepage_UMP_Prev",null)
        }

        // Does nothing without a network connection; with one, submitDemographics may still stop
        // on an empty selection.
        demographySubmitBtn.setOnClickListener {
            if (AppDelegate.haveNetworkConnection(activity, true)) {
                submitDemographics()
                Controller.logFirebaseEvent("Homepage_UMP_Next", null)
            }
        }



        dropDown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                userSelectedDemographics.clear()
                // Replaces any earlier choice with the id at the chosen position; a non-numeric id
                // throws NumberFormatException here.
                userSelectedDemographics.add(dropDownId[position].toInt())
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }


        // Both dimensions are MATCH_PARENT, so the popup covers the screen, and the last argument
        // makes it focusable.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // Runs on every dismissal, whether from the close icon, an outside touch or executeResizer
        // after the last question.
        popupWindow!!.setOnDismissListener { callback?.doSomething(demographicsList) }

        // INPUT_METHOD_NEEDED lets the soft keyboard show for the form's text fields while the
        // popup has focus.
        popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow!!.isTouchable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.showAtLocation(popupView, Gravity.CENTER, 0, 0)
    }

    /**
     * Binds the form views and their listeners; setData must run before setDropDwonData because
     * the latter preselects from the names that setData loads.
     */
    private fun initViews(view: View) {

        view.findViewById<View>(R.id.maleLayout).setOnClickListener(this)
        view.findViewById<View>(R.id.femaleLayout).setOnClickListener(this)
        view.findViewById<View>(R.id.otherLayout).setOnClickListener(this)
        view.findViewById<View>(R.id.complete).setOnClickListener(this)
        view.findViewById<View>(R.id.udidToltip).setOnClickListener(this)
        view.findViewById<View>(R.id.paypalIdToltip).setOnClickListener(this)

        maleIcon = view.findViewById<View>(R.id.maleIcon)
        femaleIcon = view.findViewById<View>(R.id.femaleIcon)
        otherIcon = view.findViewById<View>(R.id.otherIcon)

        maleText = view.findViewById<View>(R.id.maleText) as TextView
        femaleText = view.findViewById<View>(R.id.femaleText) as TextView
        otherText = view.findViewById<View>(R.id.otherText) as TextView

        dob = view.findViewById(R.id.dob)
        fullName = view.findViewById(R.id.fullName)
        contactNo = view.findViewById(R.id.contactNo)
        udid = view.findViewById(R.id.udid)
        paypalId = view.findViewById(R.id.paypalId)
        dob.setOnClickListener(this)
        nationality = view.findViewById(R.id.nationality)
        countryOfResidence = view.findViewById(R.id.countryOfResidence)
        city = view.findViewById(R.id.city)

        // Checks fields as the user types; MyTextWatcher has a branch for fullName but none for
        // dob, so dob edits trigger no check.
        fullName.addTextChangedListener(MyTextWatcher(fullName))
        dob.addTextChangedListener(MyTextWatcher(dob))
        // The font file name comes from a string resource and is applied to all five text fields.
        val typeface =
            Typeface.createFromAsset(mContext.assets, mContext.getString(R.string.montserratRegular))
        dob.setTypeface(typeface)
        fullName.setTypeface(typeface)
        contactNo.setTypeface(typeface)
        udid.setTypeface(typeface)
        paypalId.setTypeface(typeface)

        // Maps the chosen residence position to its code and rebuilds the city list, which is why
        // cities always match the selected country.
        countryOfResidence.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                residenceCode = countryCode[position]
                AppDelegate.LogT(residenceCode)
                AppDelegate.LogT(selectedCity)
                cityName.clear()
                // When the code equals the "others" string the city list holds only that entry.
                if (residenceCode.equals(mContext.getString(R.string.others))){
                    cityName.clear()
                    cityName.add(mContext.getString(R.string.others))
                    val adapter = ArrayAdapter<String>(
                        mContext,
                        R.layout.spinner_item,
                        cityName
                    )
                    adapter.setDropDownViewResource(R.layout.spinner_row_item)
                    city.adapter = adapter
                    // Reselects the saved city when it is in the new list, so reopening the popup
                    // keeps the user's earlier city.
                    if (selectedCity.length > 0 && selectedCity != null) {
                        val spinnerPosition = adapter.getPosition(selectedCity)
                        city.setSelection(spinnerPosition)
                    }
                }else if (residenceCode == "") {
                    cityName.clear()
                    cityName.add(mContext.getString(R.string.select_city))
                    val adapter = ArrayAdapter<String>(
                        mContext,
                        R.layout.spinner_item,
                        cityName
                    )
                    adapter.setDropDownViewResource(R.layout.spinner_row_item)
                    city.adapter = adapter
                    if (selectedCity.length > 0 && selectedCity != null) {
                        val spinnerPosition = adapter.getPosition(selectedCity)
                        city.setSelection(spinnerPosition)
                    }
                } else {
                    // position 0 is the "select country" placeholder, so the list index is shifted by one
                    var citiesList = countryCityLists!!.get((position) - 1).cities

                    if (citiesList != null) {

                        try {
                            // The cities field holds a JSON array of names; for ["A","B"] the list
                            // becomes [select city, A, B], while a single ["A"] gives [A] with no
                            // prompt, so that city is already selected and passes validateCity.
                            val cities = JSONArray(citiesList)
                            if (cities.length() != 1) {
                                cityName.add(mContext.getString(R.string.select_city))
                            }

                            for (i in 0..cities.length() - 1) {
                                cityName.add(cities.getString(i))
                            }

                            val adapter = ArrayAdapter<String>(
                                mContext,
                                R.layout.spinner_item,
                                cityName
                            )
                            adapter.setDropDownViewResource(R.layout.spinner_row_item)
                            city.adapter = adapter
                            if (selectedCity.length > 0 && selectedCity != null) {
                                val spinnerPosition = adapter.getPosition(selectedCity)
                                city.setSelection(spinnerPosition)
                            }
                        } catch (e: JSONException) {
                            // A malformed cities string is only logged, and the city spinner keeps
                            // its earlier adapter.
                            AppDelegate.LogE(e)
                        }
                    } else {
                        // A country with no cities offers only the "others" entry.
                        cityName.add(mContext.getString(R.string.others))
                        val adapter = ArrayAdapter<String>(
                            mContext,
                            R.layout.spinner_item,
                            cityName
                        )
                        adapter.setDropDownViewResource(R.layout.spinner_row_item)
                        city.adapter = adapter
                        if (selectedCity.length != 0 && selectedCity != null) {
                            val spinnerPosition = adapter.getPosition(selectedCity)
                            city.setSelection(spinnerPosition)
                        }
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        nationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {


                // Uses countryCode because nationalityName lists the same countries in the same
                // order, so position 2 gives the same code in both spinners.
                nationalityCode = countryCode[position]
                AppDelegate.LogT(residenceCode)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        // Hides the keyboard when the spinner is touched; returning false lets the spinner still
        // handle the touch and open.
        nationality.setOnTouchListener(View.OnTouchListener { v, event ->

            Utility.hideKeyboard(activity, v)
            false
        })

        setData()
        setDropDwonData(countryCityLists!!)
    }

    /**
     * Rebuilds the spinner lists from scratch; a null isoAlpha2 or name throws at its !!. For
     * countries [IN, US] countryCode becomes ["", IN, US].
     */
    private fun setDropDwonData(countryCityList: java.util.ArrayList<CountryCityList>) {
        countryCode.clear()
        countryName.clear()
        nationalityName.clear()
        countryName.add(mContext.getString(R.string.select_country))
        nationalityName.add(mContext.getString(R.string.selectNationality))
        countryCode.add("")
        for (i in countryCityList.indices) {
            countryCode.add(countryCityList[i].isoAlpha2!!)
            countryName.add(countryCityList[i].name!!)
            nationalityName.add(countryCityList[i].name!!)
        }

        val adapter = ArrayAdapter<String>(
            mContext,
            R.layout.spinner_item,
            nationalityName
        )
        adapter.setDropDownViewResource(R.layout.spinner_row_item)
        nationality.adapter = adapter

        val adapter1 = ArrayAdapter<String>(
            mContext,
            R.layout.spinner_item,
            countryName
        )
        adapter1.setDropDownViewResource(R.layout.spinner_row_item)
        countryOfResidence.adapter = adapter1
        if (selectedNationality.length > 0 && selectedNationality != null) {
            // Preselects by display name; the saved value must equal the shown name exactly.
            val spinnerPosition = adapter.getPosition(selectedNationality)
            nationality.setSelection(spinnerPosition)
        }
        if (selectedResidence.length > 0 && selectedResidence != null) {
            // The residence position is looked up in the nationality adapter, whose names equal
            // countryName at every index past the placeholder, so the position matches.
            val spinnerPosition = adapter.getPosition(selectedResidence)
            countryOfResidence.setSelection(spinnerPosition)
        }
    }

    /**
     * Fills the form from the stored user info; fields keep their layout defaults when userinfo is
     * null.
     */
    private fun setData() {
        val userInfo = Controller.pref.userInfo
        if (userInfo.userinfo != null) {
            val uInfo = userInfo.userinfo!!
            fullName.setText("" + uInfo.firstname + " " + uInfo.lastname)
            contactNo.setText(uInfo.contact)
            AppDelegate.Log(
                "DateFormat===> ",
                "" + Utility.parseDate(uInfo.dob!!, "dd-MM-yyyy", "yyyy-MM-dd")
            )
            // Utility.parseDate converts the stored date between the two patterns before it is
            // shown.
            dob.setText(Utility.parseDate(uInfo.dob!!, "dd-MM-yyyy", "yyyy-MM-dd"))
            udid.setText(uInfo.udid)
            paypalId.setText(uInfo.paypal_id)

            // Only "male" and "female" (any case) preselect a gender; any other value leaves the
            // default "U".
            when (uInfo.gender?.lowercase(Locale.ROOT)) {

                "male" -> genderCheckedChange(1)
                "female" -> genderCheckedChange(2)
            }
            selectedNationality = uInfo.nationality?:""
            selectedResidence = uInfo.countryOfResidence?:""
            selectedCity = uInfo.city?:""

        }
    }

    /**
     * Runs the checks in order (name, nationality, residency, city) and stops at the first
     * failure, so only one error shows at a time.
     */
    private fun submitForm() {
        if (!validateName()) {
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

        // The spinners' display names, not their codes, are copied into the fields that
        // updateProfile sends.
        if (city.selectedItem != null) selectedCity = city.selectedItem.toString()
        if (nationality.selectedItem != null) selectedNationality = nationality.selectedItem.toString()
        if (countryOfResidence.selectedItem != null) selectedResidence = countryOfResidence.selectedItem.toString()

        convertedDate = AppDelegate.changeDateFormat("mm/dd/yyyy", "yyyy-mm-dd", "" + dob.text)




        // Without a connection nothing is sent and the popup stays on the form.
        if (AppDelegate.haveNetworkConnection(activity)) {
            Controller.logFirebaseEvent("Homepage_UMP_Update",null)
            updateProfile()
        }

    }

    /**
     * Switches to question mode before sending, so the questions appear whatever the request's
     * outcome.
     */
    private fun updateProfile(){
        Utility.hideKeyboard(activity, fullName)
        demographicsView.visibility = View.VISIBLE
        editProfileScrollView.visibility = View.GONE
        setDemographics(demographicsList)
        AppDelegate.hideKeyBoard(activity)

        val params = JsonObject()
        params.addProperty("user_id", Controller.pref.userId)
        params.addProperty("name", "" + fullName.text.toString().trim())
        params.addProperty("contact", "" + contactNo.text.toString())

        // Sends the date exactly as the field shows it.
        params.addProperty("date_of_birth", dob.text.toString())
        params.addProperty("nationality", selectedNationality)
        params.addProperty("country_of_residence", selectedResidence)
        params.addProperty("city", selectedCity)
        params.addProperty("gender", selectedGander)
        params.addProperty(
            "lang", Controller.pref.selectLanguage)

        // Sent asynchronously; both callbacks only stop the performance trace, and a failure is
        // just logged, so the form is not shown again.
        val call = ApiClient.getClientUser().create(
            ApiInterface::class.java
        ).UPDATE_PROFILE_CALL(params)
        val myTrace = Controller.traceCustomFP("update_user_info")
        call.enqueue(object : Callback<UpdateProfile> {
            override fun onResponse(call: Call<UpdateProfile>, response: Response<UpdateProfile>) {
                myTrace?.stop()
            }

            override fun onFailure(call: Call<UpdateProfile>, t: Throwable) {
                myTrace?.stop()
                AppDelegate.LogE(t.message)
            }
        })

    }

    /**
     * Only an empty field fails; the field's error clears as soon as any text is present.
     */
    private fun validateName(): Boolean {
        return if (fullName.text.toString().length == 0) {
            fullName.error = mContext.getString(R.string.please_enter_name)
            requestFocus(fullName)
            false
        } else {
            fullName.error = null
            true
        }
    }

    /**
     * An empty UDID passes; otherwise it must match REGEX_PATTERN after trimming control and space
     * characters.
     */
    private fun validateUDID(): Boolean {
        val udidText = udid.text.toString().trim { it <= ' ' }
        return if (udidText.isNotEmpty() && !REGEX_PATTERN.matcher(udidText).matches()) {
            udid.error = mContext.getString(R.string.enterValidUdid)
            requestFocus(udid)
            false
        } else {
            udid.error = null
            true
        }
    }

    /**
     * Fails when the trimmed text is empty or does not match Android's email address pattern.
     */
    private fun validatePaypalId(): Boolean {
        val paypalIdText = paypalId.text.toString().trim { it <= ' ' }
        return if ((paypalIdText.isEmpty() || !isValidEmail(
                paypalIdText
            ))
        ) {
            paypalId.error = mContext.getString(R.string.enterValidPaypalId)
            requestFocus(paypalId)
            false
        } else {
            paypalId.error = null
            true
        }
    }

    private fun validateEmail(emailAddress: EditText): Boolean {


        val text = emailAddress.text.toString()
        val len = text.length
        var st = 0
        var et = len - 1
        var gotText = false

        while (st <= et) {
            // While no text has been found, st moves forward past leading whitespace; after that,
            // et moves back past trailing whitespace until a non-space ends the loop.
            val ch = text[if (!gotText) st else et]
            val isWhitespace = ch <= ' '

            if (gotText) {
                if (!isWhitespace) {
                    break
                }
                et--
            } else {
                if (!isWhitespace) {
                    gotText = true
                } else {
                    st++
                }
            }
        }
        // For all-whitespace input the loop ends with st past et, so this is empty and fails.
        val email = text.subSequence(st, et + 1).toString()


        if (email.length == 0 || !isValidEmail(email)) {
            emailAddress.error = mContext.getString(R.string.pleaseEnterValidEmail)
            requestFocus(emailAddress)
            return false
        } else {
            emailAddress.error = null
            return true
        }
    }


    /**
     * Trims the same way as validateEmail and fails only on an empty date, showing a toast rather
     * than a field error.
     */
    private fun validateDob(): Boolean {
        val dobText = "" + dob.text
        val len = dobText.length
        var st = 0
        var et = len - 1
        var gotText = false

        while (st <= et) {
            val ch = dobText[if (!gotText) st else et]
            val isWhitespace = ch <= ' '

            if (gotText) {
                if (!isWhitespace) {
                    break
                }
                et--
            } else {
                if (!isWhitespace) {
                    gotText = true
                } else {
                    st++
                }
            }
        }
        val date = dobText.subSequence(st, et + 1).toString()


        if (date.length == 0) {

            AppDelegate.showToast(mContext, mContext.getString(R.string.dob))
            return false
        } else {
            dob.error = null
            return true
        }
    }

    private fun validateNationality(): Boolean {
        // nationalityCode is "" only while the placeholder is chosen, so any real country passes.
        if (nationalityCode.length == 0 ) {
            // The error is set on the view the spinner is showing, which this code expects to be a
            // carbon TextView.
            val selectedTextView = nationality.selectedView as TextView
            selectedTextView.error =
                mContext.getString(R.string.selectNationalitys)

            requestFocus(nationality.selectedView as TextView)
            AppDelegate.showToast(mContext, mContext.getString(R.string.selectNationalitys))
            return false
        } else {
            val selectedTextView = nationality.selectedView as TextView
            selectedTextView.error = null
            return true
        }
    }


    private fun validateResidency(): Boolean {
        // Same rule as validateNationality, driven by residenceCode.
        if (residenceCode.length == 0) {
            val selectedTextView = countryOfResidence.selectedView as TextView
            selectedTextView.error =
                mContext.getString(R.string.select_country)

            requestFocus(countryOfResidence.selectedView as TextView)
            AppDelegate.showToast(mContext, mContext.getString(R.string.select_country))
            return false
        } else {
            val selectedTextView = countryOfResidence.selectedView as TextView
            selectedTextView.error = null
            return true
        }
    }

    private fun validateCity(): Boolean {
        // Fails only while the select-city prompt is chosen; lists without that prompt always
        // pass.
        if ("" + city.selectedItem.toString() == mContext.getString(R.string.select_city)) {
            val selectedTextView = city.selectedView as TextView
            selectedTextView.error =
                mContext.getString(R.string.select_city)

            requestFocus(city.selectedView as TextView)
            AppDelegate.showToast(mContext, mContext.getString(R.string.select_city))
            return false
        } else {
            val selectedTextView = city.selectedView as TextView
            selectedTextView.error = null
            return true
        }
    }

    /**
     * Fails only when selectedGander is empty; it starts as "U".
     */
    private fun validateGender(): Boolean {

            if ("" + "" == "" + selectedGander) {
                AppDelegate.showToast(
                    mContext,
                    mContext.getString(R.string.Gender)
                )
                return false
            }

        return true
    }

    /**
     * Validating email
     */
    private fun isValidEmail(email: String): Boolean {
        // Empty input fails before the Patterns.EMAIL_ADDRESS match is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email)
            .matches()
    }

    /**
     * Re-runs the watched field's check after every edit, matched on the view's id.
     */
    private inner class MyTextWatcher(private val view: View) : TextWatcher {


        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.fullName -> validateName()
                R.id.udid -> validateUDID()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }
    }

    /**
     * Moves focus to the field whose check failed.
     */
    private fun requestFocus(view: View) {
        view.requestFocus()

    }

    /**
     * 1 selects male, 2 female and 3 the other choice; each branch highlights one icon and label
     * and greys the other two, and any other value changes nothing.
     */
    private fun genderCheckedChange(checkedId: Int) {
        when (checkedId) {
            1 -> {
                selectedGander = "M"
                maleIcon.background = ContextCompat.getDrawable(mContext, R.drawable.ic_complete)
                femaleIcon.background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_mercury)
                otherIcon.background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_mercury)

                maleText.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                femaleText.setTextColor(ContextCompat.getColor(mContext, R.color.mercury))
                otherText.setTextColor(ContextCompat.getColor(mContext, R.color.mercury))
            }
            2 -> {
                selectedGander = "F"
                maleIcon.background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_mercury)
                femaleIcon.background =
                    ContextCompat.getDrawable(mContext, R.drawable.ic_female_select)
                otherIcon.background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_mercury)

                maleText.setTextColor(ContextCompat.getColor(mContext, R.color.mercury))
                femaleText.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                otherText.setTextColor(ContextCompat.getColor(mContext, R.color.mercury))
            }
            3 -> {
                // Stores the label's current text, so the value sent follows the language the
                // label is shown in.
                selectedGander = otherText.text.toString()
                maleIcon.background =  ContextCompat.getDrawable(mContext, R.drawable.bg_circle_mercury)
                femaleIcon.background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_mercury)
                otherIcon.background =  ContextCompat.getDrawable(mContext, R.drawable.ic_complete)

                maleText.setTextColor(ContextCompat.getColor(mContext, R.color.mercury))
                femaleText.setTextColor(ContextCompat.getColor(mContext, R.color.mercury))
                otherText.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            }
        }
    }

    /**
     * Renders the first supported question at or after attemptCounter into the shared containers;
     * an exception, such as null data, is logged and leaves the view unchanged.
     */
    private fun setDemographics(body: Demographics) {


        try {
            // maxHeight is computed from the demographics_height dimension.
            maxHeight = AppDelegate.dpToPix(
                mContext,
                mContext.resources.getDimension(R.dimen.demographics_height).toInt()
            )

            demographics.visibility = View.VISIBLE
            userSelectedDemographics.clear()
            // Previous is disabled and dimmed on the first question, since attemptCounter 0 has
            // nothing before it.
            if (attemptCounter == 0) {
                demographyPreviousBtn.isEnabled = false
                demographyPreviousBtn.isClickable = false
                demographyPreviousBtn.alpha = 0.5f
            } else {
                demographyPreviousBtn.isEnabled = true
                demographyPreviousBtn.isClickable = true
                demographyPreviousBtn.alpha = 1f
            }

            previousHeight = 0

            // show the first question from attemptCounter on whose type is supported
            for (i in attemptCounter until body.data!!.size) {
                // typeId is a string parsed here; a non-numeric value throws and the outer catch
                // just logs it.
                val typeId = body.data!![i].typeId!!.toInt()
                if (typeId != radioBtn && typeId != checkBoxBtn && typeId != dropDownType) {
                    // nothing supported remains, so executeResizer closes the popup below
                    if (i == body.data!!.size - 1) attemptCounter = body.data!!.size
                    continue
                }
                demographicsPosition = i
                demographicsHeading.text = body.data!![i].name

                quesId = body.data!![i].id!!

                if (body.data!![i].typeId!!.toInt() == radioBtn) {

                    // The radio group is reused for every radio or dropdown question, so earlier
                    // options are removed first.
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    dropDownView.visibility = View.GONE

                    for (k in body.data!![i].options!!.indices) {

                        val radioButton = RadioButton(mContext)
                        val params = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(15, 20, 15, 20)
                        radioButton.layoutParams = params
                        radioButton.typeface = Typeface.createFromAsset(
                            mContext.assets,
                            mContext.resources.getString(R.string.font_light)
                        )

                        // The option id becomes the view id, which is how click and check
                        // listeners know which option id to record; a non-numeric option id
                        // throws.
                        radioButton.id = body.data!![i].options!![k].id!!.toInt()
                        radioButton.text = "" + body.data!![i].options!![k].name
                        radioButton.setButtonDrawable(R.drawable.radio_item_selector)
                        radioButton.setPadding(20, 0, 0, 0)
                        radioButton.textSize = 15f
                        radioButton.maxLines = 2
                        radioButton.ellipsize = TextUtils.TruncateAt.END
                        // A radio click replaces the whole selection with this option.
                        radioButton.setOnClickListener { v ->
                            try {
                                userSelectedDemographics.clear()
                                userSelectedDemographics.add(v.id)
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }
                        }

                        // Earlier answers are restored by clicking them, which runs the listener
                        // and puts their ids back into userSelectedDemographics; userSelected
                        // holds ids as strings.
                        if (body.data!![i].userSelected != null) {
                            if (body.data!![i].userSelected!!.contains(
                                    body.data!![i].options!![k].id
                                )
                            ) {
                                radioButton.performClick()
                            }
                        }


                        radioGroup.addView(radioButton)
                        // A rough 90 per option, replaced by the measured height in the layout
                        // listener below.
                        previousHeight += 90

                    }

                    // Runs once after the new options are laid out (it removes itself first) and
                    // stores the real height before updating the counter.
                    radioGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            try {
                                radioGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                previousHeight = radioGroup.measuredHeight
                                executeResizer(body)
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }

                        }
                    })

                    // Stops at the first supported question so only one is shown.
                    break

                }
                else if (body.data!![i].typeId!!.toInt() == checkBoxBtn) {
                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                    dropDownView.visibility = View.GONE
                    userSelectedDemographics.clear()
                    try {
                        for (k in body.data!![i].options!!.indices) {

                            val radioButton = CheckBox(mContext)
                            radioButton.textSize = 15f
                            radioButton.maxLines = 2
                            radioButton.buttonTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.mercury))


                            radioButton.ellipsize = TextUtils.TruncateAt.END
                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(10, 10, 10, 10)

                            radioButton.layoutParams = params
                            radioButton.typeface = Typeface.createFromAsset(
                                mContext.assets,
                                mContext.resources.getString(R.string.font_light)
                            )
                            radioButton.id = body.data!![i].options!![k].id!!.toInt()
                            radioButton.text = body.data!![i].options!![k].name
                            // Checking adds the id and turns the tint blue; unchecking removes it
                            // and turns it grey, and an id that is not found gives index -1, whose
                            // IndexOutOfBoundsException is caught and logged.
                            radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                                if (isChecked) {
                                    userSelectedDemographics.add(buttonView.id)
                                    radioButton.buttonTintList =
                                        ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.base_blue))
                                } else {
                                    try {
                                        val index =
                                            userSelectedDemographics.indexOf(buttonView.id)
                                        userSelectedDemographics.removeAt(index)
                                        radioButton.buttonTintList =
                                            ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.mercury))
                                    } catch (e: IndexOutOfBoundsException) {
                                        AppDelegate.LogE(e)
                                    }

                                }
                            }

                            if (body.data!![i].userSelected != null) {
                                if (body.data!![i].userSelected!!.contains(
                                        body.data!![i].options!![k].id
                                    )
                                ) {
                                    // Clicking an unchecked box checks it, so the listener records
                                    // this earlier answer.
                                    radioButton.performClick()
                                }
                            }

                            checkBox.addView(radioButton)
                            previousHeight += 90
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        AppDelegate.LogE(e)
                    }

                    checkBox.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            checkBox.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            previousHeight = checkBox.measuredHeight
                            executeResizer(body)
                        }
                    })

                    break
                }
                else if (body.data!![i].typeId!!.toInt() == dropDownType) {

                    // Dropdown-type questions are drawn as radio buttons in the radio group, and
                    // dropDownView stays hidden.
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    dropDownView.visibility = View.GONE

                    for (k in body.data!![i].options!!.indices) {

                        val radioButton = RadioButton(mContext)
                        val params = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(15, 20, 15, 20)
                        radioButton.layoutParams = params
                        radioButton.typeface = Typeface.createFromAsset(
                            mContext.assets,
                            mContext.resources.getString(R.string.font_light)
                        )

                        radioButton.id = body.data!![i].options!![k].id!!.toInt()
                        radioButton.text = "" + body.data!![i].options!![k].name
                        radioButton.setButtonDrawable(R.drawable.radio_item_selector)
                        radioButton.setPadding(20, 0, 0, 0)
                        radioButton.textSize = 15f
                        radioButton.maxLines = 2
                        radioButton.ellipsize = TextUtils.TruncateAt.END
                        radioButton.setOnClickListener { v ->
                            try {
                                userSelectedDemographics.clear()
                                userSelectedDemographics.add(v.id)
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }
                        }

                        if (body.data!![i].userSelected != null) {
                            if (body.data!![i].userSelected!!.contains(
                                    body.data!![i].options!![k].id
                                )
                            ) {
                                radioButton.performClick()
                            }
                        }

                        radioGroup.addView(radioButton)
                        previousHeight += 90

                    }

                    radioGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            try {
                                radioGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                previousHeight = radioGroup.measuredHeight
                                executeResizer(body)
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }
                        }
                    })
                    break
                }
            }

            // Called right away as well as from the layout listener, so the counter updates at
            // once and the completion check runs even when no supported question remains.
            executeResizer(body)
        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }

    }

    private fun executeResizer(body: Demographics) {
        try {
            // Once every index is passed, the popup closes, and its dismiss listener hands
            // demographicsList to the callback.
            if (attemptCounter >= body.data!!.size) {
                AppDelegate.showToast(mContext, "Profile update complete.", 1)
                popupWindow!!.dismiss()
            }
            // Shows a 1-based position; attemptCounter 2 with 5 questions reads "3/5".
            val progress = attemptCounter + 1
            demographicsCounter.text = "$progress/" + body.data!!.size
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Builds {user_id, data: [{id, option_ids}], os_version: {android, ios}} for the question on
     * screen, records the answer locally, shows the next question and sends the answer only if it
     * changed.
     */
    private fun submitDemographics() {
        val gson = Gson()
        val jsonParser = JsonParser()

        val allDemographicsIdData = JsonArray()
        val demographicsData = JsonObject()

        demographicsData.addProperty("id", quesId)

        // Gson turns the Int list into a JSON array string, which is parsed back into an element,
        // so [12, 7] becomes option_ids [12,7].
        demographicsData.add("option_ids", jsonParser.parse(gson.toJson(userSelectedDemographics)))
        allDemographicsIdData.add(demographicsData)


        val osVersion = JsonObject()
        osVersion.addProperty("android", Build.VERSION.RELEASE)
        // The ios value is copied from the received demographics; the !! throws when osVersion is
        // null.
        osVersion.addProperty("ios", demographicsList.osVersion!!.ios)


        val params = JsonObject()
        params.addProperty("user_id", Controller.pref.userId)
        params.add("data", allDemographicsIdData)
        params.add("os_version", osVersion)

        AppDelegate.Log("params ==> ", "" + params)

        // With no question or no selection, a toast is shown and the counter stays where it is.
        if (quesId.isEmpty() || userSelectedDemographics.size == 0) {
            AppDelegate.showToast(mContext, mContext.getString(R.string.emptyDemographics))
            return
        }
        else {
            // Moves past the answered question, so setDemographics starts searching from the next
            // index.
            attemptCounter = demographicsPosition + 1


            AppDelegate.Log("params ==> ", "" + params)
            // dataList refers to the same list object as demographicsList.data.
            dataList = demographicsList.data as MutableList<Datum>
            // A fresh Datum copies every field of the answered question except userSelected, which
            // gets the new choice.
            val datum = Datum()
            datum.categoryId = demographicsList.data!![demographicsPosition].categoryId
            datum.categoryName = demographicsList.data!![demographicsPosition].categoryName
            datum.id = demographicsList.data!![demographicsPosition].id
            datum.name = demographicsList.data!![demographicsPosition].name
            datum.options = demographicsList.data!![demographicsPosition].options
            datum.typeId = demographicsList.data!![demographicsPosition].typeId
            datum.typeName = demographicsList.data!![demographicsPosition].typeName

            // Ids are stored as strings to match userSelected, so [12, 7] becomes ["12", "7"].
            val newSelectedOptIds = ArrayList<String>(userSelectedDemographics.size)
            for (myInt in userSelectedDemographics) {
                newSelectedOptIds.add(myInt.toString())
            }

            datum.userSelected = newSelectedOptIds
            // true when the selection is the same as before
            val isItemChange =
                demographicsList.data!![demographicsPosition].userSelected == datum.userSelected
            AppDelegate.Log("isItemChange", "===> $isItemChange")
            // Replacing at the same index keeps the order and every other question's position.
            dataList.removeAt(demographicsPosition)
            dataList.add(demographicsPosition, datum)
            demographicsList.data = dataList
            // The next question is shown before any request is sent.
            setDemographics(demographicsList)

            // only send the answer when the selection changed
            if (!isItemChange) {

                // Sent asynchronously with a performance trace; the trace and this popup are
                // handed to SubmitDemographicsCallback.
                val call = ApiClient.getClientUser().create(
                    ApiInterface::class.java
                ).UPDATE_DEMOGRAPHICS_CALL(params)
                val myTrace = Controller.traceCustomFP("update_demographics")
                call.enqueue(SubmitDemographicsCallback(myTrace, this))
            }
        }
    }
}
