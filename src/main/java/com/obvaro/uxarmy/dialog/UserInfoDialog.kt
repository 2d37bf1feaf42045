/*
 * Collects participant details for a test, either a secret key or name, gender, birth year and
 * nationality, and turns them into a started test session. getFrameView reads the stored test
 * details, binds the views and fills the year and nationality spinners. It either restores saved
 * answers and requests a log id at once, or waits for the user. onSubmit checks the inputs and
 * then calls submitKey or getLogID. executeTestDetailAPI turns the test-details response into
 * TaskModel and TestListAppWrapper objects, saves them and opens the next activity. Spinner
 * positions, typed text and gender are written to SharedPreferenceHalper as they change, so
 * setData can restore them the next time the dialog is built.
 */
package com.obvaro.uxarmy.dialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import carbon.widget.LinearLayout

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
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.SusQuestionResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("RedundantExplicitType", "RemoveExplicitTypeArguments")
class UserInfoDialog : BaseDialog(), View.OnClickListener {

    private fun fillData() {
        etSecretKey.setText("asfasf")
        etUsername.setText("test ")
        setGenderSelection(GENDER_MALE)
        spinnerYear.setSelection(2)
        spinnerNationality.setSelection(2)
    }

    /**
     * Hold the text of the selected year and nationality items. The placeholder entries "yyyy" and
     * the R.string.select text are stored here too, so onSubmit rejects them by value rather than
     * by position.
     */
    private var dobYear: String? = null
    private var nationality: String? = null

    /**
     * The runnable hides the secret-key message label. A try block wraps it so that a failure,
     * such as the lateinit label not yet being bound, is only logged.
     */
    internal var handler = Handler(Looper.getMainLooper())
    internal var runnable: Runnable =
            object : Runnable {
                override fun run() {
                    try {
                        txtSecretMessage.visibility = View.GONE
                    } catch (e: Exception) {
                        com.obvaro.uxarmy.AppDelegate.LogE(e)
                    }
                }
            }

    lateinit var llMain: LinearLayout
    lateinit var llCSecretKeyMain: LinearLayout
    lateinit var llCUserInfo: LinearLayout
    lateinit var llCGenderFemale: LinearLayout
    lateinit var llCGenderMale: LinearLayout
    lateinit var llCYearOfBirth: LinearLayout
    lateinit var imgCGenderMale: ImageView
    lateinit var imgCGenderFemale: ImageView

    lateinit var etUsername: EditText
    lateinit var tvName:TextView
    lateinit var tvYear:TextView
    lateinit var tvNationality:TextView
    lateinit var tvGender:TextView
    lateinit var tvProceed:TextView

    lateinit var etSecretKey: EditText
    lateinit var spinnerNationality: Spinner
    lateinit var spinnerYear: Spinner
    lateinit var txtCGenderMale: carbon.widget.TextView
    lateinit var txtCGenderFemale: carbon.widget.TextView
    lateinit var txtSecretMessage: carbon.widget.TextView
    lateinit var llNext: android.widget.LinearLayout

    @JvmField
    var pbSubmitProgress: ProgressBar? = null
    /**
     * Filled by getYearsList, which must run before the year adapter is built in getFrameView, or
     * the lateinit access throws.
     */
    lateinit var arrayOfYears: Array<String>
    /**
     * Replaced with "M" or "F" by setGenderSelection during getFrameView, or with the stored
     * USER_GENDER value on the restore path, before any request reads it.
     */
    private var gender: String = "male"
    private val mYear = 1994
    /**
     * Index 0 of nationalityName is the "select" placeholder, so spinner position n matches
     * countryCityLists[n - 1] once the country list has loaded.
     */
    private val countryCityLists: java.util.ArrayList<CountryCityList> =
        java.util.ArrayList<CountryCityList>()
    private val nationalityName: java.util.ArrayList<String> = ArrayList()

    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // Parses the saved "test_details" JSON. ConditionElementDeserializer is registered so
        // ConditionElement values are built by it instead of by Gson's default reflection. Later
        // lines dereference the result with !!, so an empty or unparsable preference fails here.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(
            ConditionElement::class.java as Type?,
            ConditionElementDeserializer()
        ).create()
            .fromJson(Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {}.type)
        this@UserInfoDialog.context = context
        // The app locale is applied before inflating, so resources looked up after this point use
        // the selected language.
        Utility.setAppLocale(context, Controller.pref.selectLanguage!!)
        val contentView =
            inflater.inflate(R.layout.dialog_userinfo_updated, container, false)
        ll_time.visibility = View.INVISIBLE
        mainLayout.background =
            ContextCompat.getDrawable(context, R.drawable.task_overlay_bg)
        llMain = contentView.findViewById(R.id.ll_main)!!
        llMain.setOnClickListener(this)
        seekBar.visibility = View.VISIBLE
        // One seek bar step per task, starting empty.
        seekBar.max = mTestInfoDetail!!.arrayTasks.size
        seekBar.progress = 0
        pbSubmitProgress = contentView.findViewById<ProgressBar>(R.id.pbSubmitProgress)!!

        etUsername = contentView.findViewById(R.id.et_username)!!

        tvName = contentView.findViewById(R.id.tv_name)!!
        tvYear = contentView.findViewById(R.id.tv_year)!!
        tvNationality = contentView.findViewById(R.id.tv_nationality)!!
        tvGender = contentView.findViewById(R.id.tv_gender)!!
        tvProceed = contentView.findViewById(R.id.tv_proceed)!!
        etUsername.typeface = Typeface.createFromAsset(
            context.assets,
            context.resources.getString(R.string.font_regular)
        )
        etSecretKey = contentView.findViewById(R.id.et_secret_key)!!
        etSecretKey.typeface = Typeface.createFromAsset(
            context.assets,
            context.resources.getString(R.string.font_regular)
        )
        // Long press pastes the clipboard key without spaces and in upper case
        etSecretKey.setOnLongClickListener(View.OnLongClickListener {
            try {
                val clipboard =
                    context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                // getPrimaryClip() with !! throws when the clipboard has no clip. The catch logs
                // that case, and the listener still returns true, which consumes the long press.
                // For example, a clip of " ab c1 " becomes "ABC1".
                if (clipboard.getPrimaryClip()!!.getItemCount() > 0) {
                    val str_value = clipboard.getPrimaryClip()!!.getItemAt(0).getText()
                        .toString().replace(" ".toRegex(), "")
                    etSecretKey.setText(str_value.uppercase(Locale.ROOT))
                    // Moves the cursor to the end of the pasted key.
                    etSecretKey.setSelection(etSecretKey.length())
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
            true
        })
        txtSecretMessage = contentView.findViewById(R.id.txt_secret_message)!!

        spinnerNationality = contentView.findViewById(R.id.spinerUserNationality)!!
        spinnerYear = contentView.findViewById(R.id.spinnerYear)!!
        llCSecretKeyMain = contentView.findViewById(R.id.ll_c_secret_key_main)!!
        llCSecretKeyMain.setOnClickListener(this)
        llCUserInfo = contentView.findViewById(R.id.ll_c_user_info)!!

        llNext = contentView.findViewById(R.id.llNext)!!
        llNext.setOnClickListener(this)
        llCGenderFemale = contentView.findViewById(R.id.ll_c_gender_female)!!
        llCGenderFemale.setOnClickListener(this)
        llCGenderMale = contentView.findViewById(R.id.ll_c_gender_male)!!
        llCGenderMale.setOnClickListener(this)
        imgCGenderMale = contentView.findViewById<View>(R.id.img_c_gender_male) as ImageView
        imgCGenderFemale =
            contentView.findViewById<View>(R.id.img_c_gender_female) as ImageView
        txtCGenderMale = contentView.findViewById(R.id.txt_c_gender_male)!!
        txtCGenderFemale = contentView.findViewById(R.id.txt_c_gender_female)!!
        // Male is selected by default, which also sets the gender field to "M". setData may switch
        // it to female later.
        setGenderSelection(GENDER_MALE)
        llCYearOfBirth = contentView.findViewById(R.id.ll_c_year_of_birth)!!
        llCYearOfBirth.setOnClickListener(this)

        tvName.setText(R.string.name)
        tvYear.setText(R.string.year_of_birth)
        tvNationality.setText(R.string.nationality)
        tvGender.setText(R.string.Gender)
        txtCGenderMale.setText(R.string.male)
        txtCGenderFemale.setText(R.string.female)
        tvProceed.setText(R.string.Proceed_to_test_room)
        etUsername.setHint(R.string.name)


        // A participantType of "1" means the key-only form. Any other value shows the name,
        // gender, year and nationality form. onSubmit branches on the same test.
        if (mTestInfoDetail!!.participantType == "1") {
            textView.setText(R.string.user_secret_key)
            llCSecretKeyMain.visibility = View.VISIBLE
            llCUserInfo.visibility = View.GONE
        } else {
            textView.setText(R.string.user_info_header)
            textView.textSize = 16f
            llCSecretKeyMain.visibility = View.GONE
            llCUserInfo.visibility = View.VISIBLE
        }

        etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Collapses double spaces as the user types. setText fires this listener again, so
                // longer runs shrink on each pass. For example, "a   b" becomes "a  b" and then "a
                // b". The cursor is then moved to the end of the text.
                if (etUsername.text.toString().contains("  ")) {
                    etUsername.setText(etUsername.text.toString().replace("  ", " "))
                    etUsername.setSelection(etUsername.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit to either field hides the secret-key message.
                txtSecretMessage.visibility = View.GONE
            }
        })

        etSecretKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                txtSecretMessage.visibility = View.GONE
            }
        })

        spinnerNationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                // After each selection, the shown item view, child 0, is restyled: no background,
                // medium text size in pixels and the regular font. Then the item text is kept, and
                // the position is saved so setData can restore it.
                hideKeyboard(view, context)
                val selectedTextView =
                    parent.getChildAt(0) as? TextView
                if (selectedTextView != null) {
                    selectedTextView.background = null
                    selectedTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.txt_medium)
                    )
                    selectedTextView.typeface =
                        Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.font_regular)
                        )
                }
                // The selected text can be the "select" placeholder at index 0, which onSubmit
                // rejects.
                nationality = parent.selectedItem.toString()
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY,
                    position
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        spinnerYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                hideKeyboard(view, context)
                val selectedTextView =
                    parent.getChildAt(0) as? TextView
                if (selectedTextView != null) {
                    selectedTextView.background = null
                    selectedTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.txt_medium)
                    )
                    selectedTextView.typeface =
                        Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.font_regular)
                        )
                }

                // Stores the visible year string, so position 0 yields "yyyy", which onSubmit
                // treats as no choice.
                dobYear = parent.selectedItem.toString()
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.RANDOM_USER_YEAR,
                    position
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
        // after the keyboard is hidden.
        spinnerYear.setOnTouchListener { v, event ->
            hideKeyBoard()
            false
        }
        spinnerNationality.setOnTouchListener { v, event ->
            hideKeyBoard()
            false
        }
        // Builds arrayOfYears, the year adapter's data, so it must come before the adapter line.
        getYearsList()
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                context,
                R.layout.spinner_item_white,
                arrayOfYears
            )
        adapter.setDropDownViewResource(R.layout.spinner_row_item)
        spinnerYear.adapter = adapter
        // When a previous entry is marked as set, the stored name, gender, nationality and year
        // are reloaded. The log-id request then runs straight away, without loading the country
        // list.
        if (SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.IS_VALUE_SET)
                .equals("yes")
        ) {
            val name = SharedPreferenceHalper.get(
                SharedPreferenceHalper.Keys.USER_NAME
            )
            gender = SharedPreferenceHalper.get(
                SharedPreferenceHalper.Keys.USER_GENDER
            ).toString()
            nationality = SharedPreferenceHalper.get(
                SharedPreferenceHalper.Keys.USER_NATIONALITY
            ).toString()
            dobYear = SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.USER_YEAR).toString()
            val nationpos = SharedPreferenceHalper.get(
                SharedPreferenceHalper.Keys.NATIONALITY_POSITION
            ).toString()
            val year_pos = SharedPreferenceHalper.get(
                SharedPreferenceHalper.Keys.DOB_YEAR_POSITION
            ).toString()
            // setData runs before getLogID because it writes the stored name into etUsername,
            // which getLogID then reads as the name.
            setData()
            getLogID(
                mTestInfoDetail!!.test_id,
                etUsername.text.toString().trim { it <= ' ' },
                Controller.pref.get("USER_NAME", ""),
                gender,
                dobYear!!,
                nationality!!
            )
        } else {
            // On the normal path, the nationality adapter is filled asynchronously. setData may
            // therefore set the nationality selection before the adapter exists. The selection is
            // applied again in the success callback.
            getCountryCityList()
            setData()
        }
        return contentView
    }

    /**
     * Loads the country list, showing both the progress dialog and the loader until the call
     * returns. Every outcome hides both and stops the trace.
     */
    private fun getCountryCityList() {
        com.obvaro.uxarmy.AppDelegate.showProgressDialog(context)
        val call_api: Call<List<CountryCityList>> =
            ApiClient.clientUser.create(ApiInterface::class.java)
                .COUNTRY_CITY_LIST_CALL()
        val fp = Controller.traceCustomFP("list_country")
        rlLoader?.visibility = View.VISIBLE
        call_api.enqueue(object :
            Callback<List<CountryCityList>> {
            override fun onResponse(
                call: Call<List<CountryCityList>>,
                response: Response<List<CountryCityList>>
            ) {
                rlLoader?.visibility = View.GONE
                com.obvaro.uxarmy.AppDelegate.hideProgressDialog(context)
                fp.stop()
                // A null body falls back to setNationality, which leaves the spinner holding only
                // the placeholder.
                if (response.body() != null) {
                    val listData = response.body()
                    countryCityLists.clear()
                    // The placeholder is added first so that it sits at position 0, ahead of the
                    // country names.
                    nationalityName.add(context.getString(R.string.select))
                    for (model in listData!!) {
                        countryCityLists.add(model)
                    }
                    for (i in countryCityLists.indices) {
                        nationalityName.add(countryCityLists[i].name!!)
                    }
                    val adapter: ArrayAdapter<String> =
                        ArrayAdapter<String>(
                            context,
                            R.layout.spinner_item_white,
                            nationalityName
                        )
                    adapter.setDropDownViewResource(R.layout.spinner_row_item)
                    spinnerNationality.adapter = adapter
                    // Restores the saved nationality position, defaulting to 0, the placeholder. A
                    // non-numeric value is logged and leaves the default selection.
                    try {
                        val nation_pos =
                            SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, "0") as String
                        spinnerNationality.setSelection(nation_pos.toInt())
                    } catch (e: Exception) {
                        com.obvaro.uxarmy.AppDelegate.LogE(e)
                    }
                } else {
                    setNationality()
                }
            }

            override fun onFailure(
                call: Call<List<CountryCityList>>,
                t: Throwable
            ) {
                com.obvaro.uxarmy.AppDelegate.hideProgressDialog(context)
                rlLoader?.visibility = View.GONE
                fp.stop()
                setNationality()
            }
        })
    }

    /**
     * Fallback used when the list can't be loaded: the spinner offers only the "select" entry, so
     * onSubmit cannot pass the nationality check.
     */
    private fun setNationality() {
        nationalityName.add(context.getString(R.string.select))
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(context, R.layout.spinner_item_white, nationalityName)
        adapter.setDropDownViewResource(R.layout.spinner_row_item)
        spinnerNationality.adapter = adapter
    }

    /**
     * Builds the year choices. MAX is the current year minus 18, and slot 0 holds "yyyy". The loop
     * fills years from MAX down to MIN + 1, newest first, so 1920 itself is never listed. For
     * example, a MAX of 1923 gives a 4-slot array: "yyyy", "1923", "1922", "1921".
     */
    private fun getYearsList() {

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -18) // Subtracting 18 from present year

        com.obvaro.uxarmy.AppDelegate.LogT("getYearsList Current year => " + calendar[Calendar.YEAR])

        val MIN = 1920
        var MAX = calendar[Calendar.YEAR]
        arrayOfYears = Array(MAX - MIN + 1) { "" }
        arrayOfYears[0] = "yyyy"
        var i = 1

        while (MIN < MAX) {
            arrayOfYears[i] = "" + MAX
            i++
            MAX--
        }
    }


    /**
     * Restores the values saved as the user edits, in this order: key, name, female gender, year
     * position and nationality position. The stored positions default to "0", the placeholder. An
     * exception at any step, such as a failed cast or parse, is logged, and the later steps are
     * skipped.
     */
    private fun setData() {
        try {
            etSecretKey.setText("" + SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_KEY, ""))
            etUsername.setText("" + SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NAME, ""))
            val gender = SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_GENDER)
            // Only "Female" changes the selection. Any other stored value keeps the male default
            // set during getFrameView.
            if (gender == "Female") setGenderSelection(GENDER_FEMALE)
            val year_pos =
                SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_YEAR, "0") as String
            spinnerYear.setSelection(year_pos.toInt())
            val nation_pos =
                SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, "0") as String
            spinnerNationality.setSelection(nation_pos.toInt())
        } catch (e: Exception) {
            com.obvaro.uxarmy.AppDelegate.LogE(e)
        }
    }

    /**
     * Builds the trimmed key and the stored test id into JSON and hands both, with this dialog and
     * the context, to SubmitKey2 to execute.
     */
    private fun submitKey(context: Context) {
        try {
            val params = JSONObject()
            params.put(
                "uniquekey",
                etSecretKey.text.toString().trim { it <= ' ' })
            params.put(
                "test_id",
                SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.TEST_ID)
            )

            val submitkey: SubmitKey2 = SubmitKey2(this, context, params)
            submitkey.execute(params)
        } catch (e: JSONException) {
            com.obvaro.uxarmy.AppDelegate.LogE(e)
        }
    }

    /**
     * Dispatches clicks by view id. Gender taps save "Male" or "Female" for setData to read back
     * later. The request itself uses the "M" or "F" value set by setGenderSelection. A tap on the
     * background only hides the keyboard.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.ll_c_gender_male) {
            hideKeyBoard()
            SharedPreferenceHalper.save(
                SharedPreferenceHalper.Keys.RANDOM_USER_GENDER,
                "Male"
            )
            setGenderSelection(GENDER_MALE)
        } else if (view.id == R.id.ll_c_gender_female) {
            hideKeyBoard()
            SharedPreferenceHalper.save(
                SharedPreferenceHalper.Keys.RANDOM_USER_GENDER,
                "Female"
            )
            setGenderSelection(GENDER_FEMALE)
        } else if (view.id == R.id.llNext) {
            com.obvaro.uxarmy.AppDelegate.hideKeyBoard(TestStartActivity.mActivity)
            hideKeyBoard()
            onSubmit()
        } else if (view.id == R.id.ll_c_secret_key_main) {
            onSecretKeyMainPressed()
        } else if (view.id == R.id.ll_main) {
            hideKeyBoard()
        }
    }

    fun hideKeyBoard() {
        hideKeyBoard(context, etUsername)
        hideKeyBoard(context, etSecretKey)
    }

    /**
     * A null context or field is only logged. Otherwise the keyboard is hidden through that
     * field's window token.
     */
    fun hideKeyBoard(mContext: Context?, editText: EditText?) {
        if (mContext == null || editText == null) {
            com.obvaro.uxarmy.AppDelegate.LogE("Referencec is null at context or edittext")
        } else {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    /**
     * Fills the key field from the first clipboard item, with spaces removed and letters in upper
     * case. A toast is shown instead when the clipboard is empty.
     */
    private fun onSecretKeyMainPressed() {
        val clipboard =
            context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!clipboard.hasPrimaryClip()) {
            Toast.makeText(context, "You have to copy key from UXArmy app", Toast.LENGTH_LONG).show()
        } else {
            val str_value = clipboard.getPrimaryClip()!!.getItemAt(0).getText()
                .toString().replace(" ".toRegex(), "")
            com.obvaro.uxarmy.AppDelegate.LogT("str_value length => ${str_value.length}")
            etSecretKey.setText(str_value.uppercase(Locale.ROOT))
        }
    }

    /**
     * Checks the inputs of whichever form is visible. On the key path, an empty key or one shorter
     * than 6 characters sets an error and stops. For example, "ABC12" is rejected. Without a
     * connection, only a toast is shown.
     */
    private fun onSubmit() {
        if (mTestInfoDetail!!.participantType == "1") {
            val preferenceKey: String = etSecretKey.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(preferenceKey)) {
                etSecretKey.error = "Please enter secret key."
                return
            } else if (preferenceKey.length < 6) {
                etSecretKey.error = "Please enter valid secret key"
                return
            }
            if (Utility.isConnectionAvailable(context)) {
                // Shows progress and disables the next button before sending, so repeated taps
                // cannot start a second submission while this one is pending.
                pbSubmitProgress!!.visibility = View.VISIBLE
                llNext.isEnabled = false
                llNext.isClickable = false
                submitKey(context)
            } else {
                val user_connection = context.resources.getString(R.string.active_internet_connection)
                AppDelegate.showToast(context, user_connection)
            }
        } else {
            // The user-info checks run in order, name, then year, then nationality, and only the
            // first failure is reported. trim with it <= ' ' also removes control characters, so
            // input made only of whitespace counts as empty.
            if (etUsername.text.toString().trim { it <= ' ' }.length == 0) {
                etUsername.error = context.getString(R.string.please_enter_name)
                etUsername.requestFocus()
            } else if (dobYear!!.equals("", ignoreCase = true) || dobYear!!.equals(
                    "yyyy",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(
                    context,
                    context.getString(R.string.select_year_birth),
                    Toast.LENGTH_LONG
                ).show()
            } else if (nationality!!.equals(context.getString(R.string.select), ignoreCase = true)) {
                Toast.makeText(
                    context,
                    context.getString(R.string.selectNationalitys),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // On success, the entered details are saved to both preference helpers before the
                // log-id request, so the restore path in getFrameView can reuse them.
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.USER_NAME,
                    etUsername.text.toString()
                )
                Controller.pref.save(
                    SharedPreferenceHalper.Keys.USER_NAME,
                    etUsername.text.toString()
                )
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.USER_GENDER, gender
                )
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.USER_NATIONALITY, nationality!!
                )
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.USER_YEAR,
                    dobYear!!
                )
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.USER_EMAIl,
                    Controller.pref.get("USER_NAME", "")!!
                )
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.SECRET_KEY,
                    "000000"
                )
                Log.d(
                    TAG,
                    etUsername.text.toString() + gender + nationality + dobYear
                )

                getLogID(
                    mTestInfoDetail!!.test_id,
                    etUsername.text.toString().trim { it <= ' ' },
                    Controller.pref.get("USER_NAME", ""),
                    gender,
                    dobYear!!,
                    nationality!!
                )
            }
        }
    }

    var log_id = ""
    var userId = ""
    /**
     * Posts the participant details, plus the deep-link log id, response id and language from the
     * shared constants and preferences, as JSON. The loader and progress dialog are shown here.
     * The response goes to GetLogID1, together with the trace and this dialog.
     */
    private fun getLogID(
        test_id: String,
        name: String,
        email: String?,
        gender: String,
        dob: String,
        nationality: String
    ) {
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
            com.obvaro.uxarmy.AppDelegate.LogE(e)
        }
        val body: RequestBody =
            params.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        com.obvaro.uxarmy.AppDelegate.showProgressDialog(context)
        rlLoader?.visibility = View.VISIBLE
        val fp = Controller.traceCustomFP("get_log_id")
        val apiService = ApiClient.baseClient.create(
            ApiInterface::class.java
        )
        apiService.getLogID(body).enqueue(GetLogID1(fp, this) as Callback<JsonObject?>)
    }


    /**
     * Requests the test details for a log id and language. On an error status of "false", it
     * clears the stored tasks and saves the rebuilt test, then opens the next screen. On any other
     * status, it shows the server message. A missing required key throws inside the try block,
     * which is only logged, so there is no navigation.
     */
    fun executeTestDetailAPI(log_id: String, userId: String) {
        com.obvaro.uxarmy.AppDelegate.LogT("executeTestDetailAPI called. log_id => $log_id, userId => $userId")
        val jsonObject = JSONObject()

        try {
            jsonObject.put("logID", log_id)
            jsonObject.put("lang", Controller.pref.selectLanguage!!)
        } catch (e: JSONException) {
            com.obvaro.uxarmy.AppDelegate.LogE(e)
        }
        val body: RequestBody =
            jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val fp = Controller.traceCustomFP("get_test_details")
        val apiService = ApiClient.baseClient.create(ApiInterface::class.java)
        apiService.getTestDetails(body).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {

                // The progress dialog is hidden before parsing, so a parse failure still removes
                // it.
                com.obvaro.uxarmy.AppDelegate.hideProgressDialog(context)
                fp.stop()

                com.obvaro.uxarmy.AppDelegate.LogT("response.body() => " + response.body())

                try {
                    val `object` = JSONObject(("" + (response.body() as JsonObject).toString()))

                    if (`object`.getJSONObject("status").getString("error")
                            .equals("false", ignoreCase = true)
                    ) {

                        SharedPreferenceHalper.clearTask()
                        val jsonObject = `object`.getJSONObject("testInfo")
                        val mTaskArr: ArrayList<TaskModel> =
                            java.util.ArrayList<TaskModel>()
                        val size = jsonObject.getJSONArray("task").length()
                        // Each task object becomes one TaskModel, in array order. Keys read with
                        // getString are required. Keys guarded by has() fall back to "" when
                        // absent.
                        for (i in 0 until size) {
                            val object1 = jsonObject.getJSONArray("task").getJSONObject(i)
                            val url: String
                            val type: String
                            val test_id: String
                            val post_ques_set_id: String
                            val success_type: String
                            val is_task_completed: String
                            val five_second: String
                            val keyword_1: String
                            val keyword_2: String
                            val keyword_3: String
                            val use_voicerec: String
                            val use_post_ques: String
                            val description: String
                            val id: String
                            val position: String
                            val required: String
                            val expected_time: String
                            val expected_clicks: String
                            var answer: String
                            val answer_type: String
                            val use_prevtask_url :String
                            val title: String
                            val mobile_app_name: String
                            val is_survey_task: String
                            val show_success_popup: String
                            val delay_success_msg: String
                            val prototype_source: String
                            var showAlert:String = ""
                            val deeplinkUrls: org.json.JSONObject?

                            var surveyArray = org.json.JSONArray()
                            // Missing survey, success-URL or logic arrays default to empty JSON
                            // arrays, which Gson turns into empty lists.
                            if (object1.has("surveyQuestions")) {
                                surveyArray = object1.getJSONArray("surveyQuestions")
                            }
                            val surveyList: List<SurveyQuestionResponse> =
                                Gson().fromJson(surveyArray.toString(), Array<SurveyQuestionResponse>::class.java).toList()

                            com.obvaro.uxarmy.AppDelegate.LogT("surveyArray => $surveyArray")


                            var SuccessUrlArray = org.json.JSONArray()
                            if (object1.has("successUrls")) {
                                SuccessUrlArray = object1.getJSONArray("successUrls")
                            }
                            val successUrlArraylist: List<SuccessUrl> =
                                Gson().fromJson(SuccessUrlArray.toString(), Array<SuccessUrl>::class.java).toList()

                            com.obvaro.uxarmy.AppDelegate.LogT("successUrlArray => $SuccessUrlArray")

                            var logicArray = org.json.JSONArray()
                            if (object1.has("logic")) {
                                logicArray = object1.getJSONArray("logic")
                            }

                            val LogicModelList: List<LogicModel> =
                                GsonBuilder().registerTypeAdapter(
                                    ConditionElement::class.java as java.lang.reflect.Type,
                                    ConditionElementDeserializer()
                                ).create().fromJson(logicArray.toString(), Array<LogicModel>::class.java).toList()

                            // Android start URL takes precedence over the plain task URL
                            deeplinkUrls = object1.optJSONObject("start_urls")

                            // With a start_urls object present, a missing "android" entry gives
                            // optString's empty string. The plain url is not used in that case.
                            if (deeplinkUrls != null) {
                                url = deeplinkUrls.optString("android")

                            } else {
                                url = object1.getString("url")
                            }
                            id = object1.getString("id")
                            title = object1.getString("title")
                            description = object1.getString("description")
                            type = object1.getString("type")
                            test_id = object1.getString("test_id")
                            position = object1.getString("position")
                            required = object1.getString("required")
                            expected_time = object1.getString("expected_time")
                            expected_clicks = object1.getString("expected_clicks")

                            answer = object1.getString("answer")

                            answer_type = object1.getString("answer_type")
                            keyword_1 = object1.getString("keyword_1")
                            keyword_2 = object1.getString("keyword_2")
                            keyword_3 = object1.getString("keyword_3")
                            use_voicerec = object1.getString("use_voicerec")
                            use_post_ques = object1.getString("use_post_ques")
                            post_ques_set_id = object1.getString("post_ques_set_id")
                            success_type = object1.getString("success_type")
                            // Filled with the task's index as a string. For example, the third
                            // task gets "2".
                            is_task_completed = "" + i
                            five_second = object1.getString("five_second")
                            mobile_app_name = object1.getString("mobile_app_name")
                            is_survey_task =
                                if (object1.has("is_survey_task")) object1.getString("is_survey_task") else "";
                            show_success_popup =
                                if (object1.has("show_success_popup")) object1.getString("show_success_popup") else "";
                            delay_success_msg =
                                if (object1.has("delay_success_msg")) object1.getString("delay_success_msg") else "";
                            prototype_source =
                                if (object1.has("prototype_source")) object1.getString("prototype_source") else "";
                            use_prevtask_url =
                                if (object1.has("use_prevtask_url")) object1.getString("use_prevtask_url") else "";
                            if(object1.has("show_alert")){
                                showAlert = object1.getString("show_alert")
                            }
                            // here we are setting a task variable
                            mTaskArr.add(
                                TaskModel(
                                    id, title, description, url, type, test_id, position, required, expected_time,
                                    expected_clicks, answer, answer_type, keyword_1,
                                    keyword_2, keyword_3, use_voicerec, use_post_ques, post_ques_set_id,
                                    success_type, "", "",
                                    is_task_completed, "", five_second,surveyList,mobile_app_name,is_survey_task,
                                    show_success_popup,
                                    delay_success_msg,prototype_source,successUrlArraylist,LogicModelList,use_prevtask_url,showAlert
                                )
                            );
                        }

                        val `object1` = jsonObject.getJSONObject("test")

                        // The prototype flag and sus_status default to "0" when absent.
                        val appendVisits =
                            if (`object1`.has("isPrototype")) `object1`.getString("isPrototype") else "0"
                        val isTestCompetionOn =
                            if (`object1`.has("sus_status")) `object1`.getString("sus_status") else "0"

                        var SuccessSurveyArray = org.json.JSONArray()
                        if (`object1`.has("susQuestions")) {
                            SuccessSurveyArray = `object1`.getJSONArray("susQuestions")
                        }
                        val SuccessSurveyList: List<SusQuestionResponse> =
                            Gson().fromJson(SuccessSurveyArray.toString(), Array<SusQuestionResponse>::class.java).toList()

                        com.obvaro.uxarmy.AppDelegate.LogT("SusSurveyArray => $SuccessSurveyList")

                        // The test duration is in minutes, converted here to milliseconds. For
                        // example, "15" becomes 15 * 60 * 1000 = 900000. A non-numeric value
                        // throws and aborts the whole response.
                        ScreenShotUtils.MAX_TIME = `object1`.getString("duration").toLong() * 60 * 1000

                        val testListAppWrapper = TestListAppWrapper(
                            `object1`.getString("name"),
                            `object1`.getString("duration"),
                            userId,
                            log_id,
                            `object1`.getString("test_id"),
                            `object1`.getString("intro_text"),
                            `object1`.getString("complete_text"),
                            "1",
                            `object1`.getString("test_type"),
                            `object1`.getString("testing_device"),
                            `object1`.getString("testing_device_mob"),
                            `object1`.getString("noCode"),
                            `object1`.getString("logourl"),
                            mTaskArr,
                            `object1`.getString("duration"),
                            "",
                            "0", 0, 0, "",
                            appendVisits,
                            isTestCompetionOn,
                            SuccessSurveyList,
                            if (`object1`.has("include_nda")) `object1`.getString("include_nda") else "",
                            if (`object1`.has("nda_url")) `object1`.getString("nda_url") else "",
                            if (`object1`.has("use_ques_screener")) `object1`.getString("use_ques_screener") else "",
                            if (`object1`.has("screener_result")) `object1`.getString("screener_result") else "",
                            if (`object1`.has("screener_url")) `object1`.getString("screener_url") else "",
                            if (`object1`.has("use_uxarmy_container")) `object1`.getString("use_uxarmy_container") else "",
                        )
                        // The wrapper is saved before navigation, so the started activity can read
                        // it. The log id and user id passed in are stored inside it.
                        Utility.saveTestModelOriginalAPI(testListAppWrapper)
                        gotonextScreen()
                        rlLoader?.visibility = View.GONE
                    } else {
                        rlLoader?.visibility = View.GONE
                        AppDelegate.showToast(
                            context,
                            `object`.getJSONObject("status").getString("msg")
                        )
                    }

                } catch (e: Exception) {
                    rlLoader?.visibility = View.GONE
                    com.obvaro.uxarmy.AppDelegate.LogE(e)
                }
            }

            // A network failure hides the progress indicators and stops the trace. No message is
            // shown to the user.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                com.obvaro.uxarmy.AppDelegate.hideProgressDialog(context)
                rlLoader?.visibility = View.GONE
                fp.stop()
            }
        })
    }

    /**
     * Opens TestStartActivity when the tutorial has been checked. Otherwise, it opens the first
     * tutorial screen.
     */
    private fun gotonextScreen() {
        if (Controller.pref.isUserTutorialChecked) {
            val intent = Intent(context, TestStartActivity::class.java)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, UserTutorial1::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Any value other than GENDER_MALE selects female. It sets the gender field sent to the
     * server, marks the chosen row, icon and label as selected, and colours that label -0x1, which
     * is opaque white as an ARGB int. The other option is dimmed to offWhite.
     */
    fun setGenderSelection(intGender: Int) {
        if (intGender == GENDER_MALE) {
            gender = "M"
            llCGenderMale.setSelected(true)
            imgCGenderMale.setSelected(true)
            txtCGenderMale.setTextColor(-0x1)
            llCGenderFemale.setSelected(false)
            imgCGenderFemale.setSelected(false)
            txtCGenderFemale.setTextColor(ContextCompat.getColor(context, R.color.offWhite))
        } else {
            gender = "F"
            llCGenderFemale.setSelected(true)
            imgCGenderFemale.setSelected(true)
            txtCGenderFemale.setTextColor(-0x1)
            llCGenderMale.setSelected(false)
            imgCGenderMale.setSelected(false)
            txtCGenderMale.setTextColor(ContextCompat.getColor(context, R.color.offWhite))
        }
    }

    /**
     * Hides the keyboard using the window token of the given view.
     */
    fun hideKeyboard(view: View, context: Context) {
        //hide keyboard
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    companion object {
        val TAG = "UserInfoDialog"
        /**
         * Gender codes passed to setGenderSelection. Only GENDER_MALE is tested, so every other
         * value means female.
         */
        var GENDER_MALE = 0
        var GENDER_FEMALE = 1

        /**
         * Returns false for null. Otherwise, it returns whether the whole input matches Android's
         * EMAIL_ADDRESS pattern.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
