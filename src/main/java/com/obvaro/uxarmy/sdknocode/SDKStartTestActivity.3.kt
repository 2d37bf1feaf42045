package com.obvaro.uxarmy.sdknocode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.ActivitySdkTestStartBinding
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import com.obvaro.uxarmy.utils.HomeWatcher
import com.obvaro.uxarmy.utils.OnHomePressedListener
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.utils.ZoomImageView
import com.obvaro.uxarmy.utils.getScreenLocation
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SDKStartTestActivity : AppCompatActivity(), ServiceConnect, View.OnTouchListener, SuccessDialog.SuccessDialogListener {
    companion object {
        private val TAG = SDKStartTestActivity::class.java.simpleName
        var mActivity: Activity? = null
        private var successDialog: SuccessDialog? = null
        private var instanse: SDKStartTestActivity? = null
        private var widthFound = false
    }

    var isIconVisible = false
    var isInForeground = false
    var service: TelecineService? = null
    var inAppBrowser = false
    var mTestInfoDetail: TestListAppWrapper? = null

    private lateinit var binding: ActivitySdkTestStartBinding
    private lateinit var ly_webview: RelativeLayout
    var hiddenExp = false
    private lateinit var main_layout: RelativeLayout
    private lateinit var pbWebLoad: ProgressBar
    private lateinit var viewTask: TextView
    private lateinit var ivSurveyTask: ZoomImageView
    var mHomeWatcher: HomeWatcher? = null
    var serviceConnectListner: ServiceConnect? = null
    var xPos = 0
    var yPos = 0
    var clickListener: View.OnClickListener? = null
    var appPackageName: String = ""

    override fun onServiceConnect() {
        if (service != null)
            service!!.startRecording()
        else AppDelegate.LogE("service is null at onServiceConnect")
    }

    fun setServiceConnectListners(mServiceConnect: ServiceConnect) {
        serviceConnectListner = mServiceConnect
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context before it is attached, so every resource this activity loads
        // resolves in the language saved in preferences.
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.getPref().selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Never passes null to the superclass; a fresh start gets an empty bundle.
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivitySdkTestStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        removeShortIcon()
        registerBroadcast()
        // These companion fields outlive this instance and point at the newest activity until
        // replaced.
        mActivity = this
        instanse = this
        serviceConnectListner = this
        // Lives in the companion object, so it is reset here rather than carried over from an
        // earlier instance.
        widthFound = false

        pbWebLoad = findViewById(R.id.pbWebLoad)
        main_layout = findViewById(R.id.main_layout)
        ivSurveyTask = findViewById(R.id.ivSurveyTask)
        ly_webview = findViewById(R.id.ly_webview)
        webView = findViewById(R.id.webView)
        webView!!.setOnTouchListener(this)
        overlayView = findViewById(R.id.overlayView)
        overlayView!!.setOnTouchListener(this)
        gifImageView = findViewById(R.id.GifImageView)
        // With waivedWhenNotVisible set to true, the renderer's priority binding is dropped while
        // the WebView is not visible.
        webView!!.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)

        viewTask = findViewById(R.id.viewTask)
        viewTask.text = resources.getString(R.string.viewTask)

        webView!!.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        AppDelegate.clearWebViewAbsolutely(webView, this)
        initWebView()
        mTestInfoDetail = Controller.getPref().testWrapper
        AppDelegate.Log(TAG, "mTestInfoDetail -> ${Gson().toJson(mTestInfoDetail)}")
        // Throws if no test wrapper has been saved in preferences.
        appPackageName = Utility.getAppropriatePackageName(mTestInfoDetail!!.mobile_app_link)
        initView()
        // Starts the test right away, as if the button had been tapped.
        binding.txtStartTest.performClick()
        ivSurveyTask.setOnClickListener {
            // getOrNull makes an out-of-range sequence give null, so no dialog is shown; only a
            // task of type "8" opens it.
            if (mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)?.type == "8") {
                successDialog = null
                showSuccessDialog()
            }
        }
        Utility.printLog(this)
    }

    private fun observeWebView() {
        // Runs once: the listener removes itself after the first layout, so later resizes do not
        // update the stored position or size.
        webView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val coords = webView!!.getScreenLocation()
                AppDelegate.LogT("getLocationInWindow - coords -> ${coords[0]}, ${coords[1]}")
                webViewMarginX = coords[0]
                webViewMarginY = coords[1]
                webViewNativeWidth = webView!!.width
                webViewNativeHeight = webView!!.height
                webView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.txtAppName.text = "Install ${mTestInfoDetail!!.mobile_app_name}"
        binding.txtAppInstalled.text = "${mTestInfoDetail!!.mobile_app_name} is installed"
        binding.txtRecordingViewAppName.text = "Enter '${mTestInfoDetail!!.mobile_app_name}' now for\ncontinuing the test"
        // Frames dots_visualizer_0 to dots_visualizer_43. getIdentifier returns 0 for a missing
        // drawable, which leaves that frame blank.
        imageArray = IntArray(44)
        for (i in 0..43) {
            val resourceId = resources.getIdentifier("dots_visualizer_$i", "drawable", packageName)
            imageArray!![i] = resourceId
        }
        startIndex = 0
        endIndex = 43
        nextImage(gifImageView)
    }

    private var imageArray: IntArray? = null
    private var currentIndex = 0
    private var startIndex = 0
    private var endIndex = 0
    private lateinit var gifImageView: ImageView
    private var overlayView: View? = null

    val handler = Handler(Looper.getMainLooper())

    // Shows the next frame of the dots animation, starting over after the last one
    val runnable = Runnable {
        // After frame 43 is shown the index is 44, which is past endIndex, so it wraps to 0. At 50
        // ms a frame, one loop of 44 frames takes 2.2 s.
        if (currentIndex > endIndex) currentIndex = startIndex
        nextImage(gifImageView)
    }


    /**
     * Re-posts itself every time, so the animation keeps running until the runnable is removed
     * from the handler.
     */
    private fun nextImage(gifImageView: ImageView) {
        gifImageView.setImageResource(imageArray!![currentIndex])
        currentIndex++
        handler.postDelayed(runnable, 50)
    }

    fun init(mActivity: Activity) {
        // Order matters: SharedPreferenceHalper is initialized before save, and
        // ScreenShotUtils.init runs before getInstance.
        Controller.getPref().transferId = 0
        SdkDialogUtils.init()
        SharedPreferenceHalper.initialize(mActivity)
        TaskTimerCollectorUtils.init()
        ScreenShotUtils.init(mActivity)
        SharedPreferenceHalper.save("uploadStatus", 0)
        ScreenShotUtils.getInstance()!!.setActivity(WeakReference(mActivity))
    }

    fun initializeClasses(mActivity: Activity) {
        AppDelegate.hideProgressDialog(mActivity)
        init(mActivity)
        mActivity.startService(Intent(mActivity, SdkCoreService::class.java))
        coroutineScope.launch {
            // Waits 500 ms before checking; if SdkDialogUtils still has no instance, the test is
            // dropped with a toast.
            delay(500)
            if (SdkDialogUtils.getInstanse() == null) showToastAndFinish(getString(R.string.start_test_again))
            else {
                myWindowCallBacks = com.obvaro.uxarmy.sdknocode.utils.Utility.setWindoCallback(mActivity)!!
                SdkDialogUtils.getInstanse()!!.setMyWindowCallBacks(myWindowCallBacks)
            }
            // Runs on both branches, so the start button cannot be pressed a second time.
            binding.txtStartTest.isEnabled = false
            binding.txtStartTest.isClickable = false
            CaptureHelper.fireScreenCaptureIntent(SDKStartTestActivity.mActivity!!)
        }
    }

    private fun showToastAndFinish(message: String) {
        AppDelegate.showToast(this, message)
        finish()
    }

    /**
     * Runs on the main thread, so the coroutine may touch views directly.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var webView: WebViewScrollable? = null
    val EXACT: String = "EXACT"
    val PARTIAL: String = "PARTIAL"

    private fun handleUserAdvocate(isTutorialChecked: Boolean) {
        // Once the tutorial is checked, screen capture is requested directly; otherwise the
        // tutorial is shown first.
        if (isTutorialChecked) {
            CaptureHelper.fireScreenCaptureIntent(mActivity!!)
        } else {
            startActivityWithTransition(UserTutorial1::class.java)
        }
    }

    private fun startActivityWithTransition(targetActivity: Class<*>) {
        startActivity(Intent(this, targetActivity))
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    private fun initializeHomeWatcher(mActivity: Activity?) {
        // A null activity passes a null context to the watcher.
        mHomeWatcher = HomeWatcher(mActivity?.applicationContext)
        mHomeWatcher!!.setOnHomePressedListener(object : OnHomePressedListener {
            override fun onHomePressed() {
            }

            override fun onHomeLongPressed() {
            }
        })
        mHomeWatcher?.startWatch()
    }
}
