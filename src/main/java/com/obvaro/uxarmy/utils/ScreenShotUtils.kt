/*
 * Runs a once-per-second countdown for a test session on a background Timer. startRecrding loads
 * the saved test details, sets the test and inactivity budgets from the test duration, and
 * schedules a tick task that stopRecording later cancels. Each tick counts down the remaining test
 * time, a per-task overtime counter and an inactivity counter, and posts UI work to the current
 * activity's thread. When task time runs out it advances the saved task sequence and broadcasts
 * the change. When inactivity or the total test time runs out it stops recording, removes overlays
 * and closes the SDK service. Counters and flags live in the companion so other classes can read
 * or reset them.
 */
package com.obvaro.uxarmy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.dialog.FeedbackDialog
import com.obvaro.uxarmy.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Built only through init, which keeps one shared instance; the context given there is used for
 * services and broadcasts for the life of that instance.
 */
class ScreenShotUtils private constructor(private val context: Context) {

    /**
     * Replaced on each startRecrding; stopRecording cancels it but leaves the reference set.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * Must be set before the first tick, because each tick dereferences it with !! for logging and
     * for posting to the UI thread.
     */
    var activity: Activity? = null

    /**
     * Percentage of MAX_TIME the user may go without a reset before the inactivity alert fires.
     */
    internal var noInteractionPercent = 25
    /**
     * Inactivity budget in seconds, set in startRecrding; a 20-minute test gives 1200 * 25 / 100 =
     * 300.
     */
    private var noInteractionTime: Long = 0
    /**
     * Seconds left before the inactivity alert; refilled from noInteractionTime when
     * resetTimeSpent is set and lowered by one each tick outside surveys.
     */
    private var noInteractionTimeSpentReset: Long = 0
    private var counterLogs = 0
    internal var timeExpireAlert: Int = 120

    /**
     * Takes MAX_TIME as it is when the instance is built; startRecrding sets it again from the
     * test duration.
     */
    var overall_time_spended = MAX_TIME

    internal lateinit var mTestInfoDetail: TestListAppWrapper
    internal var mTaskWrapper: TaskModel? = null

    /**
     * Test length in seconds, derived from the saved duration in minutes.
     */
    internal var testTime: Long = 0

    /**
     * Each read builds a new TimerTask, so startRecrding reads it once and keeps the result in
     * mTimerTask, since a TimerTask can be scheduled only once.
     */
    private val screenshotTask: TimerTask
        get() = object : TimerTask() {
            // Runs on the Timer's own thread, which is why dialog, service and broadcast work
            // below is posted with runOnUiThread.
            override fun run() {

                overall_time_spended--
                if (counterLogs >= 30) {
                    Utility.printLog(activity!!.applicationContext)
                    counterLogs = 0
                } else
                    counterLogs++

                if (activity != null) {
                    // The per-task countdown runs only while TaskDetailDialog reports the task
                    // time as exceeded; taskTime is decremented once per second.
                    if (TaskDetailDialog.taskTimeExceeded) {
                        --TaskDetailDialog.taskTime
                        if (TaskDetailDialog.taskTime <= 0) {
                            // Posted to the UI thread because it dismisses dialogs;
                            // taskTimeExceeded is cleared only at the end of this block.
                            activity!!.runOnUiThread {
                                val instanceTestStartActivity = TestStartActivity.instanseTestStartActivity
                                instanceTestStartActivity?.removeShortIcon()

                                val gson =
                                    GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
                                // Reloads the model from preferences so the sequence matches what
                                // other code saved most recently.
                                mTestInfoDetail = gson.fromJson(Controller.pref!!.get("test_details", ""),
                                    object : TypeToken<TestListAppWrapper>() {

                                    }.type) as TestListAppWrapper

                                try {
                                    // An out-of-range sequence throws here; the error is logged
                                    // and the block returns before taskTimeExceeded is cleared.
                                    mTaskWrapper = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                    return@runOnUiThread
                                }

                                // Open dialogs are closed and the task end is broadcast only when
                                // the current sequence points at an existing task.
                                if (mTestInfoDetail.arrayTasks.size > mTestInfoDetail.sequence) {
                                    TaskCompleteBottomsheetDialog.isDismissedByUserInteraction = true
                                    TaskCompleteBottomsheetDialog.dismissCurrentDialog()
                                    TaskCompleteBottomsheetDialog.dismissConfirmationDialog()
                                    TestStartActivity.dismissSuccessDialog()
                                    TaskDetailDialog.actualTaskEndBroadCast(context, mTaskWrapper!!.url)
                                }
                                // The sequence advances only when removeSDKsAlert returns false.
                                if (!FeedbackDialog.removeSDKsAlert(context, context.getString(R.string.interruption_msg))) {
                                    if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                                        TaskDetailDialog.isTaskComplete = false
                                        // With 3 tasks and sequence 1, sequence becomes 2, is
                                        // saved, and task 2 is announced below; from sequence 2 it
                                        // becomes 3 and no next task is announced.
                                        mTestInfoDetail.sequence = mTestInfoDetail.sequence + 1
                                        Utility.saveTestModel(mTestInfoDetail)

                                        TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(context, mTaskWrapper?.url ?: "", "1")

                                        // announce the next task if there is one
                                        if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                                            val mNextTaskWrapper = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]
                                            TaskDetailDialog.sendUrlViaBroadCast(context, mNextTaskWrapper.url, mNextTaskWrapper.id)
                                        }
                                    } else {
                                        TaskDetailDialog.isTaskComplete = false

                                        TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(context, mTaskWrapper?.url ?: "", "0")

                                        val mTaskWrapper = mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence]
                                        TaskDetailDialog.sendUrlViaBroadCast(context, mTaskWrapper.url, mTaskWrapper.id)
                                    }
                                }
                                TaskDetailDialog.taskTimeExceeded = false
                            }
                        }
                    }


                    // Whole-test seconds remaining; the inactivity and expiry checks below read
                    // it.
                    time_spent--

                    if (resetTimeSpent && !afterAlertStopTimer) {
                        // Another part of the code sets resetTimeSpent; this branch refills the
                        // inactivity budget and clears the flag on the next tick.
                        noInteractionTimeSpentReset = noInteractionTime
                        resetTimeSpent = false
                        AppDelegate.LogT("timeSpent===> $noInteractionTimeSpentReset")
                    } else if (noInteractionTimeSpentReset <= 0 && !afterAlertStopTimer) {
                        // no interaction for too long: alert the user and end the test
                        activity!!.runOnUiThread {
                            // This block runs later on the UI thread, so its resetTimeSpent and
                            // afterAlertStopTimer writes happen after the synchronous steps that
                            // follow the post.
                            context.stopService(Intent(context, TelecineService::class.java))
                            resetTimeSpent = true
                            afterAlertStopTimer = false
                            AppDelegate.showAlert(TestStartActivity.mActivity!!, context.getString(R.string.alert),
                                activity!!.resources.getString(R.string.MSG_USER_INACTIVITY), context.getString(R.string.ok)) { view ->
                                run {
                                    try {
                                        // Records the time-out moment under test_id, userID and
                                        // testStartTime; a failure is only logged and the activity
                                        // is still finished.
                                        val fDatabaseRefTests = Controller.getFDatabaseRef(activity!!).child(activity!!.applicationContext.getString(R.string.server))


                                        val ref = fDatabaseRefTests.child(mTestInfoDetail.test_id).child(mTestInfoDetail.userID).child(mTestInfoDetail.testStartTime)
                                        Controller.setValuesAtDBReference(ref.child("8-InActivityTimeOut"), System.currentTimeMillis().toString())
                                    } catch (e: Exception) {
                                        AppDelegate.LogE(e)
                                    }

                                    TestStartActivity.mActivity?.finish()
                                }
                            }
                        }

                        // Set on the timer thread right after posting, so any later tick skips
                        // both inactivity branches.
                        afterAlertStopTimer = true
                        // Cancels the Timer; the current run still finishes the rest of this tick.
                        stopRecording()
                        Utility.deleteUnusedFiles(context)

                        SdkDialogUtils.instanse?.removeSdkDialog(context)

                        val instanceTestStartActivity = TestStartActivity.instanseTestStartActivity
                        instanceTestStartActivity?.removeShortIcon()

                        context.startService(SdkCoreService.closeIntent(context))
                        SdkDialogUtils.instanse?.removeCompleteFeedback()
                    }

                    // The inactivity budget is not spent while a survey is running.
                    if (!TestStartActivity.isSurveyGoingOn()) {
                        noInteractionTimeSpentReset--
                    }


                    // Fires once one second or less remains; stopRecording below cancels the
                    // Timer, so no later tick repeats this.
                    if (time_spent <= 1) {
                        context.startService(SdkCoreService.closeIntent(context))
                        SdkDialogUtils.instanse?.removeCompleteFeedback()

                        instance?.stopRecording()

                        context.stopService(Intent(context, TelecineService::class.java))

                        val instanceTestStartActivity = TestStartActivity.instanseTestStartActivity
                        instanceTestStartActivity?.removeShortIcon()

                        SdkDialogUtils.instanse?.removeSdkDialog(context)

                        // The test is marked as expired and completion is broadcast only when
                        // TestStartActivity has a handler.
                        if (TestStartActivity.mHandler != null)
                            activity!!.runOnUiThread {
                                val gson =
                                    GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
                                mTestInfoDetail = gson.fromJson(Controller.pref!!.get("test_details", ""),
                                    object : TypeToken<TestListAppWrapper>() {

                                    }.type) as TestListAppWrapper

                                Controller.pref!!.setTestExpire(true)
                                // The feedback is cleared before the expired model is saved and
                                // completion is broadcast.
                                mTestInfoDetail.feedback = ""
                                Utility.saveTestModel(mTestInfoDetail)
                                sendTestCompleteBroadCast(context)
                            }

                    }

                    activity!!.runOnUiThread {
                        // Formats the remaining time as minutes and seconds; time_spent 125 gives
                        // 2 minutes and 125 - 120 = 5, shown as "02 : 05 ".
                        val minutesLeft = String.format(Locale.getDefault(), "%02d : %02d ",
                            TimeUnit.SECONDS.toMinutes(time_spent),
                            time_spent - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(time_spent)))

                        AppDelegate.sendLocalBroadCast(context, SdkCoreService.sendTime(minutesLeft))
                    }

                }
            }
        }

    /**
     * Sends a global broadcast with this action and an empty extras bundle; a null context sends
     * nothing.
     */
    private fun sendTestCompleteBroadCast(context: Context?) {
        if (context != null) {
            val intent = Intent("labs.unicode.ACTION_TEST_COMPLETE")
            val extras = Bundle()
            intent.putExtras(extras)
            context.sendBroadcast(intent)
            AppDelegate.LogT("sendTestCompleteBroadCast sendBroadcast")

        }
    }

    companion object {

        var instanceScreenShot: ScreenShotUtils? = null

        /**
         * While true, neither inactivity branch runs; the alert's UI block clears it.
         */
        var afterAlertStopTimer = false

        private var isTimerRunning = false
        /**
         * When true, the next tick refills the inactivity budget and clears this flag.
         */
        var resetTimeSpent: Boolean = false
        var screenInteraction: Long = 0
        /**
         * Seconds between ticks; the schedule period is this value times 1000 ms.
         */
        const val TIME_INTERVEL_IN_SCREENSHOT = 1


        private val TAG = "ScreenShotUtils"
        /**
         * Defaults to 3600 seconds and is replaced with the test length in startRecrding.
         */
        var MAX_TIME: Long = 60 * 60 // sec

        /**
         * Remaining seconds of the test, counted down once per tick.
         */
        var time_spent = MAX_TIME


        /**
         * Only the first call builds the instance; later calls keep the existing one and ignore
         * the new context.
         */
        fun init(context: Context) {
            if (instanceScreenShot == null) {
                screenInteraction = 0
                instanceScreenShot = ScreenShotUtils(context)
            }
        }

        val instance: ScreenShotUtils?
            get() = instanceScreenShot

        /**
         * Elapsed seconds as MAX_TIME minus remaining; with 1200 and 900 remaining it returns 300.
         */
        fun getSpentTimeInSecond(): Long {
            AppDelegate.LogT("getSpendTimeInSecond => " + (MAX_TIME - time_spent))
            return MAX_TIME - time_spent
        }
    }

    /**
     * Reads the companion flag that startRecrding sets and stopRecording clears.
     */
    val isRecordingOnGoing: Boolean
        get() = isTimerRunning

    /**
     * Only logs when no saved test details exist or test_id is not valid; any exception in the
     * method is logged rather than thrown.
     */
    fun startRecrding() {
        try {
            val mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
                .fromJson(Controller.pref!!.get("test_details", ""),
                    object : TypeToken<TestListAppWrapper>() {

                    }.type) as TestListAppWrapper?

            if (mTestInfoDetail != null && AppDelegate.isValidString(mTestInfoDetail.test_id)) {
                try {
                    // The duration is stored in minutes; 20 becomes 1200 seconds. An exception
                    // here is logged and the timer still starts with the earlier values.
                    testTime = mTestInfoDetail.test_duration.toLong() * 60
                    MAX_TIME = testTime
                    time_spent = testTime
                    overall_time_spended = MAX_TIME
                    noInteractionTime = MAX_TIME * noInteractionPercent / 100
                    noInteractionTimeSpentReset = noInteractionTime

                    AppDelegate.LogT("===> $noInteractionTime")
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

                Log.e(TAG, "Start Recording !! => $MAX_TIME")

                try {
                    // Cancels any earlier Timer and task so that two tick loops never run at once.
                    if (mTimer != null) {
                        mTimer!!.cancel()
                        mTimer!!.purge()
                    }
                    if (mTimerTask != null) {
                        mTimerTask!!.cancel()
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

                mTimer = Timer()
                mTimerTask = screenshotTask

                /**
                 *
                 * Schedule the timer, to wake up every 1 second
                 */
                mTimer!!.schedule(mTimerTask, 0, TIME_INTERVEL_IN_SCREENSHOT * 1000.toLong())
                // Set after scheduling; the first tick runs at once because the delay is zero.
                isTimerRunning = true
                TaskTimerCollectorUtils.instance!!.start(0)
            } else {
                Log.e(TAG, "Test id is empty")
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * stop timer
     */
    fun stopRecording() {
        Log.e(TAG, "Stop Recording !!")

        // Cancels the Timer and drops its queued tasks; a running tick still completes.
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
        }

        isTimerRunning = false

    }
}
