/*
 * Runs a test session's countdown as a single shared timer that ticks every 500 ms, ending the
 * current task, the whole test, or the session on inactivity once their time runs out.
 * startRecrding reads the saved test details from preferences, sets the test, inactivity and
 * overall budgets, and schedules the task from getScreenshotTask. Each tick runs on the Timer's
 * background thread. Dialog, service and broadcast work is pushed to the main thread through
 * coroutineScope. Counters live partly on the instance and partly in the companion, so other
 * classes can read and reset them. stopRecording cancels the timer and any pending main-thread
 * work.
 */
package com.obvaro.uxarmy.sdknocode.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.firebase.database.DatabaseReference
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.dialog.FeedbackDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Created only through the companion's init, which keeps one instance in instanceScreenShot; the
 * private constructor stops other code from making a second timer owner.
 */
class ScreenShotUtils private constructor(private val context: Context) {

    /**
     * 1000 * 120 ms is 120,000 ms, two minutes.
     */
    internal var timeExpireAlert: Int = (1000 * 120)

    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Overall countdown in ms; each tick subtracts 500 from it, and startRecrding sets it to the
     * full test duration.
     */
    var overall_time_spended =
        MAX_TIME
    /**
     * Full test duration in ms as set by the last startRecrding.
     */
    internal var testTime: Long = 0
    /**
     * Inactivity budget in ms, derived from noInteractionPercent of the test duration;
     * noInteractionTimeSpentReset is refilled from it.
     */
    private var noInteractionTime: Long = 0
    /**
     * Counts ticks between calls to Utility.printLog.
     */
    private var counterLogs = 0

    internal lateinit var mTestInfoDetail: TestListAppWrapper
    /**
     * Live inactivity countdown; when it reaches 0 or below, the session ends with an inactivity
     * alert.
     */
    private var noInteractionTimeSpentReset: Long = 0
    /**
     * Percentage of the test duration allowed without interaction; it only takes effect when
     * startRecrding computes noInteractionTime.
     */
    internal var noInteractionPercent = 25
    /**
     * The tick does nothing beyond the overall countdown and logging until this is set. It is held
     * weakly so the timer does not keep a finished Activity alive.
     */
    var activity: WeakReference<Activity>? = null

    /**
     * Task at the current sequence index, refreshed when a task's time runs out; its url and
     * survey questions drive what happens next.
     */
    internal var mTaskWrapper: TaskModel? = null

    companion object {
        /**
         * Tick period in ms for the Timer and the amount every countdown drops per tick.
         */
        const val TIME_INTERVEL_IN_SCREENSHOT = 500

        internal val TAG = ScreenShotUtils::class.java.simpleName

        /**
         * Kept in the companion, so isRecordingOnGoing reports on the single shared timer.
         */
        private var isTimerRunning = false
        var instanceScreenShot: ScreenShotUtils? = null
        /**
         * When another component sets this, the next tick refills the inactivity countdown instead
         * of checking it for expiry.
         */
        var resetTimeSpent: Boolean = false
        /**
         * Set once the inactivity alert has fired, so later ticks neither reset nor re-trigger it.
         */
        var afterAlertStopTimer = false
        /**
         * Defaults to one hour. startRecrding overwrites both values with the test duration, so
         * spentTimeInSecond measures from the real start.
         */
        var MAX_TIME: Long = (60 * 60 * 1000L)//1 hours in Millis
        var time_spent: Long = MAX_TIME //1 hours in Millis
        var screenInteraction: Long = 0
        /**
         * Does nothing if an instance already exists. Only the first call's context is kept, and
         * screenInteraction is cleared only then.
         */
        fun init(context: Context) {
            if (!Objects.isNull(instanceScreenShot)) {
                return
            } else {
                screenInteraction = 0
                instanceScreenShot = ScreenShotUtils(context)
            }
        }

        val instance: ScreenShotUtils?
            get() = instanceScreenShot ?: null

        /**
         * Elapsed seconds since start. For example, MAX_TIME 1,800,000 and time_spent 1,200,000
         * give (600,000)/1000 = 600.
         */
        val spentTimeInSecond: Long
            get() {

                AppDelegate.LogT("getSpendTimeInSecond => " + (MAX_TIME - time_spent) / 1000)
                return (MAX_TIME - time_spent) / 1000
            }
    }


    /**
     * Parent of every coroutine launched through coroutineScope, so stopRecording can cancel them
     * together without cancelling the scope.
     */
    val parentJob = Job()
    /**
     * Catches failures in coroutines launched on coroutineScope so they only get printed.
     */
    val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        GlobalScope.launch {
            println("${TAG} - Caugth exception - ${throwable}")
        }
    }

    fun isRecordingOnGoing(): Boolean {
        return isTimerRunning
    }

    /**
     * Returns a fresh TimerTask each call; only the one scheduled in startRecrding is driven by
     * mTimer.
     */
    fun getScreenshotTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {

                // Runs on every tick, even when no activity is attached.
                overall_time_spended -= TIME_INTERVEL_IN_SCREENSHOT
                // counterLogs climbs from 0 to 30 over 30 ticks, and the log prints on the 31st,
                // about every 15.5 seconds.
                if (counterLogs >= 30) {
                    context?.let {
                        Utility.printLog(it)
                    }
                    counterLogs = 0
                } else {
                    counterLogs++
                }

                if (activity != null) {
                    // Per-task countdown, active only while taskTimeExceeded is set; it shares the
                    // 500 ms step with the test countdown.
                    if (TaskDetailDialog.taskTimeExceeded) {
                        TaskDetailDialog.taskTime -= TIME_INTERVEL_IN_SCREENSHOT

                        // Task time ran out: close the current task and move on
                        if (TaskDetailDialog.taskTime <= 0) {
                            TaskDetailDialog.taskTimeExceeded = false
                            // The Timer thread cannot touch dialogs or views, so the task-ending
                            // steps run on the main dispatcher.
                            coroutineScope.launch {

                                SdkDialogUtils.getInstanse()!!
                                    .removeSdkDialog(context)

                                SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()

                                SdkDialogUtils.getInstanse()!!.removeCompleteFeedback()

                                // The saved test details are re-read from preferences because
                                // sequence may have been changed elsewhere since startRecrding.
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(
                                        ConditionElement::class.java,
                                        ConditionElementDeserializer()
                                    )
                                    .create()
                                mTestInfoDetail = gson.fromJson<TestListAppWrapper>(
                                    Controller.pref["test_details", ""],
                                    object : TypeToken<TestListAppWrapper>() {}.type
                                )
                                // An out-of-range sequence leaves mTaskWrapper null.
                                try {
                                    mTaskWrapper =
                                        mTestInfoDetail.arrayTasks.getOrNull(mTestInfoDetail.sequence)
                                } catch (ex: Exception) {
                                    AppDelegate.LogE(ex)
                                }
                                // Sends the end broadcast for the current task and dismisses its
                                // completion sheet only when sequence is a valid index.
                                if (mTestInfoDetail.arrayTasks.size > mTestInfoDetail.sequence) {
                                    TaskDetailDialog.actualTaskEndBroadCast(
                                        context,
                                        mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url
                                    )

                                    TaskCompleteBottomsheetDialog.isDismissedByUserInteraction = true

                                    TaskCompleteBottomsheetDialog.dismissCurrentDialog()
                                }
                                // A task carrying survey questions shows the survey instead of
                                // advancing. Otherwise, advancing happens only when
                                // removeSDKsAlert returns false.
                                val surveyQuestionResponse: List<SurveyQuestionResponse>? =
                                    mTaskWrapper?.surveyQuestionResponse
                                if (!surveyQuestionResponse.isNullOrEmpty()) {

                                    SdkDialogUtils.getInstanse()!!.showSurvey(context)
                                } else {

                                    if (!FeedbackDialog.removeSDKsAlert(context, context.getString(R.string.interruption_msg))
                                    ) {

                                        // With sequence 2 and 5 tasks, sequence becomes 3 and is
                                        // saved; task 3's url and id are then sent if it exists.
                                        if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {

                                            TaskDetailDialog.isTaskComplete = false

                                            mTestInfoDetail.sequence = mTestInfoDetail.sequence + 1
                                            Utility.saveTestModel(mTestInfoDetail)


                                            SdkDialogUtils.getInstanse()!!
                                                .showTaskShow(context)

                                            TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(
                                                context, "" + mTaskWrapper?.url
                                            )

                                            // Re-checked after the increment because moving past
                                            // the last task leaves no next url to send.
                                            if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                                                TaskDetailDialog.sendUrlViaBroadCast(
                                                    context,
                                                    mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url,
                                                    mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].id
                                                )
                                            }

                                        } else {
                                            // Same as above but without advancing sequence, since
                                            // it is already at or beyond the task count.
                                            TaskDetailDialog.isTaskComplete = false

                                            SdkDialogUtils.getInstanse()!!
                                                .showTaskShow(context)

                                            TaskCompleteBottomsheetDialog.sendTaskCompleteBroadCast(
                                                context, "" + mTaskWrapper?.url
                                            )
                                            if (mTestInfoDetail.sequence < mTestInfoDetail.arrayTasks.size) {
                                                TaskDetailDialog.sendUrlViaBroadCast(
                                                    context,
                                                    mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].url,
                                                    mTestInfoDetail.arrayTasks[mTestInfoDetail.sequence].id
                                                )
                                            }

                                        }
                                    }
                                }

                                // Cleared again at the end so a stray countdown cannot retrigger
                                // while this coroutine ran.
                                TaskDetailDialog.taskTimeExceeded = false


                            }

                        }
                    }


                    // Test countdown moves only while an activity is attached.
                    time_spent -= TIME_INTERVEL_IN_SCREENSHOT
                    // Inactivity does not accumulate while a survey is showing.
                    if (!SDKStartTestActivity.isSurveyGoingOn) {
                        noInteractionTimeSpentReset -= TIME_INTERVEL_IN_SCREENSHOT
                    }

                    // A pending reset takes priority over the expiry check on this tick. After the
                    // alert has fired, neither branch runs.
                    if (resetTimeSpent && !afterAlertStopTimer) {

                        noInteractionTimeSpentReset = noInteractionTime
                        resetTimeSpent = false
                        AppDelegate.LogT("timeSpent===> $noInteractionTimeSpentReset")
                    } else {
                        if (noInteractionTimeSpentReset <= 0 && !afterAlertStopTimer) {

                            // The inactivity timeout ends the session: the timer stops now, and
                            // the alert and service stop follow on the main thread.
                            stopRecording()

                            coroutineScope.launch {
                                context.stopService(
                                    Intent(
                                        context,
                                        TelecineService::class.java
                                    )
                                )

                                resetTimeSpent = true
                                afterAlertStopTimer = false
                                // The alert is shown on the test activity, so mActivity must be
                                // set at this point.
                                val ctx = SDKStartTestActivity.mActivity!! as Context
                                AppDelegate.showAlert(
                                    ctx,
                                    context.getString(R.string.alert),
                                    context.getString(R.string.MSG_USER_INACTIVITY),
                                    context.getString(R.string.ok)
                                ) {

                                    try {

                                        // Records the timeout moment as epoch millis under server,
                                        // test id, user id and start time, then closes the
                                        // activity once the user taps OK.
                                        val mBaseDBref: DatabaseReference =
                                            Controller.getFDatabaseRef(context)
                                                .child(context.getString(R.string.server))
                                                .child(mTestInfoDetail.test_id)
                                                .child(mTestInfoDetail.userID)
                                                .child(mTestInfoDetail.testStartTime)

                                        Controller.setValuesAtDBReference(
                                            mBaseDBref.child("8-InActivityTimeOut"),
                                            System.currentTimeMillis().toString()
                                        )
                                    } catch (ex: Exception) {
                                        AppDelegate.LogE(ex)
                                    }

                                    if (context != null && SDKStartTestActivity.mActivity != null) {
                                        SDKStartTestActivity.mActivity!!.finish()
                                    }
                                }

                            }

                            AppDelegate.LogT("timeSpent===> $noInteractionTimeSpentReset")
                            // Set immediately on this tick, before the coroutine runs, so the next
                            // tick skips both the reset and the expiry branches.
                            afterAlertStopTimer = true
                            Utility.deleteUnusedFiles(context)

                            SdkDialogUtils.getInstanse()?.let { it.removeSdkDialog(context) }

                            SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()

                            context.startService(SdkCoreService.closeIntent(context))


                            SdkDialogUtils.getInstanse()?.let { it.removeCompleteFeedback() }

                        }
                    }

                    // Below one second left, the whole test is ended: services, dialogs and the
                    // timer are shut down and the test is marked expired.
                    if (time_spent <= 1000) {
                        context.startService(SdkCoreService.closeIntent(context))

                        SdkDialogUtils.getInstanse()?.removeCompleteFeedback()

                        ScreenShotUtils.instance?.stopRecording()

                        context.stopService(
                            Intent(
                                context,
                                TelecineService::class.java
                            )
                        )

                        SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()


                        SdkDialogUtils.getInstanse()?.removeSdkDialog(context)


                        val gson = GsonBuilder()
                            .registerTypeAdapter(
                                ConditionElement::class.java,
                                ConditionElementDeserializer()
                            )
                            .create()
                        // Saved details are reloaded so the expired flag and the cleared feedback
                        // are written onto the latest stored model.
                        mTestInfoDetail = gson.fromJson<TestListAppWrapper>(
                            Controller.pref["test_details", ""],
                            object : TypeToken<TestListAppWrapper>() {}.type
                        )
                        Controller.pref.setTestExpire(true)
                        mTestInfoDetail.feedback = ""
                        Utility.saveTestModel(mTestInfoDetail)



                        // Other receivers learn of the completion through ACTION_SDK_TEST_COMPLETE
                        // with an empty extras bundle.
                        sendTestCompleteBroadCast(context)

                        // Skips the remaining-time broadcast on the ending tick.
                        return
                    }
                    // Broadcasts the remaining time as minutes and leftover seconds. For example,
                    // 125,000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02 : 05 ".
                    try {
                        activity!!.get()!!.runOnUiThread(java.lang.Runnable {
                            AppDelegate.sendLocalBroadCast(
                                context,
                                SdkCoreService.sendTime(
                                    String.format(
                                        Locale.getDefault(), "%02d : %02d ",
                                        TimeUnit.MILLISECONDS.toMinutes(time_spent),
                                        TimeUnit.MILLISECONDS.toSeconds(time_spent) -
                                                TimeUnit.MINUTES.toSeconds(
                                                    TimeUnit.MILLISECONDS.toMinutes(
                                                        time_spent
                                                    )
                                                )
                                    )
                                )
                            )

                        })
                    } catch (ex: Exception) {
                        AppDelegate.LogE(ex)

                        // If the weak activity reference is cleared, the !! throws, and the same
                        // broadcast is sent through the main-thread scope instead.
                        coroutineScope.launch {
                            AppDelegate.sendLocalBroadCast(
                                context,
                                SdkCoreService.sendTime(
                                    String.format(
                                        Locale.getDefault(), "%02d : %02d ",
                                        TimeUnit.MILLISECONDS.toMinutes(time_spent),
                                        TimeUnit.MILLISECONDS.toSeconds(time_spent) -
                                                TimeUnit.MINUTES.toSeconds(
                                                    TimeUnit.MILLISECONDS.toMinutes(
                                                        time_spent
                                                    )
                                                )
                                    )
                                )
                            )
                        }
                    }
                }


            }
        }
    }

    /**
     * Main-thread scope combining parentJob and exceptionHandler; every UI step of the tick goes
     * through it.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + exceptionHandler)
    private fun sendTestCompleteBroadCast(context: Context?) {
        if (context != null) {
            context.sendBroadcast(
                Intent(
                    SDKStartTestActivity.ACTION_SDK_TEST_COMPLETE
                ).putExtras(
                    Bundle()
                )
            )

            AppDelegate.LogT("sendTestCompleteBroadCast sendBroadcast")
        }
    }

    /**
     * Works only when saved test details parse and carry a valid test_id; otherwise it logs and
     * leaves any running timer alone.
     */
    fun startRecrding() {
        try {
            val gson = GsonBuilder()
                .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
                .create()
            val testModelWrapper: TestListAppWrapper? = gson.fromJson<TestListAppWrapper>(
                Controller.pref.get("test_details", ""),
                object : TypeToken<TestListAppWrapper?>() {}.type
            )
            if (testModelWrapper != null && AppDelegate.isValidString(testModelWrapper.test_id)) {
                try {
                    // test_duration is in minutes. For example, 30 gives 1,800,000 ms, and at 25
                    // percent the inactivity budget is 450,000 ms.
                    val duration = (testModelWrapper.test_duration.toLong()) * 60 * 1000
                    time_spent = duration
                    MAX_TIME = time_spent
                    testTime = time_spent
                    overall_time_spended = time_spent
                    // If test_duration fails to parse, the exception is logged and the previous
                    // budgets stay in place, but the timer still starts.
                    noInteractionTime = ((noInteractionPercent) * (time_spent)) / 100
                    noInteractionTimeSpentReset = noInteractionTime
                    AppDelegate.LogT("===> $noInteractionTime")
                } catch (ex: Exception) {
                    AppDelegate.LogE(ex)
                }
                try {
                    // Any earlier timer is cancelled first so two Timers never tick the shared
                    // counters at once.
                    if (mTimer != null) {
                        mTimer!!.cancel()
                        mTimer!!.purge()
                    }
                    if (mTimerTask != null)
                        mTimerTask!!.cancel()
                } catch (ex: Exception) {
                    AppDelegate.LogE(ex)
                }

                mTimer = Timer()
                mTimerTask = getScreenshotTask()

                // First tick runs immediately, then every 500 ms on the Timer's own thread.
                mTimer!!.schedule(mTimerTask, 0, TIME_INTERVEL_IN_SCREENSHOT.toLong())
                isTimerRunning = true
                TaskTimerCollectorUtils.instance!!
                    .start(0)

            } else {
                Log.e(TAG, "Test id is empty")
            }
        } catch (ex: java.lang.Exception) {
            AppDelegate.LogE(ex)
        }

    }

    /**
     * Cancelling the Timer stops further ticks, though a tick already running finishes its work.
     */
    fun stopRecording() {
        Log.e(TAG, "Stop Recording !!")
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
        }
        // Cancelling the scope's children also cancels any pending launches from the timer,
        // including ones queued on the same tick. The scope itself stays usable.
        parentJob.cancelChildren()

        // Only the shared flag is reset here; the countdown values remain until the next
        // startRecrding.
        isTimerRunning = false
        getScreenshotTask().cancel()
    }


}
