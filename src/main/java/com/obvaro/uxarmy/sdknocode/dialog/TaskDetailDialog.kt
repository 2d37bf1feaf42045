package com.obvaro.uxarmy.sdknocode.dialog

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvaro.uxarmy.adapter.ImageOptionAdapter
import com.obvaro.uxarmy.adapter.LikertAdapter
import com.obvaro.uxarmy.adapter.RankingAdapter
import com.obvaro.uxarmy.adapter.RetakeTaskAdapter
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.models.surveyModel.UserSelectedList
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The dialog itself can be registered as the click listener for its views and as the drag-start
 * listener, so one instance receives both kinds of callback.
 */
class TaskDetailDialog : BaseDialog(),
      View.OnClickListener, OnStartDragListener {

   /**
    * Reading any lateinit property before it is assigned throws
    * UninitializedPropertyAccessException, so the views must be bound before any handler touches
    * them.
    */
   private lateinit var mAdapter: LikertAdapter
   internal lateinit var imgTaskIcon: ImageView
   internal lateinit var txtTaskInfo: carbon.widget.TextView
   internal lateinit var txtSpeakInfo: TextView
   internal lateinit var taskIntroTv: carbon.widget.TextView
   lateinit var sliderDots: LinearLayout
   lateinit var sliderDotsSurvey: LinearLayout
   internal lateinit var llprogrss: LinearLayout
   internal lateinit var txt_task_number: carbon.widget.TextView
   internal lateinit var headerLayout: RelativeLayout
   internal lateinit var doneTaskBtn: Button
   internal lateinit var mTaskWrapper: TaskModel
   internal var taskWrapperArrayList: ArrayList<Int> = ArrayList()
   private val SUFFIX = "/"
   private var taskPersantage: carbon.widget.TextView? = null
   private var seekBarTask: SeekBar? = null
   lateinit var dots: Array<ImageView>
   internal var sequence = 0
   internal var count = 0
   private var attemptCounter = 0
   /**
    * Stays null until a touch helper is created, so a drag start has to check it first.
    */
   private var mItemTouchHelper: ItemTouchHelper? = null
   internal lateinit var llTaskComplete: LinearLayout
   internal lateinit var btnsView: LinearLayout
   private var logFile : File? = null
   private var viewPager: ViewPager? = null
   private var taskDialogLayout: RelativeLayout? = null

   //survey
   private var surveyDialog: RelativeLayout? = null
   private var imageOption: ArrayList<Option> = ArrayList()
   private var imageOptionRv: RecyclerView? = null
   private var imageOptionAdapter: ImageOptionAdapter? = null
   private var imageRV: RecyclerView? = null
   private var radioGroup: RadioGroup? = null
   private var likertScaleRV: RecyclerView? = null
   private var rankingRV: RecyclerView? = null
   private var nestedScrllView: NestedScrollView? = null
   private var checkBox: LinearLayout? = null
   private var editTxt: EditText? = null
   private var surveyQuestionsView: RelativeLayout? = null
   private var imageSurveyView: LinearLayout? = null
   private var editTxtView: LinearLayout? = null
   private var otherRadioView: LinearLayout? = null
   private var otherCheckBoxView: LinearLayout? = null
   private var otherRadioButton: RadioButton? = null
   private var imageName: TextView? = null
   private var otherCheckBox: CheckBox? = null
   private var imageFullScreen: View? = null
   private var closePopup: ImageView? = null
   private var ll_scrollview: LinearLayout? = null
   private var otherRadioEditText: EditText? = null
   private var otherCBEditText: EditText? = null
   var surveyQuestionResponse: List<SurveyQuestionResponse>? = null
   internal lateinit var txtGotIt: Button
   /**
    * The question-type strings are vars, not constants, so each instance starts with these values
    * but can change them.
    */
   private var radioBtn = "radio"
   private var checkBoxBtn = "checkbox"
   private var editTextType= "textbox"
   private var likertScale5= "likert-scale-5pt"
   private var likertScale7= "likert-scale-7pt"
   private var likertScale10= "likert-scale-10pt"
   private var ranking= "ranking"
   /**
    * Both start empty and are internal, so code in the same module can set them after the dialog
    * is constructed.
    */
   internal var userId= ""
   internal var testId= ""
   private var quesId= ""
   private var demographicsHeading: TextView? = null
   private var typeId= ""
   private var useImageAsOption= ""
   private var isRequired= ""
   private var userSelectedSurveyOption= ""
   private var userSelectedSurveyRadioOption= ""
   private val userSelectedDemographics: ArrayList<Int> = ArrayList()
   private var likertOption: ArrayList<Option> = ArrayList()
   private var rankingOption: ArrayList<Option> = ArrayList()
   lateinit var userSelectedList: ArrayList<UserSelectedList>
   private var rankingAdapter: RankingAdapter? = null
   private lateinit var retakeTaskAdapter : RetakeTaskAdapter
   internal lateinit var recycleView_completedTasks : RecyclerView
   var imageSurvey : ArrayList<ImageSurvey> = ArrayList()
   internal lateinit var rlFirstTask : RelativeLayout
   private lateinit var btnRight : ImageView
   private lateinit var btnLeft : ImageView
   private var demographySubmitBtn : Button? = null
   private var demographyPreviousBtn : Button? = null
   /**
    * Each dialog instance starts with its own empty JSON object and answer array, unlike the
    * shared state in the companion.
    */
   private var jsonObject: JSONObject = JSONObject()
   private var jAnswerArray: JSONArray = JSONArray()

   /**
    * These fields live on the companion, so every TaskDetailDialog instance shares one copy.
    * Values stay set after a dialog is dismissed, until the process ends or code resets them.
    */
   companion object{
      val TAG = "TaskDetailDialog"
      private var taskTime = 0L
      private var taskTimeExceeded = false
      private var isTaskComplete= false
      private var isSusComplete= false
   }

}
