package com.obvaro.uxarmy.fragment

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.CardView
import carbon.widget.TextView
import com.like.LikeButton
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import com.obvaro.uxarmy.UserProfile.Models.Datum
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.adapter.LimitedTestAdapter
import com.obvaro.uxarmy.adapter.TodaysPollAdapter
import com.obvaro.uxarmy.databinding.FragmentHomeBinding
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.PollsModel.Option
import com.obvaro.uxarmy.models.PollsModel.Poll
import com.obvaro.uxarmy.models.PollsModel.PollsPercentageModel
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import com.obvaro.uxarmy.models.TrialTestModels.ResultTrialTestModel
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.utils.CircularProgressBar
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.ArrayList

class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener, OnAnimationEndListener,
    UpdateDemographicsListener {

    /**
     * Every lateinit view below throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    internal lateinit var appName: TextView
    internal lateinit var balance: TextView
    internal lateinit var cashBalance: TextView
    internal lateinit var checkBox: LinearLayout
    internal lateinit var completeProfileProgressBar: CircularProgressBar
    internal lateinit var completeProfilebg: CircularProgressBar
    internal lateinit var demographics: CardView
    internal lateinit var demographicsCounter: TextView
    internal lateinit var demographicsHeading: TextView
    internal lateinit var demographicsView: LinearLayout
    internal lateinit var demographyPb: ProgressBar
    internal lateinit var demographySubmitBtn: TextView
    internal lateinit var dropDown: Spinner
    internal lateinit var dropDownView: LinearLayout
    /**
     * This is the androidx CardView, not the imported carbon CardView. The two types are not
     * interchangeable when casting found views.
     */
    internal lateinit var feedbackLayout: androidx.cardview.widget.CardView
    internal lateinit var feedbackThanksLayout: androidx.cardview.widget.CardView
    internal lateinit var goodText: TextView
    internal lateinit var good_button: LikeButton
    internal lateinit var limitedTestView: LinearLayout
    internal lateinit var llHomePaypal: LinearLayout
    internal lateinit var noPollMsg: TextView
    internal lateinit var noPollsCardView: CardView
    internal lateinit var participantView: LinearLayout
    internal lateinit var pendingLayout: CardView
    internal lateinit var peopleParticipatedInPoll: TextView
    internal lateinit var pollNext: TextView
    internal lateinit var pollProgressBar: ProgressBar
    internal lateinit var pollTitleView: LinearLayout
    internal lateinit var pollsCardView: CardView
    internal lateinit var profileCompleteDesc: TextView
    internal lateinit var profileCompleteHeading: TextView
    internal lateinit var profileProgressBarView: RelativeLayout
    internal lateinit var radioGroup: ViewGroup
    /**
     * This is the carbon RelativeLayout, while the imported RelativeLayout is the Android one.
     */
    internal lateinit var rlPointsView: carbon.widget.RelativeLayout
    internal lateinit var soSoText: TextView
    internal lateinit var soSo_button: LikeButton
    internal lateinit var takeTest: TextView
    internal lateinit var thankYouTxt: TextView
    internal lateinit var todayPollParticipant: TextView
    internal lateinit var todayPollTitle: TextView
    internal lateinit var todayPollView: RelativeLayout
    /**
     * This is the Android TextView, while the imported TextView is the carbon one.
     */
    internal lateinit var txtSeeMyResult: android.widget.TextView
    internal lateinit var unlockBadgeView: CardView
    internal lateinit var updateProfile: TextView
    internal lateinit var userBadge: ImageView
    internal lateinit var userProfilePic: ImageView
    internal lateinit var wishDesc: TextView
    internal lateinit var wishMessage: TextView

    private var fragbinding: FragmentHomeBinding? = null

    var pref: PreferencesManager? = null

    private var radioBtn = 3
    private var checkBoxBtn = 1
    private var dropDownType = 4

    private val dropDownName = ArrayList<String>()
    private val dropDownId = ArrayList<String>()

    private var dataList: MutableList<Datum> = ArrayList()
    private var pollList: MutableList<Poll> = ArrayList()
    private val userSelectedDemographics = ArrayList<Int>()
    private var demographicsList: Demographics? = null
    private var demographicsPosition = 0
    private var demographicsScrollView: NestedScrollView? = null

    private var totalParticipant = 0
    private var pollSize = 0
    private var totalPercante = 0
    private var quesId = ""
    private var profileIncompleteMsg = ""

    private var profilePercent = 0

    private var demographicsDataLoad = false

    private var isTab = false
    private var onResume = false

    private var attemptCounter = 0

    private var cardProgressBar: ProgressBar? = null
    private var etPaypalID: EditText? = null
    private var scrollView: NestedScrollView? = null
    private var ll_scrollview: LinearLayout? = null
    private var rlCardProgress: LinearLayout? = null
    private var originalHeight = 0
    private var maxHeight = 0
    private var previousHeight = 0

    // Trial test
    private var mAdapter: LimitedTestAdapter? = null
    private var limitedTestRV: RecyclerView? = null

    private var totalQues = 0

    private var llFailedTrialTest: LinearLayout? = null
    private var llTrialTestResultView: LinearLayout? = null
    private var rlPendingTrialTest: RelativeLayout? = null

    private var resultTrialTestModel: ResultTrialTestModel? = null
    private var uaSuperStarModel: UASuperStarModel? = null

    lateinit var sampleVideoItems: List<SampleVideoItem>
    private var sampleVideoView: LinearLayout? = null
    private var videoRecyclerView: RecyclerView? = null

    private var mTaskClicked: TestListAppWrapper? = null
    private var _objList = ArrayList<TestListAppWrapper>()

    // Polls Implementation
    private var llPollView: LinearLayout? = null
    private var pollRecylerView: RecyclerView? = null
    private var todaysPollAdapter: TodaysPollAdapter? = null
    private var todaysPoll: TodaysPoll? = null
    private var pollPreviousHeight = 0
    private var optionList: MutableList<Option> = ArrayList()
    private val optionArrayList = ArrayList<Option>()

    private var runnable: Runnable

    /**
     * Assigned once in init so the field is never null. The lambda only captures this, so
     * properties declared below are initialised before it can run.
     */
    init {
        // Animates the height of the poll "next" view from 0 up to the edit text height
        runnable = Runnable {
            val va =
                ValueAnimator.ofInt(0, resources.getDimension(R.dimen.edit_text_height).toInt())
            va.addUpdateListener { valueAnimator ->
                val intVal = valueAnimator.animatedValue as Int
                val layoutParams = pollNext.layoutParams
                layoutParams.height = intVal
                // Assigning the params back triggers a relayout. Changing the height field alone
                // would not redraw the view.
                pollNext.layoutParams = layoutParams
                AppDelegate.LogT("runnable height => " + pollPreviousHeight + ", val => " + intVal + ", visibility => " + pollNext.visibility)
            }
            va.duration = 300
            va.start()
        }
    }

    private var pollPosition: Int = 0
    private var arrayList: ArrayList<PollsPercentageModel>? = arrayListOf()

    /**
     * The new list is stored through setDemographics before setData(1) runs.
     */
    override fun onDemographicsDataChange(demographicsList: Demographics) {
        setDemographics(demographicsList)
        setData(1)
    }

    /**
     * Shared by every HomeFragment instance for as long as the class stays loaded, unlike the
     * per-instance mTaskClicked above.
     */
    companion object {
        /**
         * Exposed to Java as a static field with no getter. Inside this class the plain name
         * mTaskClicked means the instance property, so this one needs HomeFragment.mTaskClicked.
         */
        @JvmField
        var mTaskClicked: TestListAppWrapper? = null
    }
}
