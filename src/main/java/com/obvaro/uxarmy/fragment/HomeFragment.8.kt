package com.obvaro.uxarmy.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.RatingActivity
import com.obvaro.uxarmy.TrialTest.TrialTestInfoActivity
import com.obvaro.uxarmy.UserProfile.EditProfile
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.interfaces.DemographicsListner
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import com.obvaro.uxarmy.popups.UpdateDemographicsPopup
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// This file shows one part of the HomeFragment class: the click handling, the demographics
// lookup and the PayPal submission. The members it uses that are declared elsewhere in the class:
// internal val llHomePaypal: LinearLayout
// internal val todayPollView: RelativeLayout
// internal val pollNext: TextView
// private fun loadPollData(type: Int)
// private fun videoPlayOverlay(view: View)
// private fun loadDemographics(type: Int)
// internal fun setPollData(response: TodaysPoll, isAnimation: Boolean)
// private fun validatePaypalId(): Boolean
// private fun startStaticActivity(type: String)
// private fun pollItemClick(v: View)
// private fun savePallData(option_id: String, poll_id: String, position: Int, type: Int)
// private fun performTaskClickTest(v: View)
// private fun takeTest(context: Context)
// fun profileClickEvent(context: Context)
// private fun submitDemographics()
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener,
  OnAnimationEndListener, UpdateDemographicsListener {
  private var etPaypalID: EditText? = null

  private var pref: PreferencesManager? = null

  var takeTest: TextView? = null

  private var pollPosition = 0
  private var pollSize = 0
  internal var todaysPoll: TodaysPoll? = null

  override fun onClick(v: View) {
    when (v.id) {
      R.id.updateProfile -> {
        // Demographics are loaded only when a connection is present; the event is logged either
        // way.
        if (AppDelegate.haveNetworkConnection(activity, true)) {
          loadDemographics(1)
        }

        Controller.logFirebaseEvent("Homepage_UMP", null)
      }

      R.id.testerViewOpen -> {
        startStaticActivity(getString(R.string.testerTutorial))
        Controller.logFirebaseEvent("Homepage_TP_Open", null)
      }

      R.id.trialTest -> {
        Controller.logFirebaseEvent("Homepage_trial_test2", null)
        // A trial test starts only when no upload is pending, started or paused and UploadService
        // is not running; any one of these blocks it.
        if (PendingTaskDbHelper.retriveLastRecord(
            requireActivity(),
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
          ) == null &&
          PendingTaskDbHelper.retriveLastRecord(
            requireActivity(),
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_STARTED
          ) == null &&
          PendingTaskDbHelper.retriveLastRecord(
            requireActivity(),
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
          ) == null &&
          !AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)
        ) {
          startActivity(
            Intent(
              requireActivity(),
              TrialTestInfoActivity::class.java
            )
          )
          requireActivity().overridePendingTransition(
            R.anim.act_slide_in_right,
            R.anim.act_slide_out_left
          )
        } else {
          // Records exist but the service is idle, so the message that mentions Wi-Fi is shown;
          // with the service running, the plain "uploading" message is shown.
          if (!AppDelegate.isMyServiceRunning(
              requireActivity(),
              UploadService::class.java
            )
          ) AppDelegate.showToast(
            requireActivity(),
            getString(R.string.test_uploading_going_on_check_wifi),
            1
          ) else AppDelegate.showToast(
            requireActivity(),
            getString(R.string.test_uploading_going_on),
            1
          )
        }
      }

      R.id.txtSeeMyResult -> startActivity(
        Intent(
          requireActivity(),
          RatingActivity::class.java
        )
      )

      R.id.pending_ly -> {
        // The first record found wins: paused, then pending, started and uploaded uploads.
        var pendingUploadTaskWrapper: PendingTaskWrapper? = null
        var tempPendingTaskWrapper: PendingTaskWrapper?
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
          )
        }
        // pendingUploadTaskWrapper starts as null, so a paused record is always taken when one
        // exists; each later lookup fills in only while nothing has been found yet.
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_STARTED
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_UPLOADED
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        // With no stored record at all, an empty PendingTaskWrapper is still handed to the
        // service, so the upload screen opens in that case too.
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = PendingTaskWrapper()
        // Without a connection the tap does nothing further here: no service, no receiver, no
        // screen change.
        if (AppDelegate.haveNetworkConnection(requireActivity())) {
          // Saved before startService, so the wrapper is already in preferences when the service
          // begins work on it.
          Controller.pref.setPendingTestWrapper(pendingUploadTaskWrapper)
          requireActivity().startService(
            UploadService.startUpload(
              requireActivity(),
              pendingUploadTaskWrapper
            )
          )
          // A failure to register is only logged; the upload screen still opens below.
          try {
            AppDelegate.LogB("Brodcast Registered")
            val uploadReceiverFilter = IntentFilter()
            uploadReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            uploadReceiverFilter.addAction(Intent.ACTION_BOOT_COMPLETED)
            uploadReceiverFilter.addAction(Constants.UPLOAD_FILE_ACTION)
            uploadReceiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            // Android 13 and later take an export flag here; RECEIVER_EXPORTED lets broadcasts
            // sent from outside the app, such as the connectivity and Wi-Fi ones, reach this
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              requireActivity().registerReceiver(
                UploadFileTaskReciver(),
                uploadReceiverFilter,
                Context.RECEIVER_EXPORTED
              )
            } else {
              requireActivity().registerReceiver(UploadFileTaskReciver(), uploadReceiverFilter)
            }
            requireActivity().registerReceiver(UploadFileTaskReciver(), uploadReceiverFilter)
          } catch (e: Exception) {
            AppDelegate.LogE(e)
          }
          startActivity(
            Intent(
              requireActivity(),
              VideoUploadingActivity::class.java
            )
          )
          requireActivity().overridePendingTransition(
            R.anim.act_slide_in_right,
            R.anim.act_slide_out_left
          )
        }
      }

      R.id.userProfileLayout -> profileClickEvent(requireActivity())
      R.id.txtSubmit -> {
        submitPaypalId()
        Controller.logFirebaseEvent("Homepage_PP_Submit", null)
      }

      R.id.profileProgressBarView -> if (AppDelegate.haveNetworkConnection(
            activity,
            true
          )
        ) {
          loadDemographics(1)
        }

      R.id.letsDoItNow -> {
        startActivity(
          Intent(
            requireActivity(),
            EditProfile::class.java
          )
        )
        requireActivity().overridePendingTransition(
          R.anim.act_slide_in_right,
          R.anim.act_slide_out_left
        )
      }

      R.id.questionsView -> pollItemClick(v)
      R.id.playBtn -> {
        videoPlayOverlay(v)
        Controller.logFirebaseEvent("Homepage_WST_Play", null)
      }

      R.id.todayPollClose -> {
        Utility.collapse(todayPollView)
        Controller.logFirebaseEvent("Homepage_TP_clsbtn", null)
      }

      R.id.pollNext -> {
        AppDelegate.LogT("pollNext performed")
        // Once pollSize equals the number of loaded polls, a fresh set is loaded; otherwise the
        // button label decides between showing the next poll and recording a skip.
        if (todaysPoll!!.polls!!.size == pollSize) loadPollData(1) else if (pollNext.text.toString() == resources.getString(
            R.string.next
          )
        ) {
          setPollData(todaysPoll!!, false)
        } else {
          // A skip is saved with empty option and poll ids at the current position.
          savePallData("", "", pollPosition, 1)
          Controller.logFirebaseEvent("Homepage_TP_skip", null)
        }
      }

      R.id.beginTesting -> performTaskClickTest(v)
      R.id.demographySubmitBtn -> submitDemographics()
      R.id.shareBtn -> {
        Utility.shareAppUrl(requireActivity())
        Controller.logFirebaseEvent("Homepage_Refer_Share", null)
      }

      R.id.takeTest -> takeTest(requireActivity())
    }
  }

  /**
   * Fetches the country and city list, caches it in preferences, then opens the demographics popup
   * with it. A null body opens nothing; a failure is only logged.
   */
  internal fun getCountryCityList(demographics: Demographics) {
    val apiService =
      ApiClient.getClientUser().create(ApiInterface::class.java)
    val call = apiService.COUNTRY_CITY_LIST_CALL()
    val trace = Controller.traceCustomFP("list_country")
    call.enqueue(object : Callback<List<CountryCityList>?> {
      override fun onResponse(
        call: Call<List<CountryCityList>?>,
        response: Response<List<CountryCityList>?>
      ) {
        AppDelegate.hideProgressDialog(activity)
        trace.stop()
        if (response.body() != null) {
          val countryCityLists: List<CountryCityList> = response.body()!!
          Controller.pref.setCountryCityList(countryCityLists)
          // Copied into an ArrayList because updateDemographics takes that type.
          val countryList = ArrayList<CountryCityList>()
          for (model in countryCityLists) {
            countryList.add(model)
          }
          updateDemographics(demographics, countryList)
        }
      }

      override fun onFailure(call: Call<List<CountryCityList>?>, t: Throwable) {
        AppDelegate.hideProgressDialog(requireActivity())
        trace.stop()
        AppDelegate.LogT("onFailure => " + t.message)
      }
    })
  }

  private fun updateDemographics(
    demographicsList: Demographics,
    countryCityLists: ArrayList<CountryCityList>
  ) {
    val listner = DemographicsListner()
    listner.setMyCustomListener(this)
    val pollsPopup =
      UpdateDemographicsPopup(requireActivity(), demographicsList, countryCityLists, requireActivity(), listner)
    // The response can arrive after the fragment has left its activity, so the popup is shown only
    // while it is still added.
    if (isAdded) pollsPopup.showWindow()
  }

  /**
   * Returns without a message when there is no connection or the PayPal id fails validation; the
   * progress dialog is shown only after both pass.
   */
  private fun submitPaypalId() {
    if (!AppDelegate.haveNetworkConnection(requireActivity())) return
    if (!validatePaypalId()) return
    AppDelegate.showProgressDialog(requireActivity())
    val params = JsonObject()
    params.addProperty("user_id", Controller.pref.getUserId())
    params.addProperty("paypal_id", etPaypalID!!.text.toString())
    params.addProperty("lang", Controller.pref.getSelectLanguage())

    val apiService =
      ApiClient.getClientUser().create(ApiInterface::class.java)
    val call = apiService.UPDATE_PROFILE_CALL(params)
    val trace = Controller.traceCustomFP("update_user_info")
    call.enqueue(object : Callback<UpdateProfile?> {
      override fun onResponse(call: Call<UpdateProfile?>, response: Response<UpdateProfile?>) {
        AppDelegate.hideProgressDialog(requireActivity())
        trace.stop()
        AppDelegate.LogUR("onResponse -> ${response.body()!!}")
        // Only a false error flag counts as success; when it is true nothing is shown or stored.
        if (!response.body()!!.getError()!!) {
          AppDelegate.showToast(
            requireActivity(),
            response.body()!!.getMsg()!!
          )
          // Any exception while storing the returned profile is logged after the success toast has
          // already appeared.
          try {
            if (response.body()!!.getError() != null) {
              val pInfo = ProfileInfo()
              // The stored status is kept; only userinfo is replaced with the one from the
              // response.
              pInfo.status =
                Controller.pref.getUserInfo().status
              pInfo.userinfo = response.body()!!.userinfo!!
              Controller.pref.setUserInfo(pInfo) // set profile info
              etPaypalID!!.setText(Controller.pref.getUserInfo().userinfo
                .paypal_id) // set paypal id

              Controller.pref.setTrialTestStatus(
                response.body()!!.userinfo!!.trialTestStatus!!
              )
              // A trial test status of "2" also sets the result-time flag.
              if (Controller.pref.getTrialTestStatus() == "2") Controller.pref.setTrialTestResultTime(
                true
              )
              // The PayPal panel hides only for a non-empty id that is not the text "null"; for
              // example "null" or "" keeps it visible.
              if (pInfo.userinfo.paypal_id != null && pInfo.userinfo
                  .paypal_id!!.length != 0 &&
                !pInfo.userinfo.paypal_id.equals("null", ignoreCase = true)
              ) llHomePaypal.visibility = View.GONE else llHomePaypal
                .visibility = View.VISIBLE
            }
          } catch (e: Exception) {
            AppDelegate.LogE(e)
          }
        }
      }

      override fun onFailure(call: Call<UpdateProfile?>, t: Throwable) {
        AppDelegate.hideProgressDialog(requireActivity())
        trace.stop()
        AppDelegate.LogT("onFailure => " + t.message)
      }
    })
  }

}
