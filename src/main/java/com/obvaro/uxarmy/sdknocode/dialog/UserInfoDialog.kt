/*
 * Collects a participant's identity before an SDK test starts, either as a secret key or as a
 * name, birth year, gender and nationality, and then prepares the test. The choice depends on
 * participantType in the test details cached in Controller.pref. getFrameView reads those details,
 * builds the year list synchronously, starts an asynchronous country request, binds the views and
 * restores earlier entries. onSubmit validates the visible form and then calls submitKey (the key
 * path) or getLogID (the details path). executeTestDetailAPI fetches the full test for a log id,
 * saves it as a TestListAppWrapper, starts the tutorial or screen capture, and removes the dialog.
 * The fields gender, dob_year and nationality carry the form state between the listeners and
 * onSubmit.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.SuccessUrl
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.logicModel.LogicModel
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.SusQuestionResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Dialog body on top of BaseDialog. It acts as its own click listener, and onClick dispatches on
 * the view id for the gender options, the next button, the secret key panel and the background.
 */
class UserInfoDialog() : BaseDialog(), View.OnClickListener {

    companion object {
        val TAG = "UserInfoDialog"
        /**
         * Selectors passed to setGenderSelection. Only GENDER_MALE is tested there, so any other
         * value, not just GENDER_FEMALE, selects female.
         */
        var GENDER_MALE = 0
        var GENDER_FEMALE = 1

        // FOR VALIDATION
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * The gender code saved as USER_GENDER and sent to getLogID. getFrameView calls
     * setGenderSelection, which replaces this initial value with "M" or "F" before any submit.
     */
    private var gender: String = "male"
    private val mYear = 1994
    /**
     * countryCityLists holds the rows from the country request. nationalityName holds the spinner
     * labels with the "select" placeholder at index 0, so spinner position i (for i >= 1) is
     * countryCityLists[i - 1].
     */
    private val countryCityLists: MutableList<CountryCityList> = ArrayList()
    private val nationalityName: MutableList<String> = ArrayList()
    var log_id: String = ""
    var userId: String = ""
    /**
     * Filled by getYearsList. It must be assigned before the year adapter is built in
     * getFrameView, or the lateinit access throws.
     */
    lateinit var arrayOfYears: ArrayList<String>
    /**
     * Made visible when a secret key submission starts.
     */
    internal var pbSubmitProgress: ProgressBar? = null
    lateinit var ll_main: carbon.widget.LinearLayout
    lateinit var et_username: EditText
    lateinit var et_secret_key: EditText
    lateinit var tv_proceed: TextView
    lateinit var spinnerNationality: Spinner
    lateinit var spinnerYear: Spinner
    lateinit var tv_name: TextView
    lateinit var tv_year: TextView
    lateinit var tv_nationality: TextView
    lateinit var tv_gender: TextView

    lateinit var ll_c_secret_key_main: carbon.widget.LinearLayout
    lateinit var ll_c_user_info: carbon.widget.LinearLayout
    lateinit var llNext: LinearLayout
    lateinit var ll_c_gender_female: carbon.widget.LinearLayout
    lateinit var ll_c_gender_male: carbon.widget.LinearLayout
    lateinit var ll_c_year_of_birth: carbon.widget.LinearLayout

    lateinit var img_c_gender_male: ImageView
    lateinit var img_c_gender_female: ImageView
    lateinit var txt_c_gender_male: carbon.widget.TextView
    lateinit var txt_c_gender_female: carbon.widget.TextView
    lateinit var txt_secret_message: carbon.widget.TextView

    /**
     * Read with !! in the details branch of onSubmit. The year and nationality spinners must
     * therefore have set them before that branch is validated, or a NullPointerException is
     * thrown.
     */
    internal var dob_year: String? = null
    internal var nationality: String? = null
    /**
     * The handler runs on the main looper so the runnable may touch views. The runnable hides
     * txt_secret_message. If it runs before getFrameView assigns that lateinit field, the access
     * throws, and the catch logs it rather than crashing.
     */
    internal var handler = Handler(Looper.getMainLooper())
    internal var runnable = Runnable {
        try {
            txt_secret_message.visibility = View.GONE
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        // get the test details
        val gson = GsonBuilder()
            .registerTypeAdapter(
                ConditionElement::class.java,
                ConditionElementDeserializer()
            )
            .create()
        // The test details are parsed with a Gson that has ConditionElementDeserializer
        // registered, so condition elements inside logic rules deserialize. This parse must come
        // before seekBar.max and the participantType checks below, which read the result.
        mTestInfoDetail = gson.fromJson(
            Controller.pref["test_details", ""],
            TestDetailsTypeToken().type
        )

        val selectLanguage = Controller.pref.selectLanguage
        // The locale is applied before the layout is inflated and strings are set, so every
        // resource text below resolves in the chosen language. The !! throws if no language is
        // stored.
        Utility.setAppLocale(context, selectLanguage!!)

        val view = inflater.inflate(R.layout.dialog_userinfo_sdk, container, false)
        // getYearsList fills arrayOfYears synchronously. getCountryCityList only enqueues its
        // request, and Retrofit delivers the callback later on the main thread, after
        // spinnerNationality is bound further down.
        getYearsList()
        getCountryCityList()

        // INVISIBLE rather than GONE hides the timer but keeps its space in the header layout.
        ll_time.visibility = View.INVISIBLE

        mainLayout.background = ContextCompat.getDrawable(context, R.drawable.task_overlay_bg)

        ll_main = view.findViewById<carbon.widget.LinearLayout>(R.id.ll_main)
        ll_main.setOnClickListener(this)
        val ll_mainSubview = view.findViewById<carbon.widget.LinearLayout>(R.id.ll_main_subview)

        // A touch on the container or the header only closes the keyboard. Returning true consumes
        // the touch on the container itself.
        ll_mainSubview.setOnTouchListener(View.OnTouchListener { v, event ->
            hideKeyBoard();
            return@OnTouchListener true;
        })

        relative_header_layout_view.setOnTouchListener(View.OnTouchListener { v, event ->
            hideKeyBoard();
            return@OnTouchListener true;
        })

        seekBar.visibility = View.VISIBLE

        // One step per task, starting at 0 because no task has been done yet.
        seekBar.max = mTestInfoDetail.arrayTasks.size
        seekBar.progress = 0

        pbSubmitProgress = view.findViewById<View>(R.id.pbSubmitProgress) as ProgressBar
        et_username = view.findViewById<View>(R.id.et_username) as EditText
        tv_name = view.findViewById<View>(R.id.tv_name) as TextView
        tv_year = view.findViewById<View>(R.id.tv_year) as TextView
        tv_nationality = view.findViewById<View>(R.id.tv_nationality) as TextView
        tv_gender = view.findViewById<View>(R.id.tv_gender) as TextView
        tv_proceed = view.findViewById<View>(R.id.tv_proceed) as TextView
        et_username.typeface =
            Typeface.createFromAsset(context.assets, context.resources.getString(R.string.font_regular))

        et_secret_key = view.findViewById<View>(R.id.et_secret_key) as EditText
        et_secret_key.typeface =
            Typeface.createFromAsset(context.assets, context.resources.getString(R.string.font_regular))

        // A long press pastes the first clipboard item with every space removed and upper-cased
        // under Locale.ROOT, so "ab 12 cd" becomes "AB12CD", and the cursor moves to the end.
        // Returning true consumes the long press. A missing primary clip throws on the !! and is
        // logged.
        et_secret_key.setOnLongClickListener {
            try {
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (clipboardManager.primaryClip!!.itemCount > 0) {
                    val str_value =
                        clipboardManager.primaryClip!!.getItemAt(0).text.toString().replace(" ".toRegex(), "")
                    et_secret_key.setText(str_value.uppercase(Locale.ROOT))
                    et_secret_key.setSelection(et_secret_key.length())
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
            true
        }

        txt_secret_message = view.findViewById(R.id.txt_secret_message)

        spinnerNationality = view.findViewById<View>(R.id.spinerUserNationality) as Spinner
        spinnerYear = view.findViewById<View>(R.id.spinnerYear) as Spinner

        ll_c_secret_key_main = view.findViewById(R.id.ll_c_secret_key_main)
        ll_c_secret_key_main.setOnClickListener(this)

        ll_c_user_info = view.findViewById<carbon.widget.LinearLayout>(R.id.ll_c_user_info)
        llNext = view.findViewById<View>(R.id.llNext) as LinearLayout
        llNext.setOnClickListener(this)


        ll_c_gender_female = view.findViewById<carbon.widget.LinearLayout>(R.id.ll_c_gender_female)
        ll_c_gender_female.setOnClickListener(this)
        ll_c_gender_male = view.findViewById<carbon.widget.LinearLayout>(R.id.ll_c_gender_male)
        ll_c_gender_male.setOnClickListener(this)

        img_c_gender_male = view.findViewById(R.id.img_c_gender_male)
        img_c_gender_female = view.findViewById(R.id.img_c_gender_female)
        txt_c_gender_male = view.findViewById(R.id.txt_c_gender_male)
        txt_c_gender_female = view.findViewById(R.id.txt_c_gender_female)
        // Male is the default. setData below may switch the selection to female from the saved
        // preference.
        setGenderSelection(GENDER_MALE)


        ll_c_year_of_birth = view.findViewById<carbon.widget.LinearLayout>(R.id.ll_c_year_of_birth)
        ll_c_year_of_birth.setOnClickListener(this)


        tv_name.setText(R.string.name)
        tv_year.setText(R.string.year_of_birth)
        tv_nationality.setText(R.string.nationality)
        tv_gender.setText(R.string.Gender)
        txt_c_gender_male.setText(R.string.male)
        txt_c_gender_female.setText(R.string.female)
        tv_proceed.setText(R.string.Proceed_to_test_room)
        et_username.setHint(R.string.name)

        // The years adapter uses arrayOfYears as built by getYearsList, so position 0 is the "year
        // of birth" label and the years follow in descending order.
        val arr: ArrayAdapter<String?> =
            ArrayAdapter<String?>(context, R.layout.spinner_item_white, arrayOfYears)
        arr.setDropDownViewResource(R.layout.spinner_row_item)
        spinnerYear.adapter = arr

        // A participantType of "1" shows only the secret key panel. Any other value shows only the
        // user info form. onSubmit repeats this test to decide which input it validates.
        if (mTestInfoDetail.participantType == "1") {
            textView.setText(R.string.user_secret_key)
            ll_c_secret_key_main.visibility = View.VISIBLE
            ll_c_user_info.visibility = View.GONE
        } else {
            textView.setText(R.string.user_info_header)
            textView.setTextSize(16.00f);
            ll_c_secret_key_main.visibility = View.GONE
            ll_c_user_info.visibility = View.VISIBLE
        }

        et_username.addTextChangedListener(EtUsernameTextWatcher())
        et_secret_key.addTextChangedListener(EtSecretKeyTextWatcher())
        // Both selection listeners are given this dialog.
        spinnerNationality.onItemSelectedListener = NationalityItemSelectedListener(context, this)
        spinnerYear.onItemSelectedListener = YearItemSelectedListener(context, this)

        // setData runs after the year adapter is set, so restoring the saved year index has items
        // to select. The nationality adapter usually arrives later from the country callback,
        // which is why that callback restores the saved nationality index again.
        setData()

        // Returning false closes the keyboard but still lets the spinner handle the touch and open
        // its dropdown. The nationality spinner below does the same.
        spinnerYear.setOnTouchListener(View.OnTouchListener { v, event ->
            hideKeyBoard();
            return@OnTouchListener false;
        })

        spinnerNationality.setOnTouchListener(View.OnTouchListener { v, event ->
            hideKeyBoard();
            return@OnTouchListener false;
        })

        return view
    }

    /**
     * Fills the form with fixed sample values and selects position 2 in both spinners, the second
     * entry after each placeholder.
     */
    private fun fillData() {
        et_secret_key.setText("asfasf")
        et_username.setText("test ")
        setGenderSelection(GENDER_MALE)
        spinnerYear.setSelection(2)
        spinnerNationality.setSelection(2)
    }

    /**
     * Shows both the progress dialog and rlLoader, and starts a Firebase Performance trace. Both
     * callbacks hide the progress indicators and stop the trace. A response with a body fills the
     * nationality spinner. A null body or a network failure falls back to setNationality, which
     * shows only the placeholder.
     */
    private fun getCountryCityList() {
        AppDelegate.showProgressDialog(context)
        val service = ApiClient.getClientUser().create(ApiInterface::class.java)
        val call = service.COUNTRY_CITY_LIST_CALL()
        val trace: Trace = Controller.traceCustomFP("list_country")

        rlLoader?.visibility = View.VISIBLE

        call.enqueue(object : Callback<List<CountryCityList>?> {
            override fun onResponse(
                call: Call<List<CountryCityList>?>,
                response: Response<List<CountryCityList>?>
            ) {
                AppDelegate.hideProgressDialog(context)
                rlLoader?.visibility = View.GONE
                trace.stop()
                if (response.body() != null) {
                    val list = response.body()
                    // The placeholder is appended first and then every country name in response
                    // order, keeping the rule that spinner index i maps to countryCityLists[i -
                    // 1].
                    countryCityLists.clear()
                    nationalityName.add(context.getString(R.string.select))
                    for (country in list!!) {
                        countryCityLists.add(country)
                    }
                    for (i in countryCityLists.indices) {
                        nationalityName.add(countryCityLists[i].name!!)
                    }
                    val c_content: ArrayAdapter<String?> =
                        ArrayAdapter<String?>(context, R.layout.spinner_item_white, nationalityName)
                    c_content.setDropDownViewResource(R.layout.spinner_row_item)
                    spinnerNationality.adapter = c_content
                    try {
                        // Restores the nationality index stored by an earlier session. A
                        // non-numeric stored value makes toInt throw, which is logged, and the
                        // spinner stays on the placeholder.
                        spinnerNationality.setSelection((SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, "0") as String).toInt())
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                } else {
                    setNationality()
                }
            }

            override fun onFailure(call: Call<List<CountryCityList>?>, t: Throwable) {
                AppDelegate.hideProgressDialog(context)
                rlLoader?.visibility = View.GONE
                trace.stop()
                setNationality()
            }
        })
    }

    /**
     * Fallback adapter holding only the "select" placeholder. onSubmit compares the chosen
     * nationality with that same string and reports an error.
     */
    private fun setNationality() {
        nationalityName.add(context.getString(R.string.select))
        val c_content: ArrayAdapter<String?> =
            ArrayAdapter<String?>(context, R.layout.spinner_item_white, nationalityName)
        c_content.setDropDownViewResource(R.layout.spinner_row_item)
        spinnerNationality.adapter = c_content
    }

    /**
     * Builds the birth year choices: the label first, then every year from the current year minus
     * 18 down to 1921. For a shifted year Y, the loop adds Y, Y-1 … 1921, which is Y-1920 entries.
     * The capacity Y-1919 leaves room for the label too. With Y = 1925, the list is label, 1925,
     * 1924, 1923, 1922, 1921: six entries.
     */
    private fun getYearsList() {
        val mcurrentDate = Calendar.getInstance()
        val toAgeInYear = 18
        // Subtracting 18 years makes the newest selectable year one in which the participant turns
        // at least 18.
        mcurrentDate.add(Calendar.YEAR, -toAgeInYear)
        AppDelegate.LogT("getYearsList Current year => " + mcurrentDate[Calendar.YEAR])
        var year = mcurrentDate[Calendar.YEAR]
        arrayOfYears = ArrayList(year - 1919)
        arrayOfYears.add(context.getString(R.string.year_of_birth))
        while (1920 < year) {
            arrayOfYears.add((year--).toString(10))
        }
    }

    /**
     * Restores the last entered key, name, gender and spinner positions from
     * SharedPreferenceHalper. Gender matches only the exact "Female" that onClick saves. All steps
     * share one try, so a failed year parse also skips the nationality restore.
     */
    private fun setData() {
        try {
            et_secret_key.setText("" + SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_KEY, ""))
            et_username.setText("" + SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NAME, ""))

            if (SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER).equals("Female")) {
                setGenderSelection(GENDER_FEMALE)
            }

            spinnerYear.setSelection((SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_YEAR, "0") as String).toInt())
            spinnerNationality.setSelection((SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, "0") as String).toInt())

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Trims the entered key and posts it with the stored test id through SubmitKeyTask, which
     * receives this dialog, the context and the JSON. Only JSONException is caught here.
     */
    private fun submitKey(context: Context) {
        try {
            val jsonObject = JSONObject()

            // trim leading and trailing whitespace
            var str_secret_key = et_secret_key.text.toString();
            var startIndex = 0;
            var endIndex = str_secret_key.length - 1;
            var isPass = false;
            // Two-phase trim that drops characters with code 32 or below (spaces and control
            // characters) from both ends. The first phase advances startIndex to the first kept
            // character. The second phase walks endIndex back. For "  AB12  ", the indices end at
            // 2 and 5, giving "AB12". An empty or all-space input ends with startIndex past
            // endIndex, giving "".
            while (startIndex <= endIndex) {
                // Both flags test the same character: the character at startIndex until the first
                // kept one is found, then the character at endIndex.
                var startCharAt = str_secret_key[if (!isPass) startIndex else endIndex].toInt() <= 32;
                var endCharAt = str_secret_key[if (!isPass) startIndex else endIndex].toInt() <= 32;

                if (!isPass) {
                    if (!startCharAt) {
                        isPass = true
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!endCharAt) {
                        break
                    }
                    endIndex--;
                }
            }

            jsonObject.put("uniquekey", str_secret_key.subSequence(startIndex, endIndex + 1).toString())
            jsonObject.put("test_id", SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.TEST_ID))
            SubmitKeyTask(this, context, jsonObject).execute(jsonObject)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
    }


    /**
     * The gender clicks save "Male" or "Female" for setData to restore later, while
     * setGenderSelection sets the "M" or "F" code that gets submitted.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.ll_c_gender_male) {
            hideKeyBoard()
            SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER, "Male")
            setGenderSelection(GENDER_MALE)
        } else if (view.id == R.id.ll_c_gender_female) {
            hideKeyBoard()
            SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER, "Female")
            setGenderSelection(GENDER_FEMALE)
        } else if (view.id == R.id.llNext) {
            hideKeyBoard()
            onSubmit()
        } else if (view.id == R.id.ll_c_secret_key_main) {
            onSecretKeyMainPressed()
        } else if (view.id == R.id.ll_main) {
            hideKeyBoard();
        }
    }

    /**
     * Both fields are passed because either may hold focus. Each call hides the soft keyboard for
     * that field's window.
     */
    fun hideKeyBoard() {
        hideKeyBoard(context, et_username)
        hideKeyBoard(context, et_secret_key)
    }

    fun hideKeyBoard(mContext: Context?, editText: EditText?) {
        // Guards calls made before the context or the fields exist. The call only logs and does
        // nothing else.
        if (mContext == null || editText == null) {
            AppDelegate.LogE("Referencec is null at context or edittext")
            return
        }
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * A tap on the key panel pastes the clipboard like the long press does, with spaces removed
     * and upper-cased, but leaves the cursor in place. With no primary clip, a toast explains that
     * a key must be copied first. A clip item without text returns early.
     */
    private fun onSecretKeyMainPressed() {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!clipboardManager.hasPrimaryClip()) {
            Toast.makeText(context, "You have to copy key from ExampleApp app", Toast.LENGTH_LONG).show()
        } else {
            val str_value =
                (clipboardManager.primaryClip!!.getItemAt(0).text ?: return).toString().replace(" ".toRegex(), "")
            AppDelegate.LogT("str_value length => " + str_value.length)
            et_secret_key.setText(str_value.uppercase(Locale.ROOT))
        }
    }

    private fun onSubmit() {
        // The key branch validates only the trimmed secret key. The else branch validates the
        // name, year and nationality.
        if (mTestInfoDetail.participantType == "1") {   // IF TEST HAS SECRET KEY THEN SAVE SECRET KEY

            // trim leading and trailing whitespace
            var str_secret_key = et_secret_key.text.toString();
            var startIndex = 0;
            var endIndex = str_secret_key.length - 1;
            var isPass = false;
            while (startIndex <= endIndex) {
                var startCharAt = str_secret_key[if (!isPass) startIndex else endIndex].toInt() <= 32;
                var endCharAt = str_secret_key[if (!isPass) startIndex else endIndex].toInt() <= 32;

                if (!isPass) {
                    if (!startCharAt) {
                        isPass = true
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!endCharAt) {
                        break
                    }
                    endIndex--;
                }
            }

            val secret_key = str_secret_key.subSequence(startIndex, endIndex + 1).toString()
            // Empty input gets one message, and anything shorter than 6 characters gets another.
            // For example, " abc12 " trims to 5 characters and is rejected. Only a key that passes
            // both checks and has a connection is submitted.
            if (TextUtils.isEmpty(secret_key)) {
                showError("Please enter secret key.")
            } else if (secret_key.length < 6) {
                showError("Please enter valid secret key")
            } else {
                if (Utility.isConnectionAvailable(context)) {
                    // Shows progress and disables llNext so repeated taps cannot start a second
                    // SubmitKeyTask. Nothing in this method turns the button back on.
                    pbSubmitProgress!!.visibility = View.VISIBLE
                    llNext.isEnabled = false
                    llNext.isClickable = false
                    submitKey(context)
                } else {
                    // Without a connection, the same message is shown both in the dialog and as a
                    // toast.
                    var connection_error = context.resources.getString(R.string.active_internet_connection)
                    showError(connection_error)
                    connection_error = context.resources.getString(R.string.active_internet_connection)
                    AppDelegate.showToast(context, connection_error)
                }
            }
        } else {
            // IF TEST HAS NO SECRET KEY THEN SAVE ALL DETAILS

            // trim leading and trailing whitespace
            var str_user_name = et_username.text.toString();
            var startIndex = 0;
            var endIndex = str_user_name.length - 1;
            var isPass = false;

            while (startIndex <= endIndex) {
                var startCharAt = str_user_name[if (!isPass) startIndex else endIndex].toInt() <= 32;
                var endCharAt = str_user_name[if (!isPass) startIndex else endIndex].toInt() <= 32;

                if (!isPass) {
                    if (!startCharAt) {
                        isPass = true
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!endCharAt) {
                        break
                    }
                    endIndex--;
                }
            }


            if (str_user_name.subSequence(startIndex, endIndex + 1).toString().isEmpty()) {
                var name_error = context.getString(R.string.please_enter_name)
                showError(name_error)
            } else if (dob_year!!.isEmpty() || dob_year!!.equals(context.getString(R.string.year_of_birth), true)) {
                var year_error = context.getString(R.string.select_year_birth)
                showError(year_error)
            } else if (nationality!!.equals(context.getString(R.string.select), true)) {
                var nationality_error = context.getString(R.string.selectNationalitys)
                showError(nationality_error)
            } else {
                // The name is stored untrimmed in both SharedPreferenceHalper and Controller.pref.
                // The name passed to getLogID is trimmed using the indices found above, which
                // still fit because the field text is read again unchanged.
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NAME, et_username.text.toString())
                Controller.pref.save(SharedPreferenceHalper.Keys.USER_NAME, et_username.text.toString())
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_GENDER, gender)
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NATIONALITY, nationality!!)
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_YEAR, dob_year!!)
                val email = Controller.pref["USER_NAME", ""]!!
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_EMAIl, email)
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.SECRET_KEY, "000000")
                Log.d(TAG, "" + et_username.text.toString() + gender + nationality + dob_year)

                val testid = mTestInfoDetail.test_id
                val name = et_username.text.toString().subSequence(startIndex, endIndex + 1).toString()
                val usermail = Controller.pref["USER_NAME", ""]
                val usersex = gender
                val userdob = dob_year!!
                val usercountry = nationality!!


                getLogID(testid, name, usermail, usersex, userdob, usercountry)
            }
        }
    }

    /**
     * Builds the JSON for the log id request from the form values, Constants.DEEPLINK_LOG_ID,
     * Constants.RESPONSE_ID and the selected language, with status fixed at "1". A JSONException
     * is only logged, and the request is still sent with the fields added before it.
     */
    private fun getLogID(
        test_id: String, name: String, email: String?, gender: String, dob: String,
        nationality: String
    ) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("test_id", test_id)
            jsonObject.put("status", "1")
            jsonObject.put("name", name)
            jsonObject.put("email", email)
            jsonObject.put("gender", gender)
            jsonObject.put("dob", dob)
            jsonObject.put("nationality", nationality)
            jsonObject.put("logid", Constants.DEEPLINK_LOG_ID)
            jsonObject.put("response_id", Constants.RESPONSE_ID)
            jsonObject.put("lang", Controller.pref.selectLanguage)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
        // OkHttp request body with a UTF-8 JSON media type holding the serialized object.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        AppDelegate.showProgressDialog(context)
        rlLoader?.visibility = View.VISIBLE

        // Shows the progress dialog, rlLoader and a trace. The trace and this dialog are passed to
        // GetLogIdCallback.
        val trace: Trace = Controller.traceCustomFP("get_log_id")

        val ai = ApiClient.getBaseClient().create(ApiInterface::class.java)
        ai.getLogID(body).enqueue(GetLogIdCallback(trace, this))
    }

    /**
     * Posts the log id and language to fetch the full test. On success, it converts the test into
     * TaskModel and TestListAppWrapper objects, saves them and moves on to the tutorial or screen
     * capture. Both callbacks hide the progress dialog and rlLoader and stop the trace.
     */
    internal fun executeTestDetailAPI(log_id: String, userId: String) {

        AppDelegate.LogT("executeTestDetailAPI called. log_id => " + log_id + ", userId => " + userId)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("logID", log_id)
            jsonObject.put("lang", Controller.pref.selectLanguage!!)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        val trace: Trace = Controller.traceCustomFP("get_test_details")

        val ai = ApiClient.getBaseClient().create(ApiInterface::class.java)
        ai.getTestDetails(body).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                AppDelegate.hideProgressDialog(context)
                rlLoader?.visibility = View.GONE
                trace.stop()
                AppDelegate.LogT("response.body() => " + response.body())

                try {
                    // The Gson JsonObject is re-parsed through its string form as org.json. A null
                    // body makes the !! throw, and the outer catch logs it, so no message reaches
                    // the user.
                    val tasks = JSONObject("" + response.body()!!.toString())
                    // TestInformation
                    val testStatus = tasks.getJSONObject("status")
                    val testerror = testStatus.getString("error")
                    // The status error field holds a string. Only "false" (ignoring case) counts
                    // as success. Otherwise the server's status msg is shown as a toast.
                    if (testerror.equals("false", ignoreCase = true)) {
                        // Stored tasks are cleared before the new ones are built.
                        SharedPreferenceHalper.clearTask()
                        val testObj = tasks.getJSONObject("testInfo")
                        val taskArray = ArrayList<TaskModel>()
                        val task: JSONArray = testObj.getJSONArray("task")
                        for (i in 0 until task.length()) {
                            val task_obj = task.getJSONObject(i)
                            // Optional arrays default to an empty JSONArray. Gson then yields an
                            // empty array instead of getJSONArray throwing on a missing key, and
                            // successUrls and logic work the same way below.
                            var surveyArray = JSONArray();
                            if (task_obj.has("surveyQuestions")) {
                                surveyArray = task_obj.getJSONArray("surveyQuestions")
                            }
                            val surveyQuestionsRespons = Gson().fromJson(
                                surveyArray.toString(),
                                Array<SurveyQuestionResponse>::class.java
                            )
                            val surveyList: List<SurveyQuestionResponse> = surveyQuestionsRespons.toList()
                            AppDelegate.LogT("surveyArray => " + surveyArray)

                            var successUrlArray = JSONArray();
                            if (task_obj.has("successUrls")) {
                                successUrlArray = task_obj.getJSONArray("successUrls")
                            }
                            val successUrlsResponse = Gson().fromJson(
                                successUrlArray.toString(),
                                Array<SuccessUrl>::class.java
                            )
                            val successUrlList: List<SuccessUrl> = successUrlsResponse.toList()
                            AppDelegate.LogT("successUrlArray => " + successUrlArray)

                            var logicArray = JSONArray();
                            if (task_obj.has("logic")) {
                                logicArray = task_obj.getJSONArray("logic")
                            }
                            // Logic rules need the same ConditionElementDeserializer as the cached
                            // test details at the start of getFrameView.
                            val gson =
                                GsonBuilder().registerTypeAdapter(
                                    ConditionElement::class.java,
                                    ConditionElementDeserializer()
                                ).create()
                            val logicModels: Array<LogicModel> =
                                gson.fromJson(logicArray.toString(), Array<LogicModel>::class.java)
                            val logicList: List<LogicModel> = logicModels.toList()

                            // The android entry of start_urls is used when that object exists, and
                            // optString gives "" if the entry is missing. Without start_urls, the
                            // plain url field is required.
                            val jsnobject = task_obj.optJSONObject("start_urls")
                            val android_url: String = if (jsnobject != null) {
                                jsnobject.optString("android")
                            } else {
                                task_obj.getString("url")
                            }

                            var show_alert = "";
                            if (task_obj.has("show_alert")) {
                                show_alert = task_obj.getString("show_alert");
                            }


                            // TaskModel takes positional arguments. Each getString here is
                            // required, and a missing key throws JSONException, which aborts the
                            // whole parse into the outer catch. The "" + i argument records the
                            // task's index in response order, and the has-checked fields default
                            // to "".
                            val taskModel = TaskModel(
                                task_obj.getString("id"),
                                task_obj.getString("title"),
                                task_obj.getString("description"),
                                android_url,
                                task_obj.getString("type"),
                                task_obj.getString("test_id"),
                                task_obj.getString("position"),
                                task_obj.getString("required"),
                                task_obj.getString("expected_time"),
                                task_obj.getString("expected_clicks"),
                                task_obj.getString("answer"),
                                task_obj.getString("answer_type"),
                                task_obj.getString("keyword_1"),
                                task_obj.getString("keyword_2"),
                                task_obj.getString("keyword_3"),
                                task_obj.getString("use_voicerec"),
                                task_obj.getString("use_post_ques"),
                                task_obj.getString("post_ques_set_id"),
                                task_obj.getString("success_type"),
                                "",
                                "",
                                "" + i,
                                "",
                                task_obj.getString("five_second"),
                                surveyList,
                                task_obj.getString("mobile_app_name"),
                                if (task_obj.has("is_survey_task")) task_obj.getString("is_survey_task") else "",
                                if (task_obj.has("show_success_popup")) task_obj.getString("show_success_popup") else "",
                                if (task_obj.has("delay_success_msg")) task_obj.getString("delay_success_msg") else "",
                                if (task_obj.has("prototype_source")) task_obj.getString("prototype_source") else "",
                                successUrlList,
                                logicList, if (task_obj.has("use_prevtask_url")) task_obj.getString("use_prevtask_url") else "",
                                show_alert
                            )
                            taskArray.add(taskModel)
                        }
                        val test_only = testObj.getJSONObject("test")

                        var isPrototype = "0"
                        if (test_only.has("isPrototype")) {
                            isPrototype = test_only.getString("isPrototype");
                        }

                        // sus_status defaults to "0" and susQuestions to an empty list when the
                        // test omits them.
                        var sus_status = "0";
                        if (test_only.has("sus_status")) {
                            sus_status = test_only.getString("sus_status");
                        }

                        var susArray = JSONArray();
                        if (test_only.has("susQuestions")) {
                            susArray = test_only.getJSONArray("susQuestions");
                        }
                        val susQuestionsResponse = Gson().fromJson(
                            susArray.toString(),
                            Array<SusQuestionResponse>::class.java
                        )
                        val susList: List<SusQuestionResponse> = susQuestionsResponse.toList()
                        AppDelegate.LogT("SusSurveyArray => " + susList)

                        // The duration in minutes becomes the capture limit in milliseconds: "15"
                        // gives 15 × 60 × 1000 = 900000. A non-integer duration makes toLong
                        // throw, which ends in the outer catch.
                        ScreenShotUtils.MAX_TIME = (test_only.getString("duration").toLong() * 60 * 1000)

                        // The wrapper takes the userId and log_id arguments of this method, and
                        // the duration string in two positions.
                        val test_model = TestListAppWrapper(
                            test_only.getString("name"),
                            test_only.getString("duration"),
                            userId,
                            log_id,
                            test_only.getString("test_id"),
                            test_only.getString("intro_text"),
                            test_only.getString("complete_text"),
                            "1",
                            test_only.getString("test_type"),
                            test_only.getString("testing_device"),
                            test_only.getString("testing_device_mob"),
                            test_only.getString("noCode"),
                            test_only.getString("logourl"),
                            taskArray,
                            test_only.getString("duration"),
                            "",
                            "0",
                            0,
                            0,
                            "",
                            "1",
                            sus_status,
                            susList,
                            if (test_only.has("include_nda")) test_only.getString("include_nda") else "",
                            if (test_only.has("nda_url")) test_only.getString("nda_url") else "",
                            if (test_only.has("use_ques_screener")) test_only.getString("use_ques_screener") else "",
                            if (test_only.has("screener_result")) test_only.getString("screener_result") else "",
                            if (test_only.has("screener_url")) test_only.getString("screener_url") else "",
                            if (test_only.has("use_uxarmy_container")) test_only.getString("use_uxarmy_container") else ""
                        )
                        // now set data for whole
                        Utility.saveTestModelOriginalAPI(test_model)
                        // If the tutorial has already been checked, screen capture is requested
                        // through SDKStartTestActivity.mActivity, which is skipped when that
                        // activity is null. Otherwise the tutorial screen starts, and any
                        // exception from starting it is shown as a toast with its message.
                        if (Controller.pref.isUserTutorialChecked) {
                            val mActivity = SDKStartTestActivity.mActivity
                            if (mActivity != null) {
                                CaptureHelper.fireScreenCaptureIntent(mActivity)
                            }
                        } else {
                            try {
                                val userTutorialIntent = Intent(context, UserTutorial1::class.java)
                                context.startActivity(userTutorialIntent)
                            } catch (e: Exception) {
                                AppDelegate.showToast(context, e.message.toString())
                                e.printStackTrace()
                            }
                        }
                        try {
                            // The SDK dialog is removed once the test is stored and the next
                            // screen is requested. Failures here are only logged.
                            val instanse = SdkDialogUtils.getInstanse()
                            instanse?.removeSdkDialog(context)
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }
                    } else {
                        AppDelegate.showToast(context, tasks.getJSONObject("status").getString("msg"))
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }

            // A network failure leaves the dialog open with a retry message.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                AppDelegate.hideProgressDialog(context)
                val retry = "Please retry again."
                showError(retry)
                rlLoader?.visibility = View.GONE
                trace.stop()
            }
        })
    }

    /**
     * Only GENDER_MALE selects male, and every other value selects female. The method sets the "M"
     * or "F" code that onSubmit saves, marks the chosen option's layout and icon as selected with
     * white text, and clears the other option with offWhite text.
     */
    fun setGenderSelection(int_gender: Int) {
        if (int_gender == GENDER_MALE) {
            gender = "M"

            ll_c_gender_male.isSelected = true;
            img_c_gender_male.isSelected = true;
            txt_c_gender_male.setTextColor(Color.WHITE);

            ll_c_gender_female.isSelected = false;
            img_c_gender_female.isSelected = false;
            txt_c_gender_female.setTextColor(ContextCompat.getColor(context, R.color.offWhite));

        } else {
            gender = "F"

            ll_c_gender_female.isSelected = true;
            img_c_gender_female.isSelected = true;
            txt_c_gender_female.setTextColor(Color.WHITE);

            ll_c_gender_male.isSelected = false;
            img_c_gender_male.isSelected = false;
            txt_c_gender_male.setTextColor(ContextCompat.getColor(context, R.color.offWhite));

        }
    }
}
