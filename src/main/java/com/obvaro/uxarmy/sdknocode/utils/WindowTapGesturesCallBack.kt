/*
 * Wraps an activity's Window.Callback and forwards each window callback to it, while watching
 * touches to record gestures for a test session, draw a finger trail and touch circle, and open
 * the SDK dialog on a three-finger hold. Raw touches enter dispatchTouchEvent, which passes them
 * to a GestureDetectorCompat. That detector calls back into the same object (taps, scrolls, double
 * taps, long presses), and a shake listener does the same. Those callbacks append
 * UserEventDetailModel entries to SDKStartTestActivity.userEventModel through one of two
 * addGestureDetected methods. The recording switch isGestureEnable and the parsed test details
 * live in the companion, so all instances share them. onSingleTapUp loads the test details that
 * the companion addGestureDetected reads with !!.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.hardware.SensorListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GestureDetectorCompat

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.UserEventDetailModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.utils.ShakeDetector
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Acts as the replacement window callback, as the listener for its own gesture detector, as a
 * legacy accelerometer listener and as a shake listener. The activity's decor view hosts the
 * drawing and circle overlays.
 */
class WindowTapGesturesCallBack(private val mCallBack: Window.Callback, private val activity: Activity) :
    GestureDetector.SimpleOnGestureListener(), Window.Callback, SensorListener, ShakeDetector.Listener {

    /**
     * Receives events only from dispatchTouchEvent, and only while an SdkDialogUtils instance
     * exists and its dialog is hidden.
     */
    private var gestureDetectorCompat: GestureDetectorCompat?
    private var drawingView: DrawingView?
    private val path = Path()
    /**
     * Pixel distance on either axis that a move must exceed to count as drawing. For example, a
     * down at (100,100) and a move to (105,112) give dy = 12 > 10, so drawing starts.
     */
    private val touchSlop = 10.0f
    /**
     * Set on ACTION_DOWN and not updated during moves, so the slop is measured from the down
     * point. It is null outside a touch, and moves with no prior down are ignored.
     */
    private var lastTouchPoint: PointF? = null
    private var isDrawing = false
    private var circleView: CircleView? = null
    /**
     * Cleared on ACTION_DOWN and set on ACTION_UP or by addSwipeGesture, which limits a touch
     * sequence to at most one recorded swipe.
     */
    private var isFingerRemoved: Boolean = false
    private var lastTouchDown = 0L

    private val sensorMgr : SensorManager
    /**
     * Throttle timestamp for onSensorChanged. Starting at -1 lets the first reading through.
     */
    private var lastUpdate: Long = -1
    private var x = 0f
    private var y = 0f
    private var z = 0f
    private var last_x = 0f
    private var last_y = 0f
    private var last_z = 0f

    /**
     * Latest event seen by dispatchTouchEvent. Being lateinit, reading it before the first touch
     * throws.
     */
    lateinit var events: MotionEvent
    /**
     * Main-looper handler that runs mLongPressed 500 ms after a pointer goes down, unless a
     * pointer lift cancels it.
     */
    internal val handler: Handler
    private val mLongPressed: Runnable
    /**
     * Pointer count captured at the last ACTION_POINTER_DOWN. mLongPressed acts only when it is
     * exactly 3.
     */
    internal var count = 0

    companion object {
        private val TAG = "WindowTapGesturesCallBack"
        /**
         * Shared by all instances and replaced on every single tap from the stored test_details
         * preference. The companion addGestureDetected dereferences it with !!, so it must already
         * be loaded when that method runs.
         */
        private var mTestInfoDetail: TestListAppWrapper? = null
        /**
         * Last recorded "x,y" string, used to drop an immediately repeated tap position.
         */
        private var previousCordinate = ""
        /**
         * Recording switch flipped by addGestureView and removeGestureView. Because it sits in the
         * companion, it applies to every instance at once.
         */
        private var isGestureEnable = false

        /**
         * Records a coordinate event. The tap is skipped when both use_uxarmy_container is "1" and
         * the current task's prototype_source is "2". It is also skipped when there is no dialog
         * instance, when the dialog is visible or when recording is off. The current task is
         * arrayTasks at index sequence; for example, container "0" records whatever the source.
         */
        fun addGestureDetected(eventType: String, x: String, y: String) {
            val arrayTasks = mTestInfoDetail!!.arrayTasks
            val prototype_source: String? = arrayTasks.get(mTestInfoDetail!!.sequence).prototype_source
            if ((mTestInfoDetail!!.use_uxarmy_container != "1" || prototype_source != "2") && SdkDialogUtils.getInstanse() != null) {
                if (!SdkDialogUtils.getInstanse()!!.isSdkDialogVisible) {
                    if (isGestureEnable) {
                        AppDelegate.Log("Metrics", "====> eventType -> $eventType")
                        AppDelegate.Log("Metrics STGESTURE", "====> eventType -> $eventType")
                        val userEventDetailModel = UserEventDetailModel()
                        userEventDetailModel.t = eventType
                        userEventDetailModel.x = x
                        userEventDetailModel.y = y
                        // Timestamp in epoch milliseconds, stored as a string.
                        userEventDetailModel.s = "" + System.currentTimeMillis()
                        // A tap whose x and y strings both equal the previous tap's is dropped.
                        // previousCordinate is updated whether or not the event was
                        // added.
                        if (previousCordinate != "$x,$y") {
                            SDKStartTestActivity.userEventModel?.arrayUserEventDetailModel?.add(userEventDetailModel)
                        }
                        previousCordinate = "$x,$y"

                    }

                }
            }
        }
    }

    /**
     * Attaches the trail view to the decor view, registers for accelerometer updates and builds
     * the long-press runnable before any touch arrives.
     */
    init {
        this.gestureDetectorCompat = GestureDetectorCompat(activity, this)
        this.drawingView = DrawingView(activity)
        (activity.window.decorView as ViewGroup).addView(drawingView)

        sensorMgr = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A false result means the accelerometer listener was not registered, and the listener is
        // then removed for that sensor.
        val accelerometersListed = sensorMgr.registerListener(
            this,
            SensorManager.SENSOR_ACCELEROMETER,
            SensorManager.SENSOR_DELAY_GAME
        )
        if (!accelerometersListed) {
            sensorMgr.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER)
        }

        handler = Handler(Looper.getMainLooper())
        // Runs 500 ms after a pointer-down. It opens the SDK dialog only if three pointers were
        // down at the last pointer-down and recording is on. The final removeCallbacks drops
        // further pending copies, since every pointer-down posts it again.
        mLongPressed = object : Runnable {
            override  fun run() {
                if (count == 3) {
                    AppDelegate.LogT("countsssssss======> long click")

                    if (isGestureEnable) {
                        SdkDialogUtils.getInstanse()!!.showSdkDialog(activity)
                    }
                }
                handler.removeCallbacks(this)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return mCallBack.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        return mCallBack.dispatchKeyShortcutEvent(event)
    }

    /**
     * Filters, records and decorates a touch, then returns the wrapped callback's result on every
     * path, so the app still receives every event.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val currentPoint = PointF(event.x, event.y)
        events = event
        val ev: MotionEvent = event
        val action: Int = ev.action
        val overlayView = activity.findViewById<View>(R.id.overlayView)
        // With no overlay view in the layout, touches pass straight through with no recording,
        // circle or trail.
        if (overlayView == null) {
            AppDelegate.Log("OverlayView", "taskViewLy is null. Skipping touch event processing.")
            return mCallBack.dispatchTouchEvent(event)
        }
        var location = IntArray(2)
        overlayView.getLocationOnScreen(location)
        // Builds the overlay's bounds in screen coordinates to match rawX/rawY. Touches inside the
        // overlay pass through untouched.
        val viewRect: Rect = Rect(
            location[0],
            location[1],
            location[0] + overlayView.width,
            location[1] + overlayView.height
        )
        if (viewRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            return mCallBack.dispatchTouchEvent(event)
        }
        /**
         * Support long click
         */
        if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_DOWN) {
            count = ev.pointerCount
            AppDelegate.LogT("countsssssss======> $count")
            handler.postDelayed(mLongPressed, 500)
        }
        // Lifting any non-final finger cancels the pending three-finger check.
        if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_UP) {
            handler.removeCallbacks(mLongPressed)
        }
        AppDelegate.LogT("dispatchTouchEvent = isGestureEnable -> $isGestureEnable, isSdkDialogVisible -> ${SdkDialogUtils.getInstanse()?.isSdkDialogVisible}")
        var callUrlSent = false
        if (SdkDialogUtils.getInstanse() != null && !SdkDialogUtils.getInstanse()!!.isSdkDialogVisible) {
            gestureDetectorCompat!!.onTouchEvent(event)
            // Unmasked ACTION_UP is the final finger lift. Setting callUrlSent stops the broadcast
            // below from firing a second time for the same lift.
            if (isGestureEnable && event.action == MotionEvent.ACTION_UP) {
                AppDelegate.LogT("Metrics dispatchTouchEvent ACTION_UP -> ${MotionEvent.ACTION_UP}")
                callUrlSent = true
                AppDelegate.sendLocalBroadCast(
                    activity.applicationContext,
                    Intent(SDKStartTestActivity.ACTION_CallUrl)
                )
            }
        }
        event.setLocation(event.x - 35, event.y - 35)
        event.setLocation(event.x + 35, event.y + 35)
        // Matches the unmasked action, so multi-pointer actions carrying index bits fall through
        // all branches.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isFingerRemoved = false
                AppDelegate.LogT("Metrics dispatchTouchEvent ACTION_DOWN -> ${MotionEvent.ACTION_DOWN}")
                lastTouchDown = System.currentTimeMillis()
                lastTouchPoint = currentPoint
                isDrawing = false
                // Begins a new contour at the down point so the trail does not join the previous
                // touch.
                path.moveTo(currentPoint.x, currentPoint.y)
                showCircle(event.getX(), event.getY())
            }
            MotionEvent.ACTION_UP -> {
                isFingerRemoved = true
                AppDelegate.LogT("Metrics dispatchTouchEvent ACTION_UP -> ${MotionEvent.ACTION_UP}")
                // This broadcast on lift is skipped only when it was already sent above.
                if (!callUrlSent) {
                    AppDelegate.sendLocalBroadCast(
                        activity.applicationContext,
                        Intent(SDKStartTestActivity.ACTION_CallUrl)
                    )
                }
                if (isDrawing) {
                    path.lineTo(currentPoint.x, currentPoint.y)
                }
                lastTouchPoint = null
                isDrawing = false
                // Empties the path and pushes it to the drawing view, which clears the trail as
                // soon as the finger lifts.
                path.reset()
                drawingView?.updatePath(path)
                removeCircle()
                // Every final lift sets resetTimeSpent. The interaction counter grows only while
                // the dialog exists and is hidden; otherwise SdkDialogUtils.init() runs instead.
                // Exceptions are logged so the event still reaches the wrapped callback.
                ScreenShotUtils.resetTimeSpent = true
                try {
                    if (SdkDialogUtils.getInstanse() != null) {
                        if (!SdkDialogUtils.getInstanse()!!.isSdkDialogVisible) {
                            ScreenShotUtils.screenInteraction = ScreenShotUtils.screenInteraction + 1
                        } else {
                            SdkDialogUtils.init()
                        }
                    } else {
                        SdkDialogUtils.init()
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE("$e")
                }
            }
            MotionEvent.ACTION_MOVE -> {
                lastTouchPoint?.let { lastPoint ->
                    val dx = Math.abs(currentPoint.x - lastPoint.x)
                    val dy = Math.abs(currentPoint.y - lastPoint.y)

                    // Once either axis passes the slop, each later move extends the trail and
                    // hides the touch circle.
                    if (dx > touchSlop || dy > touchSlop) {
                        isDrawing = true
                        path.lineTo(currentPoint.x, currentPoint.y)
                        drawingView?.updatePath(path)
                        removeCircle()
                    }
                }
            }
            MotionEvent.ACTION_HOVER_MOVE -> {
                AppDelegate.LogT("dispatchTouchEvent ACTION_HOVER_MOVE -> ${MotionEvent.ACTION_HOVER_MOVE}")
            }
        }

        return mCallBack.dispatchTouchEvent(event)
    }

    /**
     * Clears the shared switch, which stops recording in every instance and blocks the
     * three-finger dialog.
     */
    fun removeGestureView() {
        try {
            isGestureEnable = false
            AppDelegate.LogT("removeGestureView called")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Sets the shared switch so gestures start being recorded and the three-finger hold can open
     * the dialog.
     */
    fun addGestureView() {
        try {
            isGestureEnable = true
            AppDelegate.LogT("addGestureView called")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
        return mCallBack.dispatchTrackballEvent(event)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        return mCallBack.dispatchGenericMotionEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        return mCallBack.dispatchPopulateAccessibilityEvent(event)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return mCallBack.onCreatePanelView(featureId)
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return mCallBack.onCreatePanelMenu(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return mCallBack.onPreparePanel(featureId, view, menu)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return mCallBack.onMenuOpened(featureId, menu)
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return mCallBack.onMenuItemSelected(featureId, item)
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        mCallBack.onWindowAttributesChanged(attrs)
    }

    override fun onContentChanged() {
        mCallBack.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        mCallBack.onWindowFocusChanged(hasFocus)
    }

    override fun onAttachedToWindow() {
        mCallBack.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Stops sensor updates before forwarding, so the listener does not outlive the window.
        sensorMgr.unregisterListener(this)
        mCallBack.onDetachedFromWindow()
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        mCallBack.onPanelClosed(featureId, menu)
    }

    override fun onSearchRequested(): Boolean {
        return mCallBack.onSearchRequested()
    }

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
        return mCallBack.onSearchRequested(searchEvent)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
        return mCallBack.onWindowStartingActionMode(callback)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return mCallBack.onWindowStartingActionMode(callback, type)
    }

    override fun onActionModeStarted(mode: ActionMode) {
        mCallBack.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        mCallBack.onActionModeFinished(mode)
    }

    /**
     * dispatchTouchEvent ignores the detector's return value, so returning false here does not
     * stop later callbacks.
     */
    override fun onDown(e: MotionEvent): Boolean {
        AppDelegate.LogT("onDown")
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        AppDelegate.Log("Swipe", "====> onShowPress")
    }

    /**
     * Reloads the test details from preferences with a Gson that uses the custom ConditionElement
     * deserializer, then scales the tap into web-view coordinates. For example, a web view width
     * of 1080 over a native width of 360 gives a ratio of 3, so x = 100 becomes 300. With margin
     * 200, e.y = 500 and a height ratio of 3, Y = (500 - 200) × 3 = 900. Only task types "0" and
     * "3" record a "c" event, and getOrNull yields no type when sequence is out of range.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        AppDelegate.Log("Metrics", "====> onSingleTapUp")
        val gson: Gson =
            GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
        mTestInfoDetail = gson.fromJson(
            Controller.getPref().get("test_details", ""),object : TypeToken<TestListAppWrapper>(){}.type
        )
        try {
            val X_ratio: Float = SDKStartTestActivity.webViewWidth.toFloat() / SDKStartTestActivity.webViewNativeWidth
            val X = e.x * X_ratio
            val Y_ratio: Float = SDKStartTestActivity.webViewInnerHeight.toFloat() / SDKStartTestActivity.webViewNativeHeight
            val Y = (e.y - SDKStartTestActivity.webViewMarginY) * Y_ratio


            val type = mTestInfoDetail?.arrayTasks?.getOrNull(mTestInfoDetail!!.sequence)?.type
            if (type == "0" || type == "3") {
                addGestureDetected("c", X.toString(), Y.toString())
                AppDelegate.Log(
                    "Metrics",
                    "====> onSingleTapUp -> " + e.x.toString() + "," + e.y.toString() + " ... raw -> " + e.rawX + "," + e.rawY
                )
            }

        }catch (e1:Exception){
            AppDelegate.LogE(e1)
        }
        return false
    }

    /**
     * Compares the gesture's first down (e1) with the current event on each axis independently,
     * using 100 to 1000 px inclusive. For example, e1.x = 600 and e2.x = 450 give deltaX = 150, a
     * left swipe "sl". Positive deltaY means upward. The detector calls this repeatedly, so the
     * first qualifying call wins, with the horizontal axis checked first.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        AppDelegate.Log("Metrics", "====> onScroll")
        e1?.let {
            val deltaX = it.x - e2.x
            AppDelegate.Log("onFling", "====> onFling called.")
            val deltaY = it.y - e2.y
            val deltaXAbs = Math.abs(deltaX)
            val deltaYAbs = Math.abs(deltaY)

            AppDelegate.LogT("Metric onFling -> deltaX = $deltaX, deltaY = $deltaY, deltaXAbs = $deltaXAbs, deltaYAbs = $deltaYAbs")
            if (100 <= deltaXAbs && deltaXAbs <= 1000) {
                if (deltaX > 0) {
                    AppDelegate.Log("Metrics", "====> Swipe to left")
                    addSwipeGesture("sl")
                } else {
                    AppDelegate.Log("Metrics", "====> Swipe to right")
                    addSwipeGesture("sr")
                }
            }
            if (100 <= deltaYAbs && deltaYAbs <= 1000) {
                if (deltaY > 0) {
                    AppDelegate.Log("Metrics", "====> Swipe to up")
                    addSwipeGesture("st")
                } else {
                    addSwipeGesture("sb")
                    AppDelegate.Log("Metrics", "====> Swipe to down")
                }
            }

        }

        return false
    }

    /**
     * Records the swipe code only once per touch. After the first recording, isFingerRemoved stays
     * true until the next ACTION_DOWN.
     */
    fun addSwipeGesture(value: String) {
        if (!isFingerRemoved) {
            addGestureDetected(value)
            isFingerRemoved = true
        }
    }

    /**
     * Records "lp" with no coordinates when the detector reports a one-finger long press.
     */
    override fun onLongPress(e: MotionEvent) {
        addGestureDetected("lp")
        AppDelegate.Log("Metrics", "====> onLongPress")
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Records "dt" on the second tap of a double tap. The returned true is not used by
     * dispatchTouchEvent.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        addGestureDetected("dt")
        AppDelegate.Log("Metrics", "====> onDoubleTap")
        return true
    }

    /**
     * Coordinate-free recording: it needs only a dialog instance that is hidden and recording
     * turned on. Unlike the companion version, it applies no task or container checks and no
     * repeat filter.
     */
    private fun addGestureDetected(eventType: String) {
        SdkDialogUtils.getInstanse()?.let {
            if (!SdkDialogUtils.getInstanse()!!.isSdkDialogVisible ) {
            if (isGestureEnable ) {
                AppDelegate.Log("Metrics", "====> eventType -> $eventType")
                val userEventDetailModel = UserEventDetailModel()
                userEventDetailModel.t = eventType
                userEventDetailModel.s = "" + System.currentTimeMillis()
                SDKStartTestActivity.userEventModel?.arrayUserEventDetailModel?.add(userEventDetailModel)
            }

        }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onSensorChanged(sensor: Int, values: FloatArray) {
        if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
            val curTime = System.currentTimeMillis()
            if (curTime - lastUpdate > 100) {
                lastUpdate = curTime

                x = values[SensorManager.DATA_X]
                y = values[SensorManager.DATA_Y]
                z = values[SensorManager.DATA_Z]

                last_x = x
                last_y = y
                last_z = z

            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onAccuracyChanged(sensor: Int, accuracy: Int) {}

    /**
     * Records a shake as "sk" through the coordinate-free path, under the same dialog and
     * recording conditions.
     */
    override fun hearShake() {
        addGestureDetected("sk")
        AppDelegate.Log("Metrics", "====> shake detected ")
    }

    private fun showCircle(x: Float, y: Float) {
        // Removing the old circle first keeps at most one circle on the decor view.
        removeCircle() // Remove previous circle if exists
        val circle = CircleView(activity, x, y)
        circleView = circle
        (activity.window.decorView as ViewGroup).addView(circle)
    }

    /**
     * When no circle exists, the view tree is left alone and the field stays null.
     */
    private fun removeCircle() {
        circleView?.let {
            (activity.window?.decorView as ViewGroup).removeView(it)
        }
        circleView = null
    }

    /**
     * Draws the circle drawable in an 80 × 80 box centred on the given point, and is added
     * directly to the decor view.
     */
    inner class CircleView(context: Context, private val x: Float, private val y: Float) : View(context) {

        private val drawable: Drawable
        private val radius: Float = 40.0f
        private val bounds: Rect = Rect()

        init {
            // A missing drawable throws here, which aborts showCircle during ACTION_DOWN.
            drawable = AppCompatResources.getDrawable(context, R.drawable.circle_drawables) ?: throw IllegalArgumentException("Drawable not found")
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // Calculate bounding box for the drawable
            val left = (x - radius).toInt()
            val top = (y - radius).toInt()
            // For example, x = 200 with radius 40 gives left 160 and right 240.
            val right = (x + radius).toInt()
            val bottom = (y + radius).toInt()

            // Set the bounds of the drawable
            bounds.set(left, top, right, bottom)
            drawable.bounds = bounds

            // Draw the drawable on the canvas
            drawable.draw(canvas)
        }
    }
}
