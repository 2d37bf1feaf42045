/*
 * Shows the trial-test instructions: three fixed steps and, when the server returns any, a row of
 * sample videos, each in a horizontal list. Either start button checks connectivity and runs
 * LoadTaskList. It fetches the task list on the IO dispatcher, flags trial and visited tests, and
 * keeps only entries with status "2" in _objList. Only when that list is non-empty does getData
 * fetch the criteria settings, store them with the first kept test in Controller.pref, and open
 * AcknowledgementsActivity. A progress dialog stays up from onPreExecute until the empty-result
 * branch or a getData callback hides it.
 */
package com.obvaro.uxarmy.TrialTest

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import cn.jzvd.Jzvd

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.Adapter.SampleVideoAdapter
import com.obvaro.uxarmy.TrialTest.Adapter.StepAdapter
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import com.obvaro.uxarmy.TrialTest.Model.TrialTestCriteria
import com.obvaro.uxarmy.TrialTest.Model.TrialTestItem
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.popups.VideoPlayerPopup
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.util.Random

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the click listener for the back arrow and both start buttons. playBtn views are not
 * wired in onCreate, and the R.integer.position tag on them must hold an index into
 * sampleVideoItems.
 */
class TrialTestInfoActivity : AppCompatActivity(), View.OnClickListener {
    private var stepsRecyclerView: RecyclerView? = null
    internal lateinit var noteDesc: TextView
    internal lateinit var sampleVideoView: LinearLayout
    var videoRecyclerView: RecyclerView? = null
    /**
     * Assigned only when the sample-video request returns a non-empty list, so it must be set
     * before videoPlayOverlay reads it.
     */
    lateinit var sampleVideoItems: List<SampleVideoItem>

    /**
     * Holds the three fixed instruction steps appended by setData, which onCreate calls once.
     */
    private val testItems = ArrayList<TrialTestItem>()
    private var stepAdapter: StepAdapter? = null
    private var sampleVideoAdapter: SampleVideoAdapter? = null
    internal var trialTestCriteria: TrialTestCriteria? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.trial_test_info)

        // Hide the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the status bar is hidden through the insets controller; older
            // versions use the fullscreen window flag instead.
            val windowInsetsController: WindowInsetsController? = window.insetsController
            windowInsetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Initialize RecyclerView
        stepsRecyclerView = findViewById<View>(R.id.stepsRecyclerView) as RecyclerView
        stepsRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        stepsRecyclerView!!.itemAnimator = DefaultItemAnimator()
        videoRecyclerView = findViewById<View>(R.id.videoRecyclerView) as RecyclerView
        videoRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        videoRecyclerView!!.itemAnimator = DefaultItemAnimator()

        // Turning off nested scrolling keeps both horizontal lists from taking part in nested
        // scrolling with an enclosing scrolling parent.
        stepsRecyclerView!!.isNestedScrollingEnabled = false
        videoRecyclerView!!.isNestedScrollingEnabled = false

        // Initialize Carbon TextView
        noteDesc = findViewById<View>(R.id.noteDesc) as TextView
        // Set HTML content with color change
        val noteText ="<font color='#000'>" + getText(R.string.note) + "</font>"
        // Only the note label sits inside the font tag, so the description after the space keeps
        // the TextView's own color. String concatenation turns both resource texts into plain
        // strings before fromHtml parses them.
        noteDesc.text = Html.fromHtml(noteText +" " + getText(R.string.noteDesc))

        sampleVideoView = findViewById<View>(R.id.sampleVideoView) as LinearLayout

        findViewById<View>(R.id.backArrow).setOnClickListener(this)
        findViewById<View>(R.id.takeTrialTest).setOnClickListener(this)
        findViewById<View>(R.id.takeTrialTestFirst).setOnClickListener(this)

        // Both calls only fill adapters or enqueue a request, so their order does not matter; the
        // video request finishes later on its callback.
        setData()
        getSampleVideoData()
    }

    /**
     * Reads the row index from the clicked view's tag and plays that item's videoUrl in a popup; a
     * null URL throws here.
     */
    private fun videoPlayOverlay(view: View) {
        val position = view.getTag(R.integer.position) as Int
        val videoItem: SampleVideoItem = sampleVideoItems[position]
        val videoPlayerPopup = VideoPlayerPopup(this, videoItem.videoUrl!!)
        videoPlayerPopup.showWindow()
    }

    private fun getSampleVideoData() {
        // Uses the caching client, so the list may be served from the HTTP cache; the log line
        // reports whether the cached or network response was present.
        val videoService: ApiInterface = ApiClient.getCacheClient(this).create(ApiInterface::class.java)

        val call: Call<List<SampleVideoItem>> = videoService.SAMPLE_VIDEO_ITEM_CALL()
        val trace = Controller.traceCustomFP("sample_tt")

        call.enqueue(object : Callback<List<SampleVideoItem>> {
            override fun onResponse(call: Call<List<SampleVideoItem>>, response: Response<List<SampleVideoItem>>) {
                try {
                    trace.stop()
                    AppDelegate.LogT("Cache -> ${response.raw().cacheResponse != null}, response -> ${response.raw().networkResponse != null}")

                    // A null body, such as on an error status, throws here, and the catch hides
                    // the video section just like an empty list does.
                    if (!response.body()!!.isEmpty()) {
                        sampleVideoView.visibility = View.VISIBLE
                        sampleVideoItems = response.body()!!
                        videoRecyclerView!!.adapter = SampleVideoAdapter(sampleVideoItems, this@TrialTestInfoActivity, "home", this@TrialTestInfoActivity)
                    } else {
                        sampleVideoView.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                    sampleVideoView.visibility = View.GONE
                }
            }

            // The trace is stopped on both the failure and the response path, so each request's
            // trace ends once.
            override fun onFailure(call: Call<List<SampleVideoItem>>, t: Throwable) {
                trace.stop()
                sampleVideoView.visibility = View.GONE
            }
        })
    }

    /**
     * The step drawables are attached in reverse numeric order: the first step gets trial_test_03
     * and the third gets trial_test_01.
     */
    private fun setData() {
        testItems.add(TrialTestItem().apply {
            title = getText(R.string.trailTestStepFirst).toString()
            image = R.drawable.trial_test_03
        })

        testItems.add(TrialTestItem().apply {
            title = getText(R.string.trailTestStepSecond).toString()
            image = R.drawable.trial_test_02
        })

        testItems.add(TrialTestItem().apply {
            title = getText(R.string.trailTestStepThird).toString()
            image = R.drawable.trial_test_01
        })

        stepAdapter = StepAdapter(testItems,  this)
        stepsRecyclerView!!.adapter = stepAdapter
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backArrow -> {
                onBackPressed()
            }

            R.id.takeTrialTest, R.id.takeTrialTestFirst -> { startTrialTest(this) }
            R.id.playBtn -> { videoPlayOverlay(view) }
        }
    }

    private fun startTrialTest(context: Context) {
        loadTaskList(context)
    }

    /**
     * Without a connection the user only sees a toast; no dialog is shown and no request is made.
     */
    fun loadTaskList(context: Context) {
        if (Utility.isConnectionAvailable(context)) {
            val loadTasks = LoadTaskList()
            loadTasks.execute()
        } else {
            AppDelegate.showToast(context, resources.getString(R.string.active_internet_connection))
        }
    }

    /**
     * Also called from LoadTaskList when no trial test is found, so that case closes this screen
     * with the back slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    /**
     * Filled by onPostExecute with status "2" tests only; getData and setCratariaData read element
     * 0, which is present because getData is only called when this list is non-empty.
     */
    internal var _objList: ArrayList<TestListAppWrapper> = ArrayList()

    /**
     * Runs like an AsyncTask: execute launches on the main dispatcher and calls onPreExecute
     * there. doInBackground then suspends while work runs on IO, and onPostExecute resumes on main
     * with the result.
     */
    private inner class LoadTaskList : CoroutineScope {
        private var job: Job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        fun execute() = launch {
            onPreExecute()
            val result = doInBackground()
            onPostExecute(result)
        }

        // Started in onPreExecute and stopped at the start of onPostExecute, so it measures the
        // whole task-list load.
        var trace: Trace? = null
        private fun onPreExecute() {
            AppDelegate.showProgressDialog(this@TrialTestInfoActivity)
            trace = Controller.traceCustomFP("get_all_test")
        }

        // Posts user_id and lang to the task-list endpoint and parses the reply. Any exception,
        // such as a non-JSON reply or a missing "test" or "test_visited" key, is logged and yields
        // null, as does an empty test list.
        private suspend fun doInBackground(): ArrayList<TestListAppWrapper>? {
            return withContext(Dispatchers.IO) {
                try {
                    val json = JSONObject()

                    json.put("user_id", Controller.pref.userId)
                    json.put("lang", Controller.pref.selectLanguage)
                    val httpData =
                        ApiCalls.sendHTTPDataKey(Constants.TASK_LIST, json)

                    val jsonResponse = JSONObject(httpData)
                    // A missing key counts as false; the string value is compared without case, so
                    // "TRUE" and "true" both mark every test as a trial.
                    val isTrialTest = if (jsonResponse.has("trial_test")) {
                        jsonResponse.getString("trial_test").equals("true", ignoreCase = true)
                    } else {
                        false
                    }
                    val testArray = jsonResponse.getJSONArray("test")
                    val listType = object : TypeToken<List<TestListAppWrapper?>?>() {}.type
                    val objList: ArrayList<TestListAppWrapper>? = Gson().fromJson(testArray.toString(), listType)

                    // Required: getJSONArray throws when the key is absent, which sends the whole
                    // load down the null path.
                    val read = jsonResponse.getJSONArray("test_visited")

                    if (isTrialTest) {
                        for (objList1 in objList!!) {
                            objList1.isTrialTest = 1
                        }
                    }
                    if (objList != null && objList.size > 0) {
                        // For every visited id, each test with an equal id gets is_read = 1.
                        // read[i] is the raw JSON element, so the match needs equal values of the
                        // same type; for example, a String id never equals an Integer element.
                        for (i in 0 until read.length()) {
                            for (objList1 in objList ) {
                                if (objList1.id == read[i]) {
                                    objList1.is_read = 1
                                }
                            }
                        }
                        objList
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                    null
                }
            }
        }

        // A null result hides the dialog, shows the not-found toast and closes the screen.
        // Otherwise the status "2" tests are collected and handed on to getData.
        private fun onPostExecute(result: ArrayList<TestListAppWrapper>?) {
            trace?.stop()
            if (result == null) {
                AppDelegate.hideProgressDialog(this@TrialTestInfoActivity)
                AppDelegate.showToast(
                    this@TrialTestInfoActivity,
                    resources.getString(R.string.noTrialTestFound)
                )
                onBackPressed()
            } else {
                _objList.clear() // clears everything in the list.

                for (i in result.indices) {
                    if (result[i].status == "2") {
                        var testListAppWrapper = TestListAppWrapper()
                        // The fresh wrapper is replaced by the reference from result, so the
                        // random image id is set on the parsed object itself before it is added.
                        testListAppWrapper = result[i]
                        testListAppWrapper.resRandomImageID =
                            (getRandomResId(this@TrialTestInfoActivity))
                        _objList.add(testListAppWrapper)
                    }
                }
                try {
                    // On the getData path the progress dialog stays visible; the criteria
                    // callbacks hide it.
                    if (_objList.size > 0) {
                        getData()
                    } else {
                        onBackPressed()
                        AppDelegate.hideProgressDialog(this@TrialTestInfoActivity)
                        AppDelegate.showToast(
                            this@TrialTestInfoActivity,
                            resources.getString(R.string.noTrialTestFound)
                        )
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
        }
    }

    /**
     * Uses the base client rather than the caching one. On a response it hides the dialog, builds
     * a JSON object with "voice", "noise" and "screenInteractons" arrays, and saves it as
     * Controller.pref.criteriaJSON. It then stores the first filtered test and opens
     * AcknowledgementsActivity. On failure it only hides the dialog and stays on this screen.
     */
    fun getData() {
        val apiService = ApiClient.getBaseClient().create(ApiInterface::class.java)

        val call: Call<TrialTestCriteria> = apiService.getTrialTestCriteria()
        val trace = Controller.traceCustomFP("tt_criteria_setting")
        call.enqueue(object : Callback<TrialTestCriteria> {
            override fun onResponse(call: Call<TrialTestCriteria>, response: Response<TrialTestCriteria>) {
                AppDelegate.hideProgressDialog(this@TrialTestInfoActivity)
                trace.stop()
                try {
                    val criteriaDeatialJSONObject = JSONObject()
                    val voiceIteractonJSONArray = JSONArray()
                    val noiseIteractonJSONArray = JSONArray()
                    val screenIteractonJSONArray = JSONArray()

                    // Each setting's type is matched without case against "Noise", "Voice" and
                    // "Screen Iteraction Level", and other types are skipped. The value is split
                    // on commas, trailing empty pieces are dropped, and each piece is trimmed and
                    // parsed. For example, "10, 20,30," becomes [10, 20, 30].
                    for (i in response.body()!!.settings!!.indices) {
                        if (response.body()!!.settings!![i].type.equals("Noise", ignoreCase = true)) {
                            val crityArray =
                                response.body()!!.settings!![i].value!!.split(Regex(",")).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            val noiseJSONArray: MutableList<Int> = ArrayList()
                            for (j in crityArray.indices) {
                                noiseJSONArray.add(crityArray[j].trim().toInt())
                                noiseIteractonJSONArray.put(crityArray[j].trim().toInt())
                            }
                            // The first four noise values are copied in order into
                            // RecordingSession.criteria_1 through criteria_4.
                            if (noiseJSONArray.size > 0) {
                                RecordingSession.criteria_1=noiseJSONArray[0]
                                RecordingSession.criteria_2=noiseJSONArray[1]
                                RecordingSession.criteria_3=noiseJSONArray[2]
                                RecordingSession.criteria_4=noiseJSONArray[3]
                            }
                        } else if (response.body()!!.settings!![i].type.equals("Voice", ignoreCase = true)) {
                            val crityArray =
                                response.body()!!.settings!![i].value!!.split(Regex(",")).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            for (j in crityArray.indices) {
                                voiceIteractonJSONArray.put(crityArray[j].trim().toInt())
                            }
                        } else if (response.body()!!.settings!![i].type.equals(
                                "Screen Iteraction Level",
                                ignoreCase = true
                            )
                        ) {
                            val crityArray =
                                response.body()!!.settings!![i].value!!.split(Regex(",")).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            for (j in crityArray.indices) {
                                screenIteractonJSONArray.put(crityArray[j].trim().toInt())
                            }
                        }
                    }

                    criteriaDeatialJSONObject.put("voice", voiceIteractonJSONArray)
                    criteriaDeatialJSONObject.put("noise", noiseIteractonJSONArray)
                    criteriaDeatialJSONObject.put("screenInteractons", screenIteractonJSONArray)
                    Controller.pref.criteriaJSON = criteriaDeatialJSONObject.toString()
                } catch (e: JSONException) {
                    AppDelegate.LogE(e)
                    // On a JSON error the criteria are rebuilt from trialTestCriteria by
                    // setCratariaData, which also stores the first test and opens
                    // AcknowledgementsActivity.
                    setCratariaData(trialTestCriteria!!)
                }
                // Saves the first status "2" test as the trial test that the next screen works
                // with.
                Controller.pref.testWrapper = _objList[0]
                val in1 = Intent(this@TrialTestInfoActivity, AcknowledgementsActivity::class.java)
                startActivity(in1)
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }

            override fun onFailure(call: Call<TrialTestCriteria>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@TrialTestInfoActivity)
                trace.stop()
            }
        })
    }

    /**
     * Keeps only the "Screen Iteraction Level" values, parsed without trimming, and stores "voice"
     * and "noise" as empty arrays. The JSON object is rewritten into Controller.pref on every loop
     * pass, so the stored value is the one from the last setting.
     */
    private fun setCratariaData(response: TrialTestCriteria) {
        try {
            val criteriaDeatialJSONObject = JSONObject()
            val voiceIteractonJSONArray = JSONArray()
            val noiseIteractonJSONArray = JSONArray()
            val screenIteractonJSONArray = JSONArray()

            for (i in response.settings!!.indices) {
                if (response.settings!![i].type.equals("Screen Iteraction Level", ignoreCase = true)) {
                    val crityArray =
                        response.settings!![i].value!!.split(Regex(",")).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    for (j in crityArray.indices) {
                        screenIteractonJSONArray.put(crityArray[j].toInt())
                    }
                }

                criteriaDeatialJSONObject.put("voice", voiceIteractonJSONArray)
                criteriaDeatialJSONObject.put("noise", noiseIteractonJSONArray)
                criteriaDeatialJSONObject.put("screenInteractons", screenIteractonJSONArray)
                Controller.pref.criteriaJSON = criteriaDeatialJSONObject.toString()
            }
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }

        Controller.pref.testWrapper = (_objList[0])

        val in1 = Intent(this@TrialTestInfoActivity, AcknowledgementsActivity::class.java)
        startActivity(in1)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player when the screen leaves the foreground, so sample videos stop
        // playing.
        Jzvd.releaseAllVideos()
    }

    companion object {
        /**
         * Picks a uniformly random entry from random_images_array; for example, with five entries
         * nextInt(5) gives an index from 0 to 4. Returns 0 when that entry is not a resource.
         */
        fun getRandomResId(mContext: Context): Int {
            val mTypedArray = mContext.resources.obtainTypedArray(R.array.random_images_array)
            val mRandomImage = Random()
            return mTypedArray.getResourceId(mRandomImage.nextInt(mTypedArray.length()), 0)
        }
    }
    private var dX = 0f
    private var dY = 0f
    private var lastAction: Int = 0
    private var newX = 0f
    private var newY = 0f

    private var downRawX = 0f
    private var downRawY = 0f

    var xPos = 0
    var yPos = 0


    private val MAX_CLICK_DURATION: Long = 10
    private val DRAG_THRESHOLD: Float = 10f
    private var pressStartTime: Long = 0L

}
