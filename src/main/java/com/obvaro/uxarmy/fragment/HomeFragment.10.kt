package com.obvaro.uxarmy.fragment

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import carbon.widget.TextView
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.SDKInstructionActivity
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TrialTest.TrialTestInfoActivity
import com.obvaro.uxarmy.UserProfile.ProfilePageActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Home tab fragment: opens a test from the list, copies test links for computer-only tests, and
 * starts the trial test.
 */
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener, OnAnimationEndListener, UpdateDemographicsListener {

    private var pref: PreferencesManager? = null
    private var isTab: Boolean = false
    internal lateinit var takeTest: TextView

    private val _objList = ArrayList<TestListAppWrapper>()

    /**
     * Execute task after clicked
     *
     * @param mTask mTask
     * @param context context
     * @param position position
     */
    fun executeTaskAfterClicked(mTask: TestListAppWrapper?, context: Context?, position: Int): Boolean {
        // Only becomes true once a read-mark call has been sent without throwing. A null task, any
        // thrown exception and every other path return false.
        var isFinished = false
        try {

            if (mTask == null) {
                AppDelegate.LogE("executeTaskAfterClicked TestListAppWrapper is not null.")
                return false
            }

            // This lookup uses requireContext() even when context is null. The next two lookups
            // are skipped when context is null.
            val lastPendingTask = PendingTaskDbHelper.retriveLastRecord(requireContext(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                    "" + PendingTaskDbHelper.FILE_STATUS_PENDING)

            val lastStartedTask = if (context != null) PendingTaskDbHelper.retriveLastRecord(context, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                    "" + PendingTaskDbHelper.FILE_STATUS_STARTED) else null

            val lastPausedTask = if (context != null) PendingTaskDbHelper.retriveLastRecord(context, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                    "" + PendingTaskDbHelper.FILE_STATUS_PAUSED) else null
            // A pending, started or paused upload record, or a running UploadService, blocks
            // opening any test. Only computer-only tests still get their link copied.
            if (lastPendingTask != null || lastStartedTask != null || lastPausedTask != null || AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                // A non-numeric testing_device throws NumberFormatException. The outer catch logs
                // it, and the click then shows nothing and returns false.
                val testingDevice = Integer.parseInt(mTask.testing_device)

                // while an upload is pending, computer-only tests still get their link copied.
                if (testingDevice == Constants.TEST_DEVICE_COMPUTER_ONLY) {
                    copyUrl(mTask)
                    Controller.logFirebaseEvent("Testtab_cpy_test_link", null)
                } else {
                    if (!AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                        // Toast duration 1 equals Toast.LENGTH_LONG. The wifi message is shown
                        // when upload records exist but the service is not running.
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on_check_wifi), 1)
                    } else
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on), 1)
                }
            } else {
                Controller.logFirebaseEvent("Testtab_view_test", null)

                // test is active.
                if (mTask.status.equals("2", ignoreCase = true)) {

                    // A test_type that matches none of the branches does nothing and leaves
                    // isFinished false.
                    when (Integer.parseInt(mTask.test_type)) {
                        // experiences any web site testing
                        Constants.TEST_TYPE_WEBSITE_TEST_ONLY -> {
                            when (Integer.parseInt(mTask.testing_device)) {
                                Constants.TEST_DEVICE_TABLET_ONLY ->

                                    if (isTab) {
                                        // The stored and forwarded wrapper is _objList[position],
                                        // not mTask. position must index _objList, or the outer
                                        // catch swallows the IndexOutOfBoundsException.
                                        pref?.setTestWrapper(_objList[position])
                                        val intent = Intent(requireActivity(), TestDetailsActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putParcelable("taskListWrapper", _objList[position])
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                        activity?.overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                                    } else
                                        AppDelegate.showToast(context, getString(R.string.msg_tablet_test_only), Toast.LENGTH_SHORT)

                                Constants.TEST_DEVICE_MOBILE_ONLY ->

                                    if (isTab)
                                        AppDelegate.showToast(context, getString(R.string.msg_smart_phone_test_only), Toast.LENGTH_SHORT)
                                    else {

                                        pref?.setTestWrapper(_objList[position])
                                        val intent = Intent(requireActivity(), TestDetailsActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putParcelable("taskListWrapper", _objList[position])
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                        requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                                    }

                                // Computer-only website tests are never opened in the app. The
                                // link is copied instead.
                                Constants.TEST_DEVICE_COMPUTER_ONLY -> copyUrl(mTask)
                            }
                            AppDelegate.LogT("mTask.is_read => " + mTask.is_read() + ", Controller.pref.getUserId() => " + Controller.pref.getUserId())
                            // This runs after the device check whatever its result, so a test is
                            // marked read even when a wrong-device toast was shown. It is skipped
                            // when no user id is stored.
                            if (mTask.is_read() == 0 && !TextUtils.isEmpty(Controller.pref.getUserId())) {
                                try {
                                    val jsonObject = JSONObject()
                                    jsonObject.put("testId", mTask.id)
                                    jsonObject.put("userId", PreferencesManager(requireActivity()).getUserId())
                                    jsonObject.put("lang", Controller.pref.getSelectLanguage())
                                    ApiCalls.CallApi(Constants.WEBSITE_TASK_READ, jsonObject).execute()
                                    // Set locally so later clicks on this item do not resend the
                                    // read-mark.
                                    mTask.set_read(1)
                                    isFinished = true
                                } catch (e: JSONException) {
                                    AppDelegate.LogE(e)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }

                            }
                        }

                        // experiences Android app testing
                        Constants.TEST_TYPE_ANDROID_APP_TEST_ONLY -> {
                            // Android app tests are matched against testing_device_mob, not
                            // testing_device. A value other than the two SDK constants opens
                            // nothing but still marks the test read.
                            val testingDevice = Integer.parseInt(mTask.testing_device_mob)
                            if (testingDevice == Constants.SDK_TESTING_DEVICE_MOBILE) {
                                if (!CommonUtils.isTablet(context)) {
                                    val intent = Intent(activity, SDKInstructionActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("sdk_test_info", mTask)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                } else
                                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_smart_phone_test_only), Toast.LENGTH_LONG)
                            } else if (testingDevice == Constants.SDK_TESTING_DEVICE_TAB) {
                                if (CommonUtils.isTablet(context)) {
                                    val intent = Intent(activity, SDKInstructionActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("sdk_test_info", mTask)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                } else
                                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_tablet_test_only), Toast.LENGTH_LONG)
                            }

                            if (mTask.is_read() == 0 && !TextUtils.isEmpty(Controller.pref.getUserId())) {
                                try {
                                    val iJsonObject = JSONObject()
                                    iJsonObject.put("testId", mTask.id)
                                    // The Android read-mark sends uniqueKey where the website
                                    // read-mark sends userId.
                                    iJsonObject.put("uniqueKey", PreferencesManager(requireActivity()).getUserKey())
                                    iJsonObject.put("lang", Controller.pref.getSelectLanguage())
                                    ApiCalls.CallApi(Constants.TASK_READ, iJsonObject).execute()
                                    mTask.set_read(1)
                                    isFinished = true
                                } catch (e: JSONException) {
                                    AppDelegate.LogE(e)
                                }

                            }
                        }

                        // experiences any iOS app testing
                        Constants.TEST_TYPE_IOS_APP_TEST_ONLY -> AppDelegate.showToast(context, getString(R.string.msg_ios_sdk_test_only), Toast.LENGTH_SHORT)
                    }
                } else if (mTask.status.equals("5", ignoreCase = true)) {
                    // test has completed.
                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_test_completed), Toast.LENGTH_LONG)
                } else if (mTask.status.equals("3", ignoreCase = true)) {
                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_test_expired), Toast.LENGTH_LONG)
                } else {
                    // Any status other than "2", "5" or "3" falls through to this message.
                    AppDelegate.showToast(requireActivity(), "Test is not active", Toast.LENGTH_LONG)
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return isFinished
    }

    /**
     * copy test url in clip board
     *
     * @param mTask
     */
    private fun copyUrl(mTask: TestListAppWrapper) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Link is base_url + test id + "?panel=" + user id. For example, id 42 and user id 7 give
        // "<base_url>42?panel=7". pref!! throws if pref was never assigned.
        val link = getString(R.string.base_url) + mTask.id + "?panel=" + pref!!.getUserId()
        // The link is used as both the clip label and the clip text.
        val clip = ClipData.newPlainText(link, link)
        clipboard.setPrimaryClip(clip)
        AppDelegate.showToast(requireActivity(), getString(R.string.msg_website_test_link_copy), Toast.LENGTH_LONG)
    }

    /**
     * Show up popup dialog for API version less than your minimum version
     */
    fun showLowApiVersionDialog() {
        try {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.low_api_alert_title)
            builder.setMessage(R.string.low_api_alert)
            // Not cancelable, so only the OK button closes the dialog.
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.ok) { dialog, which -> dialog.dismiss() }
            val dialog = builder.show()
            Utility.applyFontAtAlertDialog(context, dialog!!)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    private fun takeTest(context: Context) {
        try {
            // The button text decides the mode. With the trial-test label it starts the trial, and
            // any other label returns to MainActivity.
            if (takeTest.text.toString() == getText(R.string.takeTrialTest)) {
                val lastPendingTask = PendingTaskDbHelper.retriveLastRecord(requireActivity(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                        "" + PendingTaskDbHelper.FILE_STATUS_PENDING)

                val lastStartedTask = PendingTaskDbHelper.retriveLastRecord(requireActivity(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                        "" + PendingTaskDbHelper.FILE_STATUS_STARTED)

                val lastPausedTask = PendingTaskDbHelper.retriveLastRecord(requireActivity(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                        "" + PendingTaskDbHelper.FILE_STATUS_PAUSED)

                // Same upload-blocking rule as when a listed test is clicked.
                if (lastPendingTask == null && lastStartedTask == null && lastPausedTask == null && !AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                    val i1 = Intent(context, TrialTestInfoActivity::class.java)
                    startActivity(i1)
                    requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                } else {
                    if (!AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on_check_wifi), 1)
                    } else
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on), 1)
                }

                // Logged whether or not the trial screen was opened.
                Controller.logFirebaseEvent("Homepage_trial_test", null)
            } else {
                val backToMain = Intent(requireActivity(), MainActivity::class.java)
                // loginType 2 is passed to MainActivity as given here.
                backToMain.putExtra("loginType", 2)
                startActivity(backToMain)
                // Checks bottom navigation item 1 when the UA activity screen has not been shown,
                // else item 2. The host must be MainActivity, or the cast fails and is only
                // logged.
                val pos = (if (!Controller.pref.isUAActivityShown()) 1 else 2)
                (requireActivity() as MainActivity).navigation.menu.getItem(pos).isChecked = true
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Opens the profile page with the same slide-in transition used for the other screens.
     */
    fun profileClickEvent(context: Context) {
        val intent = Intent(context, ProfilePageActivity::class.java)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }
}
