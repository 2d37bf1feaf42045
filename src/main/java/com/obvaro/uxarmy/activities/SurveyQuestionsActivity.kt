/*
 * Shows one task's survey questions one at a time, collects each answer into a JSON array and
 * hands that array on once the last question is passed. onCreate reads the test model from
 * preferences, picks the task at the intent's sequence and calls initSurveyViews, which wires the
 * views and draws the first question through setSurveyData. attemptCounter is the shared cursor:
 * onClick checks the visible question, stores or replaces its entry in jAnswerArray by question
 * id, moves the cursor and redraws, and the Previous button steps it back. executeResizer either
 * updates the counter text or, once the cursor passes the last question, calls submitData, which
 * publishes the answers, starts the next step and finishes the activity.
 */
package com.obvaro.uxarmy.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DatabaseReference
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.adapter.ImageAdapter
import com.obvaro.uxarmy.adapter.ImageOptionAdapter
import com.obvaro.uxarmy.adapter.LikertAdapter
import com.obvaro.uxarmy.adapter.RankingAdapter
import com.obvaro.uxarmy.databinding.ActivitySurveyQuestionsBinding
import com.obvaro.uxarmy.dialog.RetakeAllTaskListDialog
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.dragDropHelper.SimpleItemTouchHelperCallback
import com.obvaro.uxarmy.interfaces.OnPopupDismissListener
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.models.surveyModel.UserSelectedList
import com.obvaro.uxarmy.popups.ImageFullScreenPopup
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.MyTextUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import org.json.JSONArray
import org.json.JSONObject

/**
 * onClick serves the Submit and Previous buttons and also the image and likert row ids, which
 * reach it only from views given this activity as their click listener. OnStartDragListener starts
 * ranking drags, and OnPopupDismissListener syncs the image strip after a full-screen popup
 * closes.
 */
class SurveyQuestionsActivity : AppCompatActivity(), View.OnClickListener, OnStartDragListener,
    OnPopupDismissListener {

    val TAG: String = SurveyQuestionsActivity::class.java.simpleName
    /**
     * Index of the current task inside arrayTasks, read from the "sequence" extra with 0 as
     * default. It also sets the progress bar and names the feedback key and task label as sequence
     * + 1.
     */
    internal var sequence = 0
    private lateinit var demographicsScrollView: NestedScrollView
    private lateinit var likertScaleRV: RecyclerView
    private lateinit var rankingRV: RecyclerView
    private lateinit var imageOptionRv: RecyclerView
    private var imageOptionAdapter: ImageOptionAdapter? = null
    private lateinit var radioGroup: RadioGroup
    private lateinit var checkBox: LinearLayout
    private lateinit var editTxt: EditText
    private lateinit var editTxtView: LinearLayout
    private lateinit var otherCheckBoxView: LinearLayout
    private lateinit var otherRadioView: LinearLayout
    private lateinit var otherRadioEditText: EditText
    private lateinit var otherRadioButton: RadioButton
    private lateinit var otherCheckBox: CheckBox
    private lateinit var otherCBEditText: EditText
    private lateinit var demographicsCounter: TextView
    private lateinit var demographicsHeading: TextView
    private lateinit var txt_c_time: TextView
    private lateinit var demographySubmitBtn: Button
    private lateinit var demographyPreviousBtn: Button
    /**
     * Index of the question on screen, from 0 up to the question count. Reaching the count is what
     * makes executeResizer call submitData.
     */
    private var attemptCounter = 0
    private lateinit var surveyQuestionsView: RelativeLayout
    /**
     * Set to the current task's question list in onCreate. The isSelected flags on its option
     * objects keep radio, checkbox and likert choices when the user moves back and forth.
     */
    var surveyQuestionResponse: List<SurveyQuestionResponse>? = null
    /**
     * Type strings matched against each question's type: case-insensitively in setSurveyData but
     * with exact == in onClick.
     */
    private var radioBtn = "radio"
    private var checkBoxBtn = "checkbox"
    private var editTextType = "textbox"
    private var likertScale5 = "likert-scale-5pt"
    private var likertScale7 = "likert-scale-7pt"
    private var likertScale10 = "likert-scale-10pt"
    private var ranking = "ranking"
    internal var userId = ""
    internal var testId = ""
    /**
     * quesId, typeId, useImageAsOption and isRequired are copied from the question when it is
     * drawn, and onClick reads them, so they describe the last question setSurveyData drew.
     * isRequired is compared with "1" and "0".
     */
    private var quesId = ""
    private var typeId = ""
    private var useImageAsOption = ""
    private var isRequired = ""
    /**
     * Set to the id of the likert row last tapped and cleared when a likert question is drawn. The
     * likert checks in onClick read the isSelected flags in likertOption, not this string.
     */
    private var userSelectedSurveyOption = ""
    /**
     * Id of the chosen plain radio option as text. An empty string means nothing is picked, and
     * onClick turns a non-empty value into an Int with toInt().
     */
    private var userSelectedSurveyRadioOption = ""
    /**
     * Option ids ticked on the current checkbox question, as Int. It is cleared whenever a
     * checkbox question is drawn. It is also passed through distinct() before being saved.
     */
    private val userSelectedDemographics = ArrayList<Int>()
    private var mTestInfoDetail: TestListAppWrapper? = null
    private lateinit var mTaskWrapper: TaskModel
    private var mAdapter: LikertAdapter? = null
    private lateinit var rankingAdapter: RankingAdapter
    private lateinit var mItemTouchHelper: ItemTouchHelper
    private lateinit var userSelectedList: ArrayList<UserSelectedList>
    /**
     * Action that mBroadcastReceiver listens for. Its "time" extra is shown in txt_c_time.
     */
    val BROADCAST_RECEIVE_TIME = "labs.unicode.BROADCAST_RECEIVE_TIME"
    private lateinit var seekBarTask: SeekBar
    private lateinit var taskPersantage: carbon.widget.TextView
    /**
     * likertOption and rankingOption get the question's own options list through a cast, not a
     * copy, so flags and order changed on them are changes to surveyQuestionResponse itself.
     */
    private var likertOption: ArrayList<Option> = ArrayList()
    private var rankingOption: ArrayList<Option> = ArrayList()
    /**
     * Images of the question on screen. setupImageAdapter and setupImageOption refill it, and
     * addDots and the full-screen popups read it.
     */
    var imageSurvey: ArrayList<ImageSurvey> = ArrayList()
    private lateinit var binding: ActivitySurveyQuestionsBinding


    /**
     * Wraps the base context in the locale saved in preferences before any resources load, so
     * every getString in this activity uses that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes an empty Bundle when there is no saved state, so super never receives null.
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivitySurveyQuestionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shared static flag that stays true from here until onDestroy, so other code can tell
        // that a survey screen is open.
        TestStartActivity.surveyGoingOn = true
        surveyQuestionResponse = ArrayList()
        sequence = intent.getIntExtra("sequence", 0)
        AppDelegate.LogT(TAG + "sequence -> " + sequence)
        // Rebuilds the test model from the "test_details" JSON in preferences. The custom
        // deserializer is registered for ConditionElement so Gson can build those nested elements.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(
            ConditionElement::class.java,
            ConditionElementDeserializer()
        ).create().fromJson<TestListAppWrapper>(
            Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper?>() {}.type
        )
        try {
            // Picks the task this survey belongs to. An exception from the lookup is only logged.
            mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        surveyQuestionResponse = mTaskWrapper.surveyQuestionResponse
        testId = mTestInfoDetail!!.test_id!!
        // Uses the user id from preferences unless it is null, empty or the literal text "null";
        // in those cases the id stored in the test model is used.
        userId =
            if (Controller.pref.userId != null && Controller.pref.userId!!.isNotEmpty() && !Controller.pref.userId
                    .equals("null")
            )
                Controller.pref.userId!!
            else
                mTestInfoDetail!!.userID!!
        surveyQuestionsView = findViewById(R.id.surveyQuestionsView)
        txt_c_time = findViewById(R.id.txt_c_time)
        // Registered after txt_c_time is looked up, because the receiver writes into that view.
        // onDestroy unregisters it through the same LocalBroadcastManager.
        val filter = IntentFilter()
        filter.addAction(BROADCAST_RECEIVE_TIME)
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter)
        userSelectedList = ArrayList()
        // Runs last because it needs the model, the question list and the receiver-independent
        // views set up above.
        initSurveyViews()
    }

    /**
     * Clears the shared survey flag and drops the time receiver so no broadcast reaches a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        TestStartActivity.surveyGoingOn = false
        Log.w(SdkCoreService.TAG, "onDestroy")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * One ImageView per image in imageSurvey. addDots rebuilds the whole array on each call.
     */
    lateinit var dots: Array<ImageView?>
    private fun initSurveyViews() {
        radioGroup = findViewById(R.id.radioGroup)
        checkBox = findViewById(R.id.checkBox)
        editTxtView = findViewById(R.id.editTxtView)
        otherCheckBoxView = findViewById(R.id.otherCheckBoxView)
        otherRadioView = findViewById(R.id.otherRadioView)
        editTxt = findViewById(R.id.editTxt)
        otherRadioEditText = findViewById(R.id.otherRadioEditText)
        otherCBEditText = findViewById(R.id.otherCBEditText)
        otherRadioButton = findViewById(R.id.otherRadioButton)
        otherCheckBox = findViewById(R.id.otherCheckBox)
        demographicsCounter = findViewById(R.id.demographicsCounter)
        demographicsHeading = findViewById(R.id.demographicsHeading)
        demographySubmitBtn = findViewById(R.id.demographySubmitBtn)
        demographyPreviousBtn = findViewById(R.id.demographyPreviousBtn)
        demographicsScrollView = findViewById(R.id.demographicsScrollView)
        likertScaleRV = findViewById(R.id.likertScaleRV)
        rankingRV = findViewById(R.id.rankingRV)
        imageOptionRv = findViewById(R.id.imageOptionRv)
        taskPersantage = findViewById(R.id.taskPersantage)
        seekBarTask = findViewById(R.id.sb_task_status)
        // The bar's maximum is the number of tasks and its progress is this task's index. With 4
        // tasks and sequence 1 the thumb sits at 1 of 4.
        seekBarTask.max = mTestInfoDetail!!.arrayTasks.size
        seekBarTask.progress = sequence
        val progessPers: Int =
            Utility.calculatePercentage(sequence, mTestInfoDetail!!.arrayTasks.size)
        taskPersantage.text = "$progessPers%"
        likertScaleRV.setNestedScrollingEnabled(false)
        rankingRV.setNestedScrollingEnabled(false)
        imageOptionRv.setNestedScrollingEnabled(false)
        demographySubmitBtn.setOnClickListener(this)
        demographyPreviousBtn.setOnClickListener(this)
        // This first setting is overwritten right away by setSurveyData, which shows Previous only
        // once attemptCounter is above 0.
        demographyPreviousBtn.visibility = if (surveyQuestionResponse!!.size > 1) View.VISIBLE else View.GONE
        val demoLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val rankingLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        likertScaleRV.layoutManager = demoLayoutManager
        rankingRV.layoutManager = rankingLayoutManager
        // Choosing "other" unchecks every option in radioGroup and opens its text field. onClick
        // looks at otherRadioButton.isChecked before the stored radio id, so the typed text wins.
        otherRadioButton.setOnClickListener { v: View? ->
            radioGroup.clearCheck()
            otherRadioEditText.isEnabled = true
            otherRadioEditText.isFocusableInTouchMode = true
            userSelectedSurveyOption = ""
            openKeyboard(otherRadioEditText)
        }
        // Unticking "other" wipes and locks its text field, so no stale text is sent with a later
        // answer.
        otherCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                otherCBEditText.isEnabled = true
                otherCBEditText.isFocusableInTouchMode = true
                openKeyboard(otherCBEditText)
            } else {
                otherCBEditText.setText("")
                otherCBEditText.isEnabled = false
                otherCBEditText.isFocusable = false
                hideKeyboard(otherCBEditText)
            }
        }
        // Draws the question at attemptCounter, which is 0 when the screen opens.
        setSurveyData(surveyQuestionResponse!!)
        setTouchListnerForEditText(editTxt)
        setTouchListnerForEditText(otherRadioEditText)
        setTouchListnerForEditText(otherCBEditText)
        val contentView = findViewById<View>(android.R.id.content)
        val rootView = findViewById<RelativeLayout>(R.id.rootView)
        // Shift the root layout up while the soft keyboard covers the screen
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = contentView.height
            val keypadHeight = screenHeight - r.bottom
            // keypadHeight is the part of the screen below the visible frame. With a height of
            // 2000 and a frame bottom of 1200 it is 800, above 15 % (300), so the layout moves up
            // 800. A bottom of 1900 gives 100, and the layout is reset to 0.
            if (keypadHeight > screenHeight * 0.15) {
                rootView.translationY = -keypadHeight.toFloat()
            } else {
                rootView.translationY = 0f
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchListnerForEditText(editText: EditText) {
        editText.setOnTouchListener { v: View, event: MotionEvent ->
            if (v.id == R.id.editTxt) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    private fun openKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus moves to the field before the keyboard is asked to show. SHOW_IMPLICIT lets the
        // system decline when it judges the request to be unprompted.
        view.requestFocus()
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Needs a view that is attached to the window, because the request is made with that view's
     * window token. Flag 0 asks for no special hide mode.
     */
    private fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The answer entry built most recently. Each save makes a new object before it goes into
     * jAnswerArray.
     */
    var jsonObject = JSONObject()
    /**
     * Answers collected for this task, one object per question with "id", an "answers" array and,
     * for some types, "others". Saving removes any older object with the same id before appending,
     * so a re-answered question moves to the end.
     */
    private var jAnswerArray = JSONArray()
    @SuppressLint("SetTextI18n")
    private fun setSurveyData(body: List<SurveyQuestionResponse>) {
        demographySubmitBtn.isEnabled = true
        // Previous is shown only after the first question and only when there is more than one
        // question.
        demographyPreviousBtn.visibility =
            if (attemptCounter > 0 && body.size > 1) View.VISIBLE else View.GONE
        for (i in attemptCounter until body.size) {
            demographicsHeading.text =
                body[i].title?.let { Utility.htmlTextToString(it) }
            quesId = body[i].id!!
            typeId = body[i].type!!
            useImageAsOption = body[i].use_options_as_img!!
            isRequired = body[i].required!!
            // Resets both "other" controls before each draw so text from the previous question is
            // not carried over.
            otherCBEditText.setText("")
            otherRadioEditText.setText("")
            otherRadioButton.isChecked = false
            otherCheckBox.isChecked = false
            // Picks which of the three containers is shown: the likert list, the ranking list or
            // the scroll view that holds radio, checkbox and text questions.
            if (typeId.equals(likertScale5, ignoreCase = true) || typeId.equals(likertScale7, ignoreCase = true)
                || typeId.equals(likertScale10, ignoreCase = true)
            ) {
                likertScaleRV.visibility = View.VISIBLE
                demographicsScrollView.visibility = View.GONE
                rankingRV.visibility = View.GONE
            } else if (typeId.equals(ranking, ignoreCase = true)) {
                likertScaleRV.visibility = View.GONE
                rankingRV.visibility = View.VISIBLE
                demographicsScrollView.visibility = View.GONE
            } else {
                likertScaleRV.visibility = View.GONE
                rankingRV.visibility = View.GONE
                demographicsScrollView.visibility = View.VISIBLE
            }
            if (typeId.equals(radioBtn, ignoreCase = true)) {
                // When options are images, ImageOptionAdapter shows them and onClick reads its
                // selectedItems, so the plain radio controls are all hidden.
                if (body[i].use_options_as_img.equals("1")) {
                    setupImageOption(body[i].image!!, typeId, body[i].options!!)
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    otherRadioView.visibility = View.GONE
                    otherCheckBoxView.visibility = View.GONE
                    otherRadioEditText.setText("")
                } else {
                    // Clears the chosen id and the old buttons, because the group is rebuilt from
                    // the new question's options.
                    userSelectedSurveyRadioOption = ""
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.clearCheck()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    if (body[i].use_other_option != null) {
                        if (body[i].use_other_option.equals("1")) {
                            otherRadioView.visibility = View.VISIBLE
                            otherCheckBoxView.visibility = View.GONE
                            // Restores text typed earlier under "other" for this question id and
                            // clears every option flag, so the loop below checks no radio button
                            // next to the restored "other".
                            if (jAnswerArray.length() > 0) {
                                for (j in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(j).getString("id") == quesId) {
                                        if (jAnswerArray.getJSONObject(j).has("others")) {
                                            otherRadioEditText.setText(
                                                jAnswerArray.getJSONObject(
                                                    j
                                                )
                                                    .getString("others")
                                            )
                                            otherRadioButton.isChecked = true
                                            for (k in body[i].options!!.indices) {
                                                body[i].options!![k].isSelected = false
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.GONE
                            otherRadioEditText.setText("")
                        }
                    }
                    // A question with images gets the swipe strip. Without images, both image
                    // views are hidden so images from an earlier question do not stay on screen.
                    if (body[i].image != null && body[i].image!!.isNotEmpty()) {
                        setupImageAdapter(body[i].image!!)
                    } else {
                        binding.imageSurveyView.visibility = View.GONE
                        imageOptionRv.visibility = View.GONE
                    }
                    for (j in body[i].options!!.indices) {
                        val rdbtn = RadioButton(this)
                        val params =
                            RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        params.setMargins(0, 20, 15, 20)
                        rdbtn.layoutParams = params
                        rdbtn.typeface = Typeface.createFromAsset(
                            assets,
                            getString(R.string.montserratLight)
                        )
                        // The button id is the option id as an Int, so the id must be numeric or
                        // toInt() throws. Ids of 0 or below are reserved by RadioGroup for "none".
                        rdbtn.id = body[i].options!![j].id!!.toInt()
                        rdbtn.text = "" + body[i].options!![j].name
                        rdbtn.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            )
                        )
                        rdbtn.setButtonDrawable(R.drawable.radio_item_selector_green)
                        rdbtn.setPadding(30, 0, 30, 0)
                        rdbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sdp))
                        rdbtn.maxLines = 3
                        rdbtn.ellipsize = TextUtils.TruncateAt.END
                        // Marks only the tapped option as selected by comparing ids as text;
                        // option id "12" matches a view id of 12. It also clears and locks the
                        // "other" field and stores the id for onClick.
                        rdbtn.setOnClickListener { v: View ->
                            for (k in body[i].options!!.indices) {
                                body[i].options!![k].isSelected =
                                    body[i].options!![k].id.toString() == v.id.toString() + ""
                            }
                            otherRadioButton.isChecked = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled = false
                            otherRadioEditText.isFocusable = false
                            hideKeyboard(otherRadioEditText)
                            try {
                                userSelectedSurveyRadioOption = ""
                                userSelectedSurveyRadioOption = v.id.toString() + ""
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }
                        }
                        // Restores a choice made earlier on this question from the option's
                        // isSelected flag, with the same side effects as a tap.
                        if (body[i].options!![j].isSelected) {
                            otherRadioButton.isChecked = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled = false
                            otherRadioEditText.isFocusable = false
                            hideKeyboard(otherRadioEditText)
                            body[i].options!![j].isSelected = true
                            rdbtn.isChecked = true
                            try {
                                userSelectedSurveyRadioOption = ""
                                userSelectedSurveyRadioOption =
                                    body[i].options!![j].id.toString() + ""
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }
                        } else {
                            body[i].options!![j].isSelected = false
                            rdbtn.isChecked = false
                        }
                        radioGroup.addView(rdbtn)
                    }
                }
                // Updates the counter text, then break stops the loop so no later question is
                // drawn.
                executeResizer(body)
                break
            } else if (typeId.equals(checkBoxBtn, ignoreCase = true)) {
                // Image checkbox questions also hand selection to ImageOptionAdapter and hide
                // every plain control.
                if (body[i].use_options_as_img.equals("1")) {
                    setupImageOption(body[i].image!!, typeId, body[i].options!!)
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    otherRadioView.visibility = View.GONE
                    otherCheckBoxView.visibility = View.GONE
                } else {
                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                    editTxtView.visibility = View.GONE
                    if (body[i].use_other_option != null) {
                        if (body[i].use_other_option.equals("1")) {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.VISIBLE
                            // Restores the "other" text for this question and ticks the "other"
                            // box. Ticking it fires its listener, which enables the field and
                            // opens the keyboard.
                            if (jAnswerArray.length() > 0) {
                                for (j in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(j).getString("id") == quesId
                                        && jAnswerArray.getJSONObject(j).has("others")
                                    ) {
                                        otherCBEditText.setText(
                                            jAnswerArray.getJSONObject(
                                                j
                                            )
                                                .getString("others")
                                        )
                                        otherCheckBox.isChecked = true
                                        break
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.GONE
                        }
                    }
                    if (body[i].image != null && body[i].image!!.isNotEmpty()) {
                        setupImageAdapter(body[i].image!!)
                    } else {
                        binding.imageSurveyView.visibility = View.GONE
                        imageOptionRv.visibility = View.GONE
                    }
                    // Cleared before the boxes are rebuilt. Restored ticks below add their ids
                    // back, so the list matches the options marked selected.
                    userSelectedDemographics.clear()
                    for (j in body[i].options!!.indices) {
                        val checkBox = CheckBox(this)
                        checkBox.setPadding(20, 0, 0, 0)
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sdp))
                        checkBox.maxLines = 3
                        checkBox.buttonTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.mercury
                            )
                        )
                        checkBox.ellipsize = TextUtils.TruncateAt.END
                        val params =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        params.setMargins(-8, 20, 15, 20)
                        checkBox.layoutParams = params
                        checkBox.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            )
                        )
                        checkBox.typeface = Typeface.createFromAsset(
                            assets,
                            getString(R.string.montserratLight)
                        )
                        // The box id is the option id as an Int, so a non-numeric id throws here.
                        checkBox.id = body[i].options!![j].id!!.toInt()
                        checkBox.text = body[i].options!![j].name
                        // Keeps three things in step for every tick or untick: the option's
                        // isSelected flag, the id list read by onClick, and the box tint, green
                        // when ticked and mercury when not.
                        checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                            if (isChecked) {
                                body[i].options!![j].isSelected = true
                                // The contains check prevents a second copy of the id, for example
                                // when the restore step below has already added it.
                                if (!userSelectedDemographics.contains(body[i].options!![j].id?.toIntOrNull()!!))
                                    userSelectedDemographics.add(body[i].options!![j].id?.toIntOrNull()!!)
                                checkBox.buttonTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        R.color.green
                                    )
                                )
                                checkBox.isChecked = true
                            } else {
                                body[i].options!![j].isSelected = false
                                // Removes the entry at the index where this option's id sits in
                                // the list.
                                val position =
                                    userSelectedDemographics.indexOf(body[i].options!![j].id?.toIntOrNull()!!)
                                userSelectedDemographics.removeAt(position)
                                checkBox.buttonTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        R.color.mercury
                                    )
                                )
                                checkBox.isChecked = false
                            }
                        }
                        // The change listener is already attached, so setting isChecked to true
                        // below fires it. It skips this id because the explicit add here has
                        // already put it in the list.
                        if (body[i].options!![j].isSelected) {
                            body[i].options!![j].isSelected = true
                            userSelectedDemographics.add(body[i].options!![j].id?.toIntOrNull()!!)
                            checkBox.buttonTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.green
                                )
                            )
                            checkBox.isChecked = true
                        } else {
                            body[i].options!![j].isSelected = false
                            checkBox.buttonTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.mercury
                                )
                            )
                            checkBox.isChecked = false
                        }
                        this.checkBox.addView(checkBox)
                    }
                }
                executeResizer(body)
                break
            } else if (typeId.equals(editTextType, ignoreCase = true)) {
                editTxt.hint = resources.getString(R.string.provideAns)
                if (body[i].image != null && body[i].image!!.isNotEmpty()) {
                    setupImageAdapter(body[i].image!!)
                } else {
                    binding.imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                // Puts back text saved earlier for this question, taken from the first element of
                // its "answers". With an empty answer list the loop does not run and the field
                // keeps its current text.
                for (k in 0 until jAnswerArray.length()) {
                    if (jAnswerArray.getJSONObject(k).getString("id") == quesId) {
                        editTxt.setText("")
                        editTxt
                            .setText(jAnswerArray.getJSONObject(k).getJSONArray("answers")[0].toString())
                        break
                    } else {
                        editTxt.setText("")
                    }
                }
                // A text question uses neither radio buttons nor checkboxes, so the old radio
                // buttons are removed and the option panels hidden.
                radioGroup.removeAllViews()
                radioGroup.removeAllViewsInLayout()
                radioGroup.visibility = View.GONE
                checkBox.visibility = View.GONE
                editTxtView.visibility = View.VISIBLE
                otherRadioView.visibility = View.GONE
                otherCheckBoxView.visibility = View.GONE
                executeResizer(body)
                break
            } else if (typeId.equals(likertScale5, ignoreCase = true) || typeId.equals(likertScale7, ignoreCase = true)
                || typeId.equals(likertScale10, ignoreCase = true)
            ) {
                if (body[i].image != null && body[i].image!!.isNotEmpty()) {
                    setupImageAdapter(body[i].image!!)
                } else {
                    binding.imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                rankingRV.visibility = View.GONE
                demographicsScrollView.visibility = View.GONE
                likertScaleRV.visibility = View.VISIBLE
                // Cleared so a likert id left over from an earlier question is not kept.
                userSelectedSurveyOption = ""
                likertOption = body[i].options as ArrayList<Option>
                // The adapter gets the largest number of lines any option label needs, not a pixel
                // height.
                val height = getLayoutHeight(likertOption)
                mAdapter = LikertAdapter(likertOption, this, this, height)
                likertScaleRV.adapter = mAdapter
                executeResizer(body)
                break
            } else if (typeId.equals(ranking, ignoreCase = true)) {
                if (body[i].image != null && body[i].image!!.isNotEmpty()) {
                    setupImageAdapter(body[i].image!!)
                } else {
                    binding.imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                rankingOption = ArrayList<Option>()
                rankingRV.visibility = View.VISIBLE
                demographicsScrollView.visibility = View.GONE
                likertScaleRV.visibility = View.GONE
                // The adapter works on the question's own list, so whatever order it holds when
                // Submit is pressed is saved as the ranking.
                rankingOption = body[i].options as ArrayList<Option>
                rankingAdapter = RankingAdapter(rankingOption, this, this)
                rankingRV.adapter = rankingAdapter
                // Drag-to-reorder goes through SimpleItemTouchHelperCallback on the ranking
                // adapter. onStartDrag uses the helper stored here.
                val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(rankingAdapter)
                mItemTouchHelper = ItemTouchHelper(callback)
                mItemTouchHelper.attachToRecyclerView(rankingRV)
                executeResizer(body)
                break
            }
        }
    }

    /**
     * Shows the question's images as a horizontal strip that snaps one page per swipe, with a dot
     * row under it that follows the visible image.
     */
    private fun setupImageAdapter(image: List<ImageSurvey>) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val mAdapter = ImageAdapter(imageSurvey, this, this, false)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.imageRV.layoutManager = layoutManager
        binding.imageRV.adapter = mAdapter
        // SnapHelper.attachToRecyclerView throws if the list already has a fling listener, so the
        // one from an earlier question is cleared first. Old scroll listeners are removed so each
        // question keeps a single dot updater.
        binding.imageRV.onFlingListener = null
        binding.imageRV.clearOnScrollListeners()
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(binding.imageRV)

        // On every scroll the dots move to the first visible item. When no item is visible the
        // position is -1 and no dot is active.
        binding.imageRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val currentPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                addDots(currentPosition)
            }
        })
        binding.imageSurveyView.visibility = View.VISIBLE
        imageOptionRv.visibility = View.GONE
        // Posted so the dots are drawn after the list has been laid out with the new images.
        binding.imageRV.post(Runnable { addDots(0) })
    }

    /**
     * Called when the full-screen popup closes. The strip scrolls to the image the popup ended on,
     * and the dots are redrawn after that scroll is queued.
     */
    override fun onPopupDismiss(currentPosition: Int) {
        binding.imageRV.smoothScrollToPosition(currentPosition)
        binding.imageRV.post(Runnable {
            addDots(
                currentPosition
            )
        })
    }

    /**
     * Draws an image-option question as a vertical list. ImageOptionAdapter is given the question
     * type and options and keeps the selection that onClick reads as selectedItems.
     */
    private fun setupImageOption(
        image: List<ImageSurvey>,
        type: String,
        option: List<Option>
    ) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        imageOptionRv.layoutManager = layoutManager
        imageOptionAdapter = ImageOptionAdapter(imageOptionRv, type, imageSurvey, option, this, this)
        imageOptionRv.adapter = imageOptionAdapter
        binding.imageSurveyView.visibility = View.GONE
        imageOptionRv.visibility = View.VISIBLE
        binding.imageOptionRv.post(Runnable { addDots(0) })
    }

    /**
     * Rebuilds one dot per image, with the one at position active. With 3 images and position 1
     * the middle dot is active. With fewer than 2 images the row is hidden.
     */
    private fun addDots(position: Int) {
        val size = imageSurvey.size
        binding.sliderDots.visibility = if (size < 2) View.GONE else View.VISIBLE
        dots = arrayOfNulls(size)
        binding.sliderDots.removeAllViews()
        for (i in dots.indices) {
            dots[i] = ImageView(this)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot))
            if (i == position) dots[i]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.active_dot
                )
            )
            val params =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            params.setMargins(8, 0, 4, 0)
            binding.sliderDots.addView(dots[i], params)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getLayoutHeight(likertOption: ArrayList<Option>): Int {
        val view = LayoutInflater.from(this).inflate(R.layout.likert_row_item, null, false)
        val txtViewQuesName = view.findViewById<TextView>(R.id.textView)
        var maxSpaceLines = 2
        for (i in likertOption.indices) {
            txtViewQuesName.text = likertOption[i].name
            val textPaint = Paint()
            textPaint.textSize = txtViewQuesName.textSize
            textPaint.setTypeface(Typeface.createFromAsset(assets, "Montserrat-Light.ttf"))
            // 110 dp turned into pixels for this screen, so the wrap width matches the same
            // physical width on any density.
            val maxSpace = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 110f,
                resources.displayMetrics
            )
            val spaceLines =
                MyTextUtils.splitWordsIntoStringsThatFit(
                    txtViewQuesName.text.toString(),
                    maxSpace,
                    textPaint
                )
            if (maxSpaceLines < spaceLines.size) maxSpaceLines = spaceLines.size
        }
        AppDelegate.Log(TAG, "getLayoutHeight -> $maxSpaceLines ")
        return maxSpaceLines
    }
    /**
     * Submit checks the question on screen by its type. A valid answer is written into
     * jAnswerArray under quesId, replacing any older entry, and the survey moves on; otherwise the
     * error text is shown as a toast. Type checks here use exact ==, unlike the case-insensitive
     * ones in setSurveyData.
     */
    override fun onClick(view: View?) {
        var error = ""
        var valiate = false
        val id = view!!.id
        when (id) {
            // After the last question, further Submit taps only disable the button.
            R.id.demographySubmitBtn -> if (surveyQuestionResponse != null && attemptCounter >= surveyQuestionResponse!!.size) {
                demographySubmitBtn.isEnabled = false
            } else if (surveyQuestionResponse != null) {
                // Text answers are trimmed before both the empty check and saving, so a reply of
                // only spaces counts as empty.
                if (typeId == editTextType) {
                    valiate = editTxt.text.trim().toString().isNotEmpty()
                    error = getString(R.string.select_your_answer)
                    // A required text question must have text, and the answer is saved only when
                    // it does. An optional one saves text when present and passes either way.
                    if (isRequired == "1") {
                        if (valiate) {
                            jsonObject = JSONObject()
                            val answerJsonArray = JSONArray()
                            answerJsonArray.put(editTxt.text.trim().toString())
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            // Replacing by id keeps at most one entry per question even when the
                            // user goes back and submits again.
                            if (jAnswerArray.length() > 0) {
                                for (i in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                        jAnswerArray.remove(i)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                        }
                    } else {
                        if (valiate) {
                            jsonObject = JSONObject()
                            val answerJsonArray = JSONArray()
                            answerJsonArray.put(editTxt.text.trim().toString())
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            if (jAnswerArray.length() > 0) {
                                for (i in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                        jAnswerArray.remove(i)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                        }
                        // An optional text question is accepted even when empty. Nothing is
                        // written for it in that case.
                        valiate = true
                    }
                } else if (typeId == radioBtn) {
                    val selectedItem = imageOptionAdapter?.selectedItems

                    Log.e("selectedItem","$selectedItem")
                    // Image radio answers come from the image adapter's selection. selectedItems
                    // is assumed non-null here and duplicates are dropped before saving; "others"
                    // is saved as an empty string.
                    if (useImageAsOption == "1") {
                        valiate = !selectedItem!!.isEmpty()
                        error = getString(R.string.select_your_answer)
                        if (valiate) {
                            val typeAnswer = selectedItem.distinct()
                            val answerJsonArray = JSONArray()
                            var i = 0
                            while (i < typeAnswer.size) {
                                answerJsonArray.put(typeAnswer[i])
                                i++
                            }
                            jsonObject = JSONObject()
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            jsonObject.put("others", "")
                            if (jAnswerArray.length() > 0) {
                                for (i in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                        jAnswerArray.remove(i)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                        }
                    } else {
                        // When the "other" panel is shown and "other" is chosen, the entry has an
                        // empty "answers" array and the trimmed text under "others". Empty text is
                        // rejected with the "enter others value" message.
                        if (otherRadioView.visibility == View.VISIBLE) {
                            if (otherRadioButton.isChecked) {
                                val enteredMessage = otherRadioEditText.text.trim().toString()
                                valiate = enteredMessage.isNotEmpty()
                                error = getString(R.string.enter_others_value)
                                if (valiate) {
                                    val answerJsonArray = JSONArray()
                                    jsonObject = JSONObject()
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", answerJsonArray)
                                    jsonObject.put("others", enteredMessage)
                                    if (jAnswerArray.length() > 0) {
                                        for (i in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                                jAnswerArray.remove(i)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }
                            } else {
                                // Without "other", the chosen option id is saved as a number.
                                // Nothing chosen is accepted only when isRequired is "0", and then
                                // nothing is written.
                                valiate = userSelectedSurveyRadioOption.isNotEmpty()
                                error = getString(R.string.select_your_answer)
                                if (valiate) {
                                    val answerJsonArray = JSONArray()
                                    answerJsonArray.put(userSelectedSurveyRadioOption.toInt())
                                    jsonObject = JSONObject()
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", answerJsonArray)
                                    if (jAnswerArray.length() > 0) {
                                        for (i in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                                jAnswerArray.remove(i)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                } else {
                                    if (isRequired == "0")
                                        valiate = true
                                }
                            }
                        } else {
                            // Path for questions whose "other" panel is hidden. It validates and
                            // saves in the same way as the branch above.
                            valiate = userSelectedSurveyRadioOption.isNotEmpty()
                            error = getString(R.string.select_your_answer)
                            if (valiate) {
                                val answerJsonArray = JSONArray()
                                answerJsonArray.put(userSelectedSurveyRadioOption.toInt())
                                jsonObject = JSONObject()
                                jsonObject.put("id", quesId)
                                jsonObject.put("answers", answerJsonArray)
                                if (jAnswerArray.length() > 0) {
                                    for (i in 0 until jAnswerArray.length()) {
                                        if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                            jAnswerArray.remove(i)
                                            break
                                        }
                                    }
                                }
                                jAnswerArray.put(jsonObject)
                            } else {
                                if (isRequired == "0")
                                    valiate = true
                            }
                        }
                    }
                } else if (typeId == checkBoxBtn) {
                    // Image checkbox answers come from the image adapter's selection. Duplicates
                    // are dropped and an empty "others" is stored.
                    if (useImageAsOption == "1") {
                        val selectedItem = imageOptionAdapter?.selectedItems

                        Log.e("selectedItem","$selectedItem")
                        valiate = !selectedItem!!.isEmpty()
                        error = getString(R.string.select_your_answer)
                        if (valiate) {
                            val typeAnswer = selectedItem.distinct()
                            val answerJsonArray = JSONArray()
                            var i = 0
                            while (i < typeAnswer.size) {
                                answerJsonArray.put(typeAnswer[i])
                                i++
                            }
                            jsonObject = JSONObject()
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            jsonObject.put("others", "")
                            if (jAnswerArray.length() > 0) {
                                for (i in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                        jAnswerArray.remove(i)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                        }
                    } else {
                        // With "other" ticked, its text is required and is saved with whatever ids
                        // are also ticked. The ticked list may be empty, which gives an empty
                        // "answers" array.
                        if (otherCheckBoxView.visibility == View.VISIBLE) {
                            if (otherCheckBox.isChecked) {
                                val enteredValue = otherCBEditText.text.trim().toString()
                                valiate = enteredValue.isNotEmpty()
                                error = getString(R.string.enter_others_value)
                                if (valiate) {
                                    val typeAnswer = userSelectedDemographics.distinct()
                                    val answerJsonArray = JSONArray()
                                    for (i in typeAnswer.indices) {
                                        answerJsonArray.put(typeAnswer[i])
                                    }
                                    jsonObject = JSONObject()
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", answerJsonArray)
                                    jsonObject.put("others", enteredValue)
                                    if (jAnswerArray.length() > 0) {
                                        for (i in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                                jAnswerArray.remove(i)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }
                            } else {
                                // Without "other", at least one tick is needed unless the question
                                // is optional. An optional question with no ticks passes and
                                // writes nothing.
                                valiate = userSelectedDemographics.size > 0
                                error = getString(R.string.select_your_answer)
                                if (valiate) {
                                    val typeAnswer = userSelectedDemographics.distinct()
                                    val answerJsonArray = JSONArray()
                                    var i = 0
                                    while (i < typeAnswer.size) {
                                        answerJsonArray.put(typeAnswer[i])
                                        i++
                                    }
                                    jsonObject = JSONObject()
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", answerJsonArray)
                                    if (jAnswerArray.length() > 0) {
                                        for (i in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                                jAnswerArray.remove(i)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                } else {
                                    if (isRequired == "0")
                                        valiate = true
                                }
                            }
                        } else {
                            valiate = userSelectedDemographics.size > 0
                            error = getString(R.string.select_your_answer)
                            if (valiate) {
                                val typeAnswer = userSelectedDemographics.distinct()
                                val answerJsonArray = JSONArray()
                                var i = 0
                                while (i < typeAnswer.size) {
                                    answerJsonArray.put(typeAnswer[i])
                                    i++
                                }
                                jsonObject = JSONObject()
                                jsonObject.put("id", quesId)
                                jsonObject.put("answers", answerJsonArray)
                                if (jAnswerArray.length() > 0) {
                                    for (i in 0 until jAnswerArray.length()) {
                                        if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                            jAnswerArray.remove(i)
                                            break
                                        }
                                    }
                                }
                                jAnswerArray.put(jsonObject)
                            } else {
                                if (isRequired == "0")
                                    valiate = true
                            }
                        }
                    }
                } else if (typeId == likertScale5) {
                    // The loop stops at the first selected option. With options A, B, C, required
                    // "1" and B selected: A sets the error and false, then B saves its id and sets
                    // true. If nothing is selected the flag stays false for a required question,
                    // or true for an optional one with nothing saved. With no options at all the
                    // flag stays false.
                    var flag = false
                    for (i in likertOption.indices) {
                        if (likertOption[i].isSelected) {
                            val answerJsonArray = JSONArray()
                            answerJsonArray.put(likertOption[i].id)
                            jsonObject = JSONObject()
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            if (jAnswerArray.length() > 0) {
                                for (j in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(j).getString("id") == quesId) {
                                        jAnswerArray.remove(j)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                            flag = true
                            break
                        } else {
                            if (isRequired == "0") {
                                flag = true
                            }else{
                                error = getString(R.string.select_your_answer)
                                flag = false
                            }
                        }
                    }

                    // A required likert question with nothing selected ends with flag false and
                    // the error text set, so the toast below is shown.
                    valiate = flag
                } else if (typeId == likertScale7) {
                    var flag = false
                    for (i in likertOption.indices) {
                        if (likertOption[i].isSelected) {
                            val answerJsonArray = JSONArray()
                            answerJsonArray.put(likertOption[i].id)
                            jsonObject = JSONObject()
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            if (jAnswerArray.length() > 0) {
                                for (j in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(j).getString("id") == quesId) {
                                        jAnswerArray.remove(j)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                            flag = true
                            break
                        } else {
                            if (isRequired == "0") {
                                flag = true
                            }else{
                                error = getString(R.string.select_your_answer)
                                flag = false
                            }
                        }
                    }

                    valiate = flag
                } else if (typeId == likertScale10) {
                    var flag = false
                    for (i in likertOption.indices) {
                        if (likertOption[i].isSelected) {
                            val answerJsonArray = JSONArray()
                            answerJsonArray.put(likertOption[i].id)
                            jsonObject = JSONObject()
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", answerJsonArray)
                            if (jAnswerArray.length() > 0) {
                                for (j in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(j).getString("id") == quesId) {
                                        jAnswerArray.remove(j)
                                        break
                                    }
                                }
                            }
                            jAnswerArray.put(jsonObject)
                            flag = true
                            break
                        } else {
                            if (isRequired == "0") {
                                flag = true
                            }else{
                                error = getString(R.string.select_your_answer)
                                flag = false
                            }
                        }
                    }

                    valiate = flag
                } else if (typeId == ranking) {
                    val answerJsonArray = JSONArray()
                    for (i in rankingOption.indices) {
                        answerJsonArray.put(rankingOption[i].id)
                    }
                    jsonObject = JSONObject()
                    jsonObject.put("id", quesId)
                    jsonObject.put("answers", answerJsonArray)
                    for (j in 0 until jAnswerArray.length()) {
                        if (jAnswerArray.getJSONObject(j).getString("id") == quesId) {
                            jAnswerArray.remove(j)
                            break
                        }
                    }
                    jAnswerArray.put(jsonObject)
                    valiate = true
                }
                // The button stays disabled until setSurveyData draws the next question and
                // enables it. After the last question setSurveyData draws nothing, so this
                // executeResizer call is the one that runs submitData.
                if (valiate) {
                    demographySubmitBtn.isEnabled = false
                    attemptCounter++
                    setSurveyData(surveyQuestionResponse!!)
                    executeResizer(surveyQuestionResponse!!)
                }else{
                    AppDelegate.showToast(this, error)
                }
            }
            // Steps back one question and redraws it. Earlier choices come back from the option
            // flags and the saved text entries.
            R.id.demographyPreviousBtn -> if (attemptCounter > 0) {
                attemptCounter--
                executeResizer(surveyQuestionResponse!!)
                setSurveyData(surveyQuestionResponse!!)
            }
            // The clicked view must hold an Int tag under R.integer.position, or the cast throws.
            // The popup opens on that image of imageSurvey and reports its last position to
            // onPopupDismiss.
            R.id.imageSurveyLayout -> {
                val position = view.getTag(R.integer.position) as Int
                val imageFullScreenPopup: ImageFullScreenPopup =
                    ImageFullScreenPopup(this, imageSurvey, position)
                imageFullScreenPopup.setOnPopupDismissListener(this)
                imageFullScreenPopup.showWindow()
            }
            R.id.imageView -> {
                val position = view.getTag(R.integer.position) as Int
                val imageFullScreenPopup: ImageFullScreenPopup =
                    ImageFullScreenPopup(this, imageSurvey, position)
                imageFullScreenPopup.setOnPopupDismissListener(this)
                imageFullScreenPopup.showWindow()
            }
            // A likert row tap selects only the tapped row. With 5 options and position 1, only
            // index 1 ends up selected, and then the list is redrawn.
            R.id.rl_main -> {
                val position = view.getTag(R.integer.position) as Int
                var k = 0
                while (k < likertOption.size) {
                    likertOption[k].isSelected = false
                    if (position == k) likertOption[position].isSelected = true
                    k++
                }
                AppDelegate.Log("position", "====> " + likertOption[position].isSelected)
                mAdapter?.notifyDataSetChanged()
                AppDelegate.Log("id", "====> " + likertOption[position].id)
                userSelectedSurveyOption = ""
                // This id is stored for the tap, but the likert save in Submit reads the
                // isSelected flags set just above.
                userSelectedSurveyOption = likertOption[position].id!!
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun executeResizer(body: List<SurveyQuestionResponse>) {
        try {
            if (attemptCounter >= body.size) {
                submitData()
            } else {
                demographicsCounter.text =
                    """${(attemptCounter + 1)}/${body.size}"""
                demographicsCounter.visibility =
                    if (body.size == 1) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Publishes the collected answers through TestStartActivity's static array, then takes the
     * next step, and closes this screen in every case.
     */
    private fun submitData() {
        demographySubmitBtn.isEnabled = true
        TestStartActivity.jsonArray = jAnswerArray
        // In retake mode the retake dialog is shown instead of the normal submit chain.
        if (RetakeAllTaskListDialog.isRetakeTask) {
            SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(this)
        } else {
            proceedToSubmit()
        }
        finish()
    }

    private fun proceedToSubmit() {
        // Compares the task index stored in the model with the last index. With 4 tasks, a stored
        // sequence of 3 means this was the last task.
        if (mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size - 1) {
            if (mTestInfoDetail!!.susStatus == "1") {
                if (!mTestInfoDetail!!.susQuestion.isEmpty()) {
                    // On the last task, when that status is "1" and there are questions, the
                    // SusSurveyQuestionsActivity screen is opened in a new task and the task-end
                    // broadcasts go out. proceedFinalSubmit is not called on this path.
                    startActivity(
                        Intent(this, SusSurveyQuestionsActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    actualTaskEndBroadCast(this, "" + mTaskWrapper.url)
                } else {
                    proceedFinalSubmit()
                }
            } else {
                proceedFinalSubmit()
            }
        } else {
            proceedFinalSubmit()
        }
    }

    /**
     * Ends this task: clears its saved feedback, moves the model on to the next task and saves it,
     * sends the task-end broadcasts, asks for the task time, and writes an end entry to the
     * database.
     */
    private fun proceedFinalSubmit() {
        // Feedback is keyed by the task number counted from 1, so sequence 0 clears key "1".
        SharedPreferenceHalper.saveFeedback("" + (sequence + 1), "")
        TaskDetailDialog.isTaskComplete = false
        // While sequence indexes a real task it is below the task count, so the stored sequence
        // becomes sequence + 1. With 3 tasks and sequence 2 the model stores 3.
        val isAllTaskComplete = sequence >= mTestInfoDetail!!.arrayTasks.size

        mTestInfoDetail!!.sequence = if (isAllTaskComplete) sequence else sequence + 1
        Utility.saveTestModel(mTestInfoDetail!!)
        actualTaskEndBroadCast(this, "" + mTaskWrapper.url)
        val mCount: Int = mTestInfoDetail!!.sequence
        // Task time is asked for 200 ms later on the main thread, labelled from 1. Sequence 0
        // gives "Task 1".
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            TaskFeedbackDialog.collectTaskTime(
                this, "Task " + (sequence + 1)
            )
        }, 200)
        // Writes under server, test id, user id, test start time, "2-tasks" and then mCount + 1.
        // For sequence 0 the stored sequence is 1, so the key is "2". A timestamp in milliseconds
        // and the Wi-Fi state are stored, and failures are only logged.
        try {
            //Creating task end time entry in db
            val dbTestTaskTimeReference: DatabaseReference = Controller.getFDatabaseRef(this)
                .child(getString(R.string.server))
                .child(mTestInfoDetail!!.test_id)
                .child(mTestInfoDetail!!.userID)
                .child(mTestInfoDetail!!.testStartTime)
                .child("2-tasks")
                .child("" + (mCount + 1))
            Controller.setValuesAtDBReference(
                dbTestTaskTimeReference
                    .child("timeStamp"),
                "" + System.currentTimeMillis()
            )
            Controller.setValuesAtDBReference(
                dbTestTaskTimeReference
                    .child("isWifi"),
                AppDelegate.isWifiEnabled(this)
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Called only from actualTaskEndBroadCast. It sends a broadcast with the task url under "url"
     * when there is a context and the url passes AppDelegate.isValidString.
     */
    private fun sendTaskCompleteBroadCast(context: Context?, task: String) {
        if (context != null && AppDelegate.isValidString(task)) {
            val intent = Intent("labs.unicode.ACTION_TASK_END")
            val b = Bundle()
            b.putString("url", task)
            intent.putExtras(b)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Sends the actual-end broadcast and then the task-complete broadcast, both with the same
     * "url" extra. A null url reaches here as the text "null" because of the string concatenation
     * at the call sites.
     */
    private fun actualTaskEndBroadCast(context: Context?, task: String) {
        if (context != null && AppDelegate.isValidString(task)) {
            val intent = Intent("labs.unicode.ACTION_ACTUAL_TASK_END")
            val b = Bundle()
            b.putString("url", task)
            intent.putExtras(b)
            context.sendBroadcast(intent)
            sendTaskCompleteBroadCast(context, task)
        }
    }


    /**
     * Closes the keyboard when a finger lifts or moves outside the focused text field. EditText
     * subclasses from the android.webkit package are left alone.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        if (view != null) {
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
                if (view is EditText && !view.javaClass.name.startsWith("android.webkit.")) {
                    val scrcoords = IntArray(2)
                    view.getLocationOnScreen(scrcoords)
                    // Turns the screen touch into the field's parent coordinates. If the field
                    // sits at screen x 100 with left 20, a touch at raw x 50 gives 50 + 20 − 100 =
                    // −30, which is left of 20, so it is outside.
                    val x = ev.rawX + view.getLeft() - scrcoords[0]
                    val y = ev.rawY + view.getTop() - scrcoords[1]
                    // Hide the keyboard when touching outside the focused field
                    if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) TestStartActivity.hideKeyboard(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * Receives the timer text sent by local broadcast and shows it. It is live only between
     * registration in onCreate and onDestroy.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(BROADCAST_RECEIVE_TIME, ignoreCase = true)) {
                val time = intent.getStringExtra("time")
                txt_c_time.text = time
            }
        }
    }

    /**
     * Back is blocked during the study: a toast is shown and super is never called.
     */
    override fun onBackPressed() {
        AppDelegate.showToast(
            applicationContext,
            getString(R.string.cant_go_back_while_user_study), Toast.LENGTH_SHORT
        )
    }

    /**
     * mItemTouchHelper is set only when a ranking question is drawn, so drag requests are only
     * expected from the ranking list. A null holder is ignored.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            mItemTouchHelper.startDrag(viewHolder)
        }
    }

}
