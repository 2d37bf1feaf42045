/*
 * Shows a draggable floating button through WindowManager, animates a dot image inside it, and
 * routes taps either to a registered click listener or to the test start screen. showShortIcon
 * inflates the view and adds it with the window params from getWindowParam. It then installs the
 * touch listener, broadcasts that the icon is shown and starts the frame loop. The singleton's
 * view, window manager and params are shared by the touch listener, updateOverlay and
 * removeShortIcon. A handler and runnable pair calls nextImage every 100 ms until removeShortIcon
 * cancels it.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.utils.Utility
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

object ShortIconUtils {

    private var view: View? = null
    private var wm: WindowManager? = null
    internal var params: WindowManager.LayoutParams? = null
    /**
     * Set true once the view is added and false at the start of removeShortIcon; showShortIcon
     * returns early while it is true, so a second call does not add a second overlay.
     */
    var isIconVisible: Boolean = false
        private set
    /**
     * Touch position inside the view, in view-local pixels, recorded on ACTION_DOWN and compared
     * on ACTION_UP to tell a tap from a drag.
     */
    private var xStart = 0
    private var yStart = 0
    /**
     * Cleared for 700 ms after each listener click on the not-installed path, so quick repeated
     * taps in that window are only logged.
     */
    var viewClickable: Boolean = true
    /**
     * Overlay x and y at the moment of ACTION_DOWN; each later move adds the finger's raw offset
     * to these values.
     */
    internal var initialX: Int = 0
    internal var initialY: Int = 0
    internal var pressStartTime: Long = 0
    internal val TAG = "ShortIconUtils"
    internal const val MAX_CLICK_DURATION: Long = 200 // Adjust this as needed
    internal const val DRAG_THRESHOLD: Float = 10.0f // Adjust this as needed
    private var txtName: TextView? = null
    private var gifImageView: ImageView? = null
    var appPackageName: String? = null
    var clickListener: View.OnClickListener? = null
        private set
    /**
     * Frame range for the animation. endIndex is set to 43, the last slot of imageArray.
     */
    var startIndex: Int = 0
    var endIndex: Int = 0
    var currentIndex: Int = 0
    var mTestInfoDetail: TestListAppWrapper? = null
    var imageArray: IntArray? = null
    // Parent job that keeps track of all launched coroutines
    private val parentJob = Job()

    // Custom exception handler for the CoroutineScope
    val coroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ShortIconUtils.coroutineScope.launch(Dispatchers.Main) { }
            GlobalScope.launch {
                System.out.print("${com.obvaro.uxarmy.sdknocode.services.SdkCoreService.TAG} Caught $exception")
            }
        }
    }

    // Use the custom exception handler when creating the CoroutineScope
    val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + coroutineExceptionHandler)

    /**
     * Context must be non-null, because the !! throws otherwise. The app locale is applied even
     * when the icon is already visible and the call returns early.
     */
    fun showShortIcon(context: Context?) {
        AppDelegate.Log("showShortIcon Called", context.toString())
        Utility.setAppLocale(context!!, Controller.pref.selectLanguage!!)
        if (isIconVisible) {
            return
        }
        mTestInfoDetail = Controller.pref.testWrapper
        try {
            // If the link cannot be turned into a package name, the error is logged and
            // appPackageName keeps its previous value, which may be null.
            appPackageName = Utility.getAppropriatePackageName(mTestInfoDetail!!.mobile_app_link)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        if (wm == null) {
            wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        // Any old view is detached before a new one is inflated, so the window never holds two
        // copies.
        if (view != null) {
            removeShortIcon()
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val chatHead = inflater.inflate(R.layout.overlay_button_view, null)
        view = chatHead
        txtName = chatHead.findViewById<View>(R.id.viewTask) as TextView
        gifImageView = chatHead.findViewById<View>(R.id.GifImageView) as ImageView

        params = getWindowParam()

        // Width and height both come from the same dimension, so the button is square.
        params!!.width = (context.resources.getDimension(R.dimen._55sdp)).toInt()
        params!!.height = (context.resources.getDimension(R.dimen._55sdp)).toInt()
        txtName?.text = context.getString(R.string.viewTask)

        // Add the overlay view to the window manager
        wm!!.addView(view, params)

        // Set overlay position and touch listener
        updateOverlay(view, params)
        isIconVisible = true
        // ACTION_DOWN and ACTION_MOVE both fall through to the position update and return true,
        // which keeps the gesture's later events coming to this listener. ACTION_UP and all other
        // actions return false.
        view!!.setOnTouchListener(object : View.OnTouchListener {
            private var initialTouchX = 0f
            private var initialTouchY = 0f

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressStartTime = System.currentTimeMillis()
                        xStart = event.x.toInt()
                        yStart = event.y.toInt()
                        initialX = params!!.x
                        initialY = params!!.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        val pressDuration = System.currentTimeMillis() - pressStartTime
                        Log.d(TAG,
                                "${pressDuration} ${Math.abs(initialTouchX - event.rawX)} ${Math.abs(initialTouchY - event.rawY)}")
                        // A release counts as a click only if it is shorter than
                        // MAX_CLICK_DURATION and the finger moved less than DRAG_THRESHOLD on
                        // both axes.
                        if (pressDuration < MAX_CLICK_DURATION
                                && (Math.abs((xStart - event.x)) < DRAG_THRESHOLD && Math.abs((yStart - event.y)) < DRAG_THRESHOLD)
                        ) {
                            // A null package name counts as not installed.
                            val isPackageInstalled = appPackageName?.let { Utility.isPackageInstalled(it, context.packageManager) } ?: false

                            if (!isPackageInstalled) {
                                if (viewClickable && clickListener != null) {
                                    clickListener!!.onClick(v)
                                    // The listener fires first, and the coroutine then blocks
                                    // further clicks on this path for 700 ms before re-enabling
                                    // them.
                                    coroutineScope.launch {
                                        viewClickable = false

                                        // Set the Boolean to true after a specified delay
                                        val delayMillis: Long = 700
                                        delay(delayMillis)


                                        viewClickable = true
                                    }
                                } else {
                                    AppDelegate.Log(TAG, "Viewclicable is false or clickListener is null")
                                }
                            } else {
                                // When the target app is installed, a running test passes the tap
                                // to the listener. Otherwise the start screen opens.
                                if (SDKStartTestActivity.isTestStarted) {
                                    if (clickListener != null) {
                                        clickListener!!.onClick(v)
                                    } else {
                                        AppDelegate.LogE("Test started but shortIcon clickListener is null")
                                    }
                                }else {
                                    val intent = Intent(context, SDKStartTestActivity::class.java)
                                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a
                                    // context that is not an Activity, such as a service.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                }

                            }
                        }
                        return false
                    }
                    MotionEvent.ACTION_MOVE -> {
                    }
                    else -> return false
                }
                // Move the overlay along with the finger on down and move
                params!!.x = (initialX - (event.rawX.toInt() - initialTouchX)).toInt()
                params!!.y = (initialY + (event.rawY.toInt() - initialTouchY)).toInt()
                updateOverlay(v, params)
                return true
            }
        })
        var sendIntent =
            Intent(SdkCoreService.BROADCAST_SHOW_OVERLAY_VIEW)
        sendIntent.putExtra(SdkCoreService.OVERLAY_VIEW_KEY, SdkCoreService.ICON)
        AppDelegate.sendLocalBroadCast(context, sendIntent)
        // Slot i holds the drawable id for dots_visualizer_i. getIdentifier returns 0 for a name
        // that does not exist.
        imageArray = IntArray(44)
        for (i in 0..43) {
            val resourceId =
                context.getResources().getIdentifier("dots_visualizer_" + i, "drawable", context.getPackageName())
            imageArray!![i] = resourceId
        }
        startIndex = 0
        endIndex = 43
        nextImage(gifImageView!!)

    }

    /**
     * Shows the frame at currentIndex, advances by 3, and wraps to 0 once the index reaches 43.
     * Frames 0, 3, … 42 are shown, so one cycle is 15 frames, or 1.5 s at 100 ms each.
     */
    private fun nextImage(gifImageView: ImageView?) {
        try {
            if (currentIndex < imageArray!!.size && gifImageView == null) {
                return
            }
            gifImageView!!.setImageResource(imageArray!![currentIndex])

            currentIndex += 3

            if (currentIndex >= 43) {
                currentIndex = 0
            }

            // Remove the previous callback before scheduling the next one
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 100)
        } catch (e: Exception) {
            AppDelegate.LogE(e)

            // Remove the previous callback before scheduling the next one
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 100)
        }
    }

    /**
     * The handler runs on the main looper, so each frame update touches the ImageView on the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable {
        if (currentIndex >= endIndex) {
            currentIndex = 0 // Reset to the beginning of the range
            nextImage(gifImageView) // Change to the first image
        } else {
            nextImage(gifImageView)
        }
    }

    /**
     * Needs wm to have been set by showShortIcon and the view to be attached; it is first called
     * right after addView.
     */
    internal fun updateOverlay(v: View?, params: WindowManager.LayoutParams?) {
        wm!!.updateViewLayout(v, params)
    }

    fun removeShortIcon() {
        isIconVisible = false
        // Cancelling the pending runnable stops the frame loop, since each frame schedules the
        // next one.
        handler.removeCallbacks(runnable)
        try {
            if (wm != null) {
                if (view != null) {
                    // removeView is called only while the view is attached, which a non-null
                    // windowToken shows. The reference is cleared in either case, so the next
                    // showShortIcon inflates a fresh view.
                    if (view!!.windowToken != null) wm!!.removeView(
                        view
                    )
                    view = null
                }
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Also stores the new params in the params field as a side effect. FLAG_NOT_FOCUSABLE keeps
     * key input going to the window behind the overlay.
     */
    private fun getWindowParam(): WindowManager.LayoutParams {
        params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        )
           // A freshly built LayoutParams has x and y of 0, so gravity is set to the right edge,
           // centred vertically, and drag offsets are measured from there.
           if (params!!.x == 0) {
               if (params!!.y == 0) {
                    params!!.gravity = Gravity.END or Gravity.CENTER_VERTICAL
               }
           }
        return params!!
    }

    /**
     * This is the only way to set clickListener, because its setter is private. Taps that reach a
     * null listener are only logged.
     */
    fun setOnClickListner(listner: View.OnClickListener?) {
        clickListener = listner
    }
}
