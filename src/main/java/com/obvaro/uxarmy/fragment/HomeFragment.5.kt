package com.obvaro.uxarmy.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.TextView
import com.like.LikeButton
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.RewardPointsActivity
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener

/**
 * Home screen fragment. It is the single click, like and animation-end listener for many of its
 * views, so its handlers must tell sources apart by view.
 */
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener, OnAnimationEndListener, UpdateDemographicsListener {

    internal lateinit var txtSeeMyResult: android.widget.TextView
    private lateinit var rlPendingTrialTest: RelativeLayout
    private lateinit var llFailedTrialTest: LinearLayout
    private lateinit var llTrialTestResultView: LinearLayout
    private var rlCardProgress: LinearLayout? = null
    private var cardProgressBar: ProgressBar? = null
    internal lateinit var rlPointsView: carbon.widget.RelativeLayout
    private lateinit var demographicsScrollView: NestedScrollView


    private var limitedTestRV: RecyclerView? = null
    private lateinit var scrollView: NestedScrollView
    private var pollRecylerView: RecyclerView? = null

    /**
     * Option ids as strings, indexed by dropDown position. This list must stay in step with the
     * spinner's adapter or a selection maps to the wrong id.
     */
    private val dropDownId = ArrayList<String>()
    /**
     * Holds at most one id, because each spinner selection clears it before adding.
     */
    private val userSelectedDemographics = ArrayList<Int>()

    internal lateinit var llHomePaypal: LinearLayout
    private var etPaypalID: EditText? = null

    private lateinit var llPollView: LinearLayout

    /**
     * Binds every view from rootView. It must run before any lateinit field is read, or that read
     * throws. It calls requireActivity(), so it throws if the fragment is not attached.
     */
    private fun initViews(rootView: View) {

        userProfilePic = rootView.findViewById(R.id.userProfilePic)
        userBadge = rootView.findViewById(R.id.userBadge)

        userBadge.setImageDrawable(activity?.getDrawable(R.drawable.badge_yellow))

        demographics = rootView.findViewById(R.id.demographics)
        unlockBadgeView = rootView.findViewById(R.id.unlockBadgeView)
        pollsCardView = rootView.findViewById(R.id.pollsCardView)
        noPollsCardView = rootView.findViewById(R.id.noPollsCardView)
        demographyPb = rootView.findViewById(R.id.demographyPb)
        pollProgressBar = rootView.findViewById(R.id.pollProgressBar)
        demographicsView = rootView.findViewById(R.id.demographicsView)
        dropDownView = rootView.findViewById(R.id.dropDownView)
        limitedTestView = rootView.findViewById(R.id.limitedTestView)
        pollTitleView = rootView.findViewById(R.id.pollTitleView)
        participantView = rootView.findViewById(R.id.participantView)
        dropDown = rootView.findViewById(R.id.dropDown)
        pendingLayout = rootView.findViewById(R.id.pending_ly)

        profileProgressBarView = rootView.findViewById(R.id.profileProgressBarView)
        profileProgressBarView.setOnClickListener(this)

        demographicsCounter = rootView.findViewById(R.id.demographicsCounter)
        demographicsHeading = rootView.findViewById(R.id.demographicsHeading)
        profileCompleteDesc = rootView.findViewById(R.id.profileCompleteDesc)
        updateProfile = rootView.findViewById(R.id.updateProfile)
        // The text comes from the layout. Replacing it with a spannable underlines the whole
        // label, and a later plain setText would drop the underline.
        val content = updateProfile.text.toString()
        val spannableString = SpannableString(content)
        spannableString.setSpan(UnderlineSpan(), 0, content.length, 0)
        updateProfile.text = spannableString

        balance = rootView.findViewById(R.id.balance)
        cashBalance = rootView.findViewById(R.id.cashBalance)
        appName = rootView.findViewById(R.id.appName)
        wishMessage = rootView.findViewById(R.id.wishMessage)
        wishDesc = rootView.findViewById(R.id.wishDesc)
        wishDesc.setOnClickListener(this)
        takeTest = rootView.findViewById(R.id.takeTest)
        demographySubmitBtn = rootView.findViewById(R.id.demographySubmitBtn)
        todayPollParticipant = rootView.findViewById(R.id.todayPollParticipant)
        peopleParticipatedInPoll = rootView.findViewById(R.id.peopleParticipatedInPoll)
        todayPollTitle = rootView.findViewById(R.id.todayPollTitle)
        noPollMsg = rootView.findViewById(R.id.noPollMsg)

        // This is the same view as demographySubmitBtn. Its clicks reach onClick like the other
        // ids below.
        rootView.findViewById<View>(R.id.demographySubmitBtn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.userProfileLayout).setOnClickListener(this)
        rootView.findViewById<View>(R.id.shareBtn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.testerViewOpen).setOnClickListener(this)
        rootView.findViewById<View>(R.id.trialTest).setOnClickListener(this)
        rootView.findViewById<View>(R.id.txtSubmit).setOnClickListener(this)
        takeTest.setOnClickListener(this)
        updateProfile.setOnClickListener(this)

        pollNext = rootView.findViewById<TextView>(R.id.pollNext)
        pollNext.setOnClickListener(this)

        profileCompleteHeading = rootView.findViewById(R.id.profileCompleteHeading)
        completeProfileProgressBar = rootView.findViewById(R.id.completeProfileProgressBar)
        completeProfilebg = rootView.findViewById(R.id.completeProfilebg)

        completeProfileProgressBar.setProgressColor(
            ContextCompat.getColor(requireActivity(), R.color.blue),
                ContextCompat.getColor(requireActivity(), R.color.green)
        )
        completeProfileProgressBar.setProgressWidth(20)
        // Starts empty; the real completion value is set once profile data is shown.
        completeProfileProgressBar.setProgress(0)
        completeProfileProgressBar.showProgressText(true)

        // The string resource names a font file under assets. createFromAsset throws if that file
        // is absent.
        val tf = Typeface.createFromAsset(requireActivity().assets, getString(R.string.montserratSemiBold))
        completeProfileProgressBar.setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.black),
            tf
        )

        // Background ring kept full at 100, in one colour and without text, so only
        // completeProfileProgressBar shows a percentage.
        completeProfilebg.setProgressColor(
                ContextCompat.getColor(requireActivity(), R.color.pointer_inner_color),
                ContextCompat.getColor(requireActivity(), R.color.pointer_inner_color)
        )
        completeProfilebg.setProgressWidth(20)
        completeProfilebg.setProgress(100)
        completeProfilebg.showProgressText(false)

        // The cast throws ClassCastException if the layout ever declares these ids as another view
        // type.
        good_button = rootView.findViewById(R.id.good_button) as LikeButton
        soSo_button = rootView.findViewById(R.id.soSo_button) as LikeButton

        pendingLayout.setOnClickListener(this)

        // Both buttons call this fragment's like and animation-end callbacks, so those callbacks
        // must check which button fired.
        soSo_button.setOnLikeListener(this)
        good_button.setOnLikeListener(this)
        good_button.setOnAnimationEndListener(this)
        soSo_button.setOnAnimationEndListener(this)

        soSoText = rootView.findViewById(R.id.soSoText)
        goodText = rootView.findViewById(R.id.goodText)
        thankYouTxt = rootView.findViewById(R.id.thankYouTxt)
        feedbackThanksLayout = rootView.findViewById(R.id.feedbackThanksLayout)
        feedbackLayout = rootView.findViewById(R.id.feedbackLayout)

        rootView.findViewById<View>(R.id.todayPollClose).setOnClickListener(this)

        radioGroup = rootView.findViewById(R.id.radioGroup)
        checkBox = rootView.findViewById(R.id.checkBox)
        todayPollView = rootView.findViewById(R.id.todayPollView)

        // Spinner also reports its initial selection, so this list is filled before the user
        // touches the dropdown.
        dropDown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                userSelectedDemographics.clear()

                // Throws if position is past the end of dropDownId or the stored id is not a plain
                // integer.
                userSelectedDemographics.add(dropDownId[position].toInt())
            }

            // Leaves the previous selection in place rather than clearing it.
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }

        limitedTestRV = rootView.findViewById(R.id.limitedTestRV)
        // Nested scrolling is off so the enclosing NestedScrollView takes the vertical scroll. The
        // horizontal list still scrolls sideways.
        limitedTestRV!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        limitedTestRV!!.itemAnimator = DefaultItemAnimator()
        limitedTestRV!!.isNestedScrollingEnabled = false

        pollRecylerView = rootView.findViewById(R.id.pollRecylerView)
        pollRecylerView!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        pollRecylerView!!.itemAnimator = DefaultItemAnimator()
        pollRecylerView!!.isNestedScrollingEnabled = false

        ll_scrollview = rootView.findViewById(R.id.ll_scrollview)
        llPollView = rootView.findViewById(R.id.llPollView)
        sampleVideoView = rootView.findViewById(R.id.sampleVideoView)
        scrollView = rootView.findViewById(R.id.scrollView)
        demographicsScrollView = rootView.findViewById(R.id.demographicsScrollView)

        videoRecyclerView = rootView.findViewById(R.id.videoRecyclerView)
        videoRecyclerView!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        videoRecyclerView!!.itemAnimator = DefaultItemAnimator()
        videoRecyclerView!!.isNestedScrollingEnabled = false

        rlPendingTrialTest = rootView.findViewById(R.id.rlPendingTrialTest)
        llFailedTrialTest = rootView.findViewById(R.id.llFailedTrialTest)
        llTrialTestResultView = rootView.findViewById(R.id.llTrialTestResultView)
        rlCardProgress = rootView.findViewById(R.id.rlCardProgress)
        cardProgressBar = rootView.findViewById(R.id.cardProgressBar)
        txtSeeMyResult = rootView.findViewById(R.id.txtSeeMyResult)
        txtSeeMyResult.setOnClickListener(this)

        rlPointsView = rootView.findViewById(R.id.rlPointsView)
        // Unlike the other views, this one navigates directly instead of going through onClick.
        rlPointsView.setOnClickListener {
            startActivity(Intent(requireActivity(), RewardPointsActivity::class.java))
        }

        llHomePaypal = rootView.findViewById(R.id.llHomePaypal)
        etPaypalID = rootView.findViewById(R.id.etPaypalID)
        // Focus the PayPal ID field and bring up the soft keyboard for it
        etPaypalID!!.setOnClickListener {
            AppDelegate.LogT("onClick called for paypal id")

            // showSoftInput only acts on the view that holds focus, so focus is taken before the
            // keyboard is requested.
            etPaypalID!!.requestFocus()
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
            val inputMethodManager1 = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager1.showSoftInput(etPaypalID, InputMethodManager.SHOW_IMPLICIT)
            etPaypalID!!.requestFocus()
        }
    }

}
