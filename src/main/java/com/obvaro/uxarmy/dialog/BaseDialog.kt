/*
 * Builds the shared shell for test dialogs and hosts each subclass's content inside it.
 * getRootView inflates the base layout and binds the header, timer, task-status bar, loader, error
 * banner and sound-level progress bar. It then reads the saved test details from preferences with
 * Gson and asks the subclass for its view through getFrameView, which goes into the content frame.
 * showError runs on a main-thread coroutine scope, and a local broadcast receiver tints and fills
 * the progress bar from recording sound levels. Everything that needs context, including
 * registering the receiver, depends on getRootView having run first.
 */
package com.obvaro.uxarmy.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.LayerDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import carbon.widget.LinearLayout
import carbon.widget.RelativeLayout
import carbon.widget.TextView

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.constants.SdkConstants
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseDialog {

    /**
     * Header container; tapping it asks the running TestStartActivity, if any, to remove its short
     * icon.
     */
    private lateinit var relative_header_layout_view: android.widget.LinearLayout
    lateinit var mainLayout: FrameLayout
    lateinit var mLastView: View
    lateinit var context: Context
    lateinit var textView: TextView

    lateinit var survey_task_tv: TextView
    lateinit var timeTextView: TextView
    lateinit var seekBar: SeekBar
    lateinit var ll_time: LinearLayout
    /**
     * Bound in getRootView; the receiver below dereferences it directly, so it expects getRootView
     * to have run before any broadcast arrives.
     */
    private var progressBar: ProgressBar? = null
    var rlLoader: RelativeLayout? = null
    var rlErrorMessage: RelativeLayout? = null
    var txtErrorMessage: TextView? = null
    private var txt_c_db: TextView? = null
    internal var v: View? = null
    /**
     * Parsed in getRootView from the "test_details" preference and stays null when that stored
     * string is empty, since Gson returns null for empty input.
     */
    internal var mTestInfoDetail: TestListAppWrapper? = null

    abstract fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View

    /**
     * Parent of every coroutine started through coroutineScope, so cancelling it stops them all
     * together, including a pending showError hide.
     */
    private val parentJob = Job()

    /**
     * Installed in coroutineScope so an exception thrown in its coroutines is handled here and
     * printed with TAG, instead of being rethrown on the main thread.
     */
    val coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        coroutineScope.launch(Dispatchers.Main) {
        }
        GlobalScope.launch {
            print("$TAG Caught $exception")
        }
    }

    /**
     * Uses the Main dispatcher so coroutines such as showError can change views directly.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + coroutineExceptionHandler)

    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                // Only FORM_RECORDING broadcasts update the meter; soundLevel defaults to 0, which
                // leaves the tint as it was but still sets progress to 0.
                if (action!!.equals(Tags.FORM_RECORDING, ignoreCase = true)) {
                    val level = intent.getIntExtra("soundLevel", 0)

                    val progressBar2Drawable = progressBar!!.progressDrawable
                    val progressLayerDrawable = progressBar2Drawable as LayerDrawable
                    // Only the second layer of the layered progress drawable is tinted, so the
                    // first layer keeps its own look.
                    val progress = progressLayerDrawable.getDrawable(1)
                    // Level picks the tint: 1..29 is orange, 31..59 is red and above 60 is dark
                    // green. For example, 45 turns it red, while 30, 60 or 0 keep whatever tint
                    // was last applied.
                    if (level in 1..29) {
                        progress.colorFilter =
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                ContextCompat.getColor(context, R.color.orange),
                                BlendModeCompat.SRC_ATOP
                            )


                    } else if (level in 31..59) {
                        progress.colorFilter =
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                ContextCompat.getColor(context, R.color.red),
                                BlendModeCompat.SRC_ATOP
                            )

                    } else if (level > 60) {
                        progress.colorFilter =
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                ContextCompat.getColor(context, R.color.dark_green),
                                BlendModeCompat.SRC_ATOP
                            )
                    }
                    // The bar becomes visible on the first recording broadcast and then tracks the
                    // latest level.
                    progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = level
                }
            }
        }
    }

    /**
     * Sets context, binds every base view, loads the test details and inserts the subclass
     * content, then returns the root for the caller to attach.
     */
    fun getRootView(context: Context): View {
        this.context = context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_base, null) as ViewGroup
        rlLoader = view.findViewById(R.id.rlLoader) as RelativeLayout?
        rlErrorMessage = view.findViewById(R.id.rlErrorMessage) as RelativeLayout?
        txtErrorMessage = view.findViewById(R.id.txtErrorMessage) as TextView?

        survey_task_tv = view.findViewById<View>(R.id.survey_task_tv) as TextView
        textView = view.findViewById<View>(R.id.txt_c_title) as TextView
        txt_c_db = view.findViewById<View>(R.id.txt_c_db) as TextView
        timeTextView = view.findViewById<View>(R.id.txt_c_time) as TextView

        seekBar = view.findViewById<View>(R.id.sb_task_status) as SeekBar
        // The seek bar only displays task status; disabling it stops the user from dragging it.
        seekBar.isEnabled = false
        mainLayout = view.findViewById(R.id.mainLayout)
        relative_header_layout_view = view.findViewById(R.id.relative_header_layout)
        ll_time = view.findViewById(R.id.ll_time)
        progressBar = view.findViewById(R.id.progressBar)

        val mainFrame = view.findViewById<View>(R.id.content_frame)
        // The listener consumes taps on the content frame and only logs them.
        mainFrame.setOnClickListener { Log.i(TAG, "Tap on Content Frame") }

        relative_header_layout_view.setOnClickListener {
            if (TestStartActivity.getInstanseTestStartActivity() != null) {
                TestStartActivity.getInstanseTestStartActivity()!!
                    .removeShortIcon()
            }
        }

        // The custom deserializer is registered so ConditionElement values inside the stored test
        // details parse through ConditionElementDeserializer.
        val gson = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
            .create()

        mTestInfoDetail = gson.fromJson<TestListAppWrapper>(
            Controller.pref.get(
                "test_details",
                ""
            ), object : TypeToken<TestListAppWrapper?>() {}.type
        )

        val inf = LayoutInflater.from(context)
        // Called after every base view is bound and context and mTestInfoDetail are set, so
        // subclasses can already use textView, seekBar, mTestInfoDetail and the others here.
        mLastView = getFrameView(context, inf, view)
        (view.findViewById(R.id.content_frame) as ViewGroup).removeAllViews()
        (view.findViewById(R.id.content_frame) as ViewGroup).addView(mLastView)

        // Logs the registration flag only while it is still false.
        if (!SdkConstants.ISREGISTERED)
            AppDelegate.Log(
                "SdkConstants.isRegistered ",
                "=====> " + SdkConstants.ISREGISTERED
            )
        return view

    }


    /**
     * Shows the error message on top of the screen for three seconds.
     *
     * @param error the message to show
     */
    fun showError(error: String) {
        // Shows the banner, suspends for three seconds without blocking the main thread, then
        // hides it. Each call has its own timer, so a second call made one second after the first
        // is hidden by the first call's timer after only two seconds.
        coroutineScope.launch {
            rlErrorMessage?.visibility = View.VISIBLE
            txtErrorMessage?.text = error
            delay(3000)
            rlErrorMessage?.visibility = View.GONE
        }
    }

    private fun registerReceiver() {
        // Sets the flag before registering for FORM_RECORDING local broadcasts; this uses context,
        // so getRootView must have run first.
        SdkConstants.ISREGISTERED = true
        LocalBroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver, IntentFilter(
                Tags.FORM_RECORDING
            )
        )
    }

    companion object {
        /**
         * Prefix used by the log and print calls in this class.
         */
        private const val TAG = "BaseDialog"
    }
}
