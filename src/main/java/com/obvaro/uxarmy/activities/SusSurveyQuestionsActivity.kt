/*
 * Runs a single-choice questionnaire one question at a time during a running test, then passes the
 * answers on and closes. onCreate reads the stored test details and takes their question list.
 * initSurveyViews wires the buttons, and setSurveyData draws the question at attemptCounter as a
 * RadioGroup. onClick checks the current choice, stores it in jAnswerArray keyed by question id,
 * and moves attemptCounter forward or back, redrawing each time. Once attemptCounter passes the
 * last question, executeResizer calls submitData, which publishes the answers, advances the task
 * sequence, writes task metadata to the database and finishes.
 */
package com.obvaro.uxarmy.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.AppDelegate.Companion.LogE
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.Controller.Companion.pref
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.UserSelectedList
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.SusQuestionResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import org.json.JSONArray
import org.json.JSONObject

/**
 * Back presses are swallowed, so the only way out is answering through to submitData.
 */
class SusSurveyQuestionsActivity : AppCompatActivity(), View.OnClickListener, OnStartDragListener {

    val TAG = "SUSQuestionsActivity"
    /**
     * Index into susQuestionResponse of the question on screen. It reaches the list size once
     * every question is answered, and that value triggers submission.
     */
    private var attemptCounter: Int = 0

    private lateinit var surveyQuestionsView: RelativeLayout
    private var jsonObject: JSONObject = JSONObject()
    /**
     * Collected answers, one JSON object per question id with keys id, answers and optionally
     * others. An entry is replaced when its question is answered again, and the array is handed to
     * TestStartActivity.susjsonArray on submit.
     */
    private val jAnswerArray = JSONArray()
    /**
     * Question type that setSurveyData draws, matched case-insensitively there; onClick compares
     * it exactly.
     */
    private var radioBtn = "radio"


    private lateinit var radioGroup: RadioGroup
    private lateinit var otherRadioView: LinearLayout
    private lateinit var demographySubmitBtn: Button
    private lateinit var demographyPreviousBtn: Button
    private lateinit var demographicsHeading: TextView
    private lateinit var demographicsScrollView: NestedScrollView

    internal var userId = ""
    internal var testId = ""
    lateinit var seekBar:SeekBar
    private lateinit var txt_c_time: TextView
    private var mTestInfoDetail: TestListAppWrapper? = null
    /**
     * quesId, typeId and isRequired describe the question last visited by setSurveyData and are
     * read by onClick; an isRequired of "0" lets the question be passed with no answer.
     */
    private var quesId=""
    private var typeId=""
    private var isRequired=""

    private var susQuestionResponse: List<SusQuestionResponse>? = null
    /**
     * Option id, as a string, of the checked radio button; empty means no option is chosen.
     */
    private var userSelectedSurveyRadioOption = ""
    private var userSelectedList: ArrayList<UserSelectedList> ?=null
    private lateinit var otherRadioButton: RadioButton
    private lateinit var otherRadioEditText: EditText
    val BROADCAST_RECEIVE_TIME = "labs.unicode.BROADCAST_RECEIVE_TIME"


    /**
     * Copies the string extra time of each matching local broadcast into the elapsed-time label;
     * registered in onCreate and unregistered in onDestroy.
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(BROADCAST_RECEIVE_TIME, ignoreCase = true)) {

                val mtime = intent.getStringExtra("time")
                txt_c_time.setText(mtime)
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the language saved in preferences, so this screen's resources
        // load in that locale.
        super.attachBaseContext(Utility.setAppLocale(newBase, pref.selectLanguage.toString()))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // A null state is replaced by an empty Bundle before reaching the superclass.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_sus_questions)
        // Flag raised for as long as this screen exists; onDestroy lowers it again.
        TestStartActivity.surveyGoingOn = true
        susQuestionResponse =  ArrayList<SusQuestionResponse>()
        // ConditionElement values inside the stored test details are parsed through
        // ConditionElementDeserializer.
        val gsonBuilder = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
        // Reads test_details with an empty default; Gson returns null for empty input, which would
        // make the !! reads below throw.
        mTestInfoDetail = gsonBuilder.fromJson<TestListAppWrapper>(pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {}.type)

        susQuestionResponse = mTestInfoDetail!!.susQuestion
        testId = mTestInfoDetail!!.test_id
        // Prefers the preference user id unless it is null, empty or the literal text "null";
        // otherwise falls back to the id in the test details.
        userId = if ((pref.userId != null && pref.userId!!.isNotEmpty() && !pref.userId.equals("null"))) pref.userId!! else mTestInfoDetail!!.userID
        surveyQuestionsView = findViewById(R.id.surveyQuestionsView)
        txt_c_time = findViewById(R.id.txt_c_time)

        val intentFilter = IntentFilter()
        intentFilter.addAction(BROADCAST_RECEIVE_TIME)
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter)

        userSelectedList = ArrayList<UserSelectedList>()
        // Views are bound only after the question list is loaded, because initSurveyViews
        // immediately draws from susQuestionResponse.
        initSurveyViews()

    }

    override fun onDestroy() {
        super.onDestroy()
        TestStartActivity.surveyGoingOn = false
        Log.w(SdkCoreService.TAG, "onDestroy")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
    }

    private fun initSurveyViews() {

        radioGroup = findViewById(R.id.radioGroup)
        otherRadioView = findViewById(R.id.otherRadioView)
        otherRadioEditText = findViewById(R.id.otherRadioEditText)
        otherRadioButton = findViewById(R.id.otherRadioButton)
        demographicsHeading = findViewById(R.id.demographicsHeading)
        demographySubmitBtn = findViewById(R.id.demographySubmitBtn)
        demographyPreviousBtn = findViewById(R.id.demographyPreviousBtn)
        demographicsScrollView = findViewById(R.id.demographicsScrollView)
        seekBar = findViewById(R.id.sb_task_status)
        // The progress bar is display only: disabled and reset to zero.
        seekBar.setEnabled(false)
        seekBar.setProgress(0)

        demographySubmitBtn.setOnClickListener(this)
        demographyPreviousBtn.setOnClickListener(this)
        // Choosing Other unlocks its text field and raises the keyboard so the user can type
        // straight away.
        otherRadioButton.setOnClickListener {
            otherRadioEditText.isEnabled = true
            otherRadioEditText.isFocusableInTouchMode = true
            openKeyboard(otherRadioEditText)
        }
        // Initial Previous visibility; setSurveyData right after overrides it using
        // attemptCounter.
        if (susQuestionResponse!!.size > 1) {
            demographyPreviousBtn.setVisibility(View.VISIBLE)
        } else {
            demographyPreviousBtn.setVisibility(View.GONE)
        }

        setSurveyData(susQuestionResponse)

    }

    /**
     * Focus must be on the field before showSoftInput, or the keyboard has nothing to attach to.
     */
    private fun openKeyboard(editText: View) {
        editText.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Uses the view's window token, so any view in this window can close the keyboard.
     */
    private fun hideKeyboard(v: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
    }


    private fun setSurveyData(body: List<SusQuestionResponse>?) {
        demographySubmitBtn.setEnabled(true)
        // Previous shows only when a question has already been passed and there is more than one;
        // e.g. counter 0 hides it, counter 2 of 10 shows it.
        if (attemptCounter > 0 && body!!.size>1 ) {
            demographyPreviousBtn.setVisibility(View.VISIBLE)
        } else {
            demographyPreviousBtn.setVisibility(View.GONE)
        }
        // Shows the first radio question from the current position onwards
        for (k in attemptCounter until body!!.size) {

            // Heading and the current-question fields are set for every index visited, including
            // non-radio entries that get skipped, so after a loop with no radio question they hold
            // the last entry examined.
            demographicsHeading.setText(body.get(k).title )
            quesId = body.get(k).id!!
            typeId = body.get(k).type!!
            isRequired = body.get(k).required!! //mandatory
            // The Other row is reset for every question so text from the previous one never
            // carries over.
            otherRadioEditText.setText("")
            otherRadioButton.setChecked(false)
            otherRadioEditText.isEnabled = true
            otherRadioEditText.isFocusableInTouchMode = true
            if (typeId.equals(radioBtn, ignoreCase = true)) {
                userSelectedSurveyRadioOption = ""
                // Buttons from the previously drawn question are removed before this question's
                // options are added.
                radioGroup.removeAllViews()
                radioGroup.removeAllViewsInLayout()
                radioGroup.clearCheck()
                radioGroup.setVisibility(View.VISIBLE)
                // useOtherOption "1" shows the Other row; any other non-null value hides and
                // clears it; null leaves the row as it was.
                if (body.get(k).useOtherOption != null) {
                    if (body.get(k).useOtherOption.equals("1")) {
                        otherRadioView.setVisibility(View.VISIBLE)
                        // Restores a saved Other answer for this question id and clears every
                        // option's isSelected, so the typed text wins over any older option
                        // choice.
                        if(jAnswerArray.length()>0){
                            for(i in 0 until jAnswerArray.length()) {
                                if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                    if (jAnswerArray.getJSONObject(i).has("others")) {
                                        otherRadioEditText.setText(jAnswerArray.getJSONObject(i).getString("others")) //setting value of others option
                                        otherRadioButton.setChecked(true)
                                        for (j in 0 until body.get(k).options!!.size) {
                                            body.get(k).options!!.get(j).isSelected = false
                                        }
                                    }
                                    // Stops at the first entry with this id, since onClick keeps
                                    // at most one entry per question.
                                    break
                                }
                            }
                        }
                    } else {
                        otherRadioView.setVisibility(View.GONE)
                        otherRadioEditText.setText("")
                    }
                }

                for (i in 0 until body.get(k).options!!.size) {
                    val radioButton = RadioButton(this)
                    val params = RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 20, 15, 20)
                    radioButton.setLayoutParams(params)
                    radioButton.setTypeface(Typeface.createFromAsset(assets, getString(R.string.font_medium)))
                    // The option id becomes the view id, so option ids must be numeric strings;
                    // the click handler below matches them back through view.id.
                    radioButton.setId(Integer.parseInt(body.get(k).options!!.get(i).id!!))
                    radioButton.setText("" + body.get(k).options!!.get(i).name)
                    radioButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                    radioButton.setButtonDrawable(R.drawable.radio_item_selector_green)
                    radioButton.setPadding(30, 0, 30, 0)
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sdp))
                    radioButton.setMaxLines(3)
                    radioButton.setEllipsize(TextUtils.TruncateAt.END)


                    // Marks only the tapped option as selected in the model and clears the Other
                    // answer. The flags stay in the shared list, so returning to this question
                    // re-checks it.
                    radioButton.setOnClickListener { view ->
                        for (j in 0 until body.get(k).options!!.size) {
                            body.get(k).options!!.get(j).isSelected = (body.get(k).options!!.get(j).id == "${view.id}")
                        }

                        otherRadioButton.setChecked(false)
                        otherRadioEditText.setText("")
                        otherRadioEditText.setEnabled(false)
                        otherRadioEditText.setFocusable(false)
                        hideKeyboard(otherRadioEditText)
                        try {
                            userSelectedSurveyRadioOption = ""
                            userSelectedSurveyRadioOption = "${view.id}"
                        } catch (e: Exception) {
                            LogE(e)
                        }

                    }

                    // Rechecks an option chosen on an earlier visit and restores it as the pending
                    // answer, turning Other off.
                    if (body.get(k).options!!.get(i).isSelected) {
                        otherRadioButton.isChecked = false
                        otherRadioEditText.setText("")
                        otherRadioEditText.isEnabled = false
                        otherRadioEditText.isFocusable = false
                        hideKeyboard(otherRadioEditText)
                        body.get(k).options!!.get(i).isSelected = true
                        radioButton.isChecked = true
                        try {
                            userSelectedSurveyRadioOption = ""
                            userSelectedSurveyRadioOption = "${body.get(k).options!!.get(i).id}"
                        } catch (e: Exception) {
                            LogE(e)
                        }

                    } else {
                        body.get(k).options!!.get(i).isSelected = false
                        radioButton.isChecked = false
                    }
                    radioGroup.addView(radioButton)

                }


                // Here attemptCounter is no greater than k, which is below the list size, so this
                // call never submits.
                executeResizer(body)
                break
            }
        }

    }


    /**
     * Accessors for the answer object last built by onClick.
     */
    fun getJsonObject(): JSONObject {
        return jsonObject
    }

    fun setJsonObject(jsonObject: JSONObject) {
        this.jsonObject = jsonObject
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.demographySubmitBtn -> {
                // Once every question is answered, further submit taps only disable the button.
                if(susQuestionResponse!=null &&  attemptCounter >= susQuestionResponse!!.size){
                    demographySubmitBtn.setEnabled(false)
                }else if (susQuestionResponse != null ) {
                    // isError true marks the answer as accepted and makes the screen move to the
                    // next question; false leads to the toast showing error.
                    var isError = false
                    var error = ""

                    if (typeId == radioBtn) {
                        if (otherRadioView.getVisibility() == View.VISIBLE) {
                            // A checked Other needs non-blank trimmed text and is stored as id, an
                            // empty answers array, and others holding the text.
                            if (otherRadioButton.isChecked) {
                                val et = otherRadioEditText.getText().trim().toString()
                                error = getString(R.string.enter_others_value)
                                if (et.length > 0) {
                                    isError = true
                                    val jAnswer = JSONArray()
                                    jsonObject = JSONObject()
                                    jsonObject.put("id", quesId )
                                    jsonObject.put("answers", jAnswer)
                                    jsonObject.put("others",et) //setting value of others option

                                    // Drops any earlier entry for this id before appending, so
                                    // re-answering question 7 leaves one entry for 7, now at the
                                    // end.
                                    if(jAnswerArray.length()>0){
                                        for(i in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                                jAnswerArray.remove(i)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)
                                }

                            } else {
                                error = getString(R.string.select_your_answer)
                                // A chosen option is stored with answers holding its id as a
                                // string, e.g. "12".
                                if (userSelectedSurveyRadioOption.length > 0) {
                                    isError = true
                                    val jAnswer = JSONArray()
                                    jAnswer.put(userSelectedSurveyRadioOption.toInt())
                                    jsonObject = JSONObject()
                                    jsonObject.put("id", quesId )
                                    jsonObject.put("answers", userSelectedSurveyRadioOption)

                                    if(jAnswerArray.length()>0){
                                        for(i in 0 until jAnswerArray.length()) {
                                            if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                                jAnswerArray.remove(i)
                                                break
                                            }
                                        }
                                    }
                                    jAnswerArray.put(jsonObject)

                                }else if(isRequired =="0"){
                                    isError = true
                                }
                            }

                        } else {
                            error = getString(R.string.select_your_answer)
                            if (userSelectedSurveyRadioOption.length > 0) {
                                isError = true
                                val jAnswer = JSONArray()
                                jAnswer.put(userSelectedSurveyRadioOption.toInt())
                                jsonObject = JSONObject()
                                jsonObject.put("id", quesId )
                                jsonObject.put("answers", userSelectedSurveyRadioOption)

                                if(jAnswerArray.length()>0){
                                    for(i in 0 until jAnswerArray.length()) {
                                        if (jAnswerArray.getJSONObject(i).getString("id") == quesId) {
                                            jAnswerArray.remove(i)
                                            break
                                        }
                                    }
                                }

                                jAnswerArray.put(jsonObject)
                            }else if(isRequired =="0"){
                                isError = true
                            }
                        }
                    }

                    // The button is disabled until setSurveyData re-enables it. After the redraw,
                    // executeResizer submits once the counter reaches the size; e.g. answering the
                    // third of 3 questions makes it 3.
                    if (isError) {
                        demographySubmitBtn.setEnabled(false)
                        attemptCounter++
                        setSurveyData(susQuestionResponse)
                        executeResizer(susQuestionResponse)
                    } else {
                        AppDelegate.showToast(this, error)
                    }
                }
            }

            // Steps back one question. executeResizer cannot submit here because the counter is
            // now below the size, and the redraw restores the earlier answer through the
            // isSelected flags or the saved others text.
            R.id.demographyPreviousBtn -> {
                if (attemptCounter > 0) {
                    attemptCounter--
                    executeResizer(susQuestionResponse)
                    setSurveyData(susQuestionResponse)
                }
            }

        }
    }

    /**
     * Submits only when attemptCounter is at or past the list size; any exception, including a
     * null list, is logged instead of thrown.
     */
    private fun executeResizer(body: List<SusQuestionResponse>?) {
        try {
            if (attemptCounter >= body!!.size) {
                submitData()
            }
        } catch (e: Exception) {
            LogE(e)
        }
    }



    private fun submitData() {

        demographySubmitBtn.setEnabled(true)
        // Hands the collected answers to TestStartActivity through its static field.
        TestStartActivity.susjsonArray=jAnswerArray

        //Reset the Task Complete State
        TaskDetailDialog.isTaskComplete =false

        if (mTestInfoDetail!=null) {
            // Moves to the next task unless the sequence already reaches the task count; e.g.
            // sequence 2 with 5 tasks becomes 3, while 5 with 5 stays 5.
            if(mTestInfoDetail!!.sequence>=mTestInfoDetail!!.arrayTasks.size)
                mTestInfoDetail!!.sequence=mTestInfoDetail!!.sequence
            else
                mTestInfoDetail!!.sequence=mTestInfoDetail!!.sequence+1
        }

        // Saved after the sequence update, so the stored model carries the new task number.
        Utility.saveTestModel(mTestInfoDetail!!)
        //Reset the User Feedback for Next the Task State
        SharedPreferenceHalper.saveFeedback(mTestInfoDetail!!.sequence.toString()+"", "")

        // Shows the task dialog for the task that is now current.
        SdkDialogUtils.getInstanse()?.showTaskShow(this)

        // Collects the time for label "Task n" of the new sequence 200 ms later on the main
        // thread, after the dialog has been shown.
        Handler(Looper.getMainLooper()).postDelayed({
            TaskFeedbackDialog.collectTaskTime(this, "Task ${mTestInfoDetail!!.sequence}")
        }, 200)
        try {
            // Path built from server, test_id, userID, testStartTime, "2-tasks" and the sequence
            // number. Failures in building it or writing to it are logged, so the screen still
            // finishes.
            val taskReference = Controller.getFDatabaseRef(this)
                    .child(getString(R.string.server))
                    .child(mTestInfoDetail!!.test_id)
                    .child(mTestInfoDetail!!.userID)
                    .child(mTestInfoDetail!!.testStartTime)
                    .child("2-tasks")
                    .child("${mTestInfoDetail!!.sequence}")

            Controller.setValuesAtDBReference(taskReference.child("timeStamp"), System.currentTimeMillis().toString())

            Controller.setValuesAtDBReference(taskReference.child("isWifi"), AppDelegate.isWifiEnabled(this))

        }catch (e: Exception){
            LogE(e)
        }
        // Runs in every case, so the survey closes after one submission.
        finish()
    }

    /**
     * Closes the keyboard when a touch lifts or moves outside the focused EditText; WebView inputs
     * are ignored.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        //we are holding the view in temp variable
        //here we are detecting the view which is in focus
        if (view != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && view is EditText && ! view.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            val etEt = view
            etEt.getLocationOnScreen(scrcoords)
            // Turns screen coordinates into the field's parent coordinates; e.g. a field at left
            // 40 drawn at screen x 100, touched at raw x 90, gives 30, which is outside, so the
            // keyboard closes.
            val x = ev.rawX + etEt.getLeft() - scrcoords[0]
            val y = ev.rawY + etEt.getTop() - scrcoords[1]
            if (x < etEt.left || x > etEt.right || y<etEt.getTop() || y> etEt.getBottom())
                TestStartActivity.hideKeyboard(this)//here we are closing the keyboard
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed(){
        // Super is not called, so a back press only shows the toast and the screen stays open.
        AppDelegate.showToast(applicationContext, getString(R.string.cant_go_back_while_user_study), 0)
    }

   // on drag
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Starts a drag of a non-null view holder through mItemTouchHelper.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            mItemTouchHelper!!.startDrag(viewHolder)
        }

    }

}
