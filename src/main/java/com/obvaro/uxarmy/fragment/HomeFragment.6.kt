package com.obvaro.uxarmy.fragment

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.adapter.TodaysPollAdapter
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.PollsModel.Option
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import com.obvaro.uxarmy.popups.VideoPlayerPopup
import com.obvaro.uxarmy.utils.MyCustomSpannable
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import retrofit2.Call
import retrofit2.Callback

/**
 * Home screen. It shows the profile card, trial test state, pending jobs, sample videos and
 * today's poll. Network callbacks check isAdded before touching views.
 */
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener,
    OnAnimationEndListener, UpdateDemographicsListener {
    internal lateinit var takeTest: TextView
    internal lateinit var wishDesc: TextView
    private var llFailedTrialTest: LinearLayout? = null
    private var llTrialTestResultView: LinearLayout? = null
    private var rlPendingTrialTest: RelativeLayout? = null
    private var todaysPollAdapter: TodaysPollAdapter? = null
    private var pollRecylerView: RecyclerView? = null
    private var pollSize: Int = 0
    var rlCardProgress: LinearLayout? = null
    private var totalParticipant: Int = 0
    private var profilePercent: Int = 0
    private var pollPosition: Int = 0
    private var profileIncompleteMsg: String = ""
    private var optionList: MutableList<Option>? = ArrayList()
    private var pref: PreferencesManager? = null

    private fun getSampleVideoData() {
        val sampleVideoCall = ApiClient.getCacheClient(requireActivity()).create(ApiInterface::class.java)
                .SAMPLE_VIDEO_ITEM_CALL()
        val trace = Controller.traceCustomFP("sample_tt")

        sampleVideoCall.enqueue(object : Callback<List<SampleVideoItem>> {
                        override fun onResponse(
                                call: Call<List<SampleVideoItem>>, response: retrofit2.Response<List<SampleVideoItem>>
                        ) {
                            trace.stop()
                            // Responses can arrive after the fragment is detached. requireActivity
                            // and the views would fail then, so the callback stops here. The trace
                            // is stopped first so it always ends.
                            if (!isAdded) {
                                return
                            }
                            try {
                                if (response.body() != null) {
                                    sampleVideoItems.clear()
                                    sampleVideoItems.addAll(response.body()!!)
                                    videoAdapter!!.notifyDataSetChanged()

                                    // Playback only starts when the view is on screen. Otherwise
                                    // the list is just updated.
                                    if (isAttachedToWindow) {
                                        startVideoPlaying()
                                    }

                                }
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }

                        }

                        override fun onFailure(call: Call<List<SampleVideoItem>>, t: Throwable) {
                            trace.stop()
                            try {
                                if (!isAdded) {
                                    return
                                }
                                AppDelegate.LogE(t)
                            } catch (e: Exception) {
                                AppDelegate.LogE(e)
                            }

                        }
                    })

    }


    private fun loadProfileInfo() {
        // Offline, no request is made and the progress card is not shown.
        if (AppDelegate.haveNetworkConnection(requireActivity())) {


            rlCardProgress!!.visibility = View.VISIBLE
            val obj = JsonObject()
            obj.addProperty("userId", Controller.pref.userId)
            obj.addProperty("lang", Controller.pref.selectLanguage)


            val userInfoCall = ApiClient.getClientUser().create(ApiInterface::class.java).PROFILE_INFO_CALL(obj)
            val trace = Controller.traceCustomFP("info")
            userInfoCall.enqueue(object : Callback<ProfileInfo> {
                override fun onResponse(call: Call<ProfileInfo>, response: retrofit2.Response<ProfileInfo>) {
                    trace.stop()
                    if (!isAdded) {
                        return
                    }
                    // The progress card is hidden before parsing, so it disappears even if the
                    // body is null or parsing throws.
                    rlCardProgress!!.visibility = View.GONE

                    try {
                        if (response.body() != null) {
                            val userProfile = response.body()
                            pref!!.userInfo = userProfile

                            // setData reads the profile back from pref, so it must be stored
                            // first.
                            setData(1)

                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }

                override fun onFailure(call: Call<ProfileInfo>, t: Throwable) {
                    trace.stop()
                    if (isAdded) {
                        rlCardProgress!!.visibility = View.GONE
                        AppDelegate.LogE(t)
                    }

                }
            })
        }
    }

    private fun videoPlayOverlay(view: View) {
        // The view's tag under R.integer.position must be an Int index into sampleVideoItems.
        val position = view.getTag(R.integer.position) as Int
        val videoUrl = sampleVideoItems[position].videoUrl
        VideoPlayerPopup(requireActivity(), videoUrl!!).showWindow()
    }

    private fun selectNavigationTab() {
        try {
            AppDelegate.LogT("selectNavigationTab called")
            (requireActivity() as MainActivity).navigation.selectedItemId = R.id.navigationSupport
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Pass 1 to show a blocking progress dialog. Any other value loads silently. The dialog is
     * hidden on every response or failure while the fragment is added.
     */
    private fun loadDemographics(isShowProgress: Int) {
        if (isShowProgress == 1) {
            AppDelegate.showProgressDialog(requireActivity())
        }
        val logoutParams = JsonObject()
        logoutParams.addProperty("user_id", Controller.pref.userId)
        logoutParams.addProperty("lang", Controller.pref.selectLanguage)

        val userInfoCall = ApiClient.getClientUser().create(ApiInterface::class.java).DEMOGRAPHICS_CALL(logoutParams)
        val trace = Controller.traceCustomFP("get_demographics")
        userInfoCall.enqueue(object : Callback<Demographics> {
            override fun onResponse(call: Call<Demographics>, response: retrofit2.Response<Demographics>) {
                trace.stop()
                if (!isAdded) {
                    return
                }

                AppDelegate.hideProgressDialog(activity!!)
                if (response.body() != null) {
                    updateProfileInfo(response.body()!!)
                    // The previous dialog reference is dropped before a new one is created and
                    // registered with this fragment as its listener.
                    bottomSheetDialog = null


                    // fragmentManager is non-null only while attached, which the isAdded check
                    // above guarantees.
                    val ft = fragmentManager!!.beginTransaction()
                    bottomSheetDialog = UpdateProfileDialog()
                    bottomSheetDialog!!.setOnItemSelected(this@HomeFragment)

                    // For a little polish, specify a transition animation
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)

                    bottomSheetDialog!!.show(ft, UpdateProfileDialog.TAG)
                }


            }

            override fun onFailure(call: Call<Demographics>, t: Throwable) {
                trace.stop()
                if (isAdded) {
                    AppDelegate.hideProgressDialog(activity!!)
                    AppDelegate.LogE(t)
                }

            }
        })

    }


    internal fun setData(from: Int) {

        try {
            // Everything after this block dereferences userProfile.getUserinfo() without a check.
            // A null profile, info or non-null-asserted field throws, is caught at the end, and
            // leaves the remaining views unchanged.
            val userProfile = pref!!.userInfo
            if (userProfile != null && userProfile.getUserinfo() != null) {
                // Name, progress, greeting and PayPal views are only refreshed when imgLink is
                // non-empty.
                if (!TextUtils.isEmpty(userProfile.getUserinfo().imgLink!!)) {
                    Utility.loadImage(requireActivity(), userProfile.getUserinfo().imgLink!!, userProfilePic)

                    completeProfileProgressBar.setProgress(userProfile.getUserinfo().profilePercentage!!)
                    AppDelegate.LogT("percent====> " + userProfile.getUserinfo().profilePercentage!!)
                    wishMessage.text = Utility.getTimeFromAndroid(requireContext())

                    appName.text = userProfile.getUserinfo().firstname

                    thankYouTxt.text = getString(R.string.thank_you_new_line) + ",\n" + userProfile.getUserinfo().firstname + "!"
                    profileIncompleteMsg = userProfile.getUserinfo().profileIncompleteMsg!!
                    // 100 is the only value treated as a complete profile.
                    if (userProfile.getUserinfo().profilePercentage != null && userProfile.getUserinfo().profilePercentage == 100) {
                        profileCompleteHeading.text = getString(R.string.profileCompleteMessage)
                    } else {
                        profileCompleteHeading.text = getString(R.string.completeProfile)
                    }

                    // A literal "null" string counts as no PayPal id, so the PayPal prompt stays
                    // visible.
                    if (userProfile.getUserinfo().paypal_id != null && userProfile.getUserinfo().paypal_id!!.length > 0 && !userProfile.getUserinfo().paypal_id.equals("null", ignoreCase = true)) {
                        llHomePaypal.visibility = View.GONE
                    } else {
                        llHomePaypal.visibility = View.VISIBLE
                    }
                }


            }
            //userProfile profile_percentage check
            profilePercent = userProfile.getUserinfo().profilePercentage!!
            if (Constants.DEMOGRAPHICS_CHECK == 1) {
                updateProfile.visibility = View.VISIBLE
                if (userProfile.getUserinfo().profileIncompleteMsg!!.length == 0) {
                    profileCompleteDesc.text = resources.getString(R.string.completeProfileMessage)
                } else {
                    profileCompleteDesc.text = userProfile.getUserinfo().profileIncompleteMsg!!
                }
            } else {

                profileCompleteDesc.text = resources.getString(R.string.profileCompleteDescNew)
            }

            // "1" means the trial test was passed, "2" means it is pending review, and any other
            // value means it is not yet passed.
            if (Controller.pref.trialTestStatus == "1") {
                balance.text = userProfile.getUserinfo().credits
                balance.visibility = View.GONE
                cashBalance.visibility = View.INVISIBLE
                wishDesc.visibility = View.GONE
                takeTest.text = getText(R.string.takeTest)
                userBadge.visibility = View.VISIBLE
                // The result view is only shown once the preference says it is time to reveal the
                // trial test result.
                if (pref!!.isTrialTestResultTime) {
                    unlockBadgeView.visibility = View.VISIBLE
                    llFailedTrialTest!!.visibility = View.GONE
                    llTrialTestResultView!!.visibility = View.VISIBLE
                } else {
                    unlockBadgeView.visibility = View.GONE
                }

            } else {
                balance.visibility = View.GONE
                cashBalance.visibility = View.GONE
                wishDesc.visibility = View.VISIBLE
                takeTest.text = getText(R.string.takeTrialTest)
                userBadge.visibility = View.GONE
                unlockBadgeView.visibility = View.VISIBLE
                if (Controller.pref.trialTestStatus == "2") {
                    rlPendingTrialTest!!.visibility = View.VISIBLE
                    llFailedTrialTest!!.visibility = View.GONE
                    takeTest.visibility = View.GONE
                    val summary = getString(R.string.trial_test_pending)

                    val ss = SpannableString(summary)
                    // The clickable span runs from character 52 to the end, so trial_test_pending
                    // must be at least 52 characters long in every translation. A shorter string
                    // throws here, the outer catch swallows it, and wishDesc keeps its old text.
                    ss.setSpan(MyCustomSpannable { selectNavigationTab() }, 52, summary.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    wishDesc.text = ss
                    // LinkMovementMethod is required for the span's click to reach
                    // selectNavigationTab.
                    wishDesc.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    rlPendingTrialTest!!.visibility = View.GONE
                    takeTest.visibility = View.VISIBLE
                    wishDesc.text = getString(R.string.wishDesc)
                    if (pref!!.isTrialTestResultTime) {
                        llFailedTrialTest!!.visibility = View.GONE
                        llTrialTestResultView!!.visibility = View.VISIBLE
                    } else {
                        llFailedTrialTest!!.visibility = View.VISIBLE
                        llTrialTestResultView!!.visibility = View.GONE
                    }
                }
            }
            var jobsList: ArrayList<PendingTaskWrapper>? = ArrayList()

            // If the fragment has no activity, jobsList is null and the pending layout is hidden.
            jobsList = activity?.let { PendingTaskDbHelper.retriveRecord(it) }


            if (jobsList != null && jobsList.size > 0) {

                pendingLayout.visibility = View.VISIBLE
            } else {

                pendingLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }

    }

    /**
     * Shows the first poll the user has not taken, with an answerable adapter (last argument
     * true). If every poll is taken, it shows the last poll with a read-only adapter (false). For
     * polls [taken, untaken, untaken], index 1 is shown, pollSize ends as 2 and the loop breaks.
     * For three taken polls, index 2 is shown read-only and pollSize is 3.
     */
    internal fun setPollData(response: TodaysPoll?, isAnimation: Boolean) {
        try {
            pollNext.text = getString(R.string.skip)
            for (i in response!!.polls!!.indices) {
                pollSize = i + 1
                // This branch only matches on the final iteration, so an earlier taken poll is
                // never displayed.
                if (response.polls!!.size == pollSize && response.polls!![i].isPollTaken!!) {
                    totalParticipant = response.polls!![i].totalParticipants!!
                    pollPosition = i
                    totalParticipantNumber(response.polls!![i].totalParticipants!!)
                    todaysPollTitle.text = response.polls!![i].question
                    todaysPollTitle.tag = response.polls!![i].id
                    // This empties whatever list optionList held from the previous call before it
                    // is pointed at this poll's options.
                    optionList!!.clear()
                    optionList = response.polls!![i].options as MutableList<Option>?
                    todaysPollAdapter = TodaysPollAdapter(optionList!!, requireActivity(), this, false)
                    pollRecylerView!!.adapter = todaysPollAdapter
                }
                if (!response.polls!![i].isPollTaken!!) {
                    totalParticipant = response.polls!![i].totalParticipants!!
                    pollPosition = i
                    totalParticipantNumber(response.polls!![i].totalParticipants!!)
                    todaysPollTitle.text = response.polls!![i].question
                    todaysPollTitle.tag = response.polls!![i].id
                    optionList!!.clear()
                    optionList = response.polls!![i].options as MutableList<Option>?
                    pollPosition = i
                    todaysPollAdapter = TodaysPollAdapter(optionList!!, requireActivity(), this, true)
                    pollRecylerView!!.adapter = todaysPollAdapter
                    break
                }
            }

        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }

    }

}
