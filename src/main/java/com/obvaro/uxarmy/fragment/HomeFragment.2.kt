package com.obvaro.uxarmy.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.fragment.app.Fragment
import carbon.widget.CardView
import carbon.widget.TextView
import com.like.LikeButton
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import com.obvaro.uxarmy.databinding.FragmentHomeBinding
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.PollsModel.PollsPercentageModel
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.ArrayList

@Suppress("DEPRECATION", "IMPLICIT_CAST_TO_ANY")
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener, OnAnimationEndListener, UpdateDemographicsListener {

    internal var demographicsPosition: Int = 0
    var mTaskClicked: TestListAppWrapper? = null
    internal lateinit var pollNext: TextView
    internal lateinit var txtSeeMyResult: android.widget.TextView
    internal lateinit var dropDown: Spinner
    internal var profilePercent: Int = 0
    internal var totalParticipant: Int = 0
    internal lateinit var pendingLayout: CardView
    internal var radioBtn = 3
    internal var checkBoxBtn = 1
    internal var dropDownType = 4
    internal var quesId = ""
    internal var originalHeight: Int = 0
    internal var totalPercante: Int = 0
    internal var totalQues: Int = 0
    internal var attemptCounter: Int = 0
    internal var pollSize: Int = 0
    internal var pollPosition = 0
    internal var profileIncompleteMsg = ""
    lateinit var profileProgressBarView: RelativeLayout
    internal var _objList: ArrayList<TestListAppWrapper> = ArrayList()
    internal var onResume = false
    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragbinding: FragmentHomeBinding
    internal lateinit var goodText: TextView
    internal lateinit var soSoText: TextView
    internal lateinit var good_button: LikeButton
    internal lateinit var soSo_button: LikeButton
    /**
     * Starts as a no-op so the property is never null before another Runnable is assigned.
     */
    internal var runnable: Runnable = Runnable { }
    internal lateinit var updateProfile: TextView
    internal lateinit var todayPollTitle: TextView
    lateinit var sampleVideoItems: List<SampleVideoItem>
    internal lateinit var peopleParticipatedInPoll: TextView
    internal lateinit var demographySubmitBtn: TextView
    internal lateinit var demographyPb: ProgressBar
    internal var demographicsDataLoad = false
    internal lateinit var profileCompleteDesc: TextView
    internal lateinit var profileCompleteHeading: TextView
    internal var isTab: Boolean = false
    internal lateinit var todayPollParticipant: TextView
    internal lateinit var noPollMsg: TextView
    internal lateinit var appName: TextView
    internal lateinit var wishDesc: TextView
    internal lateinit var thankYouTxt: TextView
    var arrayList: ArrayList<PollsPercentageModel> = ArrayList()
    var uaSuperStarModel: UASuperStarModel? = null
    internal lateinit var pollProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null saved state is swapped for an empty Bundle, so the superclass always receives a
        // non-null bundle, even on first creation.
        super.onCreate(savedInstanceState ?: Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would give the view a parent twice.
        fragbinding = FragmentHomeBinding.inflate(inflater, container, false)
        val root = fragbinding.root
        initViews(root)
        initVariable()
        loadPollData(0)
        // Only demographics and profile info wait for a connection; the poll, sample video and
        // superstar loads run either way.
        if (AppDelegate.haveNetworkConnection(activity as Context?, false)) {
            loadDemographics(0)
            loadProfileInfo()
            // Set only when the connected loads above were started; offline it keeps its earlier
            // value.
            onResume = true

        }
        getSampleVideoData()
        loadUASuperStarData()
        return fragbinding.root
    }

}
