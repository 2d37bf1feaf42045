package com.obvaro.uxarmy.sdknocode.dialog

import android.graphics.Typeface
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.LikertAdapter
import com.obvaro.uxarmy.adapter.RankingAdapter
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.dragDropHelper.SimpleItemTouchHelperCallback
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.utils.Utility
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Dialog that shows survey questions one at a time and records the answers. It is the drag
 * listener for the ranking list.
 */
class TaskDetailDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {

    private var mAdapter: LikertAdapter? = null
    private var rankingAdapter: RankingAdapter? = null
    private lateinit var likertScaleRV: RecyclerView
    private lateinit var rankingRV: RecyclerView
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var userSelectedSurveyOption: String? = null
    private var userSelectedSurveyRadioOption: String? = null
    /**
     * Ids of the checked check boxes for the question on screen.
     */
    private val userSelectedDemographics = ArrayList<Int>()
    private lateinit var likertOption: ArrayList<Option>
    private lateinit var rankingOption: ArrayList<Option>
    /**
     * Index into the question list of the question now on screen.
     */
    private var attemptCounter: Int = 0
    private lateinit var demographicsHeading: TextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var checkBox: LinearLayout
    private lateinit var ll_scrollview: LinearLayout
    private lateinit var editTxtView: LinearLayout
    private lateinit var editTxt: EditText
    private lateinit var demographySubmitBtn: Button
    private lateinit var demographyPreviousBtn: Button
    private lateinit var quesId: String
    private lateinit var typeId: String
    private lateinit var useImageAsOption: String
    private lateinit var isRequired: String
    /**
     * Type keys are matched ignoring case. While a key is null, equals returns false, so that type
     * never matches.
     */
    private var radioBtn: String? = null
    private var checkBoxBtn: String? = null
    private var likertScale5: String? = null
    private var likertScale7: String? = null
    private var likertScale10: String? = null
    private var editTextType: String? = null
    private var ranking: String? = null
    /**
     * Saved answers, one object per question with "id", "answers" and an optional "others" text.
     */
    private lateinit var jAnswerArray: JSONArray
    private lateinit var imageSurveyView: LinearLayout
    private lateinit var imageOptionRv: RecyclerView
    lateinit var otherCBEditText: EditText
    lateinit var otherRadioEditText: EditText
    private lateinit var otherRadioButton: RadioButton
    private lateinit var otherCheckBox: CheckBox
    private lateinit var otherRadioView: LinearLayout
    private lateinit var otherCheckBoxView: LinearLayout

    // Shows the first question from attemptCounter on whose type is supported,
    // restoring any answer already saved in jAnswerArray.
    @Suppress("DEPRECATION")
    private fun setSurveyData(body: List<SurveyQuestionResponse>?) {

        demographySubmitBtn.isEnabled = true
        // Previous is offered only past the first question and only when there is more than one.
        if (attemptCounter > 0 && body!!.size > 1)
            demographyPreviousBtn.visibility = View.VISIBLE
        else demographyPreviousBtn.visibility = View.GONE

        // The loop only moves past a question whose type matches none of the branches; every
        // handled type ends in break. If attemptCounter is already at or past the last index,
        // nothing but the submit button changes. A null body throws here or above.
        for (i in attemptCounter..body!!.size.minus(1)) {
            demographicsHeading.text =
                if (body[i].title != null) Utility.htmlTextToString(body[i].title!!) else null
            quesId = body[i].id!!
            typeId = body[i].type!!
            useImageAsOption = body[i].use_options_as_img!!
            isRequired = body[i].required!!
            // The "other" inputs are reset first so text or a check from the last question does
            // not carry over.
            otherCBEditText.setText("")
            otherRadioEditText.setText("")
            otherRadioButton.isChecked = false
            otherCheckBox.isChecked = false
            // Likert and ranking use their own lists. Every other type, including ones not handled
            // below, shows the shared scroll container.
            when {
                (typeId.equals(likertScale5, true)) || (typeId.equals(likertScale7, true)) || (typeId.equals(
                    likertScale10,
                    true
                )) -> {
                    likertScaleRV.visibility = View.VISIBLE
                    ll_scrollview.visibility = View.GONE
                    rankingRV.visibility = View.GONE
                }
                (typeId.equals(ranking, true)) -> {
                    likertScaleRV.visibility = View.GONE
                    rankingRV.visibility = View.VISIBLE
                    ll_scrollview.visibility = View.GONE
                }
                else -> {
                    likertScaleRV.visibility = View.GONE
                    rankingRV.visibility = View.GONE
                    ll_scrollview.visibility = View.VISIBLE
                }
            }
            if (typeId.equals(radioBtn, true)) {
                // Only the exact string "1" turns on image options; then no radio buttons are
                // built here.
                if (body[i].use_options_as_img.equals("1", false)) {
                    setupImageOption(body[i].image!!, typeId, body[i].options!!)
                    touchListener(0)
                    // Empty means no radio choice until a saved or clicked option sets an id.
                    userSelectedSurveyRadioOption = ""
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.clearCheck()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    otherRadioView.visibility = View.GONE
                    otherCheckBoxView.visibility = View.GONE
                } else {
                    touchListener(0)
                    userSelectedSurveyRadioOption = ""
                    radioGroup.removeAllViews()
                    radioGroup.removeAllViewsInLayout()
                    radioGroup.clearCheck()
                    radioGroup.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                    editTxtView.visibility = View.GONE
                    // When use_other_option is null, the other-option rows keep the visibility
                    // they already had.
                    if (body[i].use_other_option != null) {
                        if (body[i].use_other_option.equals("1", false)) {
                            otherRadioView.visibility = View.VISIBLE
                            otherCheckBoxView.visibility = View.GONE

                            // Saved answers are matched on "id"; the search stops at the first
                            // entry for this question.
                            if (jAnswerArray.length() > 0) {

                                for (savedItem in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(savedItem).getString("id") == quesId) {
                                        // A saved "others" answer means the free-text option was
                                        // the choice, so every listed option is deselected to keep
                                        // a single radio selection.
                                        if (jAnswerArray.getJSONObject(savedItem).has("others")) {

                                            otherRadioEditText.setText(
                                                jAnswerArray.getJSONObject(
                                                    savedItem
                                                ).getString("others")
                                            )
                                            otherRadioButton.isChecked = true
                                            for (deselct in 0 until body[i].options!!.size) {
                                                body[i].options!![deselct].isSelected = false
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.GONE
                        }
                    }
                    // Question images are shown only for a non-empty list; otherwise both image
                    // views are hidden.
                    if (body[i].image != null && body[i].image!!.isNotEmpty())
                        setupImageAdapter(body[i].image!!)
                    else {
                        imageSurveyView.visibility = View.GONE
                        imageOptionRv.visibility = View.GONE
                    }
                    for (j in 0 until body[i].options!!.size) {
                        val rdoBtn = RadioButton(context)
                        val btnLayoutParams = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        btnLayoutParams.setMargins(0, 20, 15, 20)
                        rdoBtn.layoutParams = btnLayoutParams
                        rdoBtn.typeface = Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.montserratLight)
                        )
                        // The option id becomes the view id; toInt() throws NumberFormatException
                        // if the id is not numeric.
                        rdoBtn.id = body[i].options!![j].id!!.toInt()
                        rdoBtn.text = "${body[i].options!![j].name}"
                        rdoBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                        rdoBtn.setButtonDrawable(R.drawable.radio_item_selector_green)
                        rdoBtn.setPadding(30, 0, 30, 0)
                        rdoBtn.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen._12sdp)
                        )
                        rdoBtn.maxLines = 3
                        rdoBtn.ellipsize = TextUtils.TruncateAt.END
                        // Only the clicked option keeps isSelected, so the model always holds at
                        // most one radio choice. Ids are compared as strings because the option id
                        // is a string and the view id is an Int.
                        rdoBtn.setOnClickListener { view ->
                            for (k in 0 until body[i].options!!.size) {
                                body[i].options!![k].isSelected = ("${body[i].options!![k].id}" == "${view.id}")
                            }
                            otherRadioButton.isChecked = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled = false
                            otherRadioEditText.isFocusable = false
                            hideKeyboard(otherRadioEditText)
                            try {
                                userSelectedSurveyRadioOption = ""
                                userSelectedSurveyRadioOption = "${view.id}"
                            } catch (E: Exception) {
                                AppDelegate.LogE(E)
                            }
                        }
                        // Restores a saved choice. Setting isChecked in code does not fire the
                        // click listener, so the same state changes are repeated here by hand.
                        if (body[i].options!![j].isSelected) {
                            otherRadioButton.isChecked = false
                            otherRadioEditText.setText("")
                            otherRadioEditText.isEnabled = false
                            otherRadioEditText.isFocusable = false
                            hideKeyboard(otherRadioEditText)
                            body[i].options!![j].isSelected = true
                            rdoBtn.isChecked = true
                            try {
                                userSelectedSurveyRadioOption = ""
                                userSelectedSurveyRadioOption = "${body[i].options!![j].id}"
                            } catch (E: Exception) {
                                AppDelegate.LogE(E)
                            }
                        } else {
                            body[i].options!![j].isSelected = false
                            rdoBtn.isChecked = false
                        }
                        // The checked state is set before the button is added, so the RadioGroup
                        // takes it as its current checked id when it is added.
                        radioGroup.addView(rdoBtn)
                    }
                }
                executeResizer(body)
                break
            } else if (typeId.equals(checkBoxBtn, true)) {
                if (body[i].use_options_as_img.equals("1", false)) {
                    setupImageOption(body[i].image!!, typeId, body[i].options!!)
                    touchListener(0)
                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                    editTxtView.visibility = View.GONE
                    otherRadioView.visibility = View.GONE
                    otherCheckBoxView.visibility = View.GONE
                } else {
                    touchListener(0)
                    checkBox.removeAllViews()
                    checkBox.removeAllViewsInLayout()
                    radioGroup.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                    editTxtView.visibility = View.GONE
                    if (body[i].use_other_option != null) {
                        if (body[i].use_other_option.equals("1", false)) {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.VISIBLE


                            if (jAnswerArray.length() > 0) {

                                for (savedItem in 0 until jAnswerArray.length()) {
                                    if (jAnswerArray.getJSONObject(savedItem)
                                            .getString("id") == quesId
                                    ) {
                                        if (jAnswerArray.getJSONObject(savedItem)
                                                .has("others")
                                        ) {
                                            otherCBEditText.setText(
                                                jAnswerArray.getJSONObject(savedItem)
                                                    .getString("others")
                                            )
                                            otherCheckBox.isChecked = true
                                            break
                                        }
                                    }
                                }
                            }
                        } else {
                            otherRadioView.visibility = View.GONE
                            otherCheckBoxView.visibility = View.GONE
                        }
                    }

                    // Emptied before the boxes are rebuilt; it ends up holding one id for each box
                    // that is checked at build time or later.
                    userSelectedDemographics.clear()


                    if (body[i].image != null && body[i].image!!.isNotEmpty())
                        setupImageAdapter(body[i].image!!)
                    else {
                        imageSurveyView.visibility = View.GONE
                        imageOptionRv.visibility = View.GONE
                    }
                    for (j in 0 until body[i].options!!.size) {
                        val ckBoxBtn = CheckBox(context)
                        ckBoxBtn.setPadding(20, 0, 0, 0)
                        ckBoxBtn.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen._12sdp)
                        )
                        ckBoxBtn.maxLines = 3
                        ckBoxBtn.buttonTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mercury))
                        ckBoxBtn.ellipsize = TextUtils.TruncateAt.END
                        val cBtnLayoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        cBtnLayoutParams.setMargins(-8, 20, 15, 20)
                        ckBoxBtn.layoutParams = cBtnLayoutParams
                        ckBoxBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                        ckBoxBtn.typeface = Typeface.createFromAsset(
                            context.assets,
                            context.getString(R.string.montserratLight)
                        )
                        ckBoxBtn.id = body[i].options!![j].id!!.toInt()
                        ckBoxBtn.text = body[i].options!![j].name

                        // The listener is attached before the initial checked state below, so
                        // restoring a saved selection fires it and re-adds that option's id to
                        // userSelectedDemographics, which was cleared above.
                        ckBoxBtn.setOnCheckedChangeListener { buttonView, isChecked ->

                            if (isChecked) {
                                body[i].options!![j].isSelected = true
                                // toIntOrNull()!! throws on a non-numeric id instead of storing
                                // null.
                                userSelectedDemographics.add(body[i].options!![j].id?.toIntOrNull()!!)
                                ckBoxBtn.buttonTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.green
                                        )
                                    )
                                ckBoxBtn.isChecked = true
                            } else {
                                body[i].options!![j].isSelected = false
                                // Only the first matching id is removed, which keeps the list at
                                // one entry per checked box.
                                val value: Int =
                                    userSelectedDemographics.indexOf(body[i].options!![j].id?.toIntOrNull()!!)
                                userSelectedDemographics.removeAt(value)
                                ckBoxBtn.buttonTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.mercury
                                        )
                                    )
                                ckBoxBtn.isChecked = false
                            }

                        }
                        if (body[i].options!![j].isSelected) {
                            body[i].options!![j].isSelected = true
                            ckBoxBtn.buttonTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
                            // The checked-change listener records the selected id.
                            ckBoxBtn.isChecked = true
                        } else {
                            body[i].options!![j].isSelected = false

                            ckBoxBtn.buttonTintList =
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.mercury
                                    )
                                )
                            ckBoxBtn.isChecked = false
                        }

                        checkBox.addView(ckBoxBtn)
                    }
                }
                executeResizer(body)
                break
            } else if (typeId.equals(editTextType, true)) {
                if (body[i].image != null && body[i].image!!.isNotEmpty())
                    setupImageAdapter(body[i].image!!)
                else {
                    imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }

                editTxt.hint = context.resources.getString(R.string.provideAns)


                // Only the first element of the saved "answers" array is shown. getJSONArray
                // throws JSONException if the matching entry has no "answers".
                for (i1 in 0 until jAnswerArray.length()) {
                    if (jAnswerArray.getJSONObject(i1).getString("id") == quesId) {

                        editTxt.setText(
                            ""
                        )
                        editTxt.setText(
                            jAnswerArray.getJSONObject(i1).getJSONArray("answers").get(0).toString()
                        )
                        break
                    } else {
                        editTxt.setText("")
                    }
                }
                touchListener(1)
                radioGroup.removeAllViews()
                radioGroup.removeAllViewsInLayout()
                radioGroup.visibility = View.GONE
                checkBox.visibility = View.GONE
                editTxtView.visibility = View.VISIBLE
                otherRadioView.visibility = View.GONE
                otherCheckBoxView.visibility = View.GONE
                // The short delay lets the just-shown text view be laid out before the keyboard is
                // requested. In this branch executeResizer runs after that request, not right
                // away.
                getCoroutineScope().launch {
                    delay(100L)
                    AppDelegate.showKeyboard(context, editTxt)
                    editTxt.isFocusable = true
                    executeResizer(body)
                }
                // The loop ends at once while the launched coroutine finishes later.
                break

            } else if ((typeId.equals(likertScale5, true)) || (typeId.equals(
                    likertScale7,
                    true
                )) || (typeId.equals(likertScale10, true))
            ) {
                if (body[i].image != null && body[i].image!!.isNotEmpty())
                    setupImageAdapter(body[i].image!!)
                else {
                    imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                touchListener(0)
                userSelectedSurveyOption = ""
                // The cast does not copy the list, so the adapter works on the question's own
                // Option objects. It throws ClassCastException if options is some other List type.
                likertOption = body[i].options as ArrayList<Option>
                val heightItem = getLayoutHeight(likertOption)
                mAdapter = LikertAdapter(likertOption, context, this, heightItem)
                likertScaleRV.adapter = mAdapter
                executeResizer(body)
                break
            } else if (typeId.equals(ranking, true)) {
                if (body[i].image != null && body[i].image!!.isNotEmpty())
                    setupImageAdapter(body[i].image!!)
                else {
                    imageSurveyView.visibility = View.GONE
                    imageOptionRv.visibility = View.GONE
                }
                rankingOption = ArrayList()
                likertScaleRV.visibility = View.GONE
                rankingRV.visibility = View.VISIBLE
                ll_scrollview.visibility = View.GONE
                rankingOption = body[i].options as ArrayList<Option>
                rankingAdapter = RankingAdapter(rankingOption, this, context)
                rankingRV.adapter = rankingAdapter
                // A new helper is built for each ranking question so drags are passed through the
                // callback to the current rankingAdapter.
                mItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(rankingAdapter!!))
                mItemTouchHelper!!.attachToRecyclerView(rankingRV)
                executeResizer(body)
                break
            }
        }


    }
}
