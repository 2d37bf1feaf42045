package com.obvaro.uxarmy.sdknocode.dialog

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.ImageOptionAdapter
import com.obvaro.uxarmy.adapter.LikertAdapter
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles clicks for the survey question sequence, the task comment and detail popups, and the
 * image previews. Survey answers accumulate in jAnswerArray as objects with "id", "answers" and,
 * for some types, "others", one object per question id.
 */
class TaskDetailDialog : BaseDialog() , View.OnClickListener,OnStartDragListener {

    /**
     * View
     */
    private lateinit var otherCheckBoxView:LinearLayout
    private lateinit var otherCheckBox : CheckBox
    private lateinit var otherCBEditText:EditText
    private lateinit var imageRV: RecyclerView
    private lateinit var otherRadioButton:RadioButton
    private lateinit var otherRadioEditText:EditText
    private lateinit var otherRadioView:LinearLayout
    private lateinit var imageName: TextView

    private lateinit var jsonObject: JSONObject
    /**
     * This must be initialized before the first submit, since every branch reads it.
     */
    private lateinit var jAnswerArray: JSONArray
    /**
     * Holds the ticked checkbox option ids. It may contain repeats, which are removed when the
     * answer is stored.
     */
    private val userSelectedDemographics = ArrayList<Int>()
    private lateinit var userSelectedSurveyOption: String
    /**
     * This must be set before a radio submit. An empty value means no option is chosen, and a
     * non-empty value must be numeric.
     */
    private lateinit var userSelectedSurveyRadioOption: String
    /**
     * Index of the question on screen, ranging from 0 to the question count. A value equal to the
     * count means the last question is done.
     */
    private  var attemptCounter=0
    private  var surveyQuestionResponse:List<SurveyQuestionResponse>?=null
    private lateinit var editTxt: EditText
    private lateinit var typeId: String
    private lateinit var quesId: String
    private lateinit var useImageAsOption:String
    private lateinit var isRequired:String

    private  var mAdapter: LikertAdapter?=null
    private lateinit var likertOption:java.util.ArrayList<Option>
    private lateinit var rankingOption:java.util.ArrayList<Option>
    private var imageOptionAdapter: ImageOptionAdapter? =null
    private lateinit var imageSurvey :java.util.ArrayList<ImageSurvey>
    private lateinit var demographySubmitBtn:Button
    private lateinit var demographyPreviousBtn:Button
    private lateinit var radioBtn:String
    private lateinit var checkBoxBtn:String
    private lateinit var editTextType:String
    private lateinit var likertScale5:String
    private lateinit var likertScale7:String
    private lateinit var likertScale10:String
    private lateinit var ranking:String

    override fun onClick(v: View) {
        when (v.id) {



            R.id.demographyPreviousBtn -> {
                // Going back stops at the first question. Stored answers are kept, so resubmitting
                // a question replaces its entry.
                if(attemptCounter>0) {
                    attemptCounter--
                    setSurveyData(surveyQuestionResponse)
                    executeResizer(surveyQuestionResponse)
                }
            }
            /**
             * Validates and stores the answer of the current survey question, then loads the next one
             */
            R.id.demographySubmitBtn -> {
                // With no loaded questions, submit does nothing.
                if(surveyQuestionResponse!=null) {
                    // Once the counter has passed the last question, the button is disabled and
                    // nothing is stored.
                    if(attemptCounter >= surveyQuestionResponse!!.size) {
                        demographySubmitBtn.isEnabled=false
                    }else {
                        var isCondition = false
                        var errorMessage = ""
                        // typeId is compared against these runtime strings in order, so the first
                        // field equal to it wins. If none matches, isCondition stays false and
                        // showError receives an empty message, so the question can never be
                        // passed.
                        when (typeId) {

                            /**
                             * Stores the answer of a survey question Element for Edit Box
                             */

                            editTextType -> {
                                // Surrounding whitespace is ignored, so a box holding only spaces
                                // counts as empty.
                                isCondition = editTxt.text.trim().isNotEmpty()
                                errorMessage = context.getString(R.string.select_your_answer)

                                // Here only "1" makes the text required. The radio and checkbox
                                // branches instead treat only "0" as optional, so any other value
                                // is read differently by the two kinds of question.
                                if(isRequired=="1"){
                                    if (isCondition) {
                                        jsonObject = JSONObject()
                                        val answerArray = JSONArray()
                                        answerArray.put(editTxt.text.trim().toString())
                                        jsonObject.put("id",quesId)
                                        jsonObject.put("answers",answerArray)
                                        if(jAnswerArray.length()>0){
                                            // At most one earlier entry for this question id is
                                            // removed, and the new entry is then appended.
                                            // jAnswerArray therefore holds one entry per id,
                                            // ordered by when each was last submitted rather than
                                            // by question order. For example, submitting q1 and
                                            // q2, then going back and resubmitting q1, leaves the
                                            // order q2, q1. Breaking right after remove keeps the
                                            // loop from reading a shifted index.
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)

                                    }
                                }else{
                                    // For an optional question an empty box passes without
                                    // touching jAnswerArray, so an answer stored by an earlier
                                    // submit of the same question stays in place.
                                    if (isCondition) {
                                        jsonObject = JSONObject()
                                        val answerArray = JSONArray()
                                        answerArray.put(editTxt.text.trim().toString())
                                        jsonObject.put("id",quesId)
                                        jsonObject.put("answers",answerArray)

                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                    }else{
                                        isCondition = true
                                    }
                                }


                            }

                            /**
                             * Stores the answer of a survey question Element for Radio Button
                             */
                            radioBtn -> {
                                if (useImageAsOption == "1") {
                                    val selectedItem = imageOptionAdapter?.selectedItems
                                    Log.e("selectedItem",selectedItem.toString())

                                    // selectedItems must be non-null whenever useImageAsOption is
                                    // "1"; a null adapter or list throws here. isRequired is not
                                    // consulted, so an empty image selection is rejected even on
                                    // an optional question.
                                    isCondition = selectedItem!!.isNotEmpty()
                                    errorMessage = context.resources.getString(R.string.select_your_answer)

                                    if (isCondition) {
                                        // Duplicates are dropped in first-occurrence order, so
                                        // ["b", "a", "b"] becomes ["b", "a"]. Image answers are
                                        // stored as strings, unlike the integer ids of the plain
                                        // options.
                                        val listNoDup: List<String> =selectedItem.distinct()
                                        val answerArray = JSONArray()
                                        for (i in listNoDup) {
                                            answerArray.put(i)
                                        }
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        // Image radio answers always carry an empty "others"
                                        // field.
                                        jsonObject.put("others","")


                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                    }

                                } else {

                                    // The "other" row counts only while it is visible. While it is
                                    // hidden, the regular radio selection is used whatever the
                                    // other radio holds.
                                    if (otherRadioView.visibility==View.VISIBLE) {

                                        if (otherRadioButton.isChecked) {
                                            val othersValue = otherRadioEditText.text.trim().toString()
                                            isCondition = othersValue.isNotEmpty()
                                            errorMessage = context.resources.getString(R.string.enter_others_value)

                                            // An "other" radio answer carries an empty answers
                                            // array and the typed text under "others". isRequired
                                            // is not consulted, so checking "other" with an empty
                                            // box always fails.
                                            if (isCondition) {

                                                val answerArray = JSONArray()
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)
                                                jsonObject.put("others", othersValue)
                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)

                                            }

                                        } else {
                                            // With the "other" row visible but unchecked, the
                                            // regular radio selection applies.
                                            isCondition = userSelectedSurveyRadioOption.isNotEmpty()
                                            errorMessage = context.resources.getString(R.string.select_your_answer)

                                            if (isCondition) {

                                                val answerArray = JSONArray()
                                                // The stored radio selection must be a numeric
                                                // string, or toInt() throws NumberFormatException.
                                                answerArray.put(userSelectedSurveyRadioOption.toInt())
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)
                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)

                                            }else{
                                                // An empty selection passes only when isRequired is
                                                // exactly "0". Nothing is stored in that case, so an
                                                // earlier answer for this id is kept.
                                                if(isRequired=="0") {
                                                    isCondition = true
                                                }

                                            }
                                        }
                                    } else {

                                        isCondition = userSelectedSurveyRadioOption.isNotEmpty()
                                        errorMessage = context.resources.getString(R.string.select_your_answer)

                                        if (isCondition) {

                                            val answerArray = JSONArray()
                                            answerArray.put(userSelectedSurveyRadioOption.toInt())
                                            jsonObject = JSONObject()
                                            jsonObject.put("id", quesId)
                                            jsonObject.put("answers", answerArray)
                                            if(jAnswerArray.length()>0){
                                                for(i in 0 until jAnswerArray.length()) {
                                                    val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                    val value = favoriteCourse.getString("id")
                                                    if(value==quesId) {
                                                        jAnswerArray.remove(i)
                                                        break;
                                                    }
                                                }
                                            }

                                            jAnswerArray.put(jsonObject)

                                        }else{
                                            if(isRequired=="0") {
                                                isCondition = true
                                            }



                                        }

                                    }
                                }
                            }

                            /**
                             * Stores the answer of a survey question Element for CheckBox
                             */
                            checkBoxBtn -> {
                                if (useImageAsOption == "1") {

                                    val selectedItem = imageOptionAdapter?.selectedItems
                                    Log.e("selectedItem",selectedItem.toString())

                                    isCondition = selectedItem!!.isNotEmpty()
                                    errorMessage = context.resources.getString(R.string.select_your_answer)

                                    if (isCondition) {
                                        val listNoDup: List<String> =selectedItem.distinct()
                                        val answerArray = JSONArray()
                                        for (i in listNoDup) {
                                            answerArray.put(i)
                                        }
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        jsonObject.put("others","")

                                        if(jAnswerArray.length()>0){
                                            for(i in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(i)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)

                                    }

                                } else {

                                    if (otherCheckBoxView.visibility==View.VISIBLE) {

                                        if (otherCheckBox.isChecked) {
                                            val othersValue = otherCBEditText.text.trim().toString()
                                            isCondition = othersValue.isNotEmpty()
                                            errorMessage = context.resources.getString(R.string.enter_others_value)

                                            // Unlike the radio "other", the checkbox "other" entry
                                            // keeps the ticked option ids in answers alongside the
                                            // typed text.
                                            if (isCondition) {

                                                // distinct() keeps first-occurrence order, so [3, 1,
                                                // 3] is stored as [3, 1].
                                                val listNoDup: List<Int> =userSelectedDemographics.distinct()

                                                val answerArray = JSONArray()
                                                for (i in listNoDup) {
                                                    answerArray.put(i)
                                                }
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)
                                                jsonObject.put("others", othersValue)

                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)

                                            }

                                        } else {
                                            // With the "other" box visible but unchecked, only the
                                            // ticked option ids are stored, with no "others"
                                            // field.
                                            isCondition = userSelectedDemographics.size>0
                                            errorMessage = context.resources.getString(R.string.select_your_answer)

                                            if (isCondition) {
                                                val listNoDup: List<Int> =userSelectedDemographics.distinct()

                                                val answerArray = JSONArray()
                                                for (i in listNoDup) {
                                                    answerArray.put(i)
                                                }
                                                jsonObject = JSONObject()
                                                jsonObject.put("id", quesId)
                                                jsonObject.put("answers", answerArray)

                                                if(jAnswerArray.length()>0){
                                                    for(i in 0 until jAnswerArray.length()) {
                                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                        val value = favoriteCourse.getString("id")
                                                        if(value==quesId) {
                                                            jAnswerArray.remove(i)
                                                            break;
                                                        }
                                                    }
                                                }

                                                jAnswerArray.put(jsonObject)
                                            }else{
                                                // An empty selection passes only when isRequired is
                                                // exactly "0", and nothing is stored.
                                                if(isRequired=="0") {
                                                    isCondition = true
                                                }

                                            }
                                        }
                                    } else {

                                        isCondition = userSelectedDemographics.size>0
                                        errorMessage = context.resources.getString(R.string.select_your_answer)

                                        if (isCondition) {
                                            val listNoDup = userSelectedDemographics.distinct()

                                            val answerArray = JSONArray()
                                            for (i in listNoDup) {
                                                answerArray.put(i)
                                            }
                                            jsonObject = JSONObject()
                                            jsonObject.put("id", quesId)
                                            jsonObject.put("answers", answerArray)

                                            if(jAnswerArray.length()>0){
                                                for(i in 0 until jAnswerArray.length()) {
                                                    val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(i)
                                                    val value = favoriteCourse.getString("id")
                                                    if(value==quesId) {
                                                        jAnswerArray.remove(i)
                                                        break;
                                                    }
                                                }
                                            }

                                            jAnswerArray.put(jsonObject)
                                        }else{
                                            if(isRequired=="0") {
                                                isCondition = true
                                            }

                                        }
                                    }
                                }

                            }


                            /**
                             * Stores the answer of a survey question Element for Likert Scale
                             */
                            likertScale5 -> {
                                // Only the first selected option is stored, and then the loop
                                // stops. Unselected options before it set isCondition from
                                // isRequired, but a selected option overrides that. If
                                // likertOption is empty the loop never runs, so isCondition stays
                                // false and an empty message is shown, even for an optional
                                // question.
                                for (i in likertOption.indices) {

                                    if (likertOption[i].isSelected) {

                                        val answerArray = JSONArray()
                                        answerArray.put(likertOption[i].id)
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)

                                        if(jAnswerArray.length()>0){
                                            for(j in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(j)
                                                    break;
                                                }
                                            }
                                        }

                                        // The Likert answer stores the option's id rather than its
                                        // position in the list.
                                        jAnswerArray.put(jsonObject)
                                        isCondition = true
                                        break;
                                    } else {
                                        if(isRequired=="0") {
                                            isCondition = true
                                        }else{
                                            isCondition = false
                                            errorMessage = context.resources.getString(R.string.select_your_answer)
                                        }
                                    }


                                }
                            }


                            /**
                             * Stores the answer of a survey question Element for Likert Scale
                             */
                            likertScale7 -> {

                                for (i in likertOption.indices) {
                                    if (likertOption[i].isSelected) {
                                        val answerArray = JSONArray()
                                        answerArray.put(likertOption[i].id)
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        if(jAnswerArray.length()>0){
                                            for(j in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(j)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                        isCondition = true
                                        break;
                                    } else {
                                        if(isRequired=="0") {
                                            isCondition = true
                                        }else{
                                            isCondition = false
                                            errorMessage = context.resources.getString(R.string.select_your_answer)
                                        }
                                    }


                                }
                            }


                            /**
                             * Stores the answer of a survey question Element for Likert Scale
                             */
                            likertScale10 -> {

                                for (i in likertOption.indices) {
                                    if (likertOption[i].isSelected) {

                                        val answerArray = JSONArray()
                                        answerArray.put(likertOption[i].id)
                                        jsonObject = JSONObject()
                                        jsonObject.put("id", quesId)
                                        jsonObject.put("answers", answerArray)
                                        if(jAnswerArray.length()>0){
                                            for(j in 0 until jAnswerArray.length()) {
                                                val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                                val value = favoriteCourse.getString("id")
                                                if(value==quesId) {
                                                    jAnswerArray.remove(j)
                                                    break;
                                                }
                                            }
                                        }

                                        jAnswerArray.put(jsonObject)
                                        isCondition = true
                                        break;
                                    } else {
                                        if(isRequired=="0") {
                                            isCondition = true
                                        }else{
                                            isCondition = false
                                            errorMessage = context.resources.getString(R.string.select_your_answer)
                                        }
                                    }


                                }
                            }


                            /**
                             * Stores the answer of a survey question Element for Ranking Scale
                             */
                            ranking -> {
                                // The answer is every option id in the list's current order, so
                                // that order is the ranking. This type always passes, even when
                                // the order was never changed.
                                val answerArray = JSONArray()
                                for(k in rankingOption.indices){
                                    answerArray.put(rankingOption[k].id)
                                }
                                jsonObject = JSONObject()
                                jsonObject.put("id", quesId)
                                jsonObject.put("answers", answerArray)
                                if(jAnswerArray.length()>0){
                                    for(j in 0 until jAnswerArray.length()) {
                                        val favoriteCourse: JSONObject = jAnswerArray.getJSONObject(j)
                                        val value = favoriteCourse.getString("id")
                                        if(value==quesId) {
                                            jAnswerArray.remove(j)
                                            break;
                                        }
                                    }
                                }

                                jAnswerArray.put(jsonObject)
                                isCondition = true

                            }
                        }


                        // Only a passed answer advances the counter. The submit button is disabled
                        // first, and nothing in this method enables it again.
                        if (isCondition) {
                            demographySubmitBtn.isEnabled=false
                            attemptCounter++
                            setSurveyData(surveyQuestionResponse)
                            executeResizer(surveyQuestionResponse)
                        } else {
                            showError(errorMessage)
                        }
                    }
                }



            }


            R.id.rl_main -> {

                // The row's position tag must be an Int within likertOption's range; a missing tag
                // or an out-of-range position throws.
                val id = v.getTag(R.integer.position) as Int
                // Every option is cleared and only the tapped one is marked, so at most one Likert
                // option is selected at a time.
                for (i in 0 until likertOption.size) {
                    likertOption[i].isSelected = false
                    if (id == i) {
                        likertOption[id].isSelected = true
                    }
                }
                AppDelegate.Log(
                    "position",
                    "====> " + likertOption[id].isSelected
                )
                mAdapter?.notifyDataSetChanged()

                AppDelegate.Log(
                    "id",
                    "====> " + likertOption[id].id
                )
                userSelectedSurveyOption=""
                // The option id must be non-null, or !! throws.
                userSelectedSurveyOption=likertOption[id].id!!
            }

            R.id.imageView -> {
                val position = v.getTag(R.integer.position) as Int
                // The position passed to the callback is applied to the list, the dots and the
                // caption together. It must be a valid index into imageSurvey.
                imageFullScreenPopup(
                    imageSurvey,
                    position
                ) { position ->
                    imageRV.scrollToPosition(position)
                    addDots(position, imageSurvey)
                    imageName.text = imageSurvey[position].name

                }

            }

            R.id.imageSurveyLayout -> {

                val position = v.getTag(R.integer.position) as Int
                imageFullScreenPopup(
                    imageSurvey,
                    position
                ) { position ->
                    imageRV.scrollToPosition(position)
                    addDots(position, imageSurvey)
                    imageName.text = imageSurvey[position].name

                }

            }

            R.id.row_ll_comment_task->{
                val model = v.getTag(R.string.comment) as TaskModel
                // The task number is zero-based text and is shown one-based. For example, "0" with
                // 5 tasks reads as 1/5 and loads the feedback saved under "1". toInt() throws if
                // the text is not numeric.
                val taskNumber = model.component21()
                // Assumes SdkDialogUtils.instanse is set and the popup is returned; either being
                // null throws.
                val dialog = SdkDialogUtils.instanse!!.showCompleteFeedback(R.layout.dialog_task_feedback_shown)!!
                val txtFeedback = dialog.findViewById<View>(R.id.txt_task_feedback_shown) as carbon.widget.TextView
                val txtTaskNumber = dialog.findViewById<View>(R.id.txt_task_number_feedback_shown) as carbon.widget.TextView
                val btnTaskCloseIconShown = dialog.findViewById<View>(R.id.btnTaskFeedbackSaveShown) as carbon.widget.Button
                txtTaskNumber.text=context.getString(R.string.viewTask)+"${taskNumber.toInt()+1}/${mTestInfoDetail.getArrayTasks().size}"
                val feedback=SharedPreferenceHalper.getFeedback("${taskNumber.toInt() +1}","")
                txtFeedback.text=feedback
                // The close button only removes the popup; nothing is saved from here.
                btnTaskCloseIconShown.setOnClickListener {
                    SdkDialogUtils.instanse!!.removeCompleteFeedback()
                }
                    Log.d("click","comment click")

                }

            R.id.row_ll_view_task->{
                val model = v.getTag(R.string.view) as TaskModel
                // Uses the same one-based task label as the comment popup, with the detail text
                // taken from component3 of the model.
                val justification= model.component3()
                val taskNumber= model.component21()
                val dialog = SdkDialogUtils.instanse!!.showCompleteFeedback(R.layout.dialog_task_detail_shown)!!
                val txtTaskDetails = dialog.findViewById<View>(R.id.txt_task_detail_shown) as carbon.widget.TextView
                val txtTaskNumber = dialog.findViewById<View>(R.id.txt_task_number_detail_shown) as carbon.widget.TextView
                val btnTaskCloseIconShown = dialog.findViewById<View>(R.id.btnTaskDetailCloseShown) as carbon.widget.Button
                txtTaskNumber.text=context.getString(R.string.viewTask)+"${taskNumber.toInt()+1}/${mTestInfoDetail.getArrayTasks().size}"
                txtTaskDetails.text=justification
                btnTaskCloseIconShown.setOnClickListener {
                    SdkDialogUtils.instanse!!.removeCompleteFeedback()
                }
            }

        }
    }

}
