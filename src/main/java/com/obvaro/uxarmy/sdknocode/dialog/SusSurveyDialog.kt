/*
 * Shows a radio-button survey one question at a time, then hands the answers on and moves the test
 * to its next task. getFrameView loads the saved test details and the question list, and
 * initSurveyViews wires the buttons before setSurveyData draws the question at attemptCounter.
 * Each Submit checks the current choice, stores it in jAnswerArray and advances attemptCounter,
 * while Previous steps back one question. executeResizer calls submitData once attemptCounter
 * reaches the question count. submitData publishes the answers, saves the advanced sequence,
 * broadcasts the task end and writes a timestamp record to the database.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.UserSelectedList
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.SusQuestionResponse

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class SusSurveyDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {

    private lateinit var demographicsHeading: TextView
    private lateinit var demographicsScrollView: NestedScrollView
    /**
     * Index into susQuestionResponse of the question being shown; it reaches the list size once
     * every question has been passed, which is what leads to submitData.
     */
    private var attemptCounter = 0
    private lateinit var radioGroup: RadioGroup
    private lateinit var surveyQuestionsView: RelativeLayout
    lateinit var userSelectedList: ArrayList<UserSelectedList>
    internal var sequence = 0
    /**
     * Question type value that selects the radio-button layout; setSurveyData matches it ignoring
     * case, while onClick matches it exactly.
     */
    private var radioBtn = "radio"
    var susQuestionResponse: List<SusQuestionResponse>? = null
    internal var userId = ""
    internal var testId = ""
    /**
     * quesId, typeId and isRequired are copied from the question setSurveyData last looked at and
     * are read by the Submit handler; an isRequired of "0" lets the question be skipped.
     */
    private var quesId = ""
    private var typeId = ""
    private var isRequired = ""
    private var userSelectedSurveyOption = ""
    /**
     * Id of the checked option on the current question, as text, or empty when none is chosen; it
     * is reset each time a radio question is drawn.
     */
    private var userSelectedSurveyRadioOption = ""
    private val userSelectedDemographics =
        ArrayList<Int>()
    private var ll_scrollview: LinearLayout? = null
    var jsonObject = JSONObject()
    /**
     * Collected answers, one object per question id holding that id and the chosen option id;
     * answering a question again replaces its earlier entry.
     */
    var jAnswerArray = JSONArray()
    private lateinit var demographySubmitBtn: Button
    private lateinit var demographyPreviousBtn: Button
    private lateinit var mTaskWrapper: TaskModel
    private var mItemTouchHelper: ItemTouchHelper? = null

    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        Utility.setAppLocale(context, Controller.pref.selectLanguage!!)
        var view = inflater.inflate(R.layout.dialog_sus_survey, container, false)

        ll_time.visibility = View.VISIBLE
        textView.text = context.getString(R.string.surveyQestions)
        // Cleared here and set to true only in submitData, on the branch that advances the
        // sequence.
        TaskDetailDialog.isSusComplete = false
        susQuestionResponse = ArrayList()
        // Rebuilds the test details from the JSON saved under test_details, with a custom
        // deserializer for ConditionElement entries; sequence, tasks and SUS questions all come
        // from this object.
        mTestInfoDetail = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
            .create()
            .fromJson(
                Controller.pref.get("test_details", ""),
                TestListAppWrapperToken().type
            )
        sequence = mTestInfoDetail.sequence
        seekBar.visibility = View.VISIBLE
        seekBar.progress = 0
        AppDelegate.LogT("sequence -> $sequence")
        // If sequence lies outside arrayTasks, the error is only logged and mTaskWrapper stays
        // unset.
        try {
            mTaskWrapper = mTestInfoDetail.arrayTasks[sequence]
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        susQuestionResponse = mTestInfoDetail.susQuestion
        // The bar's range is the question count, or 0 when there are no questions.
        seekBar.max = susQuestionResponse?.size ?: 0
        seekBar.progress = 0

        testId = mTestInfoDetail.test_id
        // Uses the stored user id unless it is null, empty or the literal text null; otherwise it
        // falls back to the id in the test details.
        userId = if (Controller.pref.userId!=null && Controller.pref.userId!!.isNotEmpty() && !Controller.pref.userId.equals("null")) {
            Controller.pref.userId!!
        } else {
            mTestInfoDetail.userID
        }


        surveyQuestionsView = view.findViewById(R.id.surveyQuestionsView)!!
        userSelectedList = ArrayList()
        initSurveyViews(view)
        return view
    }

    private fun initSurveyViews(view: View) {
        radioGroup = view.findViewById(R.id.radioGroup)
        ll_scrollview = view.findViewById(R.id.ll_scrollview)
        demographicsHeading = view.findViewById(R.id.demographicsHeading)
        demographySubmitBtn = view.findViewById(R.id.demographySubmitBtn)
        demographyPreviousBtn = view.findViewById(R.id.demographyPreviousBtn)
        demographicsScrollView = view.findViewById(R.id.demographicsScrollView)
        demographySubmitBtn.setOnClickListener(this)
        demographyPreviousBtn.setOnClickListener(this)

        // Sets the starting visibility only; setSurveyData resets it straight away from
        // attemptCounter.
        if (susQuestionResponse!!.size > 1)
            demographyPreviousBtn.visibility = View.VISIBLE
        else
            demographyPreviousBtn.visibility = View.GONE
        setSurveyData(susQuestionResponse)

    }

    /**
     * Hides the soft keyboard after a 50 ms delay, launched on coroutineScope.
     */
    private fun hideKeyboard(view: EditText) {
        coroutineScope.launch {
            delay(50)
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Draws the first radio question at or after attemptCounter. Entries of any other type only
     * update the heading and the current question fields before the loop moves on. When
     * attemptCounter is at or past the list size, the loop body never runs, so the earlier buttons
     * stay in place and only the button states change.
     */
    @SuppressLint("SetTextI18n")
    private fun setSurveyData(body: List<SusQuestionResponse>?) {
        demographySubmitBtn.isEnabled = true
        // Previous appears only past the first question and only when there is more than one
        // question; for example, attemptCounter 2 of 5 shows it and attemptCounter 0 hides it.
        if (attemptCounter > 0 && body!!.size>1)
            demographyPreviousBtn.visibility = View.VISIBLE
        else
            demographyPreviousBtn.visibility = View.GONE
        for (i in attemptCounter until body!!.size) {
            demographicsHeading.text = body[i].title

            quesId = body[i].id!!
            typeId = body[i].type!!
            isRequired = body[i].required!!
            if (typeId.equals(radioBtn, ignoreCase = true)) {
                // Clearing the selection and the old buttons first keeps ids from the previous
                // question from carrying over.
                userSelectedSurveyRadioOption = ""
                radioGroup.removeAllViews()
                radioGroup.removeAllViewsInLayout()
                radioGroup.clearCheck()
                radioGroup.visibility = View.VISIBLE
                for (option in 0 until body[i].options!!.size) {
                    val radioButton = RadioButton(context)
                    val layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.setMargins(0, 20, 15, 20)
                    radioButton.layoutParams = layoutParams
                    radioButton.typeface =
                        Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.font_medium)
                        )
                    // The option id becomes the view id, so the click handler can read the chosen
                    // option straight from view.id; the id must parse as an Int.
                    radioButton.id = body[i].options!![option].id!!.toInt()

                    radioButton.text = body[i].options!![option].name.toString() + ""
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.white))

                    radioButton.setButtonDrawable(R.drawable.radio_item_selector_green)
                    radioButton.setPadding(30, 0, 30, 0)
                    radioButton.setTextSize(0, context.resources.getDimension(R.dimen._11sdp))
                    radioButton.maxLines = 3
                    radioButton.ellipsize = TextUtils.TruncateAt.END
                    val questionIteration = i
                    // Marks only the clicked option as selected in the model, so the choice
                    // survives a redraw after Previous, and records its id as the current answer.
                    radioButton.setOnClickListener { view ->
                        for (j in 0 until body[questionIteration].options!!.size) {
                            body[questionIteration].options!![j].isSelected =
                                body[questionIteration].options!![j].id.toString() ==
                                        view.id.toString()

                        }
                        try {
                            userSelectedSurveyRadioOption = ""
                            userSelectedSurveyRadioOption = view.id.toString()

                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }
                    }
                    // Restores an answer given earlier, for example after Previous, by checking
                    // the button and reloading its id.
                    if (body[i].options!![option].isSelected) {
                        body[i].options!![option].isSelected = true
                        radioButton.isChecked = true
                        try {
                            userSelectedSurveyRadioOption = ""
                            userSelectedSurveyRadioOption =
                                body[i].options!![option].id.toString()
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }
                    } else {
                        body[i].options!![option].isSelected = false
                        radioButton.isChecked = false
                    }
                    radioGroup.addView(radioButton)
                }

                executeResizer(body)
                // Stops at the first radio question so only one question is shown at a time.
                break
            }

        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.demographyPreviousBtn -> {
                if (attemptCounter > 0) {
                    attemptCounter--
                    setSurveyData(susQuestionResponse)
                    executeResizer(susQuestionResponse)
                }
            }
            R.id.demographySubmitBtn -> {
                if (susQuestionResponse != null) {
                    // Once every question has been passed, Submit only disables itself.
                    if (attemptCounter >= susQuestionResponse!!.size) {
                        demographySubmitBtn.isEnabled = false

                    } else {
                        var showToast = true
                        var showToastString = ""
                        if (typeId == radioBtn) {
                            // An empty selection blocks a required question and shows the
                            // select-your-answer message.
                            showToast = userSelectedSurveyRadioOption.isEmpty()
                            showToastString =
                                context.resources.getString(R.string.select_your_answer)
                            if (!showToast) {
                                val jsonOption = JSONArray()
                                jsonOption.put(userSelectedSurveyRadioOption.toInt())
                                jsonObject = JSONObject()
                                jsonObject.put("id", quesId)
                                // answers holds the option id as text.
                                jsonObject.put("answers", userSelectedSurveyRadioOption)
                                // Removes any older answer with the same question id first, so
                                // going back and answering again leaves one entry per question.
                                for (i in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(i).getString("id").equals(quesId)) {
                                        jAnswerArray.remove(i)
                                        break
                                    }
                                }
                                jAnswerArray.put(jsonObject)
                            } else if (isRequired == "0") {
                                // an optional question may be skipped without an answer
                                showToast = false
                            }
                        }

                        if (showToast) {
                            showError(showToastString)
                        } else {
                            // The button is disabled while advancing; setSurveyData enables it
                            // again when it draws the next state.
                            demographySubmitBtn.isEnabled = false
                            // With 3 questions, answering the third makes attemptCounter 3, so
                            // setSurveyData draws nothing new and executeResizer calls submitData.
                            attemptCounter++
                            setSurveyData(susQuestionResponse)
                            executeResizer(susQuestionResponse)
                        }
                    }
                }
            }

        }
    }

    /**
     * Calls submitData once attemptCounter has reached the question count; a null list throws
     * inside the try and is only logged.
     */
    private fun executeResizer(body: List<SusQuestionResponse>?) {
        try {
            if (attemptCounter >= body!!.size) {
                submitData()
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun submitData() {
        demographySubmitBtn.isEnabled = true
        // The answers are handed over through a static field on SDKStartTestActivity rather than
        // returned.
        SDKStartTestActivity.susjsonArray = jAnswerArray
        AppDelegate.LogT("submitData -> ${SDKStartTestActivity.susjsonArray}")
        // Stores an empty feedback entry keyed by the one-based task number; for example, sequence
        // 0 uses key 1.
        SharedPreferenceHalper.saveFeedback("${sequence + 1}", "")
        // In retake mode only the retake list is shown, and the sequence update, broadcasts, task
        // time and database record are all skipped.
        if (RetakeAllTaskListDialog.isRetakeTask) {
            SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
        } else {
            if (sequence >= (mTestInfoDetail.arrayTasks.size)) {
                TaskDetailDialog.isTaskComplete = false
                SdkDialogUtils.getInstanse()!!.showTaskShow(context)
                sendTaskCompleteBroadCast(
                    context, mTaskWrapper.url + ""
                )
                TaskDetailDialog.sendUrlViaBroadCast(
                    context,
                    mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url,
                    mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].id
                )
            } else {
                TaskDetailDialog.isTaskComplete = false
                TaskDetailDialog.isSusComplete = true
                // Advances the saved sequence by one so the next task is read from test_details.
                // The field sequence keeps its old value, so sequence + 1 below still numbers the
                // task just finished.
                mTestInfoDetail.sequence = sequence + 1
                Utility.saveTestModel(mTestInfoDetail)
                SdkDialogUtils.getInstanse()!!.showTaskShow(context)
                sendTaskCompleteBroadCast(
                    context, mTaskWrapper.url + ""
                )
                // Sends a next-task URL only when such a task exists; with 3 tasks and sequence 2,
                // the new sequence 3 is not below 3, so nothing is sent.
                if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                    TaskDetailDialog.sendUrlViaBroadCast(
                        context,
                        mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url,
                        mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].id
                    )
                }
            }


            // Task time is collected 200 ms later on the main thread, under the label Task n,
            // where n is the one-based task number.
            Handler(Looper.getMainLooper()).postDelayed({
                TaskFeedbackDialog.collectTaskTime(
                    context, "Task ${sequence + 1}"
                )
            }, 200)
            // Writes timeStamp and isWifi under the server name, test id, the test details'
            // userID, start time, 2-tasks and the task number; any failure is only logged.
            try {
                Controller.getFDatabaseRef(context)
                    .child(context.getString(R.string.server))
                    .child(mTestInfoDetail.test_id)
                    .child(mTestInfoDetail.userID)
                    .child(mTestInfoDetail.testStartTime).child("2-tasks")
                    .child((sequence + 1).toString()).apply {
                        Controller.setValuesAtDBReference(
                            child("timeStamp"),
                            System.currentTimeMillis().toString()
                        )
                        Controller.setValuesAtDBReference(
                            child("isWifi"),
                            AppDelegate.isWifiEnabled(context)
                        )
                    }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    companion object {
        val TAG: String = "SusSurveyDialog"
    }

    /**
     * Broadcasts ACTION_SDK_TASK_END with the task URL in the url extra; nothing is sent when
     * context is null.
     */
    private fun sendTaskCompleteBroadCast(context: Context?, url: String) {
        if (context != null) {
            val intent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_END)
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtras(bundle)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Starts dragging a non-null view holder through mItemTouchHelper.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            mItemTouchHelper!!.startDrag(viewHolder)
        }
    }

}
