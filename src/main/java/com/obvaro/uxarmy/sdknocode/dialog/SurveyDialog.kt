/*
 * Runs a multi-question survey inside a dialog, one question at a time, for the current task of
 * the stored test, then hands off to the next step of the test flow. getFrameView reads the test
 * model from preferences and picks the task at its stored sequence, and initSurveyViews wires the
 * views before setSurveyData renders the question at attemptCounter. The submit and previous
 * buttons move attemptCounter through onClick: submit validates the current answer and stores it
 * in jAnswerArray, and previous re-renders the prior question, restoring it from option isSelected
 * flags and saved answers. When attemptCounter reaches the question count, executeResizer calls
 * submitData, which publishes the answers and either shows another dialog or advances the stored
 * task sequence and broadcasts the task change.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.AppDelegate.Companion.LogE
import com.obvaro.uxarmy.AppDelegate.Companion.LogT
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.FullScreenImageAdapter
import com.obvaro.uxarmy.adapter.ImageAdapter
import com.obvaro.uxarmy.adapter.LikertAdapter
import com.obvaro.uxarmy.adapter.RankingAdapter
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.dragDropHelper.SimpleItemTouchHelperCallback
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.models.surveyModel.UserSelectedList
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.MyTextUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class SurveyDialog : BaseDialog() , View.OnClickListener, OnStartDragListener {
    /**
     * Questions of the current task; replaced in getFrameView by the task's own list and read by
     * index attemptCounter from then on.
     */
    var surveyQuestionResponse : List<SurveyQuestionResponse>? = null
    lateinit var userSelectedList : ArrayList<UserSelectedList>
    private lateinit var editTxt : EditText
    /**
     * Question type keys; setSurveyData matches them ignoring case, while onClick compares typeId
     * to most of them with exact equality.
     */
    private var radioBtn      = "radio"
    private var checkBoxBtn   = "checkbox"
    private var editTextType  = "textbox"
    private var likertScale5  = "likert-scale-5pt"
    private var likertScale7  = "likert-scale-7pt"
    private var ranking       = "ranking"
    /**
     * Resolved in getFrameView: the stored preference user id when it is usable, otherwise the id
     * from the test model.
     */
    internal var userId     = ""
    internal var testId     = ""
    /**
     * Index of the current task inside mTestInfoDetail.arrayTasks, copied once from the stored
     * test model.
     */
    internal var sequence   = 0
    /**
     * Id, type and required flag ("1" or "0") of the question currently on screen; onClick builds
     * the answer from these values, so they must match the rendered question.
     */
    private var quesId              = ""
    private var typeId              = ""
    private var isRequired          = ""
    /**
     * Id of the likert option last tapped, set from the rl_main click branch of onClick.
     */
    private var userSelectedSurveyOption        = ""
    /**
     * Option id of the chosen radio button as a string, emptied each time a radio question is
     * rendered; onClick parses it with toInt when saving.
     */
    private var userSelectedSurveyRadioOption   = ""
    /**
     * Option ids ticked on the current checkbox question; the same id can appear more than once,
     * so onClick de-duplicates before saving.
     */
    private val userSelectedDemographics        = ArrayList<Int>()
    /**
     * Option list of the current likert or ranking question; these are the question model's own
     * list objects, so isSelected changes and reordering are seen by onClick.
     */
    private var likertOption                    = ArrayList<Option>()
    private var rankingOption                   = ArrayList<Option>()
    private var mAdapter : LikertAdapter? = null
    private lateinit var editTxtView            : LinearLayout
    private lateinit var radioGroup             : RadioGroup
    private lateinit var checkBox               : LinearLayout
    private lateinit var surveyQuestionsView    : RelativeLayout
    private var imageOption                     = ArrayList<Option>()
    private lateinit var imageSurveyView        : LinearLayout
    private lateinit var imageRV                : RecyclerView
    private lateinit var demographicsHeading    : TextView
    private lateinit var likertScaleRV          : RecyclerView
    private lateinit var demographySubmitBtn    : Button
    private lateinit var demographyPreviousBtn  : Button
    private lateinit var ll_scrollview          : LinearLayout
    private lateinit var nestedScrllView        : NestedScrollView
    private lateinit var rankingRV              : RecyclerView
    private var rankingAdapter : RankingAdapter? = null
    /**
     * Index of the question being shown, from 0 up to the question count; reaching the count is
     * what triggers submitData through executeResizer.
     */
    private var attemptCounter = 0
    private lateinit var otherCheckBoxView      : LinearLayout
    private lateinit var otherRadioView         : LinearLayout
    private lateinit var otherRadioButton       : RadioButton
    private lateinit var otherCheckBox          : CheckBox
    lateinit var otherRadioEditText             : EditText
    lateinit var otherCBEditText                : EditText
    private lateinit var imageFullScreen        : View
    private lateinit var closePopup             : ImageView
    private lateinit var viewPager              : ViewPager
    /**
     * Rebuilt by addDots on every call, one slot per image.
     */
    lateinit var dots                           : Array<ImageView?>
    lateinit var sliderDots                     : LinearLayout
    private var mItemTouchHelper : ItemTouchHelper? = null
    /**
     * Image list of the current question; setupImageAdapter refills it in place and the
     * full-screen popup reads the same list.
     */
    var imageSurvey =  ArrayList<ImageSurvey>()
    private lateinit var mTaskWrapper : TaskModel
    /**
     * Last answer object built by onClick; each submit assigns a fresh instance before filling it.
     */
    var jsonObject              = JSONObject()
    /**
     * Saved answers for the whole survey, each shaped as {"id": question id, "answers": [...]}
     * with an optional "others" text; onClick removes any entry with the same id before appending,
     * so each question has at most one entry.
     */
    var jAnswerArray            = JSONArray()
    companion object{
        val TAG = "SurveyDialog"
    }

    /**
     * Builds the survey view: sets the locale and header, marks the survey as running on
     * SDKStartTestActivity, loads the test model, selects the task at its sequence, sizes the
     * progress bar to the number of questions and renders the first question.
     */
    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
         // The locale is applied before inflating so the inflated layout and the strings read
         // below use the selected language.
         Utility.setAppLocale(context, Controller.pref.selectLanguage!!)
        val root = inflater.inflate(R.layout.dialog_survey, container, false)
        ll_time.visibility = View.VISIBLE
        mainLayout.background = ContextCompat.getDrawable(context, R.drawable.task_overlay_bg_transparent)
        textView.text = context.getString(R.string.surveyQestions)
        // Raised before anything else is built; nothing in this class lowers it again.
        SDKStartTestActivity.isSurveyGoingOn = true
        surveyQuestionResponse = ArrayList()

        // The stored "test_details" JSON is parsed with a Gson that has a custom deserializer
        // registered for ConditionElement, so condition fields inside the model are decoded by
        // that deserializer.
        mTestInfoDetail  = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().fromJson(Controller.pref?.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {}.type) as TestListAppWrapper
        sequence = mTestInfoDetail.sequence
        seekBar.visibility = View.VISIBLE
        seekBar.progress = 0
        LogT("sequence -> " + sequence)
        // An out-of-range sequence is only logged here; mTaskWrapper is then left unassigned and
        // the next line reads it.
        try {
            mTaskWrapper = mTestInfoDetail.arrayTasks[sequence]
        }catch (e : Exception){
            LogE(e)
        }
        surveyQuestionResponse = mTaskWrapper.surveyQuestionResponse
        // One progress step per question; a task with 3 questions gets max 3 and setSurveyData
        // moves progress to attemptCounter + 1.
        seekBar.max = surveyQuestionResponse?.size ?: 0
        seekBar.progress = 0
        testId = mTestInfoDetail.test_id
        // The preference user id wins only when it is non-null, non-empty and not the literal text
        // "null"; for example a stored "" or "null" falls back to mTestInfoDetail.userID.
        userId = if (Controller.pref?.getUserId() != null) if (Controller.pref?.getUserId()!!.length > 0 && !Controller.pref?.getUserId().equals("null")) Controller.pref?.getUserId()!! else mTestInfoDetail.userID else mTestInfoDetail.userID
        surveyQuestionsView = root.findViewById(R.id.surveyQuestionsView) as RelativeLayout
        imageFullScreen     = root.findViewById(R.id.imageFullScreen)
        userSelectedList    = ArrayList()
        // Must run after surveyQuestionResponse and userSelectedList are set, since
        // initSurveyViews reads the question list and ends by rendering the first question.
        initSurveyViews(root)
        return root
    }

    /**
     * 0 removes the touch listeners from the containers; any other value installs the
     * keyboard-hiding listeners on the containers and the per-field listeners on the three answer
     * boxes.
     */
    private fun touchListener(value : Int){
        when(value){
            0->{
                surveyQuestionsView.setOnTouchListener(null)
                ll_scrollview.setOnTouchListener(null)
                nestedScrllView.setOnTouchListener(null)
                relative_header_layout_view.setOnTouchListener(null)
            }else ->{
            setTouchListner(surveyQuestionsView)
            setTouchListner(ll_scrollview)
            setTouchListner(nestedScrllView)
            setTouchListner(relative_header_layout_view)
            setTouchListnerForEditText(editTxt)
            setTouchListnerForEditText(otherRadioEditText)
            setTouchListnerForEditText(otherCBEditText)
        }
        }
    }

    /**
     * Only the main answer box (id editTxt) gets special handling; for the other two boxes the
     * listener does nothing and returns false. Returning false leaves cursor placement and typing
     * to the EditText itself.
     */
    private fun setTouchListnerForEditText(editText: EditText){
        editText.setOnTouchListener{
                view, motionEvent ->
            when(view.id){

                R.id.editTxt-> {
                    // Keep the parent from stealing the scroll gesture while the answer box is touched
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    // The intercept block is lifted on ACTION_UP so the surrounding scroll view
                    // can scroll again after the finger leaves the box.
                    when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
                        MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }


            false
        }
    }

    /**
     * Each call replaces the listeners of nestedScrllView and the header as well as the passed
     * view, so after touchListener(1) the scroll view and the header end up with the listeners set
     * below, not the one set first.
     */
    fun setTouchListner(view : View){

        // Returning true consumes every touch that reaches this container after asking the
        // keyboard to close for all three answer boxes.
        view.setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)
            true
        }
        // Returns false so the scroll view still receives the gesture and can scroll while the
        // keyboard is being hidden.
        nestedScrllView.setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)

            false

        }
        relative_header_layout_view.setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)

            true

        }

    }

    /**
     * Binds every survey view, attaches the shared click handler to the submit and previous
     * buttons, sets up the "other" option controls and then renders the question at
     * attemptCounter.
     */
    @SuppressLint("RestrictedApi", "WrongViewCast", "ClickableViewAccessibility")
    private fun initSurveyViews(view : View) {
        radioGroup = view.findViewById(R.id.radioGroup) as RadioGroup
        checkBox = view.findViewById(R.id.checkBox) as LinearLayout
        editTxtView = view.findViewById(R.id.editTxtView) as LinearLayout
        otherCheckBoxView = view.findViewById(R.id.otherCheckBoxView) as LinearLayout
        otherRadioView = view.findViewById(R.id.otherRadioView) as LinearLayout
        editTxt = view.findViewById(R.id.editTxt) as EditText
        otherRadioEditText = view.findViewById(R.id.otherRadioEditText) as EditText
        otherCBEditText = view.findViewById(R.id.otherCBEditText) as EditText
        otherRadioButton = view.findViewById(R.id.otherRadioButton) as RadioButton
        otherCheckBox = view.findViewById(R.id.otherCheckBox) as CheckBox
        ll_scrollview = view.findViewById(R.id.ll_scrollview) as LinearLayout
        nestedScrllView = view.findViewById(R.id.nestedScrllView) as NestedScrollView
        imageSurveyView = view.findViewById(R.id.imageSurveyView) as LinearLayout
        imageRV = view.findViewById(R.id.imageRV) as RecyclerView
        demographicsHeading = view.findViewById(R.id.demographicsHeading) as TextView
        demographySubmitBtn = view.findViewById(R.id.demographySubmitBtn) as Button
        demographyPreviousBtn = view.findViewById(R.id.demographyPreviousBtn) as Button
        likertScaleRV = view.findViewById(R.id.likertScaleRV) as RecyclerView
        rankingRV = view.findViewById(R.id.rankingRV) as RecyclerView
        demographySubmitBtn.setOnClickListener(this)
        demographyPreviousBtn.setOnClickListener(this)

        // Set from the question count only; setSurveyData overrides it right after, hiding the
        // button while attemptCounter is 0.
        demographyPreviousBtn.visibility =  if (surveyQuestionResponse!!.size > 1){
            View.VISIBLE
        }else View.GONE

        // Two separate managers are needed because a RecyclerView cannot share a layout manager
        // with another one.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val layoutManager1 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        likertScaleRV.setLayoutManager(layoutManager)
        rankingRV.layoutManager = layoutManager1

        viewPager   = view.findViewById(R.id.pager) as ViewPager
        sliderDots  = view.findViewById(R.id.SliderDots) as LinearLayout
        closePopup  = view.findViewById(R.id.closePopup) as ImageView
        // Closing the full-screen image viewer simply swaps visibility back to the question view.
        closePopup.setOnClickListener {
            surveyQuestionsView.visibility  = View.VISIBLE
            imageFullScreen.visibility      = View.GONE
        }
        // The "other" radio button sits outside radioGroup, so clearing the group here keeps only
        // one choice checked by hand; the text box is unlocked for typing and the keyboard is
        // opened from a coroutine.
        otherRadioButton.setOnClickListener {
            radioGroup.clearCheck()
            otherRadioEditText.isEnabled    = true
            otherRadioEditText.isFocusableInTouchMode   = true
            userSelectedSurveyOption        = ""
            coroutineScope.launch {
                showOtherRadioKeyboard()
            }
        }

        // Checking "other" unlocks its text box and opens the keyboard; unchecking clears the
        // text, locks the box and hides the keyboard, so a stale "others" value is never kept
        // after an uncheck.
        otherCheckBox.setOnCheckedChangeListener{ buttonView, isChecked ->
            if (isChecked) {
                otherCBEditText.isEnabled = true
                otherCBEditText.isFocusableInTouchMode = true
                coroutineScope.launch{
                    showOtherCheckboxKeyboard()
                }
            }else{
                otherCBEditText.setText("")
                otherCBEditText.isEnabled = false
                otherCBEditText.isFocusable = false
                hideKeyboard(otherCBEditText)
            }
        }
        // The list was set in getFrameView just before, so the non-null assertion holds on this
        // path.
        setSurveyData(surveyQuestionResponse!!)
    }
    

    /**
     * Hides the soft keyboard for the given field after a short delay, using that field's window
     * token.
     */
    @SuppressLint("RestrictedApi")
    private fun hideKeyboard(view : EditText){
        coroutineScope.launch {
            delay(50)
            val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Renders the question at attemptCounter. The loop exits after the first question it shows, so
     * at most one question is rendered per call, and an unknown type moves on to the next index;
     * when attemptCounter equals the list size the loop body never runs and nothing is rendered.
     */
    private fun setSurveyData(body : List<SurveyQuestionResponse>){
        demographySubmitBtn.isEnabled = true
        // For example with 4 questions the previous button is shown for attemptCounter 1 to 3 and
        // hidden for 0; a single-question survey never shows it.
        demographyPreviousBtn.visibility =  if (attemptCounter > 0 && body.size > 1){
            View.VISIBLE
        }else View.GONE
        for (i in attemptCounter until body.size) {
            seekBar.progress = attemptCounter + 1
            demographicsHeading.text            = body[i].title?.let { Utility.htmlTextToString(it) }
            quesId                              = body[i].id!!
            typeId                              = body[i].type!!
            isRequired                          = body[i].required!!
            // The "other" controls are reset before each render; unchecking otherCheckBox fires
            // its listener, which also clears and locks its text box.
            otherCBEditText.setText("")
            otherRadioEditText.setText("")
            otherRadioButton.isChecked          = false
            otherCheckBox.isChecked             = false

            // Picks which container is visible: likert and ranking have their own lists, and every
            // other type uses the scroll view holding radio, checkbox or text input.
            when {
                typeId.equals(likertScale5, true) || typeId.equals(likertScale7, true) -> {
                    likertScaleRV.visibility    = View.VISIBLE
                    ll_scrollview.visibility    = View.GONE
                    rankingRV.visibility        = View.GONE
                }
                typeId.equals(ranking, true) -> {
                    likertScaleRV.visibility    = View.GONE
                    rankingRV.visibility        = View.VISIBLE
                    ll_scrollview.visibility    = View.GONE
                }
                else -> {
                    likertScaleRV.visibility    = View.GONE
                    rankingRV.visibility        = View.GONE
                    ll_scrollview.visibility    = View.VISIBLE
                }
            }
            when {
                // Radio question: the group is rebuilt from scratch each render, and the choice
                // shown is restored from the options' isSelected flags, which persist on the model
                // objects between forward and back navigation.
                typeId.equals(radioBtn, true)       -> {
                    touchListener(0)

                    userSelectedSurveyRadioOption = ""
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.clearCheck()
                    radioGroup.visibility       = View.VISIBLE
                    checkBox.visibility         = View.GONE
                    editTxtView.visibility      = View.GONE
                    // The "other" radio row is shown only when use_other_option is "1"; with a
                    // null value both "other" rows keep whatever visibility they had.
                    if(body[i].use_other_option != null){
                        if (body[i].use_other_option.equals("1")) {
                            otherRadioView.visibility   = View.VISIBLE
                            otherCheckBoxView.visibility= View.GONE
                            // A saved answer for this question that carries "others" restores the
                            // free text and checks the "other" button, and every option is
                            // unselected so no regular button is checked at the same time.
                            if(jAnswerArray.length() > 0){
                                for ( j in 0 until jAnswerArray.length()){

                                    if (jAnswerArray.getJSONObject(j).getString("id").equals(quesId)) {
                                        if (jAnswerArray.getJSONObject(j).has("others")) {
                                            otherRadioEditText.setText(jAnswerArray.getJSONObject(j).getString("others"))
                                            otherRadioButton.isChecked  = true
                                            for ( x in 0 until body[i].options!!.size) {
                                                body[i].options!![x].isSelected  = false
                                            }
                                        }

                                        break
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility   = View.GONE
                            otherCheckBoxView.visibility= View.GONE
                        }
                    }
                    // A question with images shows the swipeable image strip; otherwise the strip
                    // is hidden.
                    if (!body[i].image.isNullOrEmpty()){
                        setupImageAdapter (body[i].image!!)
                    }else{
                        imageSurveyView.visibility= View.GONE
                    }

                    // One RadioButton per option, created in option order and added to radioGroup.
                    for (k in 0 until body[i].options!!.size) {

                        val rbn         = RadioButton(context)
                        val layoutParams= RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.setMargins(0, 20, 15, 20)
                        rbn.layoutParams        = layoutParams
                        rbn.setTypeface(Typeface.createFromAsset(context.assets, context.getString(R.string.montserratLight)))
                        // The button's view id is the option id parsed as an integer; the click
                        // handler and onClick both rely on this to recover the option id from the
                        // view.
                        rbn.id                  = body[i].options!![k].id!!.toInt()
                        rbn.text                = "" + body[i].options!![k].name
                        rbn.setTextColor(ContextCompat.getColor(context, R.color.white))
                        rbn.setButtonDrawable(R.drawable.radio_item_selector_green)
                        rbn.setPadding(30,0,30,0)
                        rbn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._12sdp))
                        rbn.maxLines            = 3
                        rbn.ellipsize           = TextUtils.TruncateAt.END
                        // Tapping an option marks exactly that option selected in the model,
                        // unchecks and locks the "other" choice and records the id for onClick.
                        // For example tapping the button with id 12 leaves isSelected true only on
                        // the option whose id text is "12".
                        rbn.setOnClickListener {
                            for ( l in 0 until body[i].options!!.size) {
                                body[i].options!![l].isSelected  = body[i].options!![l].id.toString() == it.id.toString()
                            }
                            otherRadioButton.isChecked              = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled            = false
                            otherRadioEditText.isFocusable          = false
                            hideKeyboard(otherRadioEditText)
                            try        {
                                userSelectedSurveyRadioOption       = ""
                                userSelectedSurveyRadioOption       = it.id.toString()
                            }catch (e : Exception){LogE(e)}
                        }

                        // A previously selected option is checked again and its id recorded, so
                        // going back and then forward keeps the earlier choice valid for
                        // submission.
                        if (body[i].options!![k].isSelected) {
                            otherRadioButton.isChecked              = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled            = false
                            otherRadioEditText.isFocusable          = false
                            hideKeyboard(otherRadioEditText)
                            body[i].options!![k].isSelected         = true
                            rbn.isChecked                           = true
                            try {
                                userSelectedSurveyRadioOption       = ""
                                userSelectedSurveyRadioOption       = body[i].options!![k].id.toString()
                            }catch (e : Exception){LogE(e)}
                        }else{
                            body[i].options!![k].isSelected         = false
                            rbn.isChecked                           = false
                        }
                        radioGroup.addView(rbn)
                    }
                    // Updates the "n/total" counter for the question just built.
                    executeResizer(body)
                }
                // Checkbox question: the boxes are rebuilt each render and their ticked state
                // comes from the options' isSelected flags.
                typeId.equals(checkBoxBtn, true)    -> {
                    touchListener(0)

                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility       = View.GONE
                    checkBox.visibility         = View.VISIBLE
                    editTxtView.visibility      = View.GONE



                    if(body[i].use_other_option != null){
                        if (body[i].use_other_option.equals("1")) {
                            otherRadioView.visibility   = View.GONE
                            otherCheckBoxView.visibility= View.VISIBLE
                            if(jAnswerArray.length() > 0){
                                for ( j in 0 until jAnswerArray.length()){

                                    // A saved answer with "others" restores the text first and
                                    // then checks the box; the check fires the box listener, which
                                    // unlocks the field without clearing the restored text.
                                    if (jAnswerArray.getJSONObject(j).getString("id").equals(quesId)
                                        && jAnswerArray.getJSONObject(j).has("others")) {
                                        otherCBEditText.setText(jAnswerArray.getJSONObject(j).getString("others"))
                                        otherCheckBox.isChecked = true

                                        break
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility   = View.GONE
                            otherCheckBoxView.visibility= View.GONE
                        }
                    }
                    // Cleared before the boxes are rebuilt so the list holds only ids of this
                    // question; the restore step below refills it from isSelected.
                    userSelectedDemographics.clear()
                    if (!body[i].image.isNullOrEmpty()){
                        setupImageAdapter(body[i].image!!)
                    }else{
                        imageSurveyView.visibility = View.GONE
                    }
                    for (k in 0 until body[i].options!!.size) {
                        val cb              = CheckBox(context)
                        cb.setPadding(20,0,0,0)
                        cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._12sdp))
                        cb.maxLines         = 3
                        cb.buttonTintList   = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mercury))
                        cb.ellipsize        = TextUtils.TruncateAt.END
                        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        )
                        layoutParams.setMargins(-8, 20, 15, 20)
                        cb.layoutParams     = layoutParams
                        cb.setTextColor(ContextCompat.getColor(context, R.color.white))
                        cb.setTypeface(Typeface.createFromAsset(context.assets, context.getString(R.string.montserratLight)))
                        cb.id               = body[i].options!![k].id!!.toInt()
                        cb.text             = body[i].options!![k].name
                        // Keeps three things in step on every toggle: the option's isSelected
                        // flag, the id list used by onClick, and the tint showing the state.
                        // Unticking removes every copy of the id from the list.
                        cb.setOnCheckedChangeListener{ it, isChecked ->
                            if (isChecked) {
                                body[i].options!![k].isSelected  = true
                                userSelectedDemographics.add(body[i].options!![k].id?.toIntOrNull()!!)
                                it.buttonTintList   = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
                                cb.isChecked = true
                            }else{
                                body[i].options!![k].isSelected     = false
                                userSelectedDemographics.removeAll { id -> id == body[i].options!![k].id?.toIntOrNull()!! }
                                it.buttonTintList   = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mercury))
                                cb.isChecked        = false
                            }

                        }
                        // For a preselected option the id is added here and then setting isChecked
                        // fires the listener above, which adds it again; this is why onClick
                        // de-duplicates.
                        if (body[i].options!![k].isSelected) {
                            body[i].options!![k].isSelected             = true
                            userSelectedDemographics.add(body[i].options!![k].id?.toIntOrNull()!!)
                            cb.buttonTintList                           = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
                            cb.isChecked                                = true
                        }else{
                            body[i].options!![k].isSelected             = false
                            cb.buttonTintList                           = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mercury))
                            cb.isChecked                                = false
                        }
                        checkBox.addView(cb)
                    }
                    executeResizer(body)
                }
                // Text question: fills the box from the saved answer if there is one, enables the
                // keyboard-hiding touch handling and then focuses the box.
                typeId.equals(editTextType, true)  -> {
                    if (!body[i].image.isNullOrEmpty()){
                        setupImageAdapter(body[i].image!!)
                    }else{
                        imageSurveyView.visibility = View.GONE
                    }
                    editTxt.hint = context.resources.getString(R.string.provideAns)

                    // The first element of the saved "answers" array is the typed text. Entries
                    // for other questions clear the box, and the loop stops at the match, so a
                    // match anywhere in the array leaves its text in place.
                    for (l in 0 until jAnswerArray.length()) {
                        if (jAnswerArray.getJSONObject(l).getString("id").equals(quesId)) {
                            editTxt.setText("")
                            editTxt.setText(jAnswerArray.getJSONObject(l).getJSONArray("answers").get(0).toString())

                            break
                        }else{
                            editTxt.setText("")
                        }
                    }

                    touchListener(1)
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.visibility   = View.GONE
                    checkBox.visibility     = View.GONE
                    editTxtView.visibility  = View.VISIBLE
                    otherRadioView.visibility   = View.GONE
                    otherCheckBoxView.visibility= View.GONE
                    // The keyboard is opened after a short delay in a coroutine, and the counter
                    // update runs there too, after the box is focusable.
                    coroutineScope.launch {
                        delay(100)
                        AppDelegate.showKeyboard(context, editTxt)
                        editTxt.isFocusable = true
                        executeResizer(body)
                    }

                    // Leaves the question loop directly from this branch; the other known types
                    // leave through the break after the when.
                    break
                }
                // Likert question: the option list is handed to LikertAdapter together with this
                // dialog and a row height in text lines.
                typeId.equals(likertScale5, true) || typeId.equals(likertScale7, true)      -> {
                    if (!body[i].image.isNullOrEmpty()){
                        setupImageAdapter(body[i].image!!)
                    }else{
                        imageSurveyView.visibility = View.GONE
                    }
                    touchListener(0)

                    userSelectedSurveyOption = ""
                    // The cast assumes the model list is an ArrayList; rows clicked in the adapter
                    // come back to onClick with id rl_main.
                    likertOption    = body[i].options as ArrayList<Option>
                    // Number of text lines the longest option name needs, computed by
                    // getLayoutHeight.
                    val layoutMangaer = getLayoutHeight(likertOption)

                    mAdapter        = LikertAdapter(
                        likertOption,
                        context,
                        this,
                        layoutMangaer
                    )
                    likertScaleRV.adapter          = mAdapter
                    executeResizer(body)
                }
                // Ranking question: options are shown in a draggable list, and the order of
                // rankingOption at submit time becomes the answer.
                typeId.equals(ranking, true)        -> {
                    if (!body[i].image.isNullOrEmpty()){
                        setupImageAdapter(body[i].image!!)
                    }else{
                        imageSurveyView.visibility = View.GONE
                    }
                    rankingOption   = ArrayList()
                    rankingRV.visibility= View.VISIBLE
                    ll_scrollview.visibility    = View.GONE
                    likertScaleRV.visibility    = View.GONE


                    rankingOption   = body[i].options as ArrayList<Option>
                    rankingAdapter  = RankingAdapter(rankingOption, this, context)
                    rankingRV.adapter = rankingAdapter
                    // The touch helper drives drag gestures on rankingRV; onStartDrag hands view
                    // holders to this same helper, so it must be created before any drag starts.
                    val callback    : ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(rankingAdapter!!)
                    mItemTouchHelper = ItemTouchHelper(callback)
                    mItemTouchHelper!!.attachToRecyclerView(rankingRV)
                    executeResizer(body)
                }
                // Unknown question types are skipped
                else -> continue
            }
            // Stops after rendering one question; only the unknown-type branch skips this through
            // continue.
            break
        }
    }


    /**
     * Shows the question's images in a horizontal list that snaps to one image per swipe, with
     * page dots under it.
     */
    private fun setupImageAdapter(image: List<ImageSurvey>) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val imageAdapter =ImageAdapter(imageSurvey, context, this, true)
        imageRV.layoutManager =LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageRV.adapter = imageAdapter
        // A SnapHelper refuses to attach to a RecyclerView that already has a fling listener, so
        // the one left by the previous question's snap helper is cleared first.
        imageRV.onFlingListener = null
        // Removes the dot listener added for a previous question, so only one listener updates the
        // dots.
        imageRV.clearOnScrollListeners()
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(imageRV)
        // Dots follow the first visible image position while scrolling.
        imageRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(mrecyclerView: RecyclerView, dx: Int, dy: Int) {
                val pos = (mrecyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                addDots(pos, imageSurvey)
            }
        })
        imageSurveyView.visibility =View.VISIBLE
        // Posted so the dots are drawn once the list has been laid out, with the first image
        // marked active.
        imageRV.post { addDots(0, imageSurvey) }
        imageSurveyView.visibility =View.VISIBLE
    }


    /**
     * Returns the largest number of lines any option name wraps into at 100dp width with the row's
     * text size and Montserrat-Light, never less than 2. For example names wrapping into 1, 3 and
     * 2 lines give 3; all single-line names give 2.
     */
    private fun getLayoutHeight(likertOption: ArrayList<Option>): Int {
        val root = LayoutInflater.from(context).inflate(R.layout.likert_row_item, null, false)
        val v = root.findViewById(R.id.textView) as TextView
        var maXHeight = 2
        for (i in likertOption){
            v.text = i.name
            val paint = Paint()
            paint.textSize = v.textSize
            paint.typeface = Typeface.createFromAsset(context.assets, "Montserrat-Light.ttf")
            // The wrap width is 100dp converted to pixels with the current display density.
            val textWidth  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources.displayMetrics)
            // Each name is split into the pieces that fit that width; the piece count is the line
            // count for that option.
            val splittedText = MyTextUtils.splitWordsIntoStringsThatFit(v.text.toString(), textWidth, paint)
            if (maXHeight < splittedText.size){
                maXHeight = splittedText.size
            }
        }
        AppDelegate.Log(TAG, "getLayoutHeight -> $maXHeight ")
        return maXHeight
    }


    /**
     * Handles the submit and previous buttons plus row clicks coming from the image and likert
     * adapters. Submit builds and stores an answer for the current type, and only on success
     * advances attemptCounter and renders the next question; otherwise it shows the matching error
     * message.
     */
    override fun onClick(surveyView: View) {
        when(surveyView.id){
            R.id.demographySubmitBtn ->{
                var status = false
                var msg    = ""
                if (surveyQuestionResponse != null) {
                    // Once every question is answered the submit button is disabled and further
                    // taps do nothing.
                    if (attemptCounter >= surveyQuestionResponse!!.size) {
                        demographySubmitBtn.isEnabled = false
                        return
                    }
                    when {
                        // Text question: a required one must be non-empty; an optional one always
                        // passes and is saved only when text was typed.
                        typeId == editTextType  -> {
                            val value       = editTxt.text.toString().trim()
                            status          = value.isNotEmpty()
                            msg             = context.getString(R.string.select_your_answer)
                            // Non-empty text replaces any earlier entry for this question at the
                            // end of jAnswerArray.
                            if (isRequired.equals("1")) {
                                if (status) {
                                    jsonObject  = JSONObject()
                                    val jArray  = JSONArray()
                                    jArray.put(editTxt.text.toString().trim())
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", jArray)
                                    if (jAnswerArray.length() > 0) {
                                        for (k in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                                jAnswerArray.remove(k)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }
                            } else {
                                if (status) {
                                    jsonObject  = JSONObject()
                                    val jArray  = JSONArray()
                                    jArray.put(editTxt.text.toString().trim())
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", jArray)
                                    if (jAnswerArray.length() > 0) {
                                        for (k in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                                jAnswerArray.remove(k)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }
                                status = true
                            }
                        }
                        typeId == radioBtn  -> {
                            // Radio question with the "other" row visible: the typed text wins
                            // when the "other" button is checked; otherwise a regular choice is
                            // needed unless the question is optional.
                            if (otherRadioView.visibility == View.VISIBLE) {
                                if (otherRadioButton.isChecked){
                                    val value = otherRadioEditText.text.toString().trim()
                                    status    = value.isNotEmpty()
                                    msg       = context.resources.getString(R.string.enter_others_value)

                                    if (status) {
                                        // An "other" answer has an empty "answers" array and the
                                        // text under "others".
                                        val jsonArray   = JSONArray()
                                        jsonObject      = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", jsonArray)
                                        jsonObject.put("others", value)
                                        for (k in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                                jAnswerArray.remove(k)
                                                break
                                            }
                                        }
                                        jAnswerArray.put(jsonObject)
                                    }
                                }else{
                                    // The saved answer is the single chosen option id as an
                                    // integer, e.g. "7" becomes [7].
                                    status  = userSelectedSurveyRadioOption.isNotEmpty()
                                    msg     = context.resources.getString(R.string.select_your_answer)
                                    if (status){
                                        val jsonArray   = JSONArray()
                                        jsonArray.put(userSelectedSurveyRadioOption.toInt())
                                        jsonObject      = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", jsonArray)
                                        for (k in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                                jAnswerArray.remove(k)
                                                break
                                            }
                                        }
                                        jAnswerArray.put(jsonObject)
                                    }else{
                                        // Nothing chosen still passes when isRequired is "0", with
                                        // no entry saved for the question.
                                        status  = isRequired.equals("0")
                                    }
                                }
                            }else{
                                status  = userSelectedSurveyRadioOption.isNotEmpty()
                                msg     = context.resources.getString(R.string.select_your_answer)
                                if (status) {
                                    val jsonArray   = JSONArray()
                                    jsonArray.put(userSelectedSurveyRadioOption.toInt())
                                    jsonObject      = JSONObject()
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", jsonArray)
                                    for (k in 0 until jAnswerArray.length()) {
                                        if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                            jAnswerArray.remove(k)
                                            break
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }else{
                                    status  = isRequired.equals("0")
                                }
                            }
                        }
                        // Checkbox question: same pattern as radio, but the answer array holds all
                        // distinct ticked option ids, and an "other" answer keeps those ids
                        // alongside the "others" text.
                        typeId == checkBoxBtn  -> {
                            if (otherCheckBoxView.visibility == View.VISIBLE) {
                                if (otherCheckBox.isChecked){
                                    val value  = otherCBEditText.text.toString().trim()
                                    status    = value.isNotEmpty()
                                    msg       = context.resources.getString(R.string.enter_others_value)
                                    if (status) {

                                        // distinct keeps first-seen order, so ticking 4, then 9,
                                        // with 4 recorded twice, saves [4, 9].
                                        val dupResult  = userSelectedDemographics.distinct()
                                        val jsonArray  = JSONArray()
                                        for (mitem in dupResult) {
                                            jsonArray.put(mitem)
                                        }
                                        jsonObject     = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", jsonArray)
                                        jsonObject.put("others", value)
                                        for (k in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                                jAnswerArray.remove(k)
                                                break
                                            }
                                        }
                                        jAnswerArray.put(jsonObject)
                                    }
                                }else{
                                    status  = userSelectedDemographics.size > 0
                                    msg     = context.resources.getString(R.string.select_your_answer)
                                    if (status){
                                        val dupResult  = userSelectedDemographics.distinct()
                                        val jsonArray  = JSONArray()
                                        for (mitem in dupResult) {
                                            jsonArray.put(mitem)
                                        }
                                        jsonObject  = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", jsonArray)
                                        for (k in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                                jAnswerArray.remove(k)
                                                break
                                            }
                                        }
                                        jAnswerArray.put(jsonObject)
                                    }else{
                                        status  = isRequired.equals("0")
                                    }
                                }
                            }else{
                                status  = userSelectedDemographics.size > 0
                                msg     = context.resources.getString(R.string.select_your_answer)
                                if (status) {
                                    val dupResult  = userSelectedDemographics.distinct()
                                    val jsonArray  = JSONArray()
                                    for (mitem in dupResult) {
                                        jsonArray.put(mitem)
                                    }
                                    jsonObject  = JSONObject()
                                    jsonObject.put("id", quesId)
                                    jsonObject.put("answers", jsonArray)
                                    for (k in 0 until jAnswerArray.length()) {
                                        if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                            jAnswerArray.remove(k)
                                            break
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }else{
                                    status  = isRequired.equals("0")
                                }
                            }

                        }
                        // Likert question: the first option marked selected becomes the answer.
                        // When none is selected, status follows the required flag of the last
                        // option examined.
                        typeId.equals(likertScale5) || typeId.equals(likertScale7)   -> {
                            for (num in 0 until likertOption.size) {
                                if (likertOption[num].isSelected) {
                                    val jsonArray   = JSONArray()
                                    jsonArray.put(likertOption[num].id)
                                    jsonObject      = JSONObject()
                                    jsonObject.put("id",         quesId)
                                    jsonObject.put("answers",    jsonArray)
                                    for (k in 0 until jAnswerArray.length()) {
                                        if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                            jAnswerArray.remove(k)
                                            break
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                    status  = true
                                    break
                                }else{
                                    if (isRequired.equals("0")) {
                                        status  = true
                                    }else{
                                        status  = false
                                        msg     = context.resources.getString(R.string.select_your_answer)
                                    }
                                }
                            }
                        }
                        // Ranking question: always passes, and the answer lists every option id in
                        // the current list order.
                        typeId == ranking   -> {
                            val jsonArray = JSONArray()
                            for (num in 0 until rankingOption.size) {
                                jsonArray.put(rankingOption[num].id)
                            }
                            jsonObject = JSONObject()
                            jsonObject.put("id", quesId)
                            jsonObject.put("answers", jsonArray)
                            for (k in 0 until jAnswerArray.length()) {
                                if (jAnswerArray.getJSONObject(k).getString("id").equals(quesId)) {
                                    jAnswerArray.remove(k)
                                    break
                                }
                            }
                            jAnswerArray.put(jsonObject)
                            status  = true
                        }
                        else -> { }
                    }
                    // On success the button is disabled, the counter advances and the next
                    // question is rendered; setSurveyData re-enables the button. The extra
                    // executeResizer call is what reaches submitData after the last question,
                    // because setSurveyData renders nothing then.
                    if (status) {
                        demographySubmitBtn.isEnabled = false
                        attemptCounter++
                        setSurveyData(surveyQuestionResponse!!)
                        executeResizer(surveyQuestionResponse!!)
                    }else{
                        showError(msg)
                    }
                }
            }
            // Going back needs no validation; the earlier question is rebuilt from the model flags
            // and jAnswerArray.
            R.id.demographyPreviousBtn -> {
                if (attemptCounter > 0) {
                    attemptCounter --
                    setSurveyData(surveyQuestionResponse!!)
                    executeResizer(surveyQuestionResponse!!)
                }
            }
            // The tapped image view carries its index under the R.integer.position tag, which
            // becomes the starting page of the full-screen viewer.
            R.id.imageSurveyLayout ->{
                val pos         = surveyView.getTag(R.integer.position) as Int
                imageFullScreenPopup(imageSurvey, pos)


            }
            // A likert row tap: only the tapped index stays selected, the adapter redraws and the
            // option id is kept. For example tapping index 2 of five options leaves isSelected
            // true only at index 2.
            R.id.rl_main -> {
                val pos         = surveyView.getTag(R.integer.position) as Int
                for (r in likertOption.indices) {
                    likertOption[r].isSelected = false
                    if (pos == r){
                        likertOption[pos].isSelected = true
                    }
                }
                AppDelegate.Log("position", "====> " + likertOption[pos].isSelected)
                mAdapter?.notifyDataSetChanged()
                AppDelegate.Log("id", "====> " + likertOption[pos].id)
                userSelectedSurveyOption        = ""
                userSelectedSurveyOption        = likertOption[pos].id!!
            }
        }
    }

    /**
     * Opens a full-screen pager over imageOption starting at pos, with dots that follow the
     * selected page, and hides the question view while it is open.
     */
    private fun imageFullScreenPopup(imageOption: ArrayList<ImageSurvey>, pos: Int) {

         val pagerAdapter = FullScreenImageAdapter( context, imageOption)
        viewPager.setAdapter(pagerAdapter)
        pagerAdapter.notifyDataSetChanged()
        viewPager.setCurrentItem(pos)
        // Listeners from an earlier opening are removed so only one page listener updates the
        // dots.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                override fun onPageSelected(i: Int) {
                    addDots(i, imageOption)
                }
                override fun onPageScrollStateChanged(i: Int) {}
            })
        this.addDots(pos, imageOption)
        // The visibility swap and adapter refresh run in a coroutine.
        coroutineScope.launch {

            surveyQuestionsView.visibility  = View.GONE
            imageFullScreen.visibility      = View.VISIBLE

            pagerAdapter.notifyDataSetChanged()
            delay(100)

        }
    }

    /**
     * Rebuilds the dot row with one dot per image and the dot at currentSlidePos drawn active; a
     * position outside the list leaves all dots inactive.
     */
    private fun addDots(currentSlidePos: Int, imageOption: ArrayList<ImageSurvey>) {
        val size    = imageOption.size
        // A single image or none needs no dots, so the row is hidden below 2 images.
        sliderDots.visibility       = if (size < 2) View.GONE else View.VISIBLE
        dots = arrayOfNulls(size)
        sliderDots.removeAllViews()
        for (i in 0 until size) {
            dots[i] = ImageView(context)
            dots[i]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.non_active_dot
                )
            )

            if (i == currentSlidePos) {
                dots[i]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.active_dot
                    )
                )
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(8, 0, 4, 0)
            sliderDots.addView(dots[i], layoutParams)
        }
    }
    private  suspend fun otherRadioJob(it: SurveyDialog) {
    }

    private suspend fun otherCheckBoxJob(it: SurveyDialog) {
    }

    /**
     * While questions remain, shows the position as "n/total", e.g. attemptCounter 2 of 5
     * questions reads "3/5", and hides the counter for a single-question survey; once
     * attemptCounter reaches the count it submits the survey. Any exception is only logged.
     */
    private fun executeResizer(body :  List<SurveyQuestionResponse>){
        try {

        if (attemptCounter < body.size){

                demographicsCounter.text    = "" + (attemptCounter + 1) + "/" + body.size
                demographicsCounter.visibility = if (body.size == 1) View.GONE else View.VISIBLE
        }else{
            submitData()
        }
        }catch (e : Exception){LogE(e)}
    }

    /**
     * Makes the collected answers available on SDKStartTestActivity, then either opens the retake
     * dialog when a retake is in progress or continues the normal submit path.
     */
    private fun submitData(){
        demographySubmitBtn.isEnabled   = true
        SDKStartTestActivity.jsonArray = jAnswerArray
        if (RetakeAllTaskListDialog.isRetakeTask){
            SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
        }else{
            proceedToSubmit()
        }
    }

    /**
     * The SUS survey is offered only after the last task of the test, when susStatus is "1" and
     * there are SUS questions; every other case goes straight to the final submit. For example
     * with 3 tasks only sequence 2 qualifies.
     */
    private fun proceedToSubmit() {
        if (mTestInfoDetail.sequence == (mTestInfoDetail.arrayTasks.size-1) && mTestInfoDetail.susStatus == "1"){
            //sus survey
            if (mTestInfoDetail.susQuestion.isNotEmpty()) {
                SdkDialogUtils.getInstanse()!!.showSusSurvey(context)
            }else{
                proceedFinalSubmit()
            }
        }else{
            proceedFinalSubmit()
        }
    }
    /**
     * Finishes the current task: stores the advanced sequence in the saved test model, shows the
     * task dialog, broadcasts the end of the current task and the URL of the next one, records
     * task time shortly after, and writes a timestamp and wifi flag under the task's database
     * node.
     */
    private fun proceedFinalSubmit(){
        // Feedback for this task is stored under its 1-based number with an empty value, e.g.
        // sequence 0 is saved under "1".
        SharedPreferenceHalper.saveFeedback("" + (sequence+1), "")
        // On the normal path the stored sequence moves one past this task, e.g. from 0 to 1, and
        // saveTestModel persists that before the next dialog reads the model.
        if (sequence < mTestInfoDetail.arrayTasks.size) {
            TaskDetailDialog.isTaskComplete = false
            mTestInfoDetail.sequence = sequence + 1
            Utility.saveTestModel(mTestInfoDetail,)
            SdkDialogUtils.getInstanse()!!.showTaskShow(context)
            sendTaskCompleteBroadCast(context,"" + mTaskWrapper.url)
            // The next task's URL is sent only if one exists; after the last task only the
            // end-of-task broadcast goes out.
            if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                val task = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]
                TaskDetailDialog.sendUrlViaBroadCast(context, task.url, task.id)
            }
        }else{
            TaskDetailDialog.isTaskComplete = false
            SdkDialogUtils.getInstanse()!!.showTaskShow(context)
            sendTaskCompleteBroadCast(context,"" + mTaskWrapper.url)
            val task = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]
            TaskDetailDialog.sendUrlViaBroadCast(context, task.url, task.id)

        }
        // The task time is collected 200 ms later on the main thread, labelled with the 1-based
        // task number such as "Task 1".
        Handler(Looper.getMainLooper()).postDelayed({
            TaskFeedbackDialog.collectTaskTime(context, "Task ${sequence + 1}")
        }, 200)
        try {
            // The database path is server, test id, the model's userID, test start time, "2-tasks"
            // and the 1-based task number; failures here are only logged.
            val testRef = Controller.getFDatabaseRef(context).child(context.getString(R.string.server))
        testRef.child(mTestInfoDetail.test_id).child(mTestInfoDetail.userID)
            .child(mTestInfoDetail.testStartTime).child("2-tasks")
            .child((sequence + 1).toString()).also {
                Controller.setValuesAtDBReference(it.child("timeStamp"), System.currentTimeMillis().toString())
                //to get whether the task is done on wifi or not
                Controller.setValuesAtDBReference(it.child("isWifi"), AppDelegate.isWifiEnabled(context))
            }
        }catch(e : Exception){ LogE(e)}
    }

    /**
     * Sends the end-of-task broadcast carrying the finished task's URL under "url"; with a null
     * context nothing is sent.
     */
    private fun sendTaskCompleteBroadCast(context: Context?, url: String?) {
        context?.sendBroadcast(Intent(SDKStartTestActivity.ACTION_SDK_TASK_END).putExtras( Bundle().apply { putString("url", url) }))
    }

    /**
     * Called with a row's view holder to start a drag on the ranking list; a null holder is
     * ignored.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let { mItemTouchHelper!!.startDrag(it) }
    }

}
