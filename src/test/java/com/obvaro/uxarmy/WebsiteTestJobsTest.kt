/*
 * Robolectric tests of website tests, from Start on the details screen through the tasks shown in
 * the WebView, the surveys and SUS questions, to the save and the upload of the recording. Before
 * each test, `websiteTests` adds tests 503 to 507 to the server's database. After each test,
 * `endTheProcess` removes them with their attempts and resets the static state of activities,
 * dialogs and utilities, which otherwise survives between tests in one JVM. `startTest` drives the
 * app up to a running recording, running the services it started through `runStartedServices`,
 * which sets UploadService intents aside in `uploads` for a test to run later. Tasks are then
 * driven through the overlay dialog, URLs handed to the WebView client and the task sheet's
 * buttons, with `idle` advancing the main looper between steps.
 */
package com.obvaro.uxarmy

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.hardware.display.VirtualDisplay
import android.media.MediaMetadataRetriever
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.activities.SurveyQuestionsActivity
import com.obvaro.uxarmy.activities.SusSurveyQuestionsActivity
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.dialog.RetakeAllTaskListDialog
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.obvaro.uxarmy.dialog.TaskCompleteBottomsheetDialog
import com.obvaro.uxarmy.dialog.TaskDetailDialog
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.TaskLogicSingleTon
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The device's screen capture: consent gives a projection whose display the recorder would fill. */
@Implements(MediaProjectionManager::class)
class DeviceProjectionManager {
    /**
     * Whatever the result code and data, a fresh projection is returned, built without a
     * constructor call; DeviceProjection then handles its methods.
     */
    @Implementation
    fun getMediaProjection(resultCode: Int, data: Intent): MediaProjection = Shadow.newInstanceOf(MediaProjection::class.java)
}

/**
 * Projection calls do nothing: no display is created, callbacks are ignored and stop has no
 * effect.
 */
@Implements(MediaProjection::class)
class DeviceProjection {
    /**
     * The recorder gets no display, so the video file is written by startTest instead.
     */
    @Implementation
    fun createVirtualDisplay(name: String, w: Int, h: Int, dpi: Int, flags: Int, surface: Surface?, cb: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay? = null
    @Implementation
    fun registerCallback(cb: MediaProjection.Callback, handler: Handler?) {}
    @Implementation
    fun stop() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceProjectionManager::class, DeviceProjection::class])
class WebsiteTestJobsTest {
    /**
     * Read on each use, since Robolectric gives every test its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One controller per service class, kept in first-start order; this order is also the order of
     * the running-services list.
     */
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()

    /**
     * Builds a test row with its tasks and appends it to the server's tests. Each task gets
     * test_id and a 1-based position, so the third task passed gets position "3".
     */
    private fun addTest(id: String, sus: String, vararg tasks: String) {
        val s = StandIn.server
        val t = JsonParser.parseString("""{"id": "$id", "name": "Travel website $id", "duration": "10", "reward": "3 dollars", "points": 0,
            "test_type": "1", "noCode": "0", "sus_status": "$sus", "url": "https://travel.example/", "intro_text": "Plan a trip.",
            "complete_text": "Thanks!", "tasks": [${tasks.joinToString(",")}]}""").asJsonObject
        // Only keys missing from the literal are copied, so the fields written above win over
        // testDefaults.
        s.db.getAsJsonObject("testDefaults").entrySet().forEach { (k, v) -> if (!t.has(k)) t.add(k, v) }
        t.getAsJsonArray("tasks").forEachIndexed { i, e ->
            val task = e.asJsonObject
            s.db.getAsJsonObject("taskDefaults").entrySet().forEach { (k, v) -> if (!task.has(k)) task.add(k, v) }
            task.addProperty("test_id", id); task.addProperty("position", "${i + 1}")
        }
        s.db.getAsJsonArray("tests").add(t)
    }

    @Before
    fun websiteTests() {
        // Test 503: the first task's logic always jumps to 5033, so 5032 is skipped; its success
        // rule is urlpattern "2" on the flights path.
        addTest("503", "0",
            """{"id": "5031", "title": "Flight", "description": "Find a flight to Rome", "url": "https://travel.example/",
                "successUrls": [{"url": "/flights/rome", "urlpattern": "2"}],
                "logic": [{"action": "jump", "condition": {"op": "always", "vars": []}, "details": {"to": {"type": "task", "value": "5033"}}}]}""",
            """{"id": "5032", "title": "Baggage", "description": "Open the baggage rules", "url": "https://travel.example/help"}""",
            """{"id": "5033", "title": "Hotels", "description": "Find the hotel deals", "url": "https://travel.example/hotels"}""")
        // Test 504 reuses the survey questions of the second task of test 501, which is already in
        // the database.
        val survey = StandIn.server.find("tests", "id", "501")!!.getAsJsonArray("tasks")[1].asJsonObject["surveyQuestions"]
        addTest("504", "1",
            """{"id": "5041", "title": "Compare", "description": "Compare two flights", "url": "https://travel.example/", "surveyQuestions": $survey}""",
            """{"id": "5042", "title": "Check in", "description": "Check in online", "url": "https://travel.example/checkin",
                "surveyQuestions": [{"id": "69", "title": "Did the check-in work?", "type": "textbox", "required": "1", "use_options_as_img": "0", "use_other_option": "0", "options": []}]}""")
        // Test 505 has one task with success rule "1" and one with rule "2", for the success-page
        // test.
        addTest("505", "0",
            """{"id": "5051", "title": "Deals", "description": "Open the deals page", "url": "https://travel.example/",
                "successUrls": [{"url": "https://travel.example/deals", "urlpattern": "1"}]}""",
            """{"id": "5052", "title": "Any deal", "description": "Open any deal", "url": "https://travel.example/",
                "successUrls": [{"url": "/deals", "urlpattern": "2"}]}""")
        addTest("506", "0", """{"id": "5061", "title": "Cars", "description": "Find a rental car", "url": "https://travel.example/cars"}""")
        // Test 507's task has type "7" and expected_time "5", which the timed-task test depends
        // on.
        addTest("507", "0", """{"id": "5071", "title": "Look", "description": "Look at the home page", "url": "https://travel.example/", "type": "7", "expected_time": "5"}""")
        // Sets a fixed ANDROID_ID, so the device id the app reads is the same in every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5")
        // A fresh app process: no test timers left over from an earlier test in this JVM.
        com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils.instanceScreenShot = null
        RecordingSession.running = false
        // Frames come with the clock, as on a device (the task sheet re-lays itself out on every frame).
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun endTheProcess() {
        // What SplashActivity clears at the next start; the test's server state goes too.
        TestStartActivity.destroyInstances(app)
        val ids = listOf("503", "504", "505", "506", "507")
        // Attempts and tests 503 to 507 are removed, so the next websiteTests can add them again
        // without duplicates.
        StandIn.server.arr("attempts").removeAll { it.asJsonObject["test_id"].asString in ids }
        StandIn.server.arr("tests").removeAll { it.asJsonObject["id"].asString in ids }
        // The static state a website test leaves in this JVM.
        TestStartActivity.run { jsonArray = JSONArray(); susjsonArray = JSONArray(); interactionPerTasks.clear(); surveyGoingOn = false; webViewWidth = "0"; webViewInnerHeight = "0" }
        TaskDetailDialog.run { isTaskComplete = false; taskTime = 0; taskTimeExceeded = false }
        RetakeAllTaskListDialog.isRetakeTask = false
        TaskCompleteBottomsheetDialog.isDismissedByUserInteraction = false
        // time_spent starts equal to MAX_TIME, both 3600.
        ScreenShotUtils.run { afterAlertStopTimer = false; resetTimeSpent = false; screenInteraction = 0; MAX_TIME = 3600; time_spent = 3600 }
        TaskTimerCollectorUtils.run { startVideoTimeForThisTask = 0; endVideoTimeForThisTask = 0 }
        CaptureHelper.run { mData = null; mAuthentic = false }
        RecordingSession.running = false
        TestDetailsActivity.test_url = ""
        // The field is private, so reflection clears it on the TaskLogicSingleTon object.
        TaskLogicSingleTon::class.java.getDeclaredField("arrayTaskResponses").apply { isAccessible = true }.set(TaskLogicSingleTon, null)
    }

    /** The uploads the app started, which a test runs itself. */
    private val uploads = ArrayList<Intent>()

    /** The device runs the services the app started (the upload aside) and lists them as running. */
    @Suppress("UNCHECKED_CAST")
    private fun runStartedServices() {
        // Drains the started-service queue one intent at a time, ending when it is empty.
        while (true) {
            val i = shadowOf(app).nextStartedService ?: break
            // UploadService is set aside instead of run, so a test chooses when the upload
            // happens.
            if (i.component!!.className == UploadService::class.java.name) { uploads.add(i); continue }
            val cls = Class.forName(i.component!!.className) as Class<Service>
            // The first intent for a class builds and creates its service; later intents for that
            // class reach the same instance, so onCreate runs once.
            val c = services.getOrPut(cls) { Robolectric.buildService(cls, i).create() }
            // The start id is the number of classes known so far, e.g. 2 once a second class was
            // created, not a count of starts.
            c.withIntent(i).startCommand(0, services.size)
            // After each start, every service in the map is listed as running by the
            // ActivityManager.
            shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(services.keys.map {
                ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) }
            })
        }
    }

    /** A logged-in tester taps Start on the test's details and agrees to the screen recording. */
    private fun startTest(id: String, agree: Boolean = true, recorderWrites: Boolean = true): TestStartActivity {
        // These preferences make the tester logged in, past the trial with status "1" and past the
        // tutorial, so Start leads straight to the test.
        Controller.pref.userId = "101"
        StandIn.useStandInS3()
        Controller.pref.isUserAdvocate = true
        Controller.pref.trialTestStatus = "1"
        Controller.pref.isUserTutorialChecked = true
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Overlay drawing is allowed so the floating task icon can be shown.
        ShadowSettings.setCanDrawOverlays(true)
        // The row is copied before its tasks are removed, so the server's own row keeps them.
        val row = StandIn.server.find("tests", "id", id)!!.deepCopy().apply { remove("tasks") }
        Controller.pref.setTestWrapper(Gson().fromJson(row, TestListAppWrapper::class.java))
        val details = Robolectric.buildActivity(TestDetailsActivity::class.java).setup().get()
        details.findViewById<View>(R.id.startTest).performClick()
        waitFor { nextStarted() == TestStartActivity::class.java }
        // Built from the intent Start recorded, so its extras reach the activity.
        val act = Robolectric.buildActivity(TestStartActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        runStartedServices()
        var consent: Intent? = null
        // Only a request with CREATE_SCREEN_CAPTURE counts as the consent; other requests taken
        // from the queue while waiting are dropped.
        waitFor { consent = shadowOf(act).nextStartedActivityForResult?.takeIf { it.requestCode == CaptureHelper.CREATE_SCREEN_CAPTURE }?.intent; consent != null }
        val rec = TelecineService.newIntent(app, Activity.RESULT_OK, Intent())
        val telecine = Robolectric.buildService(TelecineService::class.java, rec).create().startCommand(0, 1)
        services[TelecineService::class.java] = telecine
        // Created and registered before the consent result is delivered, so a bind to
        // TelecineService returns this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TelecineService::class.java), telecine.get().onBind(rec))
        // A refusal delivers RESULT_CANCELED with no data.
        shadowOf(act).receiveResult(consent, if (agree) Activity.RESULT_OK else Activity.RESULT_CANCELED, if (agree) Intent() else null)
        // Cleared so later nextStarted checks see only activities started from here on.
        shadowOf(app).clearNextStartedActivities()
        if (!agree) return act
        // Continues once RecordingSession.running is set.
        waitFor(5) { RecordingSession.running }
        // The recorder writes the video where the app told it to.
        val video = File("${RecordingSession.outputFile}.mp4")
        // 2048 bytes are written; the upload test checks the stored object has exactly this size.
        if (recorderWrites) video.writeBytes(ByteArray(2048) { it.toByte() })
        // A duration of 61000 ms is registered for the file, the value MediaMetadataRetriever then
        // reads for it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000")
        runStartedServices()
        return act
    }

    /**
     * Advances the main looper's clock by 300 ms, running what was posted in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * The overlay dialog is the last child added to the frame view, so its views are looked up
     * there.
     */
    private fun dialog(id: Int): View = TestStartActivity.frame_view!!.let { it.getChildAt(it.childCount - 1) }.findViewById(id)

    /** A tap on the floating task icon. */
    private fun tapIcon(act: Activity) {
        // Sent as touch events rather than performClick, so a touch listener on the icon gets a
        // down and an up at the same point.
        val icon = act.findViewById<View>(R.id.overlayView)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { a ->
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 50f, 50f, 0))
        }
    }

    /** The tester ends the task from the icon: the sheet's "completed" and the confirmation. */
    private fun endTaskFromIcon(act: Activity) {
        // Each idle lets the next dialog come up before its button is looked up.
        tapIcon(act)
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.taskCompletedButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.completedTask).performClick()
        idle()
    }

    /**
     * True only when the newest dialog is a SuccessDialog still showing; a dismissed one counts as
     * not shown.
     */
    private fun successShown() = ShadowDialog.getLatestDialog().let { it is SuccessDialog && it.isShowing }

    private fun visit(act: TestStartActivity, url: String) {
        val web = act.findViewById<WebView>(R.id.webView)
        // No page is loaded: the app's WebViewClient is only told that this URL was visited, which
        // is how these tests reach the success rules.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, url, false)
    }

    @Test
    fun websiteTestRunsFromDetailsToTestComplete() {
        val act = startTest("503")
        assertTrue(act.shownTexts().contains("Find a flight to Rome"))
        // The task's intro dialog is closed, after which its visits are recorded.
        dialog(R.id.doneTaskBtn).performClick()
        idle()
        visit(act, "https://travel.example/")
        // Matches rule "2" of task 5031; both visits end up in its userEvents.
        visit(act, "https://travel.example/flights/rome")
        idle()
        // The success page ends the task through the success dialog and the task sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.nextButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.taskCompletedButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.completedTask).performClick()
        // The task's logic jumps over the baggage task.
        waitFor { act.shownTexts().contains("Find the hotel deals") }
        dialog(R.id.doneTaskBtn).performClick()
        visit(act, "https://travel.example/hotels")
        endTaskFromIcon(act)
        waitFor { act.shownTexts().contains("Almost done") }
        dialog(R.id.llTaskComplete).performClick()
        waitFor { nextStarted() == VideoUploadingActivity::class.java }
        val attempt = StandIn.server.find("attempts", "test_id", "503")!!
        val tasks = attempt.getAsJsonObject("result").getAsJsonArray("task").map { it.asJsonObject }
        assertEquals(listOf("5031", "5033"), tasks.map { it["task_id"].asString })
        assertEquals(listOf("https://travel.example/", "https://travel.example/flights/rome"),
            tasks[0].getAsJsonArray("userEvents").map { it.asJsonObject["url"].asString })
        // The finished attempt also asks for screenshots.
        assertTrue(attempt["screenshotRequested"].asBoolean)
        // The recording is queued for upload and UploadService is started with it.
        val video = File("${RecordingSession.outputFile}.mp4").name
        // Exactly one record, holding the test id, the video's file name and the attempt's log id
        // under "lid" in its params.
        val queued = PendingTaskDbHelper.retriveRecord(app).single()
        assertEquals(listOf("503", video, attempt["log_id"].asString), listOf(queued.taskId, queued.fileName, JSONObject(queued.params).getString("lid")))
        // Collects the UploadService intent the save started.
        runStartedServices()
        val upload = uploads.last()
        assertEquals(video, (upload.getSerializableExtra("com.uxarmy.pending_task") as PendingTaskWrapper).fileName)
        // The device runs the upload: the recording reaches the bucket, then the test is complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.appcompletion}")),
            ShadowMediaPlayer.MediaInfo(500, 0))
        // Runs the upload with the intent the app built.
        Robolectric.buildService(UploadService::class.java, upload).create().startCommand(0, 1)
        waitFor(30) { attempt["complete"]?.asBoolean == true }
        assertEquals(2048, StandIn.server.objects[attempt["recording"].asString]!!.size)
        // Each task's time is under its own label (the logic jumped over task 2), then the rest of the test.
        assertEquals(listOf("Task 1", "Task 3", ""), uploadedTaskTimes(::runStartedServices).map { it["task_name"] })
    }

    private fun next(a: Activity, question: String) {
        // The question is checked before Next, so each call proves which question was answered.
        assertTrue(a.shownTexts().contains(question))
        a.findViewById<View>(R.id.demographySubmitBtn).performClick()
        idle()
    }

    /** Taps Next on an unanswered question: the check refuses it with a message. */
    private fun refused(a: Activity, question: String, message: Int) {
        // Cleared so an older toast can't satisfy the check.
        ShadowToast.reset()
        a.findViewById<View>(R.id.demographySubmitBtn).performClick()
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast())
        // The question still shown proves the refusal kept the tester on it.
        assertTrue(a.shownTexts().contains(question))
    }

    private fun row(a: Activity, list: Int, position: Int): View {
        val rv = a.findViewById<RecyclerView>(list)
        // Scrolled first so the row has a view holder; idle lets the layout run, since a holder
        // off screen would be null.
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun surveyAndSusAnswersOfEveryTypeReachSaveTestDetails() {
        val act = startTest("504")
        dialog(R.id.doneTaskBtn).performClick()
        visit(act, "https://travel.example/")
        endTaskFromIcon(act)
        waitFor { nextStarted() == SurveyQuestionsActivity::class.java }
        val sv = Robolectric.buildActivity(SurveyQuestionsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // radio
        refused(sv, "Did you find the shoes easily?", R.string.select_your_answer)
        // Option views carry the option ids as view ids; 611 is sent as the answer to question 61.
        sv.findViewById<View>(611).performClick()
        next(sv, "Did you find the shoes easily?")
        // checkbox with "other"
        refused(sv, "Which payment methods do you use?", R.string.select_your_answer)
        sv.findViewById<CheckBox>(622).performClick()
        sv.findViewById<CheckBox>(R.id.otherCheckBox).performClick()
        // With Other ticked, its text is required before Next is allowed.
        refused(sv, "Which payment methods do you use?", R.string.enter_others_value)
        sv.findViewById<EditText>(R.id.otherCBEditText).setText("Gift card")
        sv.findViewById<CheckBox>(621).performClick()
        next(sv, "Which payment methods do you use?")
        // back again, an option unticked is no longer sent
        sv.findViewById<View>(R.id.demographyPreviousBtn).performClick()
        idle()
        // Unticking 621 on the way back leaves only 622 with "Gift card" in the answer.
        sv.findViewById<CheckBox>(621).performClick()
        next(sv, "Which payment methods do you use?")
        // textbox
        sv.findViewById<EditText>(R.id.editTxt).setText("Show prices sooner")
        next(sv, "What would you improve?")
        // likert 5, 7 and 10
        listOf("The checkout was easy." to 3, "How likely are you to shop here again?" to 5, "How likely are you to recommend us?" to 8).forEach { (q, pick) ->
            refused(sv, q, R.string.select_your_answer)
            // Position 3 is the fourth option, sent as "644" for question 64; positions 5 and 8
            // give "656" and "669".
            row(sv, R.id.likertScaleRV, pick).findViewById<View>(R.id.rl_main).performClick()
            next(sv, q)
        }
        // ranking: the first option is dragged below the last
        val ranking = sv.findViewById<RecyclerView>(R.id.rankingRV)
        row(sv, R.id.rankingRV, 0).findViewById<View>(R.id.handle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The ItemTouchHelper is the list's first item decoration; its private mCallback is read
        // by reflection to drive the move.
        val drag = ranking.getItemDecorationAt(0).javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(ranking.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        // Two moves take the first item to the third place, so the order sent is 672, 673, 671.
        drag.onMove(ranking, ranking.findViewHolderForAdapterPosition(0)!!, ranking.findViewHolderForAdapterPosition(1)!!)
        drag.onMove(ranking, ranking.findViewHolderForAdapterPosition(1)!!, ranking.findViewHolderForAdapterPosition(2)!!)
        next(sv, "Rank what matters most")
        // image options
        refused(sv, "Which banner do you prefer?", R.string.select_your_answer)
        // The second image option is sent as "682", with an empty "others".
        row(sv, R.id.imageOptionRv, 1).findViewById<View>(R.id.radioButton).performClick()
        next(sv, "Which banner do you prefer?")
        // The last question's Next closes the survey and the test goes on to the next task.
        assertTrue(sv.isFinishing)
        waitFor { act.shownTexts().contains("Check in online") }
        dialog(R.id.doneTaskBtn).performClick()
        endTaskFromIcon(act)
        // The last task's own survey comes first, then the SUS questions.
        waitFor { nextStarted() == SurveyQuestionsActivity::class.java }
        val last = Robolectric.buildActivity(SurveyQuestionsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        last.findViewById<EditText>(R.id.editTxt).setText("Yes, quickly")
        next(last, "Did the check-in work?")
        waitFor { nextStarted() == SusSurveyQuestionsActivity::class.java }
        val sus = Robolectric.buildActivity(SusSurveyQuestionsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val susQuestions = StandIn.server.db.getAsJsonArray("susQuestions").map { it.asString }
        susQuestions.forEachIndexed { i, q ->
            refused(sus, q, R.string.select_your_answer)
            // Even-numbered questions get the view with id 4 and odd ones id 2, the answers then
            // checked in that pattern.
            sus.findViewById<View>(if (i % 2 == 0) 4 else 2).performClick()
            next(sus, q)
        }
        waitFor { act.shownTexts().contains("Almost done") }
        dialog(R.id.llTaskComplete).performClick()
        val attempt = StandIn.server.find("attempts", "test_id", "504")!!
        // Wait until the save has reached the attempt.
        waitFor { attempt.has("result") }
        val result = attempt.getAsJsonObject("result")
        assertEquals("""[{"id":"61","answers":[611]},{"id":"62","answers":[622],"others":"Gift card"},{"id":"63","answers":["Show prices sooner"]},""" +
            """{"id":"64","answers":["644"]},{"id":"65","answers":["656"]},{"id":"66","answers":["669"]},""" +
            """{"id":"67","answers":["672","673","671"]},{"id":"68","answers":["682"],"others":""}]""",
            result.getAsJsonArray("task")[0].asJsonObject["surveyAnswers"].toString())
        assertEquals("""[{"id":"69","answers":["Yes, quickly"]}]""", result.getAsJsonArray("task")[1].asJsonObject["surveyAnswers"].toString())
        assertEquals(susQuestions.indices.map { if (it % 2 == 0) "4" else "2" }, result.getAsJsonArray("susAnswers").map { it.asJsonObject["answers"].asString })
    }

    @Test
    fun taskTimesOfAWebsiteTestAreWrittenToTaskTimeJson() {
        val act = startTest("506")
        dialog(R.id.doneTaskBtn).performClick()
        Thread.sleep(3100) // the test timer counts seconds of the clock
        endTaskFromIcon(act)
        waitFor { act.shownTexts().contains("Almost done") }
        dialog(R.id.llTaskComplete).performClick()
        val times = uploadedTaskTimes(::runStartedServices)
        // The task, then the rest of the test up to its end; each starts where the one before ended.
        assertEquals(listOf("Task 1", ""), times.map { it["task_name"] })
        assertEquals(times[0]["end_time"], times[1]["start_time"])
        // After 3.1 s of sleep the first task must last at least 2.
        assertTrue(times[0].getString("duration").toLong() >= 2)
        times.forEach {
            // Every entry's duration is end minus start, and its video_duration is at least its
            // end time.
            assertEquals(it.getLong("end_time") - it.getLong("start_time"), it.getString("duration").toLong())
            assertTrue(it.getString("video_duration").toLong() >= it.getLong("end_time"))
        }
    }

    @Test
    fun successPageRuleIsExactForOneAndPartialForTwo() {
        val act = startTest("505")
        dialog(R.id.doneTaskBtn).performClick()
        idle()
        // "1": only the page itself (scheme and www aside), not a page below it.
        visit(act, "https://travel.example/deals/old")
        idle()
        assertFalse(successShown())
        // Scheme and www differ from the rule's URL but still match.
        visit(act, "http://www.travel.example/deals")
        idle()
        assertTrue(successShown())
        // Dismissed so the next visit has to raise a new dialog.
        ShadowDialog.getLatestDialog().dismiss()
        visit(act, "https://www.travel.example/deals")
        idle()
        assertTrue(successShown())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.nextButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.taskCompletedButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.completedTask).performClick()
        waitFor { act.shownTexts().contains("Open any deal") }
        dialog(R.id.doneTaskBtn).performClick()
        idle()
        // "2": any page whose address holds the success URL.
        visit(act, "https://travel.example/")
        idle()
        assertFalse(successShown())
        // Holds /deals, so it matches despite the page below it and the query.
        visit(act, "https://travel.example/deals/old?from=home")
        idle()
        assertTrue(successShown())
    }

    @Test
    fun aTimedTaskSucceedsOnceItsTimeIsOver() {
        val act = startTest("507")
        dialog(R.id.doneTaskBtn).performClick()
        idle()
        // A timed task shows no task icon, and its success comes once its 5 seconds are over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(act.findViewById<View>(R.id.overlayView).isShown)
        assertFalse(successShown())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(successShown())
    }

    @Test
    fun refusedRecordingEndsTheTest() {
        val act = startTest("503", agree = false)
        idle()
        assertTrue(act.isFinishing)
        // The refusal stops SdkCoreService and finishes the activity.
        assertEquals(SdkCoreService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Draining the remaining started services shows TelecineService was never started by the
        // app.
        assertFalse(generateSequence { shadowOf(app).nextStartedService }.any { it.component!!.className == TelecineService::class.java.name })
    }

    @Test
    fun aRecordingWithoutItsFileInterruptsTheTest() {
        val act = startTest("503", recorderWrites = false)
        dialog(R.id.doneTaskBtn).performClick()
        idle()
        // With no video file, tapping the intro brings up the interruption alert instead of the
        // task, and the icon stays hidden.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(act.getString(R.string.interruption_msg), shadowOf(alert).message.toString())
        assertFalse(act.findViewById<View>(R.id.overlayView).isShown)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(act.isFinishing)
    }

    @Test
    fun aRefusedSaveQueuesNoUploadAndLetsTheTesterSubmitAgain() {
        val act = startTest("503")
        dialog(R.id.doneTaskBtn).performClick()
        visit(act, "https://travel.example/")
        endTaskFromIcon(act)
        // The logic of the first task jumps to the last one.
        waitFor { act.shownTexts().contains("Find the hotel deals") }
        dialog(R.id.doneTaskBtn).performClick()
        endTaskFromIcon(act)
        waitFor { act.shownTexts().contains("Almost done") }
        // Offline, the tap is refused with a message and the panel can be tapped again.
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the device offline; the saved one is put back afterwards.
        cm.setActiveNetworkInfo(null)
        dialog(R.id.llTaskComplete).performClick()
        assertEquals(app.getString(R.string.active_internet_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog(R.id.llTaskComplete).isEnabled)
        cm.setActiveNetworkInfo(online)
        // The attempt was submitted meanwhile (from another device), so the server refuses the save.
        StandIn.server.find("attempts", "test_id", "503")!!.addProperty("complete", true)
        // Counting requests before the tap lets the wait look only at the new ones.
        val sent = StandIn.server.requests.size
        dialog(R.id.llTaskComplete).performClick()
        waitFor { StandIn.server.requests.drop(sent).any { it.contains("saveTestDetails") } && dialog(R.id.llTaskComplete).isEnabled }
        idle()
        assertNull(nextStarted())
        // After the refused save, no activity is started and no upload is queued.
        assertTrue(PendingTaskDbHelper.retriveRecord(act).isEmpty())
    }
}
