package com.obvaro.uxarmy.fragment

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener

/**
 * Reacts to view clicks, like events and like-animation ends, and gets notified when demographics
 * need updating.
 */
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener,
    OnAnimationEndListener,
    UpdateDemographicsListener {

    private var demographicsScrollView: NestedScrollView? = null

    /**
     * Option ids the user has picked for the question on screen. Radio and drop-down questions
     * keep at most one id; checkbox questions keep one id per ticked box.
     */
    private val userSelectedDemographics: ArrayList<Int> = ArrayList()
    /**
     * Number of questions that already have an answer. It decides whether the question card or the
     * profile card is shown.
     */
    private var attemptCounter: Int = 0
    private var demographicsPosition = 0
    /**
     * These three values are compared against each question's typeId to choose how its options are
     * built.
     */
    private var radioBtn: Int = 3
    private var checkBoxBtn: Int = 1
    private var dropDownType: Int = 4
    internal var previousHeight: Int = 0
    internal var maxHeight: Int = 0


    private var quesId: String = ""
    private var onResume = false
    private var profileIncompleteMsg = ""

    /**
     * Rounds the count up to a bucket label. For example, 7 shows "10+" and 0 or a negative count
     * shows "5+". Above 500 the exact count is shown instead.
     */
    private fun totalParticipantNumber(totalParticipants: Int) {
        when {
            totalParticipants <= 5 -> {
                todayPollParticipant.text = "5+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "5")
            }
            totalParticipants <= 10 -> {
                todayPollParticipant.text = "10+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "10")
            }
            totalParticipants <= 20 -> {
                todayPollParticipant.text = "20+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "20")
            }
            totalParticipants <= 50 -> {
                todayPollParticipant.text = "50+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "50")
            }
            totalParticipants <= 100 -> {
                todayPollParticipant.text = "100+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "100")
            }
            totalParticipants <= 500 -> {
                todayPollParticipant.text = "500+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "500")
            }
            else -> {
                todayPollParticipant.text =
                    "$totalParticipants + ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(
                        R.string.people_participated_in_poll,
                        "$totalParticipants"
                    )
            }
        }
    }

    /**
     * Rebuilds the question card from scratch on every call. Any null reached through !! or a
     * non-numeric id is caught below and only logged, so the views can be left half built.
     */
    internal fun setDemographics(body: Demographics?) {
        try {
            maxHeight =
                AppDelegate.dpToPix(
                    requireActivity(),
                    resources.getDimension(R.dimen.demographics_height).toInt()
                )
            // The card stays hidden until executeResizer decides whether any question is left.
            demographics.visibility = View.GONE

            userSelectedDemographics.clear()

            // Counted before the first unanswered question is picked, so the counter reflects
            // answers already saved.
            attemptCounter = 0
            for (i in body!!.data!!.indices) {
                if (body.data!![i].userSelected != null) {
                   attemptCounter++
                }
            }

            this.previousHeight = 0

            // Show the first question the user has not answered yet
            for (i in body.data!!.indices) {
                if (body.data!![i].userSelected == null) {
                    demographicsPosition = i
                    demographicsHeading.text = body.data!![i].name
                    quesId = body.data!![i].id!!
                    if (body.data!![i].typeId!!.toInt() == radioBtn) {
                        // Options from the previous question must be removed first, or they would
                        // stay on screen next to the new ones.
                        radioGroup.removeAllViews()
                        radioGroup.removeAllViewsInLayout()
                        radioGroup.visibility = View.VISIBLE
                        checkBox.visibility = View.GONE
                        dropDownView.visibility = View.GONE
                        for (j in body.data!![i].options!!.indices) {
                            val radioButton = RadioButton(requireActivity())
                            val params = RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(15, 20, 15, 20)
                            radioButton.layoutParams = params
                            radioButton.typeface = Typeface.createFromAsset(
                                requireActivity().assets,
                                getString(R.string.font_light)
                            )
                            // The option id becomes the view id, so the click listener can store
                            // it.id directly.
                            radioButton.id = body.data!![i].options!![j].id!!.toInt()
                            radioButton.text = "${body.data!![i].options!![j].name}"
                            radioButton.setButtonDrawable(R.drawable.radio_item_selector)
                            radioButton.setPadding(20, 0, 0, 0)
                            radioButton.textSize = 15f
                            radioButton.maxLines = 2
                            radioButton.ellipsize = TextUtils.TruncateAt.END
                            // Clearing first keeps exactly one selected option id.
                            radioButton.setOnClickListener {
                                try {
                                    userSelectedDemographics.clear()
                                    userSelectedDemographics.add(it.id)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }

                            radioGroup.addView(radioButton)

                            // Rough estimate of 90 per option. It is replaced by the measured
                            // height once layout has run.
                            this.previousHeight += 90
                        }
                        // measuredHeight is only valid after layout. The listener removes itself
                        // before doing anything, so it runs once per rebuild.
                        radioGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                try {
                                    radioGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    previousHeight = radioGroup.measuredHeight
                                    executeResizer(body)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }
                        })

                        break
                    } else if (body.data!![i].typeId!!.toInt() == checkBoxBtn) {
                        checkBox.removeAllViews()
                        checkBox.removeAllViewsInLayout()
                        radioGroup.visibility = View.GONE
                        checkBox.visibility = View.VISIBLE
                        dropDownView.visibility = View.GONE
                        // Ticked boxes from an earlier checkbox question must not carry over.
                        this.userSelectedDemographics.clear()
                        for (j in body.data!![i].options!!.indices) {

                            val checkBoxes = CheckBox(requireActivity())
                            checkBoxes.textSize = 15f
                            checkBoxes.maxLines = 2
                            checkBoxes.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.mercury))
                            checkBoxes.ellipsize = TextUtils.TruncateAt.END

                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(10, 10, 10, 10)

                            checkBoxes.layoutParams = params
                            checkBoxes.typeface = Typeface.createFromAsset(
                                requireActivity().assets,
                                getString(R.string.font_light)
                            )
                            checkBoxes.id = body.data!![i].options!![j].id!!.toInt()
                            checkBoxes.text = body.data!![i].options!![j].name

                            // Unticking removes the id that was added when the box was ticked, so
                            // list order follows tick order. The tint changes between base_blue
                            // and mercury to show the state.
                            checkBoxes.setOnCheckedChangeListener { buttonView, isChecked ->
                                if (isChecked) {
                                    this.userSelectedDemographics.add(buttonView.id)
                                    checkBoxes.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.base_blue))
                                } else {
                                    val index =
                                        this.userSelectedDemographics.indexOf(buttonView.id)
                                    this.userSelectedDemographics.removeAt(index)
                                    checkBoxes.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.mercury))
                                }
                            }
                            checkBox.addView(checkBoxes)

                            this.previousHeight += 90
                        }
                        checkBox.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                checkBox.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                previousHeight = checkBox.measuredHeight
                                executeResizer(body)
                            }
                        })
                        break
                    } else if (body.data!![i].typeId!!.toInt() == dropDownType) {
                        radioGroup.removeAllViews()
                        radioGroup.removeAllViewsInLayout()
                        radioGroup.visibility = View.VISIBLE
                        checkBox.visibility = View.GONE
                        dropDownView.visibility = View.GONE

                        for (j in body.data!![i].options!!.indices) {
                            val radioButton = RadioButton(requireActivity())
                            val params = RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(15, 20, 15, 20)
                            radioButton.layoutParams = params
                            radioButton.typeface = Typeface.createFromAsset(
                                requireActivity().assets,
                                getString(R.string.font_light)
                            )
                            radioButton.id = body.data!![i].options!![j].id!!.toInt()
                            radioButton.text = "${body.data!![i].options!![j].name}"
                            radioButton.setButtonDrawable(R.drawable.radio_item_selector)
                            radioButton.setPadding(20, 0, 0, 0)
                            radioButton.textSize = 15f
                            radioButton.maxLines = 2
                            radioButton.ellipsize = TextUtils.TruncateAt.END
                            radioButton.setOnClickListener {
                                try {
                                    userSelectedDemographics.clear()
                                    userSelectedDemographics.add(it.id)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }

                            radioGroup.addView(radioButton)

                            this.previousHeight += 90
                        }
                        radioGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                try {
                                   radioGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    previousHeight = radioGroup.measuredHeight
                                    executeResizer(body)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }
                        })
                        break
                    }
                }
            }

            // Runs at once with the estimated height. It runs again from the layout listener with
            // the measured height, so executeResizer usually runs twice per call.
            executeResizer(body)

        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }
    }

    private fun executeResizer(body: Demographics?) {
        try {
            AppDelegate.LogT("text size => ${AppDelegate.spToPx(requireActivity(), 15f)}")
            // Every question is answered, or the list is empty (0 >= 0), so the profile card
            // replaces the question card.
            if (attemptCounter >= body!!.data!!.size) {
                demographics.visibility = View.GONE
                updateProfile.visibility = View.VISIBLE
                // A stored incomplete-profile message takes priority over the default text.
                if(profileIncompleteMsg.isEmpty()){
                    profileCompleteDesc.text = resources.getString(R.string.completeProfileMessage)
                }else{
                    profileCompleteDesc.text = profileIncompleteMsg
                }

                // This shared flag is 1 when no question is left and 0 otherwise.
                Constants.DEMOGRAPHICS_CHECK = 1
            } else {
                demographics.visibility = View.VISIBLE
                profileCompleteDesc.text = resources.getString(R.string.profileCompleteDescNew)
                Constants.DEMOGRAPHICS_CHECK = 0
                    // A null demographicsScrollView throws here, and the exception is caught and
                    // logged below.
                    demographicsViewAnimation(
                        demographicsScrollView!!,
                        1000
                    )
                    onResume = false
            }
            // Written as the next question's number over the total. For example, 2 answered of 5
            // shows "3/5".
            demographicsCounter.text =
                "${attemptCounter + 1}/${body.data!!.size}"
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun demographicsViewAnimation(view: View, duration: Int) {
        // The animations attach a layout listener instead of running directly, so they start only
        // once the view has been measured.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            DemographicsViewAnimationListener(
                view,
                this,
                duration
            )
        )
    }


    private fun pollQuestionResizeAnimation(view: View, duration: Int) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            PollQuestionResizeAnimationListener(
                view,
                this,
                duration
            )
        )
    }

    private fun pollQuestionResizeAnimationNext(view: View, duration: Int) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            PollQuestionResizeAnimationNextListener(
                view,
                this
            )
        )
    }

    private fun hideViewWithAnimation(view: View, duration: Int) {
        AppDelegate.LogT("hideViewWithAnimation called")
        view.viewTreeObserver.addOnGlobalLayoutListener(
            HideViewWithAnimationListener(
                view,
                duration
            )
        )
    }

}
