/*
 * Builds the shared panel for SDK dialogs. getRootView inflates a base layout, binds its header,
 * loader, error and progress views, and loads the stored test details with Gson. It then puts the
 * subclass's getFrameView content into the content frame. While the panel is attached, a local
 * broadcast receiver hides the loader on FORM_LOADER, and on FORM_RECORDING it tints and fills the
 * progress bar from a sound level. UI work runs in a main-thread coroutine scope whose handler
 * prints uncaught failures, and the lateinit views exist only after getRootView has run.
 */
package com.obvaro.uxarmy.sdknocode.dialog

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
import com.obvaro.uxarmy.constants.SdkConstants
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseDialog {

    /**
     * Parent of every coroutine launched through coroutineScope, so cancelling it would stop them
     * all together.
     */
    private val parentJob = Job()
    /**
     * Catches failures from coroutineScope children and prints them from GlobalScope instead of
     * letting them crash. The handler refers to coroutineScope, which is declared below, but it
     * only runs after construction has finished.
     */
    val coroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            coroutineScope.launch(Dispatchers.Main) {
            }
            GlobalScope.launch {
                print("$TAG Caught $exception")
            }
        }
    }

    /**
     * The Main dispatcher lets the launched blocks, such as showError, touch views directly.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + coroutineExceptionHandler)
    lateinit var demographicsCounter: TextView
    lateinit var textView: TextView
    lateinit var txt_c_db: TextView
    lateinit var ll_time: LinearLayout
    var rlLoader: RelativeLayout? = null
    var rlErrorMessage: RelativeLayout? = null
    var txtErrorMessage: TextView? = null
    lateinit var survey_task_tv: TextView
    lateinit var seekBar: SeekBar
    private var progressBar: ProgressBar? = null
    lateinit var mainLayout: FrameLayout
    lateinit var relative_header_layout_view: android.widget.LinearLayout
    /**
     * Set by getRootView, and used later by registerReceiver and by the detach listener that
     * unregisters the receiver.
     */
    lateinit var  context: Context
    internal var v: View? = null
    internal lateinit var mTestInfoDetail: TestListAppWrapper
    lateinit var mLastView: View

    /**
     * Shows the error row with the message, suspends for 3000 ms without blocking the main thread,
     * then hides the row. The safe calls make it a no-op before getRootView. With overlapping
     * calls, an earlier timer can hide a later message early.
     */
    fun showError(error: String) {
        coroutineScope.launch {
            rlErrorMessage?.visibility = View.VISIBLE
            txtErrorMessage?.text = error
            delay(3000)
            rlErrorMessage?.visibility = View.GONE
        }
    }

    fun getRootView(context: Context): View {
        this.context = context
        val base_view = LayoutInflater.from(context).inflate(R.layout
            .dialog_base_sdk, null) as ViewGroup
        rlLoader = base_view.findViewById<View>(R.id.rlLoader) as RelativeLayout
        rlErrorMessage = base_view.findViewById<View>(R.id.rlErrorMessage) as RelativeLayout
        txtErrorMessage = base_view.findViewById<View>(R.id.txtErrorMessage) as TextView
        survey_task_tv = base_view.findViewById<View>(R.id.survey_task_tv) as TextView
        textView = base_view.findViewById<View>(R.id.txt_c_title) as TextView
        txt_c_db = base_view.findViewById<View>(R.id.txt_c_db) as TextView
        demographicsCounter = base_view.findViewById<View>(R.id.demographicsCounter) as TextView
        seekBar = base_view.findViewById<View>(R.id.sb_task_status) as SeekBar
        // Disabled so the task status bar only displays progress and cannot be dragged.
        seekBar.isEnabled = false
        mainLayout = base_view.findViewById<View>(R.id.mainLayout) as FrameLayout
        relative_header_layout_view = base_view.findViewById<View>(R.id.relative_header_layout) as android.widget.LinearLayout

        ll_time = base_view.findViewById<View>(R.id.ll_time) as LinearLayout
        progressBar = base_view.findViewById<View>(R.id.progressBar) as ProgressBar

        // The listener only logs, but setting it makes the frame consume taps.
        base_view.findViewById<View>(R.id.content_frame).setOnClickListener(View.OnClickListener { Log.i(
            TAG, "Tap on Content Frame") })

        // The empty listener makes the header clickable, so it swallows touches.
        relative_header_layout_view.setOnClickListener { }
        // Reads the "test_details" preference as a TestListAppWrapper, with ConditionElement
        // parsed by its custom deserializer.
        mTestInfoDetail = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
            .create().fromJson(Controller.pref.get("test_details", ""),
                object : TypeToken<TestListAppWrapper>() {}.type)

        val layoutInflater = LayoutInflater.from(context)

        // The subclass builds its content with base_view as the container. The frame is cleared
        // first, so its content is the only child.
        val frameChildView = getFrameView(context, layoutInflater, base_view)
        base_view.findViewById<ViewGroup>(R.id.content_frame).removeAllViews()
        base_view.findViewById<ViewGroup>(R.id.content_frame).addView(frameChildView)
        mLastView = frameChildView

        if(!SdkConstants.ISREGISTERED){
            AppDelegate.Log("SdkConstants.isRegistered ", "=====> " + SdkConstants.ISREGISTERED)
        }

        /**
         * Listens for the form loader and recording broadcasts while the panel is on screen.
         */
        registerReceiver()
        // Pairs with registerReceiver: unregistering happens on detach, and nothing registers
        // again on a later attach.
        base_view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
        })
        return base_view
    }

    /**
     * Handles both actions registered in registerReceiver and runs on the main thread, as local
     * broadcasts are delivered there.
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // Tints layer 1 of the progress drawable by level: 1–29 orange, 31–59 red, above
                // 60 dark green, and other values keep the current tint. For example, a level of
                // 45 turns the layer red and sets the progress to 45. A missing extra reads as 0.
                if (intent.action!!.equals(Tags.FORM_RECORDING, ignoreCase = true)) {
                    val soundLevel = intent.getIntExtra("soundLevel", 0)
                    val layerDrawable = progressBar!!.progressDrawable as LayerDrawable
                    val progressDrawable = layerDrawable.getDrawable(1)
                    if (1 <= soundLevel && soundLevel < 30) {
                        progressDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.orange), BlendModeCompat.SRC_ATOP)
                    } else if (31 <= soundLevel && soundLevel < 60) {
                        progressDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.red), BlendModeCompat.SRC_ATOP)
                    } else if (soundLevel > 60) {
                        progressDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.dark_green), BlendModeCompat.SRC_ATOP)
                    }
                    progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = soundLevel
                    // Returns early so a recording intent never reaches the loader check.
                    return
                }
            }
            // FORM_LOADER means the form has loaded, so the loading overlay is hidden.
            if (intent?.action.equals(Tags.FORM_LOADER, ignoreCase = true)) {
                rlLoader?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the flag, then registers for FORM_LOADER and FORM_RECORDING with the local broadcast
     * manager; getRootView unregisters when the panel leaves the window.
     */
    private fun registerReceiver(){
        // Sets the global flag before registering; getRootView only logs when the flag is false.
        SdkConstants.ISREGISTERED = true
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, IntentFilter(Tags.FORM_LOADER).apply { addAction(Tags.FORM_RECORDING) })
    }

    /**
     * Returns the subclass's content view, which getRootView places inside the content frame.
     */
    abstract fun getFrameView(context: Context, inflater: LayoutInflater,  container: ViewGroup): View

    companion object {
        internal const val TAG = "BaseDialog"
    }
}
