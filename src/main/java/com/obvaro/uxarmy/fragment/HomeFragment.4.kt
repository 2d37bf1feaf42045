package com.obvaro.uxarmy.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jzvd.Jzvd
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.FragmentHomeBinding
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.superstar.BeSuperStarActivity
import com.obvaro.uxarmy.superstar.SuperStarCongratulationsActivity
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import java.text.SimpleDateFormat
import java.util.Calendar

class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener, OnAnimationEndListener, UpdateDemographicsListener {

    private lateinit var fragbinding: FragmentHomeBinding

    private var isTab = false
    private var onResume = false
    private var pref: PreferencesManager? = null
    private var uaSuperStarModel: UASuperStarModel? = null


    private fun loadUASuperStarData() {

        // Superstar entries are stored per month; look up last month's one
        val calUASS = Calendar.getInstance()
        // Subtracting a month also rolls the year back, so in January this gives December of the
        // previous year.
        calUASS.add(Calendar.MONTH, -1)

        AppDelegate.LogT("loadUASuperStarData ->  time ->" + SimpleDateFormat("MMMM yyyy").format(calUASS.time))

        // The card stays hidden until a matching entry arrives, so a stale card is never shown
        // while the query runs.
        fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.GONE)

        val mFirebaseFirestore = (requireActivity().application as Controller).mFirebaseFirestore
        if (mFirebaseFirestore != null) {
            mFirebaseFirestore.collection("Superstar")
                .whereEqualTo("server", getString(R.string.server))
                .whereEqualTo("query", SimpleDateFormat("MMMM yyyy").format(calUASS.time))
                .get().addOnSuccessListener {
                    try {
                        val documentSnapShot = it
                        AppDelegate.LogT("loadUASuperStarData -> " + documentSnapShot.documentChanges.size + ", time ->" + SimpleDateFormat("MMMM yyyy").format(calUASS.time))
                        val superstarList: List<DocumentChange> = documentSnapShot.documentChanges
                        if (superstarList.isNotEmpty()) {

                            fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.VISIBLE)

                            // Only the first match is used; the query sets no order, so if several
                            // entries match, which one is shown is not fixed.
                            val ds = superstarList[0]
                            AppDelegate.LogT("ds.toString() -> " + ds.document.id)

                            uaSuperStarModel = getUASuperStarModel(ds)

                            // This needs pref to be set by initVariable first; any exception in
                            // this block is logged and not rethrown.
                            if (uaSuperStarModel!!.userId == pref!!.userId!!) {
                                // The congratulations screen opens only for the current user's own
                                // entry while it is still marked "0"; the document id goes with
                                // it.
                                if (uaSuperStarModel!!.viewed == "0") {
                                    val intent = Intent(requireActivity(), SuperStarCongratulationsActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("superstar", uaSuperStarModel)
                                    bundle.putString("id", ds.document.id)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            }

                            AppDelegate.LogT("uaSuperStarModel!!.userName -> " + Gson().toJson(uaSuperStarModel))

                            Utility.loadImage(requireActivity(), uaSuperStarModel!!.image, fragbinding.uaSuperStar.circularImageView)

                            fragbinding.uaSuperStar.txtName.text = uaSuperStarModel!!.userName
                            fragbinding.uaSuperStar.txtMonthYear.text = uaSuperStarModel!!.month

                            val text = "with ${uaSuperStarModel!!.rewards} Reward"
                            val myText = SpannableString(text)
                            val myColor = ContextCompat.getColor(requireActivity(), R.color.royal_blue)
                            // The span starts at index 5 to skip "with ", so only the amount and
                            // "Reward" are coloured; for rewards 50 the text "with 50 Reward" is
                            // coloured from "50" to the end.
                            myText.setSpan(ForegroundColorSpan(myColor), 5, myText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            fragbinding.uaSuperStar.txtAmount.text = myText
                            fragbinding.uaSuperStar.txtAmount.typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.montserratBold))
                            // The listener reads the uaSuperStarModel field when clicked, so a
                            // later load changes what it sends.
                            fragbinding.uaSuperStar.txtUASumerstarBe.setOnClickListener(View.OnClickListener {
                                Controller.logFirebaseEvent("Homepage_UASS_NextSS", null)
                                val intent = Intent(requireActivity(), BeSuperStarActivity::class.java)
                                val bundle = Bundle()
                                bundle.putParcelable("superstar", uaSuperStarModel)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            })

                            fragbinding.uaSuperStar.llShowMore.setOnClickListener(View.OnClickListener {
                                Controller.logFirebaseEvent("Homepage_UASS_Showmore", null)
                                showUASuperStarConditions()
                            })

                        } else {
                            fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.GONE)
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }

                }.addOnFailureListener {
                    // A failed query hides the card, the same as an empty result.
                    fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.GONE)
                    AppDelegate.LogE("NetworkCallFailure : " + it.message)
                }
        } else {
            AppDelegate.LogE("Firestore instance is null at homeFragment.")
        }


    }

    /*overrides*/
    override fun onResume() {
        super.onResume()

        setData(0)
    }

    override fun onPause() {
        super.onPause()
        // Releasing all players on pause stops video playback while the fragment is not in the
        // foreground.
        Jzvd.releaseAllVideos()

    }

    private fun loadPollData(type: Int) {
        // The poll views stay hidden behind the progress bar until PollCallback handles the
        // response.
        pollProgressBar.visibility = View.VISIBLE
        participantView.visibility = View.INVISIBLE
        pollTitleView.visibility = View.INVISIBLE
        pollsCardView.visibility = View.INVISIBLE

        val params = JsonObject()
        params.addProperty("user_id", Controller.pref.userId)
        params.addProperty("lang", Controller.pref.selectLanguage)

        val call = ApiClient.getClientUser().create(ApiInterface::class.java).TODAYS_POLL_CALL(params)

        val trace = Controller.traceCustomFP("polls")
        // The metric is started here, and PollCallback receives it along with the trace.
        val metric = FirebasePerformance.getInstance().newHttpMetric(call.request().url().toString(), "POST")
        metric.start()
        call.enqueue(PollCallback(trace, metric, this@HomeFragment, type))
    }

    private fun initVariable() {

        // The preferences object is created once and reused on later calls.
        if (this.pref == null)
            this.pref = PreferencesManager(activity as Context?)

        // Determine device screen size
        if (CommonUtils.isTablet(activity as Context?))
            isTab = true


    }


}
