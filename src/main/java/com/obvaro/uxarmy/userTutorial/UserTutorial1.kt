/*
 * Runs a four-panel gesture tutorial and then hands off to the test start screen. Only one of
 * mainLayout1 to mainLayout4 is visible at a time. The activity starts on panel 1. The try-it and
 * repeat actions switch to panel 2, which plays the looping tap video. Tapping the draggable
 * viewLy switches to panel 4, which plays the swipe video, while dragging it snaps it to the
 * nearest side edge. The start and skip buttons both call gotonextActivity, which picks the next
 * screen from the test wrapper read out of preferences in initViews.
 */
package com.obvaro.uxarmy.userTutorial

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.VideoView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivityUserTutorial1Binding
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class UserTutorial1 : AppCompatActivity() {
    private lateinit var binding: ActivityUserTutorial1Binding
    private var mTask: TestListAppWrapper? = null
    /**
     * initialX and initialY hold the right-edge, vertically centred resting spot that
     * measureViewHeightWidth computes and that a tap on viewLy restores.
     */
    private var initialX = 0f
    private var initialY = 0f
    /**
     * lastX and lastY hold the raw ACTION_DOWN point, and moveThreshold is the pixel distance from
     * it that turns a gesture into a drag.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var isMoving = false
    private val moveThreshold = 10
    private lateinit var pref: PreferencesManager

    /**
     * The saved language is applied before the base context is attached, so every resource and
     * string this activity loads comes out in that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val appLang = Controller.pref.selectLanguage.toString()
        val context = Utility.setAppLocale(newBase, appLang)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserTutorial1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        pref = PreferencesManager(this)
        initViews()
    }

    private fun initViews() {
        // The wrapper is read once here and kept for gotonextActivity to choose the next screen.
        mTask = pref.testWrapper
        binding.mainLayout1.visibility = View.VISIBLE
        binding.mainLayout2.visibility = View.GONE
        binding.mainLayout3.visibility= View.GONE
        binding.mainLayout4.visibility= View.GONE
        // This runs before any touch can arrive, so initialX and initialY are already set when a
        // tap resets the view.
        measureViewHeightWidth()

        // The callback is created enabled and consumes every back press, showing a toast instead
        // of leaving the tutorial.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AppDelegate.showToast(
                    applicationContext,
                    getString(R.string.cant_go_back_while_user_study), 0
                )
            }
        })
        // On the first visit the flag is cleared at once, so the skip link and the
        // never-show-again checkbox are hidden only that one time.
        if (pref.isUserTutorialScreenFirstTime) {
            pref.isUserTutorialScreenFirstTime = false
            binding.skipThisExercise.visibility = View.GONE
            binding.neverShowAgain.visibility = View.GONE
        }else{
            binding.skipThisExercise.visibility = View.VISIBLE
            binding.neverShowAgain.visibility = View.VISIBLE
        }

        binding.tryItNow.setOnClickListener {
            binding.mainLayout1.visibility = View.GONE
            binding.mainLayout2.visibility = View.VISIBLE
            binding.mainLayout3.visibility= View.GONE
            binding.mainLayout4.visibility= View.GONE
            playVideo(binding.videoView, 1)
        }
        // The checkbox writes to Controller.pref rather than the local pref instance.
        binding.neverShowAgain.setOnCheckedChangeListener { _, isChecked ->
            Controller.pref.isUserTutorialChecked=isChecked
        }
        val originalHtmlText: String = getString(R.string.skipThisExercise)
        val spannableString = SpannableString(originalHtmlText)
        // Apply underline formatting
        spannableString.setSpan(UnderlineSpan(), 0, originalHtmlText.length, 0)
        // Set the spannable text to the TextView
        binding.skipThisExercise.text = spannableString

        // Set touch listener for draggable logic
        binding.viewLy.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Track the touch point
                    lastX = event.rawX
                    lastY = event.rawY
                    isMoving = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Calculate new position based on touch movement
                    val newX = event.rawX - view.width / 2
                    val newY = event.rawY - view.height / 2

                    // Ensure the view stays within screen bounds
                    val screenWidth = resources.displayMetrics.widthPixels
                    val screenHeight = resources.displayMetrics.heightPixels
                    // coerceIn keeps the view fully on screen, e.g. screen width 1080 and view
                    // width 100 allow x from 0 to 980.
                    val boundedX = newX.coerceIn(0f, (screenWidth - view.width).toFloat())
                    val boundedY = newY.coerceIn(0f, (screenHeight - view.height).toFloat())

                    // Move view to new position
                    view.x = boundedX
                    view.y = boundedY

                    // If moved beyond the threshold, consider it a drag
                    if (Math.abs(event.rawX - lastX) > moveThreshold || Math.abs(event.rawY - lastY) > moveThreshold) {
                        isMoving = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A gesture that never drifted past the threshold counts as a tap.
                    if (!isMoving) {
                        // A tap: show the slide step and reset the view to its initial position
                        binding.mainLayout1.visibility = View.GONE
                        binding.mainLayout2.visibility = View.GONE
                        binding.mainLayout3.visibility= View.GONE
                        binding.mainLayout4.visibility= View.VISIBLE
                        playVideo(binding.videoViewSlide, 2)
                        view.x = initialX
                        view.y = initialY
                    } else {
                        // If moved, snap back to left or right of the screen
                        val screenWidth = resources.displayMetrics.widthPixels
                        // The view snaps to the half it ends in, e.g. on a 1080 px screen x 300
                        // goes to 0 and x 700 goes to 980 for a 100 px view.
                        val targetX =
                            if (view.x < screenWidth / 2) 0f else screenWidth - view.width.toFloat()
                        val targetY =
                            view.y // Keep the Y position unchanged

                        // Animate to the target position
                        val snapAnimatorX = ObjectAnimator.ofFloat(view, "x", targetX)
                        val snapAnimatorY = ObjectAnimator.ofFloat(view, "y", targetY)

                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(snapAnimatorX, snapAnimatorY)
                        animatorSet.duration = 200
                        animatorSet.start()

                        // Reset move tracking
                        isMoving = false
                    }
                }
            }
            // Returning true consumes the whole gesture, which is what lets MOVE and UP events
            // reach this listener.
            true
        }

        binding.repeatLayout.setOnClickListener {
            binding.mainLayout1.visibility = View.GONE
            binding.mainLayout2.visibility = View.VISIBLE
            binding.mainLayout3.visibility= View.GONE
            binding.mainLayout4.visibility= View.GONE
            playVideo(binding.videoView, 1)
        }
        binding.startTestBtn.setOnClickListener {
            gotonextActivity()
        }

        binding.skipThisExercise.setOnClickListener {
            gotonextActivity()
        }
    }

    /**
     * The resting spot hugs the right edge and is centred vertically, e.g. a 1080x2000 display
     * with a 150 px view gives initialX 930 and initialY 925.
     */
    private fun measureViewHeightWidth() {
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Get the size of the view
        val viewSize = resources.getDimensionPixelSize(R.dimen._55sdp)

        // Get the screen dimensions
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // Set the initial position to the middle-right of the screen
        initialX = (screenWidth - viewSize).toFloat()
        initialY = (screenHeight / 2 - viewSize / 2).toFloat()
    }

    private fun gotonextActivity() {
        // A no-code test, or the app-test type, sets the recording flag and opens the SDK start
        // screen in a new task. finishAffinity then closes this task's activities. Any other test
        // opens TestStartActivity and finishes only this activity.
        if (mTask?.noCode == "1" || mTask?.test_type.toString().toInt() == Constants.TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY) {
            Constants.isRecordingStart = true
            val intent = Intent(this, SDKStartTestActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finishAffinity()
        } else {
            startActivity(Intent(this, TestStartActivity::class.java))
            finish()
        }
    }

    private fun playVideo(videoView: VideoView, viewType: Int) {
        // A viewType of 1 picks the finger_tap raw video, and any other value picks swipe. The URI
        // is built from the package name and the resource id.
        val uri = if (viewType == 1) Uri.parse("android.resource://" + packageName + "/" + R.raw.finger_tap) else Uri.parse(
            "android.resource://" + packageName + "/" + R.raw.swipe
        )
        videoView.setVideoURI(uri)
        videoView.setMediaController(null)
        // With no media controller and a completion listener that restarts the player, the clip
        // loops silently until the panel changes.
        videoView.setOnCompletionListener { mp: MediaPlayer -> mp.start() }
        videoView.start()
    }

    override fun onResume() {
        super.onResume()
        // isShown is true only when the panel and all its ancestors are visible, so coming back to
        // the activity replays just the video of the panel on screen.
        if (binding.mainLayout2.isShown) {
            playVideo(binding.videoView, 1)
        }
        if (binding.mainLayout4.isShown) {
            playVideo(binding.videoViewSlide, 2)
        }
    }
}
