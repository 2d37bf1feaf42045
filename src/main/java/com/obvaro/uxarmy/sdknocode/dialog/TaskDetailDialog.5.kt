package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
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
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.firebase.database.DatabaseReference
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.dialog.RetakeAllTaskListDialog
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

class TaskDetailDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {
    private var sequence = 0
    private var attemptCounter = 0

    private var imageSurveyView: LinearLayout? = null
    private lateinit var demographicsHeading: TextView
    private lateinit var demographySubmitBtn: Button
    private lateinit var demographyPreviousBtn: Button
    private var userSelectedSurveyOption: String? = null
    private var nestedScrllView: NestedScrollView? = null
    private lateinit var radioGroup: RadioGroup
    private lateinit var checkBox: LinearLayout
    private lateinit var otherRadioButton: RadioButton
    private lateinit var otherCheckBox: CheckBox
    private lateinit var editTxtView: LinearLayout
    private lateinit var otherRadioView: LinearLayout
    private lateinit var otherCheckBoxView: LinearLayout
    private lateinit var otherRadioEditText: EditText
    private lateinit var otherCBEditText: EditText
    private lateinit var editTxt: EditText
    private var imageRV: RecyclerView? = null
    private lateinit var likertScaleRV: RecyclerView
    private lateinit var rankingRV: RecyclerView
    private lateinit var imageOptionRv: RecyclerView
    private var ll_scrollview: LinearLayout? = null
    private var surveyQuestionResponse: List<SurveyQuestionResponse>? = null
    private var jAnswerArray: JSONArray? = null
    private lateinit var surveyQuestionsView: RelativeLayout
    private var viewPager: ViewPager? = null
    lateinit var sliderDots: LinearLayout
    private var closePopup: ImageView? = null
    private var btnLeft: ImageView? = null
    private var btnRight: ImageView? = null
    private var imageName: TextView? = null

    private fun executeResizer(body: List<SurveyQuestionResponse>?) {
        try {
            // A null body throws here and is only logged by the catch below, so nothing is
            // submitted or shown. Once attemptCounter reaches the question count, every answer has
            // been given and the data is submitted.
            if (attemptCounter >= body!!.size) {
                submitData()
            } else {
                // The counter is 1-based, e.g. attemptCounter 0 of 3 questions shows "1/3". It is
                // hidden when there is only one question.
                demographicsCounter.text = ("${attemptCounter + 1}/${body.size}")
                if (body.size == 1) {
                    demographicsCounter.visibility = View.GONE
                } else {
                    demographicsCounter.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun submitData() {
        demographySubmitBtn.isEnabled = true
        // The answers are handed to SDKStartTestActivity before branching, so both the retake and
        // the normal path see the same array.
        SDKStartTestActivity.setJsonArray(jAnswerArray)

        if (RetakeAllTaskListDialog.isRetakeTask()) {
            SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
        } else {
            proceedToSubmit()
        }
    }

    private fun proceedToSubmit() {
        // The SUS survey is shown only after the last task (e.g. sequence 2 of 3 tasks) and only
        // when susStatus is "1" and questions exist. In that branch proceedFinalSubmit is not
        // called; only the task-end broadcast is sent.
        if (mTestInfoDetail.sequence == mTestInfoDetail.arrayTasks.size - 1
            && mTestInfoDetail.susStatus == "1"
        ) {
            if (mTestInfoDetail.susQuestion.isNotEmpty()) {
                SdkDialogUtils.getInstanse()!!.showSusSurvey(context)
                sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
            } else {
                proceedFinalSubmit()
            }
        } else {
            proceedFinalSubmit()
        }
    }

    private fun proceedFinalSubmit() {
        // Feedback keys are 1-based, so task at sequence 0 is stored under "1".
        SharedPreferenceHalper.saveFeedback("${sequence + 1}", "")
        // The sequence advances by one unless it is already at or past the task count, e.g.
        // sequence 1 of 3 tasks is saved as 2. The model is saved before the task-end broadcast
        // goes out.
        val isLastTask = sequence >= mTestInfoDetail.arrayTasks.size
        // This flag lives in the companion object, so resetting it here affects every instance of
        // this dialog.
        isTaskComplete = false
        mTestInfoDetail.sequence = if (isLastTask) sequence else sequence + 1
        Utility.saveTestModel(mTestInfoDetail)

        sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url)
        val handler = Handler(Looper.getMainLooper())
        // Task time is collected on the main thread 200 ms after the broadcast, labelled with the
        // same 1-based task number.
        handler.postDelayed({
            TaskFeedbackDialog.collectTaskTime(context, "Task ${sequence + 1}")
        }, 200)

        try {
            // Path is server/test_id/userID/testStartTime/2-tasks/<task number>. Any failure while
            // writing is logged and does not undo the local save or broadcast above.
            val updatedDB: DatabaseReference = Controller.getFDatabaseRef(context)
                .child(context.getString(R.string.server))
                .child(mTestInfoDetail.test_id)
                .child(mTestInfoDetail.userID)
                .child(mTestInfoDetail.testStartTime)
                .child("2-tasks")
                .child("${sequence + 1}")
            Controller.setValuesAtDBReference(
                updatedDB.child("timeStamp"),
                System.currentTimeMillis().toString()
            )
            Controller.setValuesAtDBReference(
                updatedDB.child("isWifi"),
                AppDelegate.isWifiEnabled(context)
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun sendTaskCompleteBroadCast(context: Context?, url: String?) {
        // With a null context no broadcast is sent at all.
        if (context != null) {
            val completeIntent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_END)
            val bundle = Bundle()
            bundle.putString("url", url)
            completeIntent.putExtras(bundle)
            context.sendBroadcast(completeIntent)
        }
    }

    private fun sendTestCompleteBroadCast(context: Context?) {

        Log.e("Click events", "sendTestCompleteBroadCast")
        if (context != null) {
            val completeIntent = Intent(SDKStartTestActivity.ACTION_SDK_TEST_COMPLETE)
            val bundle = Bundle()
            completeIntent.putExtras(bundle)
            context.sendBroadcast(completeIntent)
        }
    }

    private fun initSurveyViews(view: View) {
        radioGroup = view.findViewById(R.id.radioGroup)
        checkBox = view.findViewById(R.id.checkBox)
        editTxtView = view.findViewById(R.id.editTxtView)
        otherCheckBoxView = view.findViewById(R.id.otherCheckBoxView)
        otherRadioView = view.findViewById(R.id.otherRadioView)
        editTxt = view.findViewById(R.id.editTxt)
        otherRadioEditText = view.findViewById(R.id.otherRadioEditText)
        otherCBEditText = view.findViewById(R.id.otherCBEditText)
        otherRadioButton = view.findViewById(R.id.otherRadioButton)
        otherCheckBox = view.findViewById(R.id.otherCheckBox)
        ll_scrollview = view.findViewById<LinearLayout?>(R.id.ll_scrollview)
        nestedScrllView = view.findViewById(R.id.nestedScrllView)


        imageSurveyView = view.findViewById(R.id.imageSurveyView)
        imageRV = view.findViewById(R.id.imageRV)
        demographicsHeading = view.findViewById(R.id.demographicsHeading)
        demographySubmitBtn = view.findViewById(R.id.demographySubmitBtn)
        demographyPreviousBtn = view.findViewById(R.id.demographyPreviousBtn)
        likertScaleRV = view.findViewById(R.id.likertScaleRV)
        imageOptionRv = view.findViewById(R.id.imageOptionRv)
        rankingRV = view.findViewById(R.id.rankingRV)
        sliderDotsSurvey = view.findViewById<LinearLayout>(R.id.sliderDots)
        demographySubmitBtn.setOnClickListener(this)
        demographyPreviousBtn.setOnClickListener(this)
        // surveyQuestionResponse must be set before this runs, otherwise the non-null assertion
        // throws. Going back is only offered when there is more than one question.
        if (surveyQuestionResponse!!.size > 1) {
            demographyPreviousBtn.visibility = View.VISIBLE
        } else {
            demographyPreviousBtn.visibility = View.GONE
        }

        val mLikertLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )

        val mRankingLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        likertScaleRV.layoutManager = mLikertLayoutManager
        rankingRV.layoutManager = mRankingLayoutManager

        // These views must exist in the inflated layout; a missing one throws here.
        viewPager = view.findViewById<ViewPager>(R.id.pager)!!
        sliderDots = view.findViewById<LinearLayout>(R.id.SliderDots)!!

        closePopup = view.findViewById<ImageView>(R.id.closePopup)!!
        btnLeft = view.findViewById<ImageView>(R.id.btnLeft)!!
        btnRight = view.findViewById<ImageView>(R.id.btnRight)!!
        imageName = view.findViewById<TextView>(R.id.imageName)!!

        otherRadioButton.setOnClickListener {
            // Choosing "other" unchecks every button in the group and resets the stored selection,
            // so only the typed answer counts.
            radioGroup.clearCheck()
            otherRadioEditText.isEnabled = true
            otherRadioEditText.isFocusableInTouchMode = true
            userSelectedSurveyOption = ""
            // Focus the "other" answer field and bring up the keyboard
            coroutineScope.launch {
                // Focus and the soft keyboard are requested after a short delay rather than
                // directly in the click.
                delay(50)
                otherRadioEditText.requestFocus()
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(otherRadioEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        otherCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                otherCBEditText.isEnabled = true
                otherCBEditText.isFocusableInTouchMode = true
                // Focus the "other" answer field and bring up the keyboard
                coroutineScope.launch {
                    delay(50)
                    otherCBEditText.requestFocus()
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(otherCBEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            } else {
                // Unchecking "other" discards its typed text and locks the field again.
                otherCBEditText.setText("")
                otherCBEditText.isEnabled = false
                otherCBEditText.isFocusable = false
                hideKeyboard(otherCBEditText)
            }
        }
        // Runs last so that all views and listeners above are bound before the survey data is
        // applied.
        setSurveyData(surveyQuestionResponse)
    }

    private fun hideKeyboard(view: EditText) {
        coroutineScope.launch {
            delay(50)
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            // Besides hiding the keyboard, the survey panel's vertical offset is reset to zero.
            surveyQuestionsView.translationY = 0f
        }
    }

    companion object {
        private var isTaskComplete = false
    }
}
