/*
 * Shows the tests a user can take, built from a server reply plus pending video uploads from
 * PendingTaskDbHelper, and routes a tapped test to its next screen. initVariable picks the path:
 * non-advocates load through LoadRandomTestList, advocates see a trial-test card chosen from
 * trialTestStatus, and status "1" loads through LoadTaskList. Both loaders rebuild _objList in
 * place and attach or refresh mAdapter. A tap stores the row index in position and the row in
 * mTaskClicked, then executeTaskAfterClicked branches on status, test type and device; an
 * ACTION_PERMISSION_ALLOWED broadcast replays it, and markAsRead and copyUrl read
 * _objList[position].
 */
package com.obvaro.uxarmy.TestListActivities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import carbon.widget.CardView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.RatingActivity
import com.obvaro.uxarmy.TrialTest.TrialTestInfoActivity
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.NdaActivity
import com.obvaro.uxarmy.activities.ScreeningActivity
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.adapter.AvailableTestListAdapter
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.receiver.NetworkReceiver
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.SusQuestionResponse
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Random
import kotlin.coroutines.CoroutineContext

class AvailableTestList : Fragment(), View.OnClickListener, ServiceConnect {

    /**
     * Set in onCreateView to the application context rather than the activity, so it outlives the
     * fragment; networkReceiver is registered and unregistered on it. Being lateinit, any use
     * before onCreateView throws.
     */
    internal lateinit var context: Context

    /**
     * Rows shown by mAdapter. Both loaders clear and refill this same list and then call
     * notifyDataSetChanged or build a new adapter on it; showResults filters it in place and the
     * dialog's delete button removes from it. The index stored in position refers to this list.
     */
    internal var _objList: ArrayList<TestListAppWrapper>? = ArrayList()
    /**
     * Null until LoadTaskList gets a non-null result or LoadRandomTestList gets a non-empty list.
     * The broadcast receiver replays a click only once this is set.
     */
    private var mAdapter: AvailableTestListAdapter? = null

    private var txtHeading: TextView? = null
    private var txtDesc: TextView? = null
    private var txtInfo: TextView? = null
    private var txtSeeMyResult: TextView? = null
    private var cardTrialTest: CardView? = null

    /**
     * Set true in initVariable on tablets and not reset afterwards. Only the website-test branches
     * of executeTaskAfterClicked read it; the app-test branches call CommonUtils.isTablet
     * directly.
     */
    private var isTab = false
    lateinit var progressBar: ProgressBar
    private var isUrl: Boolean = false
    private var available_test: TextView? = null
    private var tvDolater: TextView? = null
    private var emptyView: LinearLayout? = null
    private var llFailedTrialTest: LinearLayout? = null
    private var trialTest: TextView? = null
    private var llTrialTestResultView: LinearLayout? = null
    lateinit var pullToRefresh: SwipeRefreshLayout
    lateinit var pullToRefreshEmptyView: SwipeRefreshLayout
    /**
     * Index of the last tapped row, read from the row view's R.integer.position tag in
     * performTaskClick. markAsRead, copyUrl and a log line use _objList[position], so it points at
     * the tapped row only while the list has not been rebuilt since the tap.
     */
    private var position: Int = 0
    /**
     * Registered on the application context by registerBootReceiver each time initVariable runs,
     * and unregistered once in onDestroyView.
     */
    var networkReceiver = NetworkReceiver()
    /**
     * Chooses how LoadTaskList reads its result: when true only result[0] is added, and only if
     * its status is "2"; when false every status-"2" row is added and trialTestStatus is set to
     * "1".
     */
    var isTrialTest = false
    /**
     * Fragment-local PreferencesManager, created on the first initVariable call and separate from
     * Controller.pref. isTrialTestResultTime is read and written only through this object, while
     * trialTestStatus is written through both.
     */
    var pref: PreferencesManager? = null
    /**
     * Recording service obtained when mConnection binds and cleared on disconnect;
     * onServiceConnect calls startRecording on it.
     */
    var service: TelecineService? = null
    val lineSep: String? = System.getProperty("line.separator")
    private lateinit var testListRecyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var toolbarImage: ImageView
    private lateinit var nestedScrollView : NestedScrollView

    /**
     * Builds a context for the saved language and copies its configuration into the activity
     * resources before onCreateView inflates the layout, so getString in this fragment returns
     * text in that language. selectLanguage!! throws if no language has been saved.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val localeContext = Utility.setAppLocale(context, Controller.pref.selectLanguage!!)
        requireActivity().resources
            .updateConfiguration(
                localeContext.resources.configuration,
                localeContext.resources.displayMetrics
            )
    }

    /**
     * Order matters: initView must run before initVariable, because initVariable writes to the
     * refresh layouts and text views that initView looks up, and the lateinit ones would throw
     * otherwise. The listener and context are set first since initVariable and
     * registerBootReceiver use context.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_available_test_list, container, false)
        // The static listener points at this fragment so that mConnection can call
        // onServiceConnect once TelecineService binds.
        serviceConnectListner = this
        context = requireActivity().applicationContext

        initView(view)
        initVariable()

        return view
    }

    /**
     * Rebuilds the screen from stored preferences; it runs on creation, on both pull-to-refresh
     * gestures and after loadProfileInfo. It clears the saved "test" and "testInfo" values,
     * registers the receivers, stops the refresh spinners and then either loads the random test or
     * shows the advocate trial-test state. Any exception, such as from a null randomKey, is logged
     * and leaves the views as they were. Example: an advocate with trialTestStatus "1" gets the
     * result card only while isTrialTestResultTime is true, and loadTaskList fills the list.
     */
    private fun initVariable() {
        if (pref == null) {
            pref = PreferencesManager(requireActivity())
        }
        Controller.pref.save("test", "")
        Controller.pref.save("testInfo", "")
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_PERMISSION_ALLOWED)
        // Unregistering first keeps a single registration when initVariable runs again from
        // pull-to-refresh; LocalBroadcastManager would otherwise deliver each broadcast once per
        // registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
        registerBootReceiver(context)
        if (CommonUtils.isTablet(context)) {
            isTab = true
        }
        try {
            // Both spinners are stopped here because this method is the refresh handler; the
            // loaders only show progressBar.
            pullToRefreshEmptyView.isRefreshing = false
            pullToRefresh.isRefreshing = false
            // Users who are not advocates get the single test identified by their saved user name
            // and random key; key!! throws into the catch below when none is stored.
            if (!Controller.pref.isUserAdvocate) {

                available_test!!.text = getString(R.string.availableTest)
                val username = Controller.pref.get("USER_NAME", "")!!
                val key = Controller.pref.randomKey!!
                loadRandomTestList(username, key)

            } else {
                // Advocates drop the saved random-test user and key before the trial-test state is
                // shown.
                Controller.pref.save("RandomUser", "")
                Controller.pref.randomKey = ""
                // Status "0" with result time on: show the result card with its see-my-result link
                // and hide the failed-trial block.
                if (Controller.pref.trialTestStatus == "0" && pref!!.isTrialTestResultTime) {
                    emptyView!!.visibility = View.GONE
                    nestedScrollView.visibility = View.VISIBLE
                    toolbarImage.visibility = View.VISIBLE
                    cardTrialTest!!.visibility = View.VISIBLE
                    txtHeading!!.text = getString(R.string.trial_test_result)
                    txtDesc!!.text = getString(R.string.trial_test_message)
                    txtInfo!!.visibility = View.GONE
                    txtSeeMyResult!!.visibility = View.VISIBLE
                    llTrialTestResultView!!.visibility = View.VISIBLE
                    llFailedTrialTest!!.visibility = View.GONE
                } else if (Controller.pref.trialTestStatus == "0") {
                    llTrialTestResultView!!.visibility = View.GONE
                    llFailedTrialTest!!.visibility = View.VISIBLE
                    cardTrialTest!!.visibility = View.VISIBLE
                    emptyView!!.visibility = View.GONE
                    nestedScrollView.visibility = View.VISIBLE
                    toolbarImage.visibility = View.VISIBLE
                } else {
                    llFailedTrialTest!!.visibility = View.GONE
                    nestedScrollView.visibility = View.VISIBLE
                    toolbarImage.visibility = View.VISIBLE
                    emptyView!!.visibility = View.GONE
                    llTrialTestResultView!!.visibility = if (pref!!.isTrialTestResultTime) View.VISIBLE else View.GONE
                    cardTrialTest!!.visibility = if (pref!!.isTrialTestResultTime) View.VISIBLE else View.GONE
                    if (Controller.pref.trialTestStatus == "1") {
                        txtHeading!!.text = getString(R.string.trial_test_result)
                        txtDesc!!.text = getString(R.string.trial_test_message)
                        txtInfo!!.visibility = View.GONE
                        txtSeeMyResult!!.visibility = View.VISIBLE
                      loadTaskList()
                    } else {
                        pullToRefresh.isEnabled = true
                        txtHeading!!.text = getString(R.string.trialTestUnderReview)
                        txtDesc!!.text = getString(R.string.trialReviewMessage)
                        txtInfo!!.visibility = View.VISIBLE
                        txtSeeMyResult!!.visibility = View.GONE
                    }
                }
            }

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Applies the deep-link filter after LoadTaskList. When Constants.DEEPLINK_TEST_ID is set,
     * _objList keeps only rows with that id: with ids A, B, C and a deep link to B the list
     * becomes [B], the heading is blanked and the do-later link appears. Then a non-empty list
     * shows the scroll area, and an empty one shows either the trial-result card or the empty
     * view.
     */
    private fun showResults() {
        if (Constants.DEEPLINK_TEST_ID.isNotEmpty()) {
            val localResult = _objList?.filter { result ->
                result.id == Constants.DEEPLINK_TEST_ID
            }!!.toMutableList()
            _objList!!.clear()
            _objList!!.addAll(localResult)
            if (_objList!!.isNotEmpty()) {
                if (_objList!!.size > 0) {
                    available_test!!.text = ""
                    tvDolater!!.visibility = View.VISIBLE
                }
            }
        } else {
            available_test!!.text = getString(R.string.availableTest)
            tvDolater!!.visibility = View.GONE
        }
        if (_objList != null && _objList!!.size != 0) {
            nestedScrollView.visibility = View.VISIBLE
            // Result time keeps the trial-result card above the list and turns pull-to-refresh
            // off.
            if (pref!!.isTrialTestResultTime) {
                cardTrialTest!!.visibility = View.VISIBLE
                txtHeading!!.text = getString(R.string.trial_test_result)
                txtDesc!!.text = getString(R.string.trial_test_message)
                txtInfo!!.visibility = View.GONE
                txtSeeMyResult!!.visibility = View.VISIBLE
                pullToRefresh.isEnabled = false
            } else {
                cardTrialTest!!.visibility = View.GONE
            }
        } else {
            pullToRefresh.isEnabled = false
            if (pref!!.isTrialTestResultTime) {
                cardTrialTest!!.visibility = View.VISIBLE
                txtHeading!!.text = getString(R.string.trial_test_result)
                txtDesc!!.text = getString(R.string.trial_test_message)
                txtInfo!!.visibility = View.GONE
                txtSeeMyResult!!.visibility = View.VISIBLE
                pullToRefresh.isEnabled = false
                toolbarImage.visibility = View.VISIBLE
                nestedScrollView.visibility = View.VISIBLE
                emptyView!!.visibility = View.GONE
                llFailedTrialTest!!.visibility = View.GONE
            } else {
                toolbarImage.visibility = View.GONE
                nestedScrollView.visibility = View.GONE
                emptyView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Re-reads the profile for advocates whose trial test is under review; the pull-to-refresh
     * handler calls it for status "2". With no network it does nothing. On a reply without error
     * it stores userInfo and trialTestStatus in pref, turns result time on when the status is
     * still "2", and runs initVariable to redraw. A null body throws inside the try, so
     * initVariable is then skipped.
     */
    private fun loadProfileInfo() {
        if (AppDelegate.haveNetworkConnection(requireActivity())) {
            val obj = JsonObject()
            obj.addProperty("userId", Controller.pref.userId)
            obj.addProperty("lang", Controller.pref.selectLanguage)
            val rest = ApiClient.getClientUser().create(ApiInterface::class.java)
            val call = rest.PROFILE_INFO_CALL(obj)

            // Firebase performance trace named "info", stopped in both callbacks so each call ends
            // it once.
            val fp_profile_info = Controller.traceCustomFP("info")

            call.enqueue(object : Callback<ProfileInfo> {
                override fun onResponse(call: Call<ProfileInfo>, response: Response<ProfileInfo>) {
                    pullToRefresh.isRefreshing = false
                    fp_profile_info.stop()
                    try {
                        if (!response.body()!!.status.error) {
                            pref!!.userInfo = response.body()!!
                            pref!!.trialTestStatus = response.body()!!.userinfo.trialTestStatus!!
                            if (pref!!.trialTestStatus == "2") {
                                pref!!.setTrialTestResultTime(true)
                            }
                        }
                        // Runs even when status.error is true, so the screen is redrawn from
                        // whatever is stored.
                        initVariable()
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }

                override fun onFailure(call: Call<ProfileInfo>, t: Throwable) {
                    fp_profile_info.stop()
                    pullToRefresh.isRefreshing =
                        false
                }
            })
        }
    }

    /**
     * Finds the views and wires listeners. Pull-to-refresh starts disabled and is enabled for
     * non-advocates and for advocates with trialTestStatus "1". The RecyclerView sits inside
     * nestedScrollView with its own nested scrolling off, and the scroll listener moves
     * toolbarImage up by the list's scroll offset: an offset of 120 px gives translationY -120.
     */
    private fun initView(rootView: View) {
        pullToRefresh = rootView.findViewById<View>(R.id.pullToRefresh) as SwipeRefreshLayout
        pullToRefreshEmptyView = rootView.findViewById<View>(R.id.pullToRefreshEmptyView) as SwipeRefreshLayout
        progressBar = rootView.findViewById<View>(R.id.progressBar) as ProgressBar
        pullToRefresh.isEnabled = false

        if (Controller.pref.trialTestStatus == "1" && Controller.pref.isUserAdvocate) {
            pullToRefresh.isEnabled = true
        }
        if (!Controller.pref.isUserAdvocate) {
            pullToRefresh.isEnabled = true
        }
        // The empty view's refresh always re-runs initVariable.
        pullToRefreshEmptyView.setOnRefreshListener {
            initVariable()
        }
        // Status "2" refreshes the profile first, since that can change the status; status "1" and
        // non-advocates reload through initVariable; anything else ends the spinner and disables
        // refresh.
        pullToRefresh.setOnRefreshListener {
            if (Controller.pref.trialTestStatus == "2") {
                loadProfileInfo()
            } else if (Controller.pref.trialTestStatus == "1") {
                initVariable()
            } else if (!Controller.pref.isUserAdvocate) {
                initVariable()
            } else {
                pullToRefresh.isRefreshing = false
                pullToRefresh.isEnabled = false
            }
        }
        available_test = rootView.findViewById<View>(R.id.available_test) as TextView
        tvDolater = rootView.findViewById<View>(R.id.tv_dolater) as TextView
        trialTest = rootView.findViewById<View>(R.id.trialTest) as TextView
        trialTest!!.setOnClickListener(this)
        emptyView = rootView.findViewById<View>(R.id.emptyView) as LinearLayout
        llTrialTestResultView = rootView.findViewById<View>(R.id.llTrialTestResultView) as LinearLayout
        llFailedTrialTest = rootView.findViewById<View>(R.id.llFailedTrialTest) as LinearLayout
        testListRecyclerView = rootView.findViewById<View>(R.id.testListRecyclerView) as RecyclerView
        testListRecyclerView.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(context)
        testListRecyclerView.layoutManager = layoutManager
        testListRecyclerView.itemAnimator = DefaultItemAnimator()

        toolbarImage = rootView.findViewById<View>(R.id.toolbarImage) as ImageView
        testListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val offset = testListRecyclerView.computeVerticalScrollOffset()
                    toolbarImage.translationY = -offset.toFloat()
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
        })

        nestedScrollView = rootView.findViewById<View>(R.id.nestedScrollView) as NestedScrollView
        cardTrialTest = rootView.findViewById<View>(R.id.cardTrialTest) as CardView
        txtHeading = rootView.findViewById<View>(R.id.txtHeading) as TextView
        txtDesc = rootView.findViewById<View>(R.id.txtDesc) as TextView
        txtInfo = rootView.findViewById<View>(R.id.txtInfo) as TextView
        txtSeeMyResult = rootView.findViewById<View>(R.id.txtSeeMyResult) as TextView
        txtSeeMyResult!!.setOnClickListener(this)
        tvDolater!!.setOnClickListener(this)
    }

    /**
     * Offline, shows a toast and returns. Otherwise sends email (the user name), key, the device
     * token as imei, the deep-link log id and the language. username and key are passed along so
     * LoadRandomTestList saves them only after a non-empty reply. A JSONException from put is
     * logged.
     */
    fun loadRandomTestList(username: String, key: String) {
        if (!AppDelegate.haveNetworkConnection(context, false)) {
            AppDelegate.showToast(
                context,
                resources.getString(R.string.active_internet_connection)
            )
            return
        }

        try {

            var jsonObject = JSONObject()
            jsonObject.put("email", username)
            jsonObject.put("key", key)
            jsonObject.put("imei", Controller.pref.deviceToken)
            jsonObject.put("logid", Constants.DEEPLINK_LOG_ID)
            jsonObject.put("lang", Controller.pref.selectLanguage)
            LoadRandomTestList(jsonObject, username, key).execute()

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Starts LoadTaskList when a connection is available; otherwise hides the list and shows a
     * toast. A new loader instance is created on every call.
     */
    fun loadTaskList() {
        try {
            if (Utility.isConnectionAvailable(context)) {
                LoadTaskList().execute()
            } else {
                testListRecyclerView.visibility = View.GONE
                AppDelegate.showToast(
                    context,
                    resources.getString(R.string.active_internet_connection)
                )
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Called through serviceConnectListner once mConnection has the TelecineService; nothing
     * happens while service is null.
     */
    override fun onServiceConnect() {
        AppDelegate.LogI("onServiceConnect => called, AvailableTestList")
        service?.startRecording()
    }

    /**
     * Handles only a successful result for CREATE_SCREEN_CAPTURE, handing the data and mConnection
     * to CaptureHelper; super is called only when the helper does not handle it. Any other result
     * or request code is dropped here. data!! throws if an OK result arrives without data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i(TAG, "OnActivityResult")
        if (resultCode == Activity.RESULT_OK && requestCode == CREATE_SCREEN_CAPTURE) {
            if (!CaptureHelper.handleActivityResult(
                    requireActivity(),
                    mConnection,
                    requestCode,
                    resultCode,
                    data!!
                )
            ) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Row views (rl_main, takeTest, testRowItem) come from AvailableTestListAdapter, which
     * receives this fragment, and all go through performTaskClick.
     */
    override fun onClick(view: View) {
        AppDelegate.LogT("onClick called")
        when (view.id) {
            R.id.rl_main -> {

                performTaskClick(view)
                Controller.logFirebaseEvent("Testtab_tk_trial_test",null)
            }
            R.id.trialTest -> {
                // The trial test opens only when no upload record is pending, started or paused
                // and UploadService is not running. Otherwise a toast is shown: the
                // test_uploading_going_on_check_wifi text when records exist but the service is
                // stopped, the test_uploading_going_on text while it runs.
                if (PendingTaskDbHelper.retriveLastRecord(
                        requireActivity(),
                        PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
                    ) != null || PendingTaskDbHelper.retriveLastRecord(
                        requireActivity(),
                        PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_STARTED
                    ) != null || PendingTaskDbHelper.retriveLastRecord(
                        requireActivity(),
                        PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
                    ) != null || AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)
                ) {
                    if (!AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                        AppDelegate.showToast(
                            requireActivity(),
                            getString(R.string.test_uploading_going_on_check_wifi),
                            Toast.LENGTH_LONG
                        )
                    } else AppDelegate.showToast(
                        requireActivity(),
                        getString(R.string.test_uploading_going_on),
                        Toast.LENGTH_LONG
                    )
                } else {
                        startActivity(
                            Intent(requireActivity(), TrialTestInfoActivity::class.java)
                        )
                        activity?.overridePendingTransition(
                            R.anim.act_slide_in_right,
                            R.anim.act_slide_out_left
                        )
                }
                Controller.logFirebaseEvent("Testtab_tk_trial_test",null)
            }
            R.id.takeTest -> {
                performTaskClick(view)
                Controller.logFirebaseEvent("Testtab_tk_trial_test",null)
            }
            R.id.testRowItem -> {
                performTaskClick(view)
                Controller.logFirebaseEvent("Testtab_tk_trial_test",null)
            }
            R.id.tv_dolater -> {
                // Clearing both deep-link ids before restarting MainActivity (loginType 2, task
                // cleared) makes the next list unfiltered; finishAffinity closes this task's
                // activities.
                Constants.DEEPLINK_TEST_ID = ""
                Constants.DEEPLINK_LOG_ID = ""
                val intent = Intent(requireActivity(), MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("loginType", 2)
                startActivity(intent)
                requireActivity().finishAffinity()
            }
            R.id.txtSeeMyResult -> {
                val intent = Intent(requireActivity(), RatingActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Reads the row index from the tapped view's R.integer.position tag, stores it in position and
     * the row in mTaskClicked, then runs executeTaskAfterClicked. Without a connection nothing
     * happens. A missing or non-Int tag, or an index past the list's end, throws and is logged.
     */
    private fun performTaskClick(v: View) {
        try {
            if (!AppDelegate.haveNetworkConnection(context)) {
                return
            }

            position = v.getTag(R.integer.position) as Int
            mTaskClicked = _objList!![position]
            executeTaskAfterClicked(mTaskClicked)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Reports the row at position as read at most once: it returns false when is_read is already
     * nonzero or there is no userId. Otherwise it posts TASK_READ with the test id, user key and
     * language, sets is_read to 1 and refreshes the adapter without waiting for the call, and
     * returns true. Only JSONException is caught here; other exceptions reach the caller.
     */
    private fun markAsRead(): Boolean {
        try {
            if (_objList!![position].is_read != 0) return false
            if (TextUtils.isEmpty(Controller.pref.userId)) return false

            // Mark As Read
            var jsonObject = JSONObject()
            jsonObject.put("testId", _objList!![position].id)
            jsonObject.put("uniqueKey", PreferencesManager(requireActivity()).userKey)
            jsonObject.put("lang", Controller.pref.selectLanguage)

            ApiCalls.CallApi(Constants.TASK_READ, jsonObject).execute()
            _objList!![position].is_read = 1
            mAdapter!!.notifyDataSetChanged()
            return true
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
        return false
    }

    /**
     * Routes a tapped test and returns true only when markAsRead sent a read call. Logged-in users
     * are routed directly; others only when no upload record is pending, started or paused, else
     * they get copyUrl for computer-only tests or an upload toast. Status "2" is routed; "5", "3"
     * and anything else get toasts. Example: a logged-in phone user taps a status-"2" website test
     * for TEST_DEVICE_MOBILE_ONLY; proceedForMobileWebsitePrototypeAppNoCodeTest runs, then
     * markAsRead posts and returns true if the row was unread. A non-numeric test_type makes toInt
     * throw, returning false.
     */
    fun executeTaskAfterClicked(mTask: TestListAppWrapper?): Boolean {
        try {
            if (mTask == null) {
                AppDelegate.LogE("executeTaskAfterClicked TestListAppWrapper is not null.")
                return false
            }

            if (AppDelegate.isValidString(Controller.pref.userId)) {
                Controller.logFirebaseEvent("Testtab_view_test",null)
                if (mTask.status.equals("2", ignoreCase = true)) {
                    // Website tests go by testing_device: tablet-only and mobile-only must match
                    // isTab, computer-only opens ComputerTestActivity through copyUrl. markAsRead
                    // runs even when a toast refused the device.
                    if (mTask.test_type.toInt() == Constants.TEST_TYPE_WEBSITE_TEST_ONLY) {
                        if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_TABLET_ONLY) {
                            if (isTab) {
                                proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    context,
                                    getString(R.string.msg_tablet_test_only), Toast.LENGTH_SHORT
                                )
                            }
                        } else if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_MOBILE_ONLY) {
                            if (isTab) {
                                AppDelegate.showToast(
                                    context,
                                    getString(R.string.msg_smart_phone_test_only),
                                    Toast.LENGTH_SHORT
                                )
                            } else {
                                proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                            }
                        } else if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_COMPUTER_ONLY) {
                            copyUrl(mTask)
                        }
                        AppDelegate.LogT("mTask.is_read => " + mTask.is_read + ", Controller.pref.getUserId() => " + Controller.pref.userId)
                        return markAsRead()
                    } else if (mTask.test_type.toInt() == Constants.TEST_TYPE_ANDROID_APP_TEST_ONLY) {
                        // Android app tests with noCode "1" go the no-code way; others open the SDK
                        // app set-up. The row is marked read either way.
                        if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_MOBILE) {
                            if (!CommonUtils.isTablet(context)) {
                                if (mTask.noCode == "1") {
                                    proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                } else proceedForAppTestCode(mTask)
                            } else {
                                AppDelegate.showToast(
                                    requireActivity(),
                                    getString(R.string.msg_smart_phone_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        } else if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_TAB) {
                            if (CommonUtils.isTablet(context)) {
                                if (mTask.noCode == "1") {
                                    proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                } else proceedForAppTestCode(mTask)
                            } else {
                                AppDelegate.showToast(
                                    requireActivity(),
                                    getString(R.string.msg_tablet_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                        return markAsRead()
                    } else if (mTask.test_type.toInt() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY) {
                        if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_MOBILE) {
                            if (!CommonUtils.isTablet(context)) {
                                proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                            } else {
                                AppDelegate.showToast(
                                    requireActivity(),
                                    getString(R.string.msg_smart_phone_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        } else if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_TAB) {
                            if (CommonUtils.isTablet(context)) {
                                if (mTask.noCode == "1") {
                                    proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                }
                            } else {
                                AppDelegate.showToast(
                                    requireActivity(),
                                    getString(R.string.msg_tablet_test_only),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                        return markAsRead()
                    } else if (mTask.test_type.toInt() == Constants.TEST_TYPE_IOS_APP_TEST_ONLY) {
                        AppDelegate.showToast(
                            context,
                            getString(R.string.msg_ios_sdk_test_only),
                            Toast.LENGTH_SHORT
                        )
                    }
                } else if (mTask.status.equals("5", ignoreCase = true)) {
                    AppDelegate.showToast(
                        requireActivity(),
                        getString(R.string.msg_test_completed),
                        Toast.LENGTH_LONG
                    )
                } else if (mTask.status.equals("3", ignoreCase = true)) {
                    AppDelegate.showToast(
                        requireActivity(),
                        getString(R.string.msg_test_expired),
                        Toast.LENGTH_LONG
                    )
                } else {
                    AppDelegate.showToast(
                        requireActivity(),
                        getString(R.string.test_is_not_active),
                        Toast.LENGTH_LONG
                    )
                }
            } else {
                // Not logged in: a test opens only while no upload record is pending, started or
                // paused. The routing below repeats the logged-in branch.
                if (PendingTaskDbHelper.retriveLastRecord(
                        context,
                        PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
                    ) == null && PendingTaskDbHelper.retriveLastRecord(
                        context,
                        PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_STARTED
                    ) == null && PendingTaskDbHelper.retriveLastRecord(
                        context,
                        PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
                    ) == null
                ) {
                    Controller.logFirebaseEvent("Testtab_view_test",null)
                    if (mTask.status.equals("2", ignoreCase = true)) {
                        if (mTask.test_type.toInt() == Constants.TEST_TYPE_WEBSITE_TEST_ONLY) {
                            if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_TABLET_ONLY) {
                                if (isTab) {
                                    proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                } else {
                                    AppDelegate.showToast(
                                        context,
                                        getString(R.string.msg_tablet_test_only), Toast.LENGTH_SHORT
                                    )
                                }
                            } else if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_MOBILE_ONLY) {
                                if (isTab) {
                                    AppDelegate.showToast(
                                        context,
                                        getString(R.string.msg_smart_phone_test_only),
                                        Toast.LENGTH_SHORT
                                    )
                                } else {
                                    proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                }
                            } else if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_COMPUTER_ONLY) {
                                copyUrl(mTask)
                            }
                            AppDelegate.LogT("mTask.is_read => " + mTask.is_read + ", Controller.pref.getUserId() => " + Controller.pref.userId)
                            return markAsRead()
                        } else if (mTask.test_type.toInt() == Constants.TEST_TYPE_ANDROID_APP_TEST_ONLY) {
                            if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_MOBILE) {
                                if (!CommonUtils.isTablet(context)) {
                                    if (mTask.noCode == "1") {
                                        proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                    } else proceedForAppTestCode(mTask)
                                } else {
                                    AppDelegate.showToast(
                                        requireActivity(),
                                        getString(R.string.msg_smart_phone_test_only),
                                        Toast.LENGTH_LONG
                                    )
                                }
                            } else if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_TAB) {
                                if (CommonUtils.isTablet(context)) {
                                    if (mTask.noCode == "1") {
                                        proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                    } else proceedForAppTestCode(mTask)
                                } else {
                                    AppDelegate.showToast(
                                        requireActivity(),
                                        getString(R.string.msg_tablet_test_only),
                                        Toast.LENGTH_LONG
                                    )
                                }
                            }
                            return markAsRead()
                        } else if (mTask.test_type.toInt() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY) {
                            if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_MOBILE) {
                                if (!CommonUtils.isTablet(context)) {
                                    proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                } else {
                                    AppDelegate.showToast(
                                        requireActivity(),
                                        getString(R.string.msg_smart_phone_test_only),
                                        Toast.LENGTH_LONG
                                    )
                                }
                            } else if (mTask.testing_device_mob.toInt() == Constants.SDK_TESTING_DEVICE_TAB) {
                                if (CommonUtils.isTablet(context)) {
                                    if (mTask.noCode == "1") {
                                        proceedForMobileWebsitePrototypeAppNoCodeTest(mTask)
                                    }
                                } else {
                                    AppDelegate.showToast(
                                        requireActivity(),
                                        getString(R.string.msg_tablet_test_only),
                                        Toast.LENGTH_LONG
                                    )
                                }
                            }
                            return markAsRead()
                        } else if (mTask.test_type.toInt() == Constants.TEST_TYPE_IOS_APP_TEST_ONLY) {
                            AppDelegate.showToast(
                                context,
                                getString(R.string.msg_ios_sdk_test_only),
                                Toast.LENGTH_SHORT
                            )
                        }
                    } else if (mTask.status.equals("5", ignoreCase = true)) {
                        AppDelegate.showToast(
                            requireActivity(),
                            getString(R.string.msg_test_completed),
                            Toast.LENGTH_LONG
                        )
                    } else if (mTask.status.equals("3", ignoreCase = true)) {
                        AppDelegate.showToast(
                            requireActivity(),
                            getString(R.string.msg_test_expired),
                            Toast.LENGTH_LONG
                        )
                    } else {
                        AppDelegate.showToast(
                            requireActivity(),
                            getString(R.string.test_is_not_active),
                            Toast.LENGTH_LONG
                        )
                    }
                } else if (mTask.testing_device.toInt() == Constants.TEST_DEVICE_COMPUTER_ONLY) {
                    copyUrl(mTask)
                    Controller.logFirebaseEvent("Testtab_cpy_test_link",null)
                } else {
                    if (!AppDelegate.isMyServiceRunning(
                            requireActivity(),
                            UploadService::class.java
                        )
                    ) {
                        AppDelegate.showToast(
                            requireActivity(),
                            getString(R.string.test_uploading_going_on_check_wifi),
                            Toast.LENGTH_LONG
                        )
                    } else AppDelegate.showToast(
                        requireActivity(),
                        getString(R.string.test_uploading_going_on),
                        Toast.LENGTH_LONG
                    )
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        return false
    }

    /**
     * Rows with project_id "1" are the pending uploads that both loaders add, so they open the
     * manual-upload dialog. Other rows are saved in pref, take their screener_result from
     * mTaskClicked, set the global test status and go through the screener and NDA routing. The
     * first log line reads _objList[position].
     */
    fun proceedForMobileWebsitePrototypeAppNoCodeTest(
        mTask: TestListAppWrapper
    ) {
        AppDelegate.LogT("proceedForMobileWebsite -> _objList -> " + Gson().toJson(_objList!![position]))
        AppDelegate.LogT("proceedForMobileWebsite -> mTask -> ${Gson().toJson(mTask)}")
        if (mTask.project_id == "1") {
            showCustomAlert(mTask)
        } else {
            SharedPreferenceHalper.initialize(requireActivity())
            pref?.setTestWrapper(mTask)
            // screener_result is copied from the last tapped row held in mTaskClicked; !! throws
            // if none is stored.
            mTask.screener_result = mTaskClicked!!.screener_result
            Controller.setTestStatus(mTask.status)

            movetonextActivity(mTask)

        }
    }

    /**
     * With a question screener (use_ques_screener "1"): result "0" shows the already-taken toast,
     * "2" or "-1" opens ScreeningActivity, any other value continues as if there were no screener.
     * Without a screener it goes straight on.
     */
    private fun movetonextActivity(mTask: TestListAppWrapper) {
        if (mTask.use_ques_screener == "1") {
            when (mTask.screener_result) {
                "0" -> {
                    showToast(getString(R.string.you_have_already_taken_the_screener))
                }
                "2", "-1" -> navigateToActivity(Intent(context, ScreeningActivity::class.java), mTask)
                else -> {
                    gotonextActivity(mTask)
                }
            }
        } else {
            gotonextActivity(mTask)
        }
    }

    /**
     * include_nda "0" skips the NDA and opens AcknowledgementsActivity; any other value, including
     * an empty one, opens NdaActivity.
     */
    private fun gotonextActivity(mTask: TestListAppWrapper) {
        val intent = if (mTask.include_nda == "0") {
            Intent(context, AcknowledgementsActivity::class.java)
        } else {
            Intent(context, NdaActivity::class.java)
        }
        navigateToActivity(intent, mTask)
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The task travels as Gson JSON under "taskListWrapper"; copyUrl uses the same key but a
     * Parcelable, so each reader must match its sender.
     */
    private fun navigateToActivity(intent: Intent, mTask: TestListAppWrapper) {
        intent.putExtra("taskListWrapper", Gson().toJson(mTask))
        startActivity(intent)
    }

    /**
     * Dialog for a pending-upload row. The record is fetched by mTask.id, which the loaders set to
     * the record's _id; !! throws if it has been removed. Upload, when online, stores the record,
     * starts UploadService for it, sends UPLOAD_FILE_ACTION explicitly to UploadFileTaskReciver
     * and opens VideoUploadingActivity with manualUpload "1"; offline it only closes. Delete
     * clears the stored pending wrapper, removes the record and its file, and drops the row from
     * the list.
     */
    private fun showCustomAlert(mTask: TestListAppWrapper) {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = layoutInflater
        val dl = inflater.inflate(R.layout.dialog_manual_upload, null)
        builder.setView(dl)
        builder.setCancelable(false)
        val d = builder.create()
        // Both the window drawable and the decor background are cleared so only the inflated
        // layout's own background shows.
        d.window!!.setBackgroundDrawable(null)
        d.window!!.decorView.setBackgroundResource(android.R.color.transparent)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wrapper = PendingTaskDbHelper.retriveRecordById(context, mTask.id)!!
        dl.findViewById<View>(R.id.close_Image).setOnClickListener { d.dismiss() }
        dl.findViewById<View>(R.id.video_upload).setOnClickListener {
            if (AppDelegate.haveNetworkConnection(requireActivity())) {
                pref?.pendingTestWrapper = wrapper
                requireActivity().startService(
                    UploadService.startUpload(
                        requireActivity(),
                        wrapper
                    )
                )

                try {
                    AppDelegate.LogB("Brodcast Registered")
                    requireActivity().sendBroadcast(
                        Intent(
                            Constants.UPLOAD_FILE_ACTION, null,
                            activity, UploadFileTaskReciver::class.java
                        )
                    )
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

                val intent = Intent(requireActivity(), VideoUploadingActivity::class.java)
                intent.putExtra("manualUpload", "1")
                startActivity(intent)
                activity?.overridePendingTransition(
                    R.anim.act_slide_in_right,
                    R.anim.act_slide_out_left
                )
            }
            d.dismiss()
        }
        dl.findViewById<View>(R.id.video_delete).setOnClickListener {
            Controller.pref.pendingTestWrapper = null
            PendingTaskDbHelper.deleteRecords(context, wrapper)
            Utility.deleteFile(context, wrapper.fileName)
            _objList!!.remove(mTask)
            mAdapter!!.notifyDataSetChanged()
            d.dismiss()
        }
        d.show()
        Utility.applyFontAtAlertDialogAllCapsFalse(requireActivity(), d)
    }

    /**
     * App tests with code go to SDKInstructionActivity, which receives the whole task as the
     * Parcelable "sdk_test_info".
     */
    fun proceedForAppTestCode(mTask: TestListAppWrapper) {
        val sdkInstructionActivity = Intent(activity, SDKInstructionActivity::class.java)
        val extras = Bundle()
        extras.putParcelable("sdk_test_info", mTask)
        sdkInstructionActivity.putExtras(extras)
        startActivity(sdkInstructionActivity)
    }


    /**
     * Opens ComputerTestActivity for a computer-only test. The row sent is _objList[position], so
     * position must point at the tapped task.
     */
    private fun copyUrl(
        mTask: TestListAppWrapper?
    ) {
        val intent = Intent(requireActivity(), ComputerTestActivity::class.java)
        val extras = Bundle()
        extras.putParcelable("taskListWrapper", _objList!![position])
        intent.putExtras(extras)
        startActivity(intent)
        requireActivity().overridePendingTransition(
            R.anim.act_slide_in_right,
            R.anim.act_slide_out_left
        )
    }

    /**
     * Registers networkReceiver for AppDelegate.CONNECTIVITY_CHANGE and AppDelegate.BOOT_COMPLETED
     * on the given context. From API 33 the three-argument form with Context.RECEIVER_EXPORTED is
     * used; older versions use the two-argument form. Failures are logged.
     */
    fun registerBootReceiver(application: Context) {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(AppDelegate.CONNECTIVITY_CHANGE)
            intentFilter.addAction(AppDelegate.BOOT_COMPLETED)
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(
                    networkReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                application.registerReceiver(networkReceiver, intentFilter)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Removes both receivers registered through initVariable, local one first. An exception, such
     * as for a receiver that is not registered, is logged, and if the first unregister fails the
     * second is skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
            // The receiver was registered on the application context in registerBootReceiver
            context.unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    // Get Task list via Async
    inner class LoadTaskList : CoroutineScope {
        /**
         * Firebase performance trace "get_all_test", started in onPreExecute and stopped in
         * onPostExecute.
         */
        var trace: Trace? = null
        /**
         * Each loader owns its Job; coroutines launch on the main dispatcher under it, and
         * cancel() stops the launched block, including a pending onPostExecute.
         */
        private var job: Job = Job()

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        /**
         * Follows the onPreExecute, doInBackground, onPostExecute pattern: setup on the main
         * thread, then a suspend while the list is fetched on the IO dispatcher, then
         * onPostExecute back on the main thread with the result. Each call launches a new
         * coroutine.
         */
        fun execute() = launch { onPreExecute() // runs in Main Thread
            val result = doInBackground() // runs in background thread without blocking the Main Thread
            onPostExecute(result) // runs in Main Thread
        }


        fun cancel() {
            job.cancel()
        }

        /**
         * Runs the fragment's doInBackground on the IO dispatcher, where no view may be touched. A
         * null result reaches onPostExecute as the failure case.
         */
        suspend fun doInBackground(vararg p0: Void) =

            withContext(Dispatchers.IO) { // runs in background
                this@AvailableTestList.doInBackground()
            }

        /**
         * Shows the list area with the spinner before loading and starts the trace.
         */
        fun onPreExecute() {
            emptyView!!.visibility = View.GONE
            toolbarImage.visibility = View.VISIBLE
            nestedScrollView.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            trace = Controller.traceCustomFP("get_all_test")
        }

        /**
         * A null result shows the empty view. Otherwise, for a logged-in user, _objList is cleared
         * and rebuilt: pending uploads first, then server rows with status "2", each given a
         * random image. The adapter is created on the first result and refreshed later, and
         * showResults always runs last. An exception while rebuilding is logged, leaving the list
         * as far as it got.
         */
        fun onPostExecute(result: java.util.ArrayList<TestListAppWrapper>?) {
            var wrapper: TestListAppWrapper? = null
            AppDelegate.hideProgressDialog(context)
            progressBar.visibility = View.GONE
            trace?.stop()
            if (result == null) {
                try {
                    emptyView!!.visibility = View.VISIBLE
                    nestedScrollView.visibility = View.GONE
                    toolbarImage.visibility = View.GONE
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                    return
                }
            } else {
                try {
                    if (AppDelegate.isValidString(Controller.pref.userId)) {
                        _objList!!.clear()
                        val pendingWrapperList = ArrayList<PendingTaskWrapper>()
                        pendingWrapperList.addAll(
                            PendingTaskDbHelper.retriveRecord(
                                context
                            )
                        )
                        // Only the first two pending uploads are listed, older ones are discarded
                        var position = 0
                        var i = 0
                        while (i < pendingWrapperList.size) {
                            if (pendingWrapperList[i].uploadingStatus == PendingTaskDbHelper.FILE_STATUS_STARTED
                                || (pendingWrapperList[i].uploadingStatus
                                        == PendingTaskDbHelper.FILE_STATUS_PENDING)
                                || pendingWrapperList[i].uploadingStatus == PendingTaskDbHelper.FILE_STATUS_PAUSED
                            ) {
                                position++
                                wrapper = TestListAppWrapper()
                                // This local position shadows the field and counts only matching
                                // records, so with three started, pending or paused records the
                                // third is deleted from the database and its file removed,
                                // whatever other records lie between.
                                if (position > 2) {
                                    val pendingTestWrapper =
                                        PendingTaskDbHelper.retriveRecordById(
                                            context,
                                            pendingWrapperList[i]._id
                                        )!!
                                    Controller.pref.pendingTestWrapper = null
                                    PendingTaskDbHelper.deleteRecords(
                                        context,
                                        pendingTestWrapper
                                    )
                                    Utility.deleteFile(
                                        context,
                                        pendingTestWrapper.fileName
                                    )
                                } else {
                                    // id holds the record's _id so showCustomAlert can find it
                                    // again, and project_id "1" marks the row as a pending upload
                                    // for proceedForMobileWebsitePrototypeAppNoCodeTest.
                                    wrapper!!.id = pendingWrapperList[i]._id
                                    wrapper!!.name = pendingWrapperList[i].testName
                                    wrapper!!.duration = pendingWrapperList[i].testDuration
                                    wrapper!!.intro_text = ""
                                    wrapper!!.project_id = "1"
                                    wrapper!!.end_date = ""
                                    wrapper!!.status =
                                        pendingWrapperList[i].status
                                    wrapper!!.test_type =
                                        pendingWrapperList[i].testType
                                    wrapper!!.testing_device =
                                        pendingWrapperList[i].testingDevice
                                    wrapper!!.testing_device_mob =
                                        pendingWrapperList[i].testingDeviceMobile
                                    wrapper!!.noCode =
                                        pendingWrapperList[i].noCode
                                    wrapper!!.complete_text =
                                        pendingWrapperList[i].complete_text
                                    _objList!!.add(wrapper!!)
                                }
                            }
                            i++
                        }
                    }
                    // result[0] on an empty list throws; the catch logs it and showResults still
                    // runs.
                    if (isTrialTest) {
                        if (result[0].status == "2") {
                            wrapper = TestListAppWrapper()
                            wrapper = result[0]
                            wrapper!!.resRandomImageID = getRandomResId(requireActivity())
                            _objList!!.add(wrapper!!)
                        }
                    } else {
                        // A list arriving here sets trialTestStatus to "1" and turns result time
                        // off, so both trial views below end up hidden.
                        Controller.pref.trialTestStatus = "1"
                        pref!!.setTrialTestResultTime(false)
                        llTrialTestResultView!!.visibility =
                            if (pref!!.isTrialTestResultTime) View.VISIBLE else View.GONE
                        cardTrialTest!!.visibility =
                            if (pref!!.isTrialTestResultTime) View.VISIBLE else View.GONE
                        // Only rows with status "2" are shown; for example statuses "2", "5", "2"
                        // give two rows.
                        for (i in result.indices) {
                            if (result[i].status == "2") {

                                wrapper = TestListAppWrapper()
                                wrapper = result[i]
                                wrapper!!.resRandomImageID = getRandomResId(requireActivity())
                                _objList!!.add(wrapper!!)
                            }
                        }
                    }
                    // An empty list after rebuilding hides the list area; showResults then decides
                    // the final state.
                    if (_objList!!.isEmpty()) {
                        toolbarImage.visibility = View.GONE
                        emptyView!!.visibility = View.VISIBLE
                        nestedScrollView.visibility = View.GONE
                    }
                    // The adapter is built once on _objList and afterwards only told that the list
                    // changed.
                    if (mAdapter == null) {
                        mAdapter =
                            AvailableTestListAdapter(
                                _objList!!,
                                context,
                                this@AvailableTestList
                            )
                        testListRecyclerView.adapter = mAdapter
                    } else {
                        mAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
            // Runs for both null and non-null results, after the list is rebuilt, so the deep-link
            // filter sees the fresh rows.
            try {
                showResults()
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    // Loads the random test via coroutine
    inner class LoadRandomTestList(
        val jsonObject: JSONObject,
        var username: String,
        var key: String
    ) : CoroutineScope {
        /**
         * Firebase performance trace "authenticate_test" covering the request.
         */
        var trace: Trace? = null
        private var job: Job = Job()

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        /**
         * Same pattern as LoadTaskList.execute: spinner on the main thread, request on the IO
         * dispatcher, parsing back on the main thread.
         */
        fun execute() = launch { onPreExecute() // runs in Main Thread
            val result = doInBackground() // runs in background thread without blocking the Main Thread
            onPostExecute(result) // runs in Main Thread
        }

        /**
         * Returns the raw reply text from backgroundLoadRandomTest; null or empty is treated as no
         * reply.
         */
        suspend fun doInBackground() =

            withContext(Dispatchers.IO) { // runs in background
                backgroundLoadRandomTest()
            }

        fun onPreExecute() {
            progressBar.visibility = View.VISIBLE
            trace = Controller.traceCustomFP("authenticate_test")
        }

        /**
         * The trace stops first, then the method returns if the fragment is no longer attached,
         * since the rest uses requireActivity and the views. A non-empty reply is cleaned, parsed
         * and turned into at most one server row plus up to two pending uploads; any parsing
         * failure shows the wrongCredential toast. The spinner is hidden in every case.
         */
        fun onPostExecute(result: String?) {
            trace?.stop()
            if (!isAdded) return
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Removes the literal texts "<br />" and its JSON-escaped form "<br \/>" so
                    // the reply parses as JSON.
                    var result1 = result!!.replace("<br />", "").replace("<[^>]+>", "").replace("<br \\/>", "");

                    var jsonobject = JSONObject(result1)
                    Log.i(TAG, "jsonobject -> $jsonobject")
                    // An empty object means no test: a toast appears, and neither the credentials
                    // nor the list change.
                    if (jsonobject.length() == 0) {
                        AppDelegate.showToast(
                            requireActivity(),
                            "No test available",
                            Toast.LENGTH_LONG
                        )
                    } else {

                        // The credentials are saved only once the server has returned something
                        // for them.
                        Controller.pref.randomEmail = username
                        Controller.pref.randomKey = key

                        _objList!!.clear()

                        var imageUrl = ""
                        var complete_text = ""
                        var intro_text = ""
                        var show_demographics = ""
                        // Set when the optional fields can't be read; the rest of them stay empty
                        var reward = ""
                        // Top-level texts fall back to defaults when absent; show_demographics
                        // falls back to empty.
                        try {
                            complete_text = if (jsonobject.has("complete_text")) {
                                jsonobject.getString("complete_text")
                            } else {
                                "Complete Text"
                            }
                            intro_text = if (jsonobject.has("intro_text")) {
                                jsonobject.getString("intro_text")
                            } else {
                                "Introduction Text"
                            }
                            imageUrl = if (jsonobject.has("logourl")) {
                                jsonobject.getString("logourl")
                            } else {
                                "Introduction Text"
                            }
                            show_demographics = if (jsonobject.has("show_demographics")) {
                                jsonobject.getString("show_demographics")
                            } else {
                                ""
                            }
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                            reward = " 0.50"
                        }
                        // The "user" object and its name, duration, id, test_type, testing_device,
                        // testing_device_mob and noCode keys are required; a missing one throws
                        // JSONException and ends in the wrongCredential toast. The keys read with
                        // has() below default to empty.
                        val userJsonObject = jsonobject.getJSONObject("user")
                        isUrl = userJsonObject.has("url")
                        val name = userJsonObject.getString("name")
                        val duration = userJsonObject.getString("duration")
                        val id = userJsonObject.getString("id")
                        val test_type = userJsonObject.getString("test_type")
                        val testing_device = userJsonObject.getString("testing_device")
                        val testing_device_mob = userJsonObject.getString("testing_device_mob")
                        val noCode = userJsonObject.getString("noCode")
                        val listone = ArrayList<TaskModel>()
                        val question = userJsonObject.getString("duration")
                        val qutelist = ArrayList<SusQuestionResponse>()
                        var include_nda =
                            if (userJsonObject.has("include_nda")) userJsonObject.getString("include_nda") else ""
                        var nda_file_url =
                            if (userJsonObject.has("nda_file_url")) userJsonObject.getString("nda_file_url") else ""
                        var use_ques_screener =
                            if (userJsonObject.has("use_ques_screener")) userJsonObject.getString("use_ques_screener") else ""
                        var screener_result =
                            if (userJsonObject.has("screener_result")) userJsonObject.getString(
                                "screener_result"
                            ) else ""
                        var screener_url =
                            if (userJsonObject.has("screener_url")) userJsonObject.getString("screener_url") else ""
                        var use_uxarmy_container  =
                            if (userJsonObject.has("use_uxarmy_container")) userJsonObject.getString("use_uxarmy_container") else ""
                        // A positional copy built from these values is stored through
                        // Utility.saveTestModel; the row shown in the list is a separate
                        // TestListAppWrapper built from the JSON object itself.
                        val testListModel: TestListAppWrapper = TestListAppWrapper(
                            name,
                            duration,
                            "",
                            "",
                            id,
                            intro_text,
                            complete_text,
                            show_demographics,
                            test_type,
                            testing_device,
                            testing_device_mob,
                            noCode,
                            imageUrl,
                            listone,
                            question,
                            "",
                            "0",
                            0,
                            0,
                            "",
                            "0",
                            "",
                            qutelist,
                            include_nda,
                            nda_file_url,
                            use_ques_screener,
                            screener_result,
                            screener_url,
                            use_uxarmy_container
                        )
                        Utility.saveTestModel(testListModel)
                        // The list row gets the top-level texts and a random image on top of what
                        // its constructor reads.
                        val model = TestListAppWrapper(userJsonObject)
                        model.show_demographics = show_demographics
                        model.complete_text = complete_text
                        model.intro_text = intro_text
                        model.resRandomImageID =
                            getRandomResId(requireActivity())
                        // Only an active test, status "2", is listed.
                        if (model.status.equals("2")) {
                            _objList!!.add(model)
                        }
                        // The first row exists only when the model above had status "2". Otherwise
                        // the list is still empty here and no reward is set.
                        _objList!!.firstOrNull()?.reward = reward
                        // Pending uploads are added after the server row, under the same two-row
                        // limit as in LoadTaskList.
                        if (AppDelegate.isValidString(Controller.pref.userId)) {
                            val pendingWrapperList = ArrayList<PendingTaskWrapper>()
                            pendingWrapperList.addAll(
                                PendingTaskDbHelper.retriveRecord(
                                    context
                                )
                            )
                            // Only the first two pending uploads are listed, older ones are discarded
                            var position = 0
                            var i = 0
                            while (i < pendingWrapperList.size) {
                                if (pendingWrapperList[i].uploadingStatus == PendingTaskDbHelper.FILE_STATUS_STARTED
                                    || (pendingWrapperList[i].uploadingStatus
                                            == PendingTaskDbHelper.FILE_STATUS_PENDING)
                                    || pendingWrapperList[i].uploadingStatus == PendingTaskDbHelper.FILE_STATUS_PAUSED
                                ) {
                                    position++
                                    val wrapper = TestListAppWrapper()
                                    // Example: with three matching records, the third one's
                                    // database entry and file are removed and only two rows are
                                    // added.
                                    if (position > 2) {
                                        val pendingTestWrapper =
                                            PendingTaskDbHelper.retriveRecordById(
                                                context,
                                                pendingWrapperList[i]._id
                                            )!!
                                        Controller.pref.pendingTestWrapper = null
                                        PendingTaskDbHelper.deleteRecords(
                                            context,
                                            pendingTestWrapper
                                        )
                                        Utility.deleteFile(
                                            context,
                                            pendingWrapperList[i].fileName
                                        )
                                    } else {
                                        wrapper.id = pendingWrapperList[i]._id
                                        wrapper.name = pendingWrapperList[i].testName
                                        wrapper.duration = pendingWrapperList[i].testDuration
                                        wrapper.intro_text = ""
                                        wrapper.project_id = "1"
                                        wrapper.end_date = ""
                                        wrapper.status =
                                            pendingWrapperList[i].status
                                        wrapper.test_type =
                                            pendingWrapperList[i].testType
                                        wrapper.testing_device =
                                            pendingWrapperList[i].testingDevice
                                        wrapper.testing_device_mob =
                                            pendingWrapperList[i].testingDeviceMobile
                                        wrapper.noCode =
                                            pendingWrapperList[i].noCode
                                        wrapper.complete_text =
                                            pendingWrapperList[i].complete_text
                                        _objList!!.add(wrapper)
                                    }
                                }
                                i++
                            }
                        }

                        // A non-empty list gets a new adapter each time; an empty one refreshes
                        // any old adapter and shows the empty view.
                        if (_objList != null && _objList!!.size > 0) {
                            emptyView!!.visibility = View.GONE
                            toolbarImage.visibility = View.VISIBLE
                            nestedScrollView.visibility = View.VISIBLE
                            mAdapter =
                                AvailableTestListAdapter(
                                    _objList!!,
                                    context,
                                    this@AvailableTestList
                                )
                            testListRecyclerView.adapter = mAdapter
                        } else {
                            mAdapter?.notifyDataSetChanged()
                            emptyView!!.visibility = View.VISIBLE
                            toolbarImage.visibility = View.GONE
                            nestedScrollView.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in parsing, such as a missing required key, shows the
                    // wrongCredential toast.
                    AppDelegate.showToast(
                        requireActivity(),
                        getString(R.string.wrongCredential),
                        Toast.LENGTH_LONG
                    )
                    AppDelegate.LogE(e)
                }
                val mainLooper = Looper.getMainLooper()

                // The spinner is hidden 300 ms later on the main thread whether parsing succeeded
                // or failed.
                Handler(mainLooper)
                    .postDelayed({
                        try {
                            progressBar.visibility = View.GONE
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }
                    }, 300)
            } else {
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Passed to CaptureHelper in onActivityResult. On connect it casts the binder to
     * TelecineService.MyBinder, keeps the service and notifies serviceConnectListner, which starts
     * recording through onServiceConnect; a failed cast is logged. On disconnect service is
     * cleared.
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            try {
                val mBinder = binder as TelecineService.MyBinder
                service = mBinder.getService()
                if (serviceConnectListner != null)
                    serviceConnectListner!!.onServiceConnect()
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            service = null
        }
    }

    // Re-runs the clicked test when ACTION_PERMISSION_ALLOWED is broadcast
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Needs both a built adapter and a stored mTaskClicked; mTaskClicked lives in the
        // companion object, while position belongs to this instance.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                AppDelegate.LogT("onReceive called for executeTaskAfterClicked at TestListFragment")
                if (mAdapter != null && mTaskClicked != null) {
                    executeTaskAfterClicked(mTaskClicked)
                } else {
                    AppDelegate.LogE("adapter or mTaskClicked is null.")
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    companion object {
        val TAG: String = "AvailableTestList"
        /**
         * Action the local receiver registered in initVariable listens for; senders must use this
         * same string with LocalBroadcastManager.
         */
        val ACTION_PERMISSION_ALLOWED = "labs.unicode.ACTION_PERMISSION_ALLOWED"
        /**
         * Request code matched in onActivityResult; the screen-capture request must use the same
         * value.
         */
        private val CREATE_SCREEN_CAPTURE = 4242
        private val TAG_CODE_PERMISSION_LOCATION = 101
        /**
         * Static so mConnection can reach the fragment that set it in onCreateView.
         */
        var serviceConnectListner: ServiceConnect? = null
        /**
         * Last tapped row, set in performTaskClick and kept statically so the permission broadcast
         * can replay the click.
         */
        var mTaskClicked: TestListAppWrapper? = null
        /**
         * Picks a random drawable from R.array.random_images_array: nextInt(length) gives an index
         * from 0 to length-1, for example 0 to 4 for five entries. getResourceId returns 0 when
         * the entry is not a resource, and the typed array is recycled before returning. An empty
         * array makes nextInt throw.
         */
        fun getRandomResId(mContext: Context): Int {
            val images =
                mContext.resources.obtainTypedArray(R.array.random_images_array)
            val resId = images.getResourceId(
                Random().nextInt(images.length()),
                0
            )
            images.recycle()
            return resId
        }
    }
}
