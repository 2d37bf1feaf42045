/*
 * Shows the outcome of a trial test run. On creation it hides the status bar, binds every view in
 * initView, then posts the user id and language to the trial-test result endpoint. When the reply
 * has a body without an error, updateResult fills the screen. updateResult switches between a
 * failed and a passed layout and stores the pass/fail status in preferences. For each of four
 * criteria it either shows tips and stars or hides that criterion's rows. On a pass, nextImage
 * plays an 18-frame animation by re-posting itself every 100 ms on the main looper. onClick and
 * onBackPressed read the same view visibility state to decide whether to close an overlay, toggle
 * the extra results or leave the screen.
 */
package com.obvaro.uxarmy.TrialTest

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

import carbon.widget.TextView

import cn.jzvd.Jzvd

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate.Companion.LogE
import com.obvaro.uxarmy.AppDelegate.Companion.LogT
import com.obvaro.uxarmy.AppDelegate.Companion.hideProgressDialog
import com.obvaro.uxarmy.AppDelegate.Companion.showAlert
import com.obvaro.uxarmy.AppDelegate.Companion.showProgressDialog
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.models.TrialTestModels.ResultTrialTestModel
import com.obvaro.uxarmy.popups.VideoPlayerPopup
import com.obvaro.uxarmy.utils.DataSet
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import kotlin.math.roundToInt

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own View.OnClickListener, so every view registered in initView reaches the
 * single onClick dispatcher, which branches on the view id.
 */
class RatingActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var pref: PreferencesManager
    var mTestInfoDetail: TestListAppWrapper? = null
    /**
     * Holds the last successful server response. onResponse assigns it just before updateResult
     * runs. The Show more toggle and playVideo read it with !!, so those paths expect a loaded
     * result.
     */
    var result: ResultTrialTestModel? = null

    private lateinit var scrollView: NestedScrollView

    /**
     * Each criterion has two rows of five stars, a plain set and a set with the D suffix.
     * updateResult passes both sets, together with the rating, to DataSet.setRating in a single
     * call.
     */
    private lateinit var imgSpeechStar1: ImageView
    private lateinit var imgSpeechStar2: ImageView
    private lateinit var imgSpeechStar3: ImageView
    private lateinit var imgSpeechStar4: ImageView
    private lateinit var imgSpeechStar5: ImageView
    private lateinit var imgSpeechStar1D: ImageView
    private lateinit var imgSpeechStar2D: ImageView
    private lateinit var imgSpeechStar3D: ImageView
    private lateinit var imgSpeechStar4D: ImageView
    private lateinit var imgSpeechStar5D: ImageView

    private lateinit var imgNoiseStar1: ImageView
    private lateinit var imgNoiseStar2: ImageView
    private lateinit var imgNoiseStar3: ImageView
    private lateinit var imgNoiseStar4: ImageView
    private lateinit var imgNoiseStar5: ImageView
    private lateinit var imgNoiseStar1D: ImageView
    private lateinit var imgNoiseStar2D: ImageView
    private lateinit var imgNoiseStar3D: ImageView
    private lateinit var imgNoiseStar4D: ImageView
    private lateinit var imgNoiseStar5D: ImageView

    private lateinit var imgDurationStar1: ImageView
    private lateinit var imgDurationStar2: ImageView
    private lateinit var imgDurationStar3: ImageView
    private lateinit var imgDurationStar4: ImageView
    private lateinit var imgDurationStar5: ImageView
    private lateinit var imgDurationStar1D: ImageView
    private lateinit var imgDurationStar2D: ImageView
    private lateinit var imgDurationStar3D: ImageView
    private lateinit var imgDurationStar4D: ImageView
    private lateinit var imgDurationStar5D: ImageView

    private lateinit var imgInteractionStar1: ImageView
    private lateinit var imgInteractionStar2: ImageView
    private lateinit var imgInteractionStar3: ImageView
    private lateinit var imgInteractionStar4: ImageView
    private lateinit var imgInteractionStar5: ImageView
    private lateinit var imgInteractionStar1D: ImageView
    private lateinit var imgInteractionStar2D: ImageView
    private lateinit var imgInteractionStar3D: ImageView
    private lateinit var imgInteractionStar4D: ImageView
    private lateinit var imgInteractionStar5D: ImageView

    /**
     * One tip text per criterion. Each is shown and filled only when that criterion's tips field
     * is not null.
     */
    private lateinit var txtSpeechD: TextView
    private lateinit var txtNoiseD: TextView
    private lateinit var txtDurationD: TextView
    private lateinit var txtInteractionD: TextView

    /**
     * Row containers per criterion. In updateResult, a criterion's View and MoreView are shown or
     * hidden together with its tip text.
     */
    private lateinit var speechView: LinearLayout
    private lateinit var speechMoreView: LinearLayout
    private lateinit var noiseView: LinearLayout
    private lateinit var noiseMoreView: LinearLayout
    private lateinit var durationView: LinearLayout
    private lateinit var durationMoreView: LinearLayout
    private lateinit var interactionView: LinearLayout
    private lateinit var interactionMoreView: LinearLayout

    /**
     * onBackPressed stops this player and hides its layout when the layout is visible.
     */
    private lateinit var videoView: VideoView
    private lateinit var videoViewLayout: RelativeLayout
    /**
     * The close button for the pass animation overlay; onClick hides animLayout when it is tapped.
     */
    private lateinit var animClose: TextView
    private lateinit var animLayout: RelativeLayout

    private lateinit var headerText: TextView
    private lateinit var txtDescription: TextView
    private lateinit var txtHideShow: TextView
    private lateinit var trialTestAttempt: TextView
    private lateinit var imageView: ImageView

    private lateinit var animatedImage: ImageView
    /**
     * Index of the next frame that nextImage will draw. Each call increments it, and the chain
     * stops once it passes endIndex.
     */
    private var currentIndex = 0
    private var startIndex = 0
    private var endIndex = 0
    /**
     * Filled with drawable ids in setAnimationView. Because it is lateinit, it must be assigned
     * before nextImage reads it.
     */
    private lateinit var imageArray: IntArray

    private val interactionCriteria = ArrayList<Int>()
    private val resultInteractionCriteria = ArrayList<Long>()

    companion object {
        // onCreate assigns the live instance here and onDestroy sets it back to null, so it is
        // null while no instance is alive.
        var activity: Activity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes an empty Bundle when no saved state exists, so super.onCreate always receives a
        // non-null bundle.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.rating_activity)

        // On API 30 (R) and newer, the status bar is hidden through the insets controller. Older
        // versions fall back to the deprecated full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        //  Firebase initialization
        FirebaseApp.initializeApp(this)

        activity = this
        pref = PreferencesManager(this)
        // initView must run before executeResult because the response callbacks write to
        // scrollView and other lateinit views. An unbound view would throw
        // UninitializedPropertyAccessException. initView also hides scrollView, so nothing shows
        // until the reply arrives.
        initView()

        executeResult()
    }

    /**
     * Fetches this user's trial test result. It builds a JSON object with userId and lang from
     * Controller's preferences, shows a progress dialog and starts a performance trace named
     * fetch_tt_result. It then enqueues the call asynchronously. Retrofit on Android delivers the
     * callbacks on the main thread, so they can update views directly.
     */
    private fun executeResult() {
        val userId = JsonObject()
        // If reading the preferences throws, the error is logged and the request still goes out
        // with whichever properties were added before the exception.
        try {
            userId.addProperty("userId", Controller.pref.userId)
            userId.addProperty("lang", Controller.pref.selectLanguage)
        } catch (e: Exception) {
            LogE(e)
        }


        val jsonParams = userId.toString()
        jsonParams.toRequestBody("application/json charset=utf-8".toMediaTypeOrNull())

        // Both onResponse and onFailure dismiss this dialog and stop the trace, so each outcome
        // ends them.
        showProgressDialog(this)

        // trace performance check time for get tt data
        val configTrace = Controller.traceCustomFP("fetch_tt_result")
        val apiService = ApiClient.getBaseClient().create(ApiInterface::class.java)
        apiService.getTrialTestResultNew(userId).enqueue(object : Callback<ResultTrialTestModel> {
            override fun onResponse(
                call: Call<ResultTrialTestModel>,
                response: Response<ResultTrialTestModel>
            ) {
                // The dialog and trace are closed before the body is examined, so they end
                // whatever the reply holds.
                hideProgressDialog(this@RatingActivity)
                configTrace.stop()

                LogT("call => " + call.request().body)
                LogT("response.body() => " + response.body())
                val body = response.body()
                // A null body, as Retrofit returns for a non-2xx status, or a body whose error
                // flag is true counts as failure. Success clears the expired-test flag, stores the
                // result and fills the views before scrollView is made visible.
                if (body != null && !body.error) {
                    Controller.pref.setTestExpire(false)
                    result = body
                    updateResult(result!!)
                    scrollView.visibility = View.VISIBLE
                } else {
                    // On failure the content stays hidden. The alert shows the server's msg, or
                    // the HTTP status message when there is no body, and pressing OK closes the
                    // activity.
                    scrollView.visibility = View.GONE
                    val msg = body?.msg ?: response.message()

                    showAlert(this@RatingActivity, "", msg, "OK") {
                        finish()
                    }
                }
            }

            // Network or conversion failures only dismiss the dialog, stop the trace and log.
            // scrollView stays hidden, so the back key then leads to MainActivity through the
            // first branch of onBackPressed.
            override fun onFailure(call: Call<ResultTrialTestModel>, t: Throwable) {
                hideProgressDialog(this@RatingActivity)
                configTrace.stop()

                LogT("onFailure => " + t.localizedMessage)
            }
        })
    }

    private fun getScreenInteractionResult(): String {
        try {
            val criteriaJSON = Controller.pref.getCriteriaJSON()
            val jsonObject = JSONObject("" + criteriaJSON!!)
            val screenInteractions = jsonObject.getJSONArray("screenInteractons")

            for (i in 0 until screenInteractions.length()) {
                val interSlider = screenInteractions.getInt(i)
                interactionCriteria.add(interSlider)
            }
        } catch (e: Exception) {
            LogE(e)
        }

        if (interactionCriteria.size == 0) {
            interactionCriteria.add(10)
            interactionCriteria.add(10)
            interactionCriteria.add(10)
        }

        val screenInteraction = Controller.pref.getScreenInteraction()

        val list: ArrayList<Long> = Gson().fromJson(
            screenInteraction,
            object : TypeToken<ArrayList<Long>>() {
            }.type
        )

        var allScreenResult = 0L
        for (i in list.indices) {
            if (interactionCriteria.size - 1 > i) {
                resultInteractionCriteria.add((list[i] * 100) / interactionCriteria[i].toLong())
            } else {
                resultInteractionCriteria.add((list[i] * 100) / interactionCriteria[(interactionCriteria.size - 1)].toLong())
            }
            allScreenResult += resultInteractionCriteria[resultInteractionCriteria.size - 1]
        }


        val screenInteractionValue = allScreenResult / interactionCriteria.size
        LogT("final result of screenInteraction value => $screenInteractionValue")
        return (if (screenInteractionValue > 100L) {
            100L
        } else {
            screenInteractionValue
        }).toString()
    }

    private fun getDuration(): Int {
        LogT("getDuration => " + Controller.pref.getDuration())
        LogT("mTestInfoDetail!!.duration => " + mTestInfoDetail!!.duration)
        val userDuration = Controller.pref.getDuration().toFloat()
        val diff = (userDuration * 100)

        val t1 = mTestInfoDetail!!.duration!!.toFloat() * 60
        val durationResult = diff / t1

        LogT("durationResult => $durationResult")
        return durationResult.roundToInt()
    }

    /**
     * Fills the screen from a successful result. A finalResult equal to "Failed", ignoring case,
     * selects the failed layout; any other value is treated as a pass. The whole body sits in one
     * try block. An exception at any step is logged, and every view after that step keeps its
     * earlier state.
     */
    @SuppressLint("SetTextI18n")
    private fun updateResult(result: ResultTrialTestModel) {
        try {
            // Clears the stored trial-test result-time flag each time a result is shown.
            Controller.pref.setTrialTestResultTime(false)
            trialTestAttempt.text = getString(
                R.string.you_took_the_trial_test_times,
                result.totalTrialTestAttempts
            )
            // Failed path: hides the link to available tests, swaps to the failed block, sets the
            // failure header, text and image, stores status "0" and keeps the animation overlay
            // hidden.
            if (result.finalResult.equals("Failed", ignoreCase = true)) {
                findViewById<TextView>(R.id.txtAvailableTest).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llUserFailed).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llUserPassed).visibility = View.GONE
                headerText.text = getText(R.string.filed)

                txtDescription.text = getText(R.string.dont_give_up)
                imageView.setImageResource(R.drawable.trial_test_fail)

                Controller.pref.setTrialTestStatus("0")
                animLayout.visibility = View.GONE
            } else {
                // Passed path: the header is the congratulations string, a line break, then the
                // user's first name and an exclamation mark. If userinfo is null, the !! throws
                // and the outer catch skips the rest of updateResult, including every criterion
                // row.
                val userInfo = pref.getUserInfo()
                findViewById<TextView>(R.id.txtAvailableTest).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llUserFailed).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llUserPassed).visibility = View.VISIBLE
                headerText.text = "${getText(R.string.congratulations)}\n${userInfo.userinfo!!
                    .firstname}!"
                txtDescription.text = getText(R.string.completeTest)
                imageView.setImageResource(R.drawable.trial_test_complete)

                // Stores status "1", then starts the frame animation over the result.
                Controller.pref.setTrialTestStatus("1")

                setAnimationView()
            }
            // All four criteria follow the same rule. A non-null tips string shows the criterion's
            // two rows and tip text, and its rating and both star sets go to DataSet.setRating. A
            // null tips hides all three views. An empty but non-null string still shows the rows.
            if (result.resultData.duration.tips != null) {
                durationMoreView.visibility = View.VISIBLE
                durationView.visibility = View.VISIBLE
                txtDurationD.visibility = View.VISIBLE
                txtDurationD.text = result.resultData.duration.tips
                val star = result.resultData.duration.rating
                DataSet.setRating(
                    star, imgDurationStar1, imgDurationStar2, imgDurationStar3, imgDurationStar4,
                    imgDurationStar5, imgDurationStar1D, imgDurationStar2D, imgDurationStar3D,
                    imgDurationStar4D, imgDurationStar5D
                )
            } else {
                durationMoreView.visibility = View.GONE
                durationView.visibility = View.GONE
                txtDurationD.visibility = View.GONE
            }
            // The noise criterion follows the same show-or-hide rule, using the noise views.
            if (result.resultData.noise.tips != null) {
                noiseMoreView.visibility = View.VISIBLE
                noiseView.visibility = View.VISIBLE
                txtNoiseD.visibility = View.VISIBLE
                txtNoiseD.text = result.resultData.noise.tips
                val star = result.resultData.noise.rating
                DataSet.setRating(
                    star, imgNoiseStar1, imgNoiseStar2, imgNoiseStar3, imgNoiseStar4,
                    imgNoiseStar5,
                    imgNoiseStar1D, imgNoiseStar2D, imgNoiseStar3D, imgNoiseStar4D,
                    imgNoiseStar5D
                )
            } else {
                noiseMoreView.visibility = View.GONE
                noiseView.visibility = View.GONE
                txtNoiseD.visibility = View.GONE
            }
            // The result's voice criterion drives the speech views, so the data name and the view
            // names differ here.
            if (result.resultData.voice.tips != null) {
                speechMoreView.visibility = View.VISIBLE
                speechView.visibility = View.VISIBLE
                txtSpeechD.visibility = View.VISIBLE
                txtSpeechD.text = result.resultData.voice.tips
                val star = result.resultData.voice.rating
                DataSet.setRating(
                    star, imgSpeechStar1, imgSpeechStar2, imgSpeechStar3, imgSpeechStar4,
                    imgSpeechStar5,
                    imgSpeechStar1D, imgSpeechStar2D, imgSpeechStar3D, imgSpeechStar4D,
                    imgSpeechStar5D
                )
            } else {
                speechMoreView.visibility = View.GONE
                speechView.visibility = View.GONE
                txtSpeechD.visibility = View.GONE
            }
            Log.e("screen", "===>" + result.resultData.screenInteraction)
            // The screen interaction criterion uses the interaction views under the same rule as
            // the other three.
            if (result.resultData.screenInteraction.tips != null) {
                interactionMoreView.visibility = View.VISIBLE
                interactionView.visibility = View.VISIBLE
                txtInteractionD.visibility = View.VISIBLE
                txtInteractionD.text = result.resultData.screenInteraction.tips
                val star = result.resultData.screenInteraction.rating
                DataSet.setRating(
                    star,
                    imgInteractionStar1, imgInteractionStar2, imgInteractionStar3,
                    imgInteractionStar4, imgInteractionStar5,
                    imgInteractionStar1D, imgInteractionStar2D, imgInteractionStar3D,
                    imgInteractionStar4D, imgInteractionStar5D
                )
            } else {
                interactionMoreView.visibility = View.GONE
                interactionView.visibility = View.GONE
                txtInteractionD.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogE(e)
        }
    }

    /**
     * Shows the overlay and overwrites every placeholder in the 18-slot array with a frame
     * drawable, indices 0 through 17. endIndex 17 matches the last index. nextImage then starts
     * drawing from currentIndex.
     */
    private fun setAnimationView() {
        animLayout.visibility = View.VISIBLE
        // Your list of image resource IDs
        imageArray = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17)
        imageArray[0] = R.drawable.frame_0
        imageArray[1] = R.drawable.frame_01
        imageArray[2] = R.drawable.frame_02
        imageArray[3] = R.drawable.frame_03
        imageArray[4] = R.drawable.frame_04
        imageArray[5] = R.drawable.frame_05
        imageArray[6] = R.drawable.frame_06
        imageArray[7] = R.drawable.frame_07
        imageArray[8] = R.drawable.frame_08
        imageArray[9] = R.drawable.frame_09
        imageArray[10] = R.drawable.frame_10
        imageArray[11] = R.drawable.frame_11
        imageArray[12] = R.drawable.frame_12
        imageArray[13] = R.drawable.frame_13
        imageArray[14] = R.drawable.frame_14
        imageArray[15] = R.drawable.frame_15
        imageArray[16] = R.drawable.frame_16
        imageArray[17] = R.drawable.frame_17
        startIndex = 0
        endIndex = 17

        nextImage()
    }

    /**
     * Draws frame currentIndex, advances it, and posts another call 100 ms later while
     * currentIndex is still at most endIndex. Trace: after frame 17 is drawn, currentIndex becomes
     * 18, the posted check fails and the chain stops. The 18 frames play over roughly 1.8 seconds.
     * Each step creates a new Handler bound to the main looper, so drawing stays on the UI thread.
     */
    private fun nextImage() {
        animatedImage.setImageResource(imageArray[currentIndex])
        currentIndex++

        Handler(Looper.getMainLooper()).postDelayed({
            if (currentIndex <= endIndex) {
                nextImage()
            }
        }, 100) // Adjust the delay as needed
    }

    /**
     * Single dispatcher for every listener registered in initView, branching on the clicked view's
     * id.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // finishAffinity closes this activity together with the activities below it in the
            // task that share its affinity.
            R.id.txt_c_exit -> finishAffinity()
            R.id.txtAvailableTest -> {
                // Opens MainActivity with loginType 2, then clears this task so back does not
                // return to the result.
                startActivity(Intent(this, MainActivity::class.java).putExtra("loginType", 2))
                finishAffinity()
            }
            // Toggles the ll_more block. When collapsing, the label depends on the outcome:
            // show_more after a failure, show_results after a pass. Expanding always sets
            // hide_results. Both branches post the scroll 250 ms later. That delay lets the
            // visibility change be laid out before fullScroll moves to the bottom and focus moves
            // to the toggle label.
            R.id.llShowMore -> if (findViewById<LinearLayout>(R.id.ll_more).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
                if (result!!.finalResult.equals("Failed", ignoreCase = true)) {
                    txtHideShow.text = getString(R.string.show_more)
                } else {
                    txtHideShow.text = getString(R.string.show_results)
                }

                scrollView.postDelayed({
                    scrollView.fullScroll(View.FOCUS_DOWN)
                    txtHideShow.requestFocus()
                }, 250)
            } else {
                findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
                txtHideShow.text = getString(R.string.hide_results)

                scrollView.postDelayed({
                    scrollView.fullScroll(View.FOCUS_DOWN)
                    txtHideShow.requestFocus()
                }, 250)
            }
            // The playback buttons in the failed and passed layouts both open the same recording.
            R.id.llPlayback, R.id.llPlaybackPassed -> playVideo()
            // Opens TestDetailsActivity with flag 1 for a new attempt, plays a slide transition
            // and clears the current task.
            R.id.llRetakeTest -> {
                startActivity(
                    Intent(this, TestDetailsActivity::class.java).putExtra(
                        "flag",
                        1
                    )
                )
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                finishAffinity()
            }

            R.id.imgBack -> finish()
            // Hides only the animation overlay. Any frame callbacks already posted keep running
            // until currentIndex passes endIndex.
            R.id.animClose -> animLayout.visibility = View.GONE
        }
    }

    /**
     * Opens the result's video URL in a VideoPlayerPopup when it is not empty. If result is null,
     * the !! throws and the catch logs it, so no popup appears.
     */
    private fun playVideo() {
        try {
            val videoUrl = result!!.videoUrl
            if (videoUrl.isNotEmpty()) {
                videoPlayOverlay(videoUrl)
            }
        } catch (e: Exception) {
            LogE(e)
        }
    }

    /**
     * Each back press removes one layer. If scrollView is hidden because no result was loaded, the
     * press goes straight to MainActivity. Otherwise it first closes the video layout and stops
     * playback, then the animation overlay. Only when neither is visible does it open MainActivity
     * and clear the task. super.onBackPressed is never called.
     */
    override fun onBackPressed() {
        if (scrollView.visibility == View.GONE) {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        } else {
            if (videoViewLayout.visibility == View.VISIBLE) {
                videoViewLayout.visibility = View.GONE
                videoView.stopPlayback()
            } else if (animLayout.visibility == View.VISIBLE) {
                animLayout.visibility = View.GONE
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finishAffinity()
            }
        }
    }

    /**
     * Binds every view, registers the click listener on each interactive view and sets the initial
     * visibility. It runs once from onCreate, before any response can arrive.
     */
    private fun initView() {
        videoView = findViewById(R.id.videoView)
        headerText = findViewById(R.id.headerText)
        animClose = findViewById(R.id.animClose)
        txtDescription = findViewById(R.id.txtDescription)
        trialTestAttempt = findViewById(R.id.trialTestAttempt)
        imageView = findViewById(R.id.imageView)
        animatedImage = findViewById(R.id.animatedImage)
        txtHideShow = findViewById(R.id.txtHideShow)
        txtSpeechD = findViewById(R.id.txtSpeechD)
        txtNoiseD = findViewById(R.id.txtNoiseD)
        txtDurationD = findViewById(R.id.txtDurationD)
        txtInteractionD = findViewById(R.id.txtInteractionD)
        scrollView = findViewById(R.id.scrollView)
        // Hidden until onResponse confirms a result. onBackPressed also reads this state to tell
        // whether a result is on screen.
        scrollView.visibility = View.GONE
        videoViewLayout = findViewById(R.id.videoViewLayout)
        animLayout = findViewById(R.id.animLayout)

        imgSpeechStar1 = findViewById(R.id.imgSpeechStar1)
        imgSpeechStar2 = findViewById(R.id.imgSpeechStar2)
        imgSpeechStar3 = findViewById(R.id.imgSpeechStar3)
        imgSpeechStar4 = findViewById(R.id.imgSpeechStar4)
        imgSpeechStar5 = findViewById(R.id.imgSpeechStar5)
        imgSpeechStar1D = findViewById(R.id.imgSpeechStar1D)
        imgSpeechStar2D = findViewById(R.id.imgSpeechStar2D)
        imgSpeechStar3D = findViewById(R.id.imgSpeechStar3D)
        imgSpeechStar4D = findViewById(R.id.imgSpeechStar4D)
        imgSpeechStar5D = findViewById(R.id.imgSpeechStar5D)

        imgNoiseStar1 = findViewById(R.id.imgNoiseStar1)
        imgNoiseStar2 = findViewById(R.id.imgNoiseStar2)
        imgNoiseStar3 = findViewById(R.id.imgNoiseStar3)
        imgNoiseStar4 = findViewById(R.id.imgNoiseStar4)
        imgNoiseStar5 = findViewById(R.id.imgNoiseStar5)
        imgNoiseStar1D = findViewById(R.id.imgNoiseStar1D)
        imgNoiseStar2D = findViewById(R.id.imgNoiseStar2D)
        imgNoiseStar3D = findViewById(R.id.imgNoiseStar3D)
        imgNoiseStar4D = findViewById(R.id.imgNoiseStar4D)
        imgNoiseStar5D = findViewById(R.id.imgNoiseStar5D)

        imgDurationStar1 = findViewById(R.id.imgDurationStar1)
        imgDurationStar2 = findViewById(R.id.imgDurationStar2)
        imgDurationStar3 = findViewById(R.id.imgDurationStar3)
        imgDurationStar4 = findViewById(R.id.imgDurationStar4)
        imgDurationStar5 = findViewById(R.id.imgDurationStar5)
        imgDurationStar1D = findViewById(R.id.imgDurationStar1D)
        imgDurationStar2D = findViewById(R.id.imgDurationStar2D)
        imgDurationStar3D = findViewById(R.id.imgDurationStar3D)
        imgDurationStar4D = findViewById(R.id.imgDurationStar4D)
        imgDurationStar5D = findViewById(R.id.imgDurationStar5D)

        imgInteractionStar1 = findViewById(R.id.imgInteractionStar1)
        imgInteractionStar2 = findViewById(R.id.imgInteractionStar2)
        imgInteractionStar3 = findViewById(R.id.imgInteractionStar3)
        imgInteractionStar4 = findViewById(R.id.imgInteractionStar4)
        imgInteractionStar5 = findViewById(R.id.imgInteractionStar5)
        imgInteractionStar1D = findViewById(R.id.imgInteractionStar1D)
        imgInteractionStar2D = findViewById(R.id.imgInteractionStar2D)
        imgInteractionStar3D = findViewById(R.id.imgInteractionStar3D)
        imgInteractionStar4D = findViewById(R.id.imgInteractionStar4D)
        imgInteractionStar5D = findViewById(R.id.imgInteractionStar5D)

        speechView = findViewById(R.id.speechView)
        noiseView = findViewById(R.id.noiseView)
        durationView = findViewById(R.id.durationView)
        interactionView = findViewById(R.id.interactionView)

        speechMoreView = findViewById(R.id.speechMoreView)
        noiseMoreView = findViewById(R.id.noiseMoreView)
        durationMoreView = findViewById(R.id.durationMoreView)
        interactionMoreView = findViewById(R.id.interactionMoreView)

        // These views, the back icon and the animation close button all send their clicks to
        // onClick.
        findViewById<TextView>(R.id.txt_c_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.txtAvailableTest).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llPlayback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llPlaybackPassed).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.llRetakeTest).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llShowMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        animClose.setOnClickListener(this)

        // The extra results start collapsed, so the first tap on llShowMore goes to the expanding
        // branch in onClick.
        findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
    }

    private fun videoPlayOverlay(videoUrl: String) {
        // Each call builds a new popup for the given URL and shows it immediately.
        VideoPlayerPopup(this, videoUrl).showWindow()
    }

    override fun onDestroy() {
        // The static reference is cleared before the activity is torn down, and all Jzvd players
        // are released.
        activity = null
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Video players are released whenever the screen pauses, so playback stops when it leaves
        // the foreground. onDestroy releases them again.
        Jzvd.releaseAllVideos()
    }
}
