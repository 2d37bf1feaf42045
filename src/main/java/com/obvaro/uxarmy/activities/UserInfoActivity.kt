/*
 * Collects participant details before a study starts, then hands off to the screen that runs it.
 * onCreate reads the stored test description from preferences, builds the birth-year list,
 * requests nationalities from the server and wires up the form. The participant type in that
 * description decides which form is shown: a pasted secret key, or name, birth year, gender and
 * nationality. On submit, the key path runs SubmitKeyTask, while the details path stores the
 * answers and requests a log id through LogIdCallback. executeTestDetailAPI takes a log id and
 * user id, turns the returned test JSON into task models, saves them and calls goToNextScreen.
 * Form choices are kept in fields and copied to preferences as the user edits.
 */
package com.obvaro.uxarmy.activities

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import carbon.widget.RelativeLayout
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.SuccessUrl
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.logicModel.LogicModel
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.SusQuestionResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Implements View.OnClickListener itself, so every container registered with
 * setOnClickListener(this) in onCreate is routed through the single onClick method, which
 * dispatches by view id.
 */
class UserInfoActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        val TAG = "UserInfoActivity"

        /**
         * Returns false for null. Otherwise the whole sequence must match Android's
         * Patterns.EMAIL_ADDRESS, because matches() requires a full match; an address embedded in
         * longer text is rejected.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }

        /**
         * Integer codes passed to setGenderSelection. That method compares only against
         * GENDER_MALE, so any other value, not just GENDER_FEMALE, selects the female state.
         */
        var GENDER_MALE = 0
        var GENDER_FEMALE = 1
    }


    private lateinit var ll_main: carbon.widget.LinearLayout

    private lateinit var txt_c_title: TextView

    //EDIT TEXT
    lateinit var et_username: EditText
    /**
     * Receives the study key. The key is pasted from the clipboard on a long press or when
     * ll_c_secret_key_main is tapped, and in both cases spaces are removed and letters are
     * upper-cased.
     */
    lateinit var et_secret_key: EditText
    lateinit var txt_secret_message: carbon.widget.TextView

    //USER INFO LAYOUT
    private lateinit var ll_c_user_info: carbon.widget.LinearLayout
    lateinit var llNext: LinearLayout
    private lateinit var ll_c_gender_female: carbon.widget.LinearLayout
    private lateinit var ll_c_gender_male: carbon.widget.LinearLayout
    private lateinit var img_c_gender_female: ImageView
    private lateinit var img_c_gender_male: ImageView
    private lateinit var ll_c_secret_key_main: carbon.widget.LinearLayout//SECRET KEY LAYOUT
    private lateinit var ll_c_year_of_birth: carbon.widget.LinearLayout

    /**
     * Made visible only after a secret key passes validation and just before submitKey starts the
     * request.
     */
    var pbSubmitProgress: ProgressBar? = null

    //TEXT VIEW
    lateinit var txt_c_gender_male: carbon.widget.TextView
    lateinit var txt_c_gender_female: carbon.widget.TextView
    private lateinit var tv_name: TextView
    private lateinit var tv_year: TextView
    private lateinit var tv_nationality: TextView
    private lateinit var tv_gender: TextView
    private lateinit var tv_proceed: TextView
    lateinit var spinnerYear: Spinner
    lateinit var spinnerNationality: Spinner
    lateinit var seekBar: SeekBar
    /**
     * Nullable because getCountryCityList runs from onCreate before this view is bound. Every use
     * goes through ?., so that first request shows only the progress dialog and not this loader.
     */
    var rlLoader: RelativeLayout? = null


    //  VALUES/LISTS
    lateinit var arrayOfYears: ArrayList<String>

    /**
     * Test description parsed in onCreate from the test_details preference. Its participantType
     * chooses the form and the submit path, its task count sizes the seek bar, and its noCode and
     * test_type pick the next screen.
     */
    internal lateinit var mTestInfoDetail: TestListAppWrapper
    internal var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Hides the secret-key message when posted to handler. Any exception, for example from
     * touching txt_secret_message before it is bound, is logged rather than thrown.
     */
    internal var runnable = Runnable {
        try {
            txt_secret_message.visibility = View.GONE
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }
    /**
     * Holds M or F, the value sent to the server as gender. The initial value is replaced when
     * onCreate calls setGenderSelection(GENDER_MALE).
     */
    private var gender: String = "male"
    /**
     * Filled from nationality spinner selections. Index 0 is the select header, and onSubmit
     * rejects that header by comparing the text.
     */
    private var nationality: String? = null
    /**
     * Filled from year spinner selections. Index 0 is the year_of_birth header from getYearsList,
     * and onSubmit rejects it by comparing the text.
     */
    private var dob_year: String? = null
    private var nationality_position: String? = null
    private var dob_year_position: String? = null
    private val mYear: Int = 1994
    private val countryCityLists = ArrayList<CountryCityList>()
    private val nationalityName = ArrayList<String>()

    var log_id: String = ""
    var userId: String = ""

    /**
     * Wraps the base context in the language stored in Controller.pref.selectLanguage before the
     * activity uses it. As a result, every getString and layout inflation in this screen resolves
     * in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // This parse must come first, because the seek bar, the participant-type branch,
            // onSubmit and goToNextScreen all read mTestInfoDetail. Only a NullPointerException is
            // caught here.
            val type = object : TypeToken<TestListAppWrapper>() {}.type
            mTestInfoDetail = Gson().fromJson(
                    Controller.pref.get("test_details", ""),
                    type
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_user_info)
        // getYearsList must fill arrayOfYears before the year adapter is built further down.
        // getCountryCityList only enqueues a request, and its callback runs on the main thread
        // after onCreate returns, so by then spinnerNationality is bound.
        getYearsList()//Get year list
        getCountryCityList()
        SdkDialogUtils.init()

        ll_main = findViewById(R.id.ll_main)
        ll_main.setOnClickListener(this)

        pbSubmitProgress = findViewById(R.id.pbSubmitProgress)
        et_username = findViewById(R.id.et_username)
        txt_c_title = findViewById(R.id.txt_c_title)
        seekBar = findViewById(R.id.sb_task_status)
        tv_name = findViewById(R.id.tv_name)
        tv_year = findViewById(R.id.tv_year)
        tv_nationality = findViewById(R.id.tv_nationality)
        tv_gender = findViewById(R.id.tv_gender)
        tv_proceed = findViewById(R.id.tv_proceed)

        //typeface
        et_username.typeface = Typeface.createFromAsset(assets, resources!!.getString(R.string.font_regular))

        et_secret_key = findViewById(R.id.et_secret_key)
        et_secret_key.typeface = Typeface.createFromAsset(assets, resources.getString(R.string.font_regular))

        // Replaces the field with the first clipboard item, with spaces stripped and letters
        // upper-cased, and moves the cursor to the end. Returning true consumes the long press, so
        // the default selection handling does not run as well. A missing clip or any other
        // exception is caught and logged.
        et_secret_key.setOnLongClickListener {
            try {
                val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                if (clipboardManager.primaryClip!!.itemCount > 0) {
                    var str_value = clipboardManager.primaryClip!!.getItemAt(0).text?.toString().orEmpty()
                    str_value = str_value.replace(" ".toRegex(), "")
                    str_value = str_value.uppercase(Locale.ROOT)
                    et_secret_key.setText(str_value)
                    et_secret_key.setSelection(et_secret_key.length())
                }
            } catch (e: java.lang.Exception) {
                AppDelegate.LogE(e)
            }
            true
        }
        seekBar.visibility = View.VISIBLE
        // One seek-bar step per task, starting at zero; for example, three tasks give a max of 3.
        seekBar.max = mTestInfoDetail.arrayTasks.size
        seekBar.progress = 0
        rlLoader = findViewById(R.id.rlLoader)

        txt_secret_message = findViewById(R.id.txt_secret_message)
        spinnerNationality = findViewById(R.id.spinerUserNationality)
        spinnerYear = findViewById(R.id.spinnerYear)


        ll_c_secret_key_main = findViewById(R.id.ll_c_secret_key_main)
        ll_c_secret_key_main.setOnClickListener(this)
        ll_c_user_info = findViewById(R.id.ll_c_user_info)

        llNext = findViewById(R.id.llNext)
        llNext.setOnClickListener(this)

        ll_c_gender_female = findViewById(R.id.ll_c_gender_female)
        ll_c_gender_female.setOnClickListener(this)

        ll_c_gender_male = findViewById(R.id.ll_c_gender_male)
        ll_c_gender_male.setOnClickListener(this)

        img_c_gender_male = findViewById(R.id.img_c_gender_male)
        img_c_gender_female = findViewById(R.id.img_c_gender_female)

        txt_c_gender_male = findViewById(R.id.txt_c_gender_male)
        txt_c_gender_female = findViewById(R.id.txt_c_gender_female)
        setGenderSelection(GENDER_MALE)

        ll_c_year_of_birth = findViewById(R.id.ll_c_year_of_birth)
        ll_c_year_of_birth.setOnClickListener(this)


        tv_name.setText(R.string.name)
        tv_year.setText(R.string.year_of_birth)
        tv_nationality.setText(R.string.nationality)
        tv_gender.setText(R.string.Gender)

        txt_c_gender_male.setText(R.string.male)
        txt_c_gender_female.setText(R.string.female)
        tv_proceed.setText(R.string.Proceed_to_test_room)
        et_username.setHint(R.string.name)


        val YearAdapter = ArrayAdapter(
            this, R.layout.spinner_item_white, arrayOfYears
        )
        YearAdapter.setDropDownViewResource(R.layout.spinner_row_item)
        spinnerYear.adapter = YearAdapter

        // Participant type 1 shows only the secret-key section. Any other value shows the details
        // form under the user-info header instead.
        if (mTestInfoDetail.participantType == "1") {
            ll_c_secret_key_main.visibility = carbon.widget.LinearLayout.VISIBLE
            ll_c_user_info.visibility = carbon.widget.LinearLayout.GONE
        } else {
            txt_c_title.setText(R.string.user_info_header)
            // The float overload takes scaled pixels, which is the TextView default unit.
            txt_c_title.setTextSize(16f)
            ll_c_secret_key_main.visibility = carbon.widget.LinearLayout.GONE
            ll_c_user_info.visibility = carbon.widget.LinearLayout.VISIBLE
        }

        // Every text change saves the current name under RANDOM_USER_NAME. afterTextChanged resets
        // the label to the plain name string.
        et_username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                tv_name.setText(R.string.name)
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_NAME, charSequence.toString())
            }
        })

        et_secret_key.addTextChangedListener(RandomUserKeyWatcher())

        // Restyles the selected item view, which is child 0 of the spinner: it removes the
        // background and applies the txt_medium dimension in pixels and the regular font. The
        // spinner also reports its initial selection here, so position 0 (the select header) can
        // reach nationality before the user chooses anything.
        spinnerNationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                if (v != null)
                    hideKeyboard(v, this@UserInfoActivity)
                val textView = parent.getChildAt(0)
                if (textView is TextView) {
                    val tv = textView as TextView?
                    tv!!.background = null
                    tv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources!!.getDimension(R.dimen.txt_medium)
                    )
                    tv.typeface = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_regular)
                    )
                }
                nationality = parent.selectedItem.toString()
                nationality_position = position.toString()
                // Stores the index rather than the text, so the saved value refers to a position
                // in the current nationalityName list.
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


        spinnerYear.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    // Works like the nationality listener. The chosen text becomes dob_year, and
                    // its index is saved under RANDOM_USER_YEAR.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        hideKeyboard(view!!, this@UserInfoActivity)
                        val textView = parent!!.getChildAt(0)
                        if (textView is TextView) {
                            val tv = textView
                            tv.background = null
                            tv.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    resources!!.getDimension(R.dimen.txt_medium)
                            )
                            tv.typeface = Typeface.createFromAsset(
                                    assets,
                                    getString(R.string.font_regular)
                            )
                        }
                        dob_year = parent.selectedItem.toString()
                        dob_year_position = position.toString()
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_YEAR, position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

        // Returning false lets the spinner still handle the touch and open its drop-down. This
        // listener only hides the keyboard first.
        spinnerYear.setOnTouchListener(View.OnTouchListener { _, _ ->
            hideKeyBoard()
            false
        })

        spinnerNationality.setOnTouchListener(View.OnTouchListener { _, _ ->
            hideKeyBoard()
            false
        })
    }


    /**
     * Fetches countries and fills the nationality spinner. The progress dialog and trace are ended
     * on both success and failure, and both failure paths fall back to setNationality.
     */
    private fun getCountryCityList() {
        AppDelegate.showProgressDialog(this@UserInfoActivity)
        val call = ApiClient.getClientUser().create(ApiInterface::class.java).COUNTRY_CITY_LIST_CALL()
        val trace = Controller.traceCustomFP("list_country")
        rlLoader?.visibility = View.VISIBLE
        call.enqueue(object : Callback<List<CountryCityList>> {
            override fun onResponse(call: Call<List<CountryCityList>>, response: Response<List<CountryCityList>>) {
                rlLoader?.visibility = View.GONE
                AppDelegate.hideProgressDialog(this@UserInfoActivity)
                trace.stop()
                val countryCityLists = response.body()
                if (countryCityLists != null) {
                    this@UserInfoActivity.countryCityLists.clear()
                    // The select header goes in first, so index 0 is never a real country and
                    // onSubmit can reject it by its text.
                    nationalityName.add(getString(R.string.select))
                    for (mNationality in countryCityLists) {
                        this@UserInfoActivity.countryCityLists.add(mNationality)
                    }
                    // Names are copied in the same order as countryCityLists, so spinner position
                    // n maps to countryCityLists[n - 1] because of the header.
                    for (i in 0 until this@UserInfoActivity.countryCityLists.size) {
                        nationalityName.add(
                                this@UserInfoActivity.countryCityLists[i].name!!
                        )
                    }
                    // Creating adapter for spinner
                    val countryAdapter = ArrayAdapter(
                            this@UserInfoActivity, R.layout.spinner_item_white, nationalityName
                    )
                    countryAdapter.setDropDownViewResource(R.layout.spinner_row_item)
                    spinnerNationality.adapter = countryAdapter
                } else {
                    // Retrofit returns a null body for unsuccessful HTTP statuses, and that case
                    // also ends up with only the header.
                    setNationality()
                }
            }

            override fun onFailure(call: Call<List<CountryCityList>>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@UserInfoActivity)
                rlLoader?.visibility = View.GONE
                trace.stop()
                setNationality()
            }

        })
    }


    /**
     * Fallback for a failed call or a null body. The spinner shows only the select entry, so the
     * details path cannot pass the nationality check until countries load.
     */
    private fun setNationality() {
        nationalityName.add(getString(R.string.select))
        // Creating adapter for spinner
        val countryAdapter = ArrayAdapter(
                this, R.layout.spinner_item_white, nationalityName
        )
        countryAdapter.setDropDownViewResource(R.layout.spinner_row_item)
        spinnerNationality.adapter = countryAdapter
    }


    /**
     * Builds the birth-year choices so the newest selectable year is eighteen years before the
     * current calendar year.
     */
    private fun getYearsList() {
        val mCalendar = Calendar.getInstance()
        mCalendar.add(Calendar.YEAR, -18)
        AppDelegate.LogT("getYearsList Current year => " + mCalendar[Calendar.YEAR])
        val lastYear = 1920
        val presentYear = mCalendar[Calendar.YEAR]


        // Capacity matches the contents: if presentYear is P, the list holds the header plus P
        // down to 1921. That is P - 1920 years plus one header, or P - 1919 entries.
        arrayOfYears = ArrayList(presentYear - lastYear + 1)
        arrayOfYears.add(getString(R.string.year_of_birth))
        for (i in presentYear downTo lastYear + 1) {
            arrayOfYears.add(i.toString())
        }

    }

    private fun setData() {
        try {
            et_secret_key.setText("" + SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_KEY, ""))
            et_username.setText("" + SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NAME, ""))
            if (SharedPreferenceHalper.get<String>(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER) == "Female") {
                setGenderSelection(GENDER_FEMALE)
            }
            spinnerYear.setSelection((SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_YEAR, "0") as String).toInt())
            spinnerNationality.setSelection((SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, "0") as String).toInt())
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * The gender taps store Male or Female under RANDOM_USER_GENDER, while setGenderSelection
     * keeps M or F in gender for the request. A tap on llNext hides the keyboard through
     * AppDelegate and then through the local helper before running onSubmit.
     */
    override fun onClick(v: View) {
        when {
            v.id == R.id.ll_c_gender_male -> {
                hideKeyBoard()
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER, "Male")
                setGenderSelection(GENDER_MALE)
            }
            v.id == R.id.ll_c_gender_female -> {
                hideKeyBoard()
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER, "Female")
                setGenderSelection(GENDER_FEMALE)
            }
            v.id == R.id.llNext -> {
                AppDelegate.hideKeyBoard(this)
                hideKeyBoard()
                onSubmit()
            }
            v.id == R.id.ll_c_secret_key_main -> onSecretKeyMainPressed()
            v.id == R.id.ll_main -> {
                hideKeyBoard()
            }

        }

    }

    /**
     * Marks one option as selected on both its container and its icon and colours its text white.
     * The other option is cleared and coloured offWhite, so exactly one choice appears active.
     */
    fun setGenderSelection(int_gender: Int) {
        if (int_gender == GENDER_MALE) {
            gender = "M"
            ll_c_gender_male.isSelected = true
            img_c_gender_male.isSelected = true
            txt_c_gender_male.setTextColor(Color.WHITE)

            ll_c_gender_female.isSelected = false
            img_c_gender_female.isSelected = false
            txt_c_gender_female.setTextColor(ContextCompat.getColor(applicationContext, R.color.offWhite))
        } else {
            gender = "F"
            ll_c_gender_female.isSelected = true
            img_c_gender_female.isSelected = true
            txt_c_gender_female.setTextColor(Color.WHITE)
            ll_c_gender_male.isSelected = false
            img_c_gender_male.isSelected = false
            txt_c_gender_male.setTextColor(ContextCompat.getColor(applicationContext, R.color.offWhite))
        }
    }

    /**
     * Asks to hide the soft keyboard using each edit field's window token, whichever field
     * currently has focus.
     */
    fun hideKeyBoard() {
        hideKeyBoard(this, et_username)
        hideKeyBoard(this, et_secret_key)
    }

    /**
     * A null context or null field only logs an error instead of throwing.
     */
    fun hideKeyBoard(mContext: Context?, editText: EditText?) {
        if (mContext != null && editText != null) {
            val imm = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        } else {
            AppDelegate.LogE("Referencec is null at context or edittext")
        }
    }

    //GET COPIED TEXT AND PASTE IN EDIT TEXT
    private fun onSecretKeyMainPressed() {
        // Unlike the long-press handler, this checks hasPrimaryClip first and shows a toast when
        // there is no clip. It also sets the text without moving the cursor.
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        if (!clipboardManager.hasPrimaryClip()) {
            Toast.makeText(
                    this,
                    "You have to copy key from UXArmy app",
                    Toast.LENGTH_LONG
            ).show()
        } else {
            var str_value = clipboardManager.primaryClip!!.getItemAt(0).text?.toString().orEmpty()
            str_value = str_value.replace(" ".toRegex(), "")
            AppDelegate.LogT("str_value => $str_value")
            str_value = str_value.uppercase(Locale.ROOT)
            et_secret_key.setText(str_value)
        }
    }

    //CALLED ON SUBMIT AND DECIDES WHICH SUBMIT FUNCTION NEEDS TO BE CALLED ACCORDING TO PARTICIPANT TYPE
    private fun onSubmit() {
        // Participant type 1 validates and submits the secret key. Every other type validates the
        // details form and requests a log id.
        if (mTestInfoDetail.participantType == "1") {

//      Trim space from start and end
            val userKey = et_secret_key.text.toString().trim { it <= ' ' }

            // An empty or blank key sets an inline error and stops. A key shorter than six
            // characters, such as ABC12, fails the next check without contacting the server.
            if (TextUtils.isEmpty(userKey)) {
                et_secret_key.error = "Please enter secret key."
                return
            }
            if (userKey.length < 6) {
                et_secret_key.error = "Please enter valid secret key"
                return
            } else {
                if (Utility.isConnectionAvailable(this)) {
                    // llNext is disabled before the request, so a second tap cannot start another
                    // SubmitKeyTask while this one is running.
                    pbSubmitProgress!!.visibility = View.VISIBLE
                    llNext.isEnabled = false
                    llNext.isClickable = false
                    submitKey(this)
                } else {
                    // Without a connection only a toast appears; the button stays enabled so the
                    // user can try again.
                    val msg = resources.getString(R.string.active_internet_connection)
                    AppDelegate.showToast(this, msg)
                }
            }
        } else {

            //      Trim space from start and end
            val user_name = et_username.text.toString().trim { it <= ' ' }

            // An empty name puts the error on the field and focuses it, so the user sees where to
            // type.
            if (user_name.isEmpty()) {
                et_username.error = getString(R.string.please_enter_name)
                et_username.requestFocus()
            } else {
                // The year is checked before nationality, so when both are unset the user sees
                // only the year message.
                if (dob_year!!.isNotEmpty()) {
                    if (dob_year.equals(getString(R.string.year_of_birth), ignoreCase = true)) {
                        Toast.makeText(
                                this,
                                getString(R.string.select_year_birth),
                                Toast.LENGTH_LONG
                        ).show()
                    } else if (nationality!!.equals(getString(R.string.select), ignoreCase = true)) {
                        Toast.makeText(
                                this,
                                getString(R.string.selectNationalitys),
                                Toast.LENGTH_LONG
                        ).show()
                    } else {

                        // Details are written to SharedPreferenceHalper, and the name is also
                        // written to Controller.pref. SECRET_KEY is set to a fixed string and
                        // IS_VALUE_SET to yes.
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NAME, et_username.text.toString())
                        Controller.pref.save(SharedPreferenceHalper.Keys.USER_NAME, et_username.text.toString())
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_GENDER, gender)
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NATIONALITY, nationality!!)
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_YEAR, dob_year!!)
                        // The USER_NAME entry read back from Controller.pref is stored as
                        // USER_EMAIl and is also passed to getLogID as the email.
                        val user_email = Controller.pref.get("USER_NAME", "")
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_EMAIl, user_email!!)
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.SECRET_KEY, "000000")
                        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.IS_VALUE_SET, "yes")
                        Log.d(TAG, et_username.text.toString() + gender + nationality + dob_year)
                        getLogID(mTestInfoDetail.test_id, et_username.text.toString().trim { it <= ' ' }, Controller.pref.get("USER_NAME", ""), gender, dob_year!!, nationality!!)
                    }
                } else {
                    Toast.makeText(
                            this,
                            getString(R.string.select_year_birth),
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }


    /**
     * Sends the participant details, status 1, the deep-link log id and response id from
     * Constants, and the selected language as one JSON body. The loader stays visible, and
     * LogIdCallback receives both the trace and this activity to handle the reply. A JSONException
     * while filling params is logged, and the partly filled object is still sent.
     */
    private fun getLogID(test_id: String, name: String, email: String?, gender: String, dob: String, nationality: String) {
        val params = JSONObject()
        try {
            params.put("test_id", test_id)
            params.put("status", "1")
            params.put("name", name)
            params.put("email", email)
            params.put("gender", gender)
            params.put("dob", dob)
            params.put("nationality", nationality)
            params.put("logid", Constants.DEEPLINK_LOG_ID)
            params.put("response_id", Constants.RESPONSE_ID)
            params.put("lang", Controller.pref.selectLanguage)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
        val body: RequestBody = params.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        AppDelegate.showProgressDialog(this@UserInfoActivity)
        rlLoader?.visibility = View.VISIBLE
        val trace = Controller.traceCustomFP("get_log_id")
        val call =
                ApiClient.getBaseClient().create(ApiInterface::class.java).getLogID(body)
        call.enqueue(LogIdCallback(trace, this@UserInfoActivity))
    }




    /**
     * Fetches the full test for a log id, converts each task into a TaskModel, saves a new
     * TestListAppWrapper carrying the given userId and logId, and moves on. It is internal, so
     * code elsewhere in the module can start this step.
     */
    internal fun executeTestDetailAPI(logId: String, userId: String) {
        AppDelegate.LogT("executeTestDetailAPI called. log_id => $logId, userId => $userId")
        val params = JSONObject()
        try {
            params.put("logID", logId)
            params.put("lang", Controller.pref.selectLanguage!!)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
        val body: RequestBody = params.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        val trace = Controller.traceCustomFP("get_test_details")
        val call =
                ApiClient.getBaseClient().create(ApiInterface::class.java).getTestDetails(body)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                AppDelegate.hideProgressDialog(this@UserInfoActivity)
                trace.stop()
                AppDelegate.LogT("response.body() => " + response.body())
                try {
                    // The Gson body is turned into a string and parsed again with org.json. A null
                    // body throws here and lands in the catch, which hides the loader and shows
                    // the retry toast.
                    val jsonResponse = JSONObject("" + response.body()!!)
                    val errorObj = jsonResponse.getJSONObject("status")
                    // Any error value other than false, with case ignored, stops here: the
                    // server's msg is shown and nothing is saved.
                    if (!errorObj.getString("error").equals("false", ignoreCase = true)) {
                        rlLoader?.visibility = View.GONE
                        val msg = jsonResponse.getJSONObject("status").getString("msg")
                        AppDelegate.showToast(this@UserInfoActivity, msg)
                        return
                    }
                    // Stored tasks are cleared only after the status check passes, so an error
                    // reply leaves the previous task data in place.
                    SharedPreferenceHalper.clearTask()
                    val tObj = jsonResponse.getJSONObject("testInfo")
                    val arrTask = ArrayList<TaskModel>()
                    for (i in 0 until tObj.getJSONArray("task").length()) {
                        val tskObj = tObj.getJSONArray("task").getJSONObject(i)

                        // Missing optional arrays become empty JSON arrays, so Gson produces empty
                        // lists rather than null.
                        val surveyQuestionsArr = if (tskObj.has("surveyQuestions")) tskObj.getJSONArray("surveyQuestions") else JSONArray()
                        val surveyQuestionsList = Gson().fromJson(surveyQuestionsArr.toString(), Array<SurveyQuestionResponse>::class.java).toList()
                        AppDelegate.LogT("surveyArray => $surveyQuestionsArr")


                        val successUrlsArray = if (tskObj.has("successUrls")) tskObj.getJSONArray("successUrls") else JSONArray()
                        val successUrlsList = Gson().fromJson(successUrlsArray.toString(), Array<SuccessUrl>::class.java).toList()
                        AppDelegate.LogT("successUrlArray => $successUrlsArray")

                        val logicArray = if (tskObj.has("logic")) tskObj.getJSONArray("logic") else JSONArray()
                        // The logic array is read with a Gson that has
                        // ConditionElementDeserializer registered, so ConditionElement values go
                        // through that custom adapter.
                        val gson = GsonBuilder()
                                .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
                                .create()
                        val logicList = gson.fromJson(logicArray.toString(), Array<LogicModel>::class.java).toList()


                        val startUrlObj = tskObj.optJSONObject("start_urls")

                        // Required task fields use getString, which throws JSONException when a
                        // key is missing. A single malformed task therefore aborts the whole load
                        // through the catch.
                        val id = tskObj.getString("id")
                        val title = tskObj.getString("title")
                        val desc = tskObj.getString("description")
                        // When a start_urls object is present, its android entry is used, or an
                        // empty string if that entry is absent. Otherwise the plain url field is
                        // required.
                        val url = if (startUrlObj != null) startUrlObj.optString("android") else tskObj.getString("url")
                        val type = tskObj.getString("type")
                        val test_id = tskObj.getString("test_id")
                        val position = tskObj.getString("position")
                        val required = tskObj.getString("required")
                        val expected_time = tskObj.getString("expected_time")
                        val expected_clicks = tskObj.getString("expected_clicks")
                        val answer = tskObj.getString("answer")
                        val answer_type = tskObj.getString("answer_type")
                        val keyword_1 = tskObj.getString("keyword_1")
                        val keyword_2 = tskObj.getString("keyword_2")
                        val keyword_3 = tskObj.getString("keyword_3")
                        val use_voicerec = tskObj.getString("use_voicerec")
                        val use_post_ques = tskObj.getString("use_post_ques")
                        val post_ques_set_id = tskObj.getString("post_ques_set_id")
                        val success_type = tskObj.getString("success_type")
                        val are_screenshots_created = ""
                        val total_clcks = ""
                        // The task's index in the array as a string; for example, the third task
                        // gets 2.
                        val webViewBackJumpIndex = "$i"
                        val is_prototype = ""
                        val five_second = tskObj.getString("five_second")
                        val mobile_app_name = tskObj.getString("mobile_app_name")


                        // Optional task flags default to empty strings when their key is absent.
                        val isSurveyTask = if (tskObj.has("is_survey_task")) tskObj.getString("is_survey_task") else ""
                        val showSuccessPopup = if (tskObj.has("show_success_popup")) tskObj.getString("show_success_popup") else ""
                        val delaySuccessMsg = if (tskObj.has("delay_success_msg")) tskObj.getString("delay_success_msg") else ""
                        val prototypeSource = if (tskObj.has("prototype_source")) tskObj.getString("prototype_source") else ""
                        val usePrevTaskURL = if (tskObj.has("use_prevtask_url")) tskObj.getString("use_prevtask_url") else ""
                        val showAlert = if (tskObj.has("show_alert")) tskObj.getString("show_alert") else ""


                        val modelTask = TaskModel(id, title, desc, url, type, test_id, position, required, expected_time, expected_clicks,
                                answer, answer_type, keyword_1, keyword_2, keyword_3, use_voicerec, use_post_ques, post_ques_set_id, success_type, are_screenshots_created, total_clcks, webViewBackJumpIndex, is_prototype, five_second,
                                surveyQuestionsList, mobile_app_name, isSurveyTask, showSuccessPopup, delaySuccessMsg, prototypeSource, successUrlsList ,
                                logicList, usePrevTaskURL, showAlert, false)

                        arrTask.add(modelTask)
                    }

                    val jObj = tObj.getJSONObject("test")
                    // Optional test-level flags default to 0 when their key is absent.
                    val isPrototype = if (jObj.has("isPrototype")) jObj.getString("isPrototype") else "0"
                    val susStatus = if (jObj.has("sus_status")) jObj.getString("sus_status") else "0"
                    val susSurveyArray = if (jObj.has("susQuestions")) jObj.getJSONArray("susQuestions") else JSONArray()
                    val susSurveyList = Gson().fromJson(susSurveyArray.toString(), Array<SusQuestionResponse>::class.java).toList()
                    AppDelegate.LogT("SusSurveyArray => $susSurveyList")

                    // Test duration is given in minutes
                    ScreenShotUtils.MAX_TIME = jObj.getString("duration").toLong() * 60 * 1000

                    // The status argument is fixed at "1" and the counters start at 0. The
                    // optional keys include_nda through use_uxarmy_container default to empty
                    // strings.
                    val testModel = TestListAppWrapper(jObj.getString("name"), jObj.getString("duration"), userId, logId, jObj.getString("test_id"),
                            jObj.getString("intro_text"), jObj.getString("complete_text"), "1", jObj.getString("test_type"), jObj.getString("testing_device"),
                            jObj.getString("testing_device_mob"), jObj.getString("noCode"), jObj.getString("logourl"), arrTask, jObj.getString("duration"),
                            "", "0", 0, 0,
                            "", isPrototype, susStatus, susSurveyList,
                            (if (jObj.has("include_nda")) jObj.getString("include_nda") else ""),
                            (if (jObj.has("nda_url")) jObj.getString("nda_url") else ""),
                            (if (jObj.has("use_ques_screener")) jObj.getString("use_ques_screener") else ""),
                            (if (jObj.has("screener_result")) jObj.getString("screener_result") else ""),
                            (if (jObj.has("screener_url")) jObj.getString("screener_url") else ""),
                            (if (jObj.has("use_uxarmy_container")) jObj.getString("use_uxarmy_container") else ""))
                    // The model is saved before navigation because goToNextScreen finishes this
                    // activity.
                    Utility.saveTestModelOriginalAPI(testModel)
                    goToNextScreen()
                    rlLoader?.visibility = View.GONE
                } catch (e: Exception) {
                    rlLoader?.visibility = View.GONE
                    AppDelegate.LogE(e)
                    AppDelegate.showToast(this@UserInfoActivity, "Unable to load test details. Please try again.")
                }
            }

            // A transport failure hides both loaders, stops the trace and shows the connection
            // message; no stored data changes.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@UserInfoActivity)
                rlLoader?.visibility = View.GONE
                trace.stop()
                AppDelegate.showToast(this@UserInfoActivity, getString(R.string.active_internet_connection))
            }
        })
    }

    /**
     * Decides the route from mTestInfoDetail as loaded in onCreate, not from the model saved just
     * before. For example, with the tutorial checked, noCode "0" and test_type "abc", toIntOrNull
     * returns null, the comparison fails and TestStartActivity opens.
     */
    private fun goToNextScreen() {
        val intent: Intent
        if (Controller.pref.isUserTutorialChecked) {
            if (mTestInfoDetail.noCode != "1") {
                if (mTestInfoDetail.test_type.toIntOrNull() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY) {
                    // Both routes to SDKStartTestActivity set isRecordingStart and start the
                    // activity in a new task.
                    Constants.isRecordingStart = true
                    intent = Intent(this, SDKStartTestActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                } else {
                    intent = Intent(this, TestStartActivity::class.java)
                }
            } else {
                Constants.isRecordingStart = true
                intent = Intent(this, SDKStartTestActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        } else {
            // Until the tutorial preference is set, the tutorial screen comes first, whatever the
            // test type.
            intent = Intent(this, UserTutorial1::class.java)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        // Finishing this activity removes it from the back stack, so the user cannot return to the
        // form.
        this@UserInfoActivity.finish()
    }

    // Api passing userkey and testId SubmitKey class used and responce get data
    private fun submitKey(context: Context) {
        // Builds the body from the trimmed key and the test id stored under Constants.TEST_ID,
        // then passes it to SubmitKeyTask together with this activity and the given context. The
        // same JSON object is given to both the constructor and execute.
        try {
            val object_key = JSONObject()
            val userKey = et_secret_key.text.toString().trim { it <= ' ' }
            object_key.put("uniquekey", userKey)
            // test_id is the one TestDetailsActivity saved on Start, not mTestInfoDetail's.
            object_key.put("test_id", Controller.pref.get(Constants.TEST_ID, ""))
            var submitkeyTask = SubmitKeyTask(
                    this@UserInfoActivity,
                    context,
                    object_key
            )

            submitkeyTask.execute(object_key)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view. The spinner listeners use this
     * overload with the view that was tapped.
     */
    fun hideKeyboard(view: View, context: Context) {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * super is not called, so the back button never leaves this screen; it only shows a short
     * toast.
     */
    override fun onBackPressed() {
        val msg = getString(R.string.cant_go_back_while_user_study)
        AppDelegate.showToast(applicationContext, msg, 0)
    }
}
