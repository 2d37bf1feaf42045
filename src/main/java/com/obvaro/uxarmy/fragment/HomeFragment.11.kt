package com.obvaro.uxarmy.fragment

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.like.LikeButton
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.Datum
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.UpdateDemographics
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.FeedbackResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener,
    OnAnimationEndListener, UpdateDemographicsListener {

    var demographicsList: Demographics? = null
    private var demographicsPosition = 0
    private var dataList: MutableList<Datum> = ArrayList()
    private val userSelectedDemographics = ArrayList<Int>()
    private var quesId = ""

    /**
     * Post Demographics API Call
     */
    private fun submitDemographics() {
        val gson = Gson()
        val parser = JsonParser()
        val data = JsonArray()
        val dataObj = JsonObject()
        dataObj.addProperty("id", quesId)
        // The Int list is put through Gson so that option_ids is sent as a JSON array, e.g. [3,7].
        dataObj.add("option_ids", parser.parse(gson.toJson(userSelectedDemographics)))
        data.add(dataObj)

        val osObject = JsonObject()
        osObject.addProperty("android", Build.VERSION.RELEASE)
        // The Android version comes from the device, but the iOS value is copied from the fetched
        // demographics. demographicsList and its osVersion must both be non-null here.
        osObject.addProperty("ios", demographicsList!!.osVersion!!.ios)

        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", Controller.pref.userId)
        jsonObject.addProperty("lang", Controller.pref.selectLanguage)
        jsonObject.add("data", data)
        jsonObject.add("os_version", osObject)

        AppDelegate.Log("params ==> ", "$jsonObject")

        // With no question id or no option chosen, only a toast is shown: the list is left as it
        // is and nothing is sent.
        if (quesId.isEmpty() || userSelectedDemographics.size == 0) {
            AppDelegate.showToast(requireActivity(), getString(R.string.emptyDemographics))
        } else {
            AppDelegate.Log("params ==> ", "$jsonObject")

            // dataList is the same list object as demographicsList.data, so the remove and insert
            // below edit it in place. demographicsPosition must be a valid index into it.
            dataList = demographicsList!!.data!!
            val datum = Datum()
            datum.categoryId = demographicsList!!.data!![demographicsPosition].categoryId
            datum.categoryName = demographicsList!!.data!![demographicsPosition].categoryName

            datum.id = demographicsList!!.data!![demographicsPosition].id
            datum.name = demographicsList!!.data!![demographicsPosition].name
            datum.options = demographicsList!!.data!![demographicsPosition].options
            datum.typeId = demographicsList!!.data!![demographicsPosition].typeId
            datum.typeName = demographicsList!!.data!![demographicsPosition].typeName
            // The chosen option ids are stored as strings, e.g. [3, 7] becomes ["3", "7"].
            val selected: MutableList<String> = ArrayList(userSelectedDemographics.size)
            for (item in userSelectedDemographics) {
                selected.add(item.toString())
            }
            datum.userSelected = selected
            // The replacement goes back in at the same index, so the order of the questions stays
            // the same.
            dataList.removeAt(demographicsPosition)
            dataList.add(demographicsPosition, datum)
            demographicsList!!.data = dataList
            // The screen is refreshed before the request is sent. Neither callback changes it, so
            // the selection stays shown whether or not the server accepts it.
            setDemographics(demographicsList)

            val apiCall =
                ApiClient.getClientUser().create(ApiInterface::class.java)
                    .UPDATE_DEMOGRAPHICS_CALL(jsonObject)
            val fpTrace = Controller.traceCustomFP("update_demographics")
            apiCall.enqueue(object : Callback<UpdateDemographics> {
                override fun onResponse(
                    call: Call<UpdateDemographics>,
                    response: Response<UpdateDemographics>
                ) {
                    // The trace is stopped in both callbacks, so each request ends its trace once.
                    fpTrace?.stop()
                }

                override fun onFailure(call: Call<UpdateDemographics>, t: Throwable) {
                    fpTrace?.stop()
                    AppDelegate.Log("update_demographics", t.toString())
                }
            })
        }
    }

    override fun liked(likeButton: LikeButton) {
        // The good button sends 1 and the so-so button sends 0. Any other id is ignored.
        when (likeButton.id) {
            R.id.good_button -> {
                feedbackCheckedChange(1)
            }
            R.id.soSo_button -> {
                feedbackCheckedChange(0)
            }
        }
    }

    override fun unLiked(likeButton: LikeButton) {
        // No action needed
    }

    override fun onAnimationEnd(likeButton: LikeButton) {
        feedbackThankYou()
    }

    private fun feedbackThankYou() {
        try {
            // requireActivity below would throw if the fragment were not attached.
            if (!isAdded) return
            good_button.isLiked = false
            soSo_button.isLiked = false
            feedbackLayout.visibility = View.GONE
            feedbackThanksLayout.visibility = View.VISIBLE
            soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            // 5 seconds delay once animation end. After this animation reset.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    // The delayed block may run after the fragment has been detached. This check
                    // avoids touching its views then.
                    if (!isAdded) return@postDelayed
                    feedbackLayout.visibility = View.VISIBLE
                    feedbackThanksLayout.visibility = View.GONE
                    good_button.isEnabled = true
                    soSo_button.isEnabled = true
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }, 5000)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun feedbackCheckedChange(feedback: Int) {
        // Both buttons stay disabled so only one feedback is sent. They are enabled again in the
        // delayed reset in feedbackThankYou.
        good_button.isEnabled = false
        soSo_button.isEnabled = false
        when (feedback) {
            0 -> {
                soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                Controller.logFirebaseEvent("Homepage_Not", null)
            }
            1 -> {
                soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                Controller.logFirebaseEvent("Homepage_Like", null)
            }
        }
        saveFeedback(feedback)
    }

    /*
     * Sends the selected feedback to the server
     * */
    private fun saveFeedback(feedback: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", Controller.pref.userId)
        jsonObject.addProperty("feedback", feedback)
        jsonObject.addProperty("platform", "Android")
        jsonObject.addProperty("lang", Controller.pref.selectLanguage)
        val apiCall =
            ApiClient.getClientUser().create(ApiInterface::class.java)
                .FEEDBACK_RESPONSE_CALL(jsonObject)
        val fpTrace = Controller.traceCustomFP("save_feedback")
        apiCall.enqueue(object : Callback<FeedbackResponse> {
            override fun onResponse(
                call: Call<FeedbackResponse>,
                response: Response<FeedbackResponse>
            ) {
                fpTrace?.stop()
            }

            override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                fpTrace?.stop()
                AppDelegate.Log("save_feedback", t.toString())
            }
        })
    }

    companion object {
        lateinit var mTaskClicked: TestListAppWrapper

        fun getRandomResId(mContext: Context): Int {
            val tabIcons = mContext.resources.obtainTypedArray(R.array.random_images_array)
            // nextInt gives an index from 0 to length - 1, and throws if the array is empty.
            val index = Random().nextInt(tabIcons.length())
            // If the entry is not a resource, 0 is returned.
            return tabIcons.getResourceId(index, 0)
        }
    }
}
