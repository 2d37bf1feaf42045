package com.obvaro.uxarmy

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.provider.Settings
import android.view.Surface
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import android.os.Looper
import android.view.MotionEvent
import android.webkit.WebView
import com.google.gson.JsonParser
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.net.Uri
import org.junit.After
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
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** The device's screen capture: consent gives a projection whose display the recorder would fill. */
@Implements(MediaProjectionManager::class)
class DeviceProjectionManager {
    @Implementation
    fun getMediaProjection(resultCode: Int, data: Intent): MediaProjection = Shadow.newInstanceOf(MediaProjection::class.java)
}

@Implements(MediaProjection::class)
class DeviceProjection {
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
    private val app get() = RuntimeEnvironment.getApplication()
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()

    private fun addTest(id: String, sus: String, vararg tasks: String) {
        val s = StandIn.server
        if (s.find("tests", "id", id) != null) return
        val t = JsonParser.parseString("""{"id": "$id", "name": "Travel website $id", "duration": "10", "reward": "3 dollars", "points": 0,
            "test_type": "1", "noCode": "0", "sus_status": "$sus", "url": "https://travel.example/", "intro_text": "Plan a trip.",
            "complete_text": "Thanks!", "tasks": [${tasks.joinToString(",")}]}""").asJsonObject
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
        org.robolectric.shadows.ShadowLog.stream = java.io.PrintStream(java.io.FileOutputStream("/tmp/E_log.txt"), true)
        addTest("503", "0",
            """{"id": "5031", "title": "Flight", "description": "Find a flight to Rome", "url": "https://travel.example/",
                "successUrls": [{"url": "/flights/rome", "urlpattern": "2"}],
                "logic": [{"action": "jump", "condition": {"op": "always", "vars": []}, "details": {"to": {"type": "task", "value": "5033"}}}]}""",
            """{"id": "5032", "title": "Baggage", "description": "Open the baggage rules", "url": "https://travel.example/help"}""",
            """{"id": "5033", "title": "Hotels", "description": "Find the hotel deals", "url": "https://travel.example/hotels"}""")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5")
        // Frames come with the clock, as on a device (the task sheet re-lays itself out on every frame).
        ShadowChoreographer.setPaused(true)
        // The device can play the app's upload-complete sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.appcompletion}")),
            ShadowMediaPlayer.MediaInfo(500, 0))
    }

    @After
    fun dropAttempts() {
        listOf("attempts").forEach { n -> StandIn.server.arr(n).removeAll { it.asJsonObject["test_id"].asString.startsWith("50") && it.asJsonObject["test_id"].asString != "501" && it.asJsonObject["test_id"].asString != "502" } }
    }

    /** The device runs the services the app started and lists them as running. */
    @Suppress("UNCHECKED_CAST")
    private fun runStartedServices() {
        while (true) {
            val i = shadowOf(app).nextStartedService ?: break
            val cls = Class.forName(i.component!!.className) as Class<Service>
            val c = services.getOrPut(cls) { Robolectric.buildService(cls, i).create() }
            c.withIntent(i).startCommand(0, services.size)
            shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(services.keys.map {
                ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) }
            })
        }
    }

    /** A logged-in tester taps Start on the test's details and agrees to the screen recording. */
    private fun startTest(id: String): TestStartActivity {
        Controller.pref.userId = "101"
        Controller.pref.isUserAdvocate = true
        Controller.pref.trialTestStatus = "1"
        Controller.pref.isUserTutorialChecked = true
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        val row = StandIn.server.find("tests", "id", id)!!.deepCopy().apply { remove("tasks") }
        Controller.pref.setTestWrapper(Gson().fromJson(row, TestListAppWrapper::class.java))
        val details = Robolectric.buildActivity(TestDetailsActivity::class.java).setup().get()
        details.findViewById<View>(R.id.startTest).performClick()
        waitFor { nextStarted() == TestStartActivity::class.java }
        val act = Robolectric.buildActivity(TestStartActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        runStartedServices()
        var consent: Intent? = null
        waitFor { consent = shadowOf(act).nextStartedActivityForResult?.takeIf { it.requestCode == CaptureHelper.CREATE_SCREEN_CAPTURE }?.intent; consent != null }
        val rec = TelecineService.newIntent(app, Activity.RESULT_OK, Intent())
        val telecine = Robolectric.buildService(TelecineService::class.java, rec).create().startCommand(0, 1)
        services[TelecineService::class.java] = telecine
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TelecineService::class.java), telecine.get().onBind(rec))
        shadowOf(act).receiveResult(consent, Activity.RESULT_OK, Intent())
        shadowOf(app).clearNextStartedActivities()
        waitFor(5) { RecordingSession.running }
        // The recorder writes the video where the app told it to.
        val video = File("${RecordingSession.outputFile}.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000")
        runStartedServices()
        return act
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))

    private fun dialog(id: Int): View = TestStartActivity.frame_view!!.let { it.getChildAt(it.childCount - 1) }.findViewById(id)

    /** A tap on the floating task icon. */
    private fun tapIcon(act: Activity) {
        val icon = act.findViewById<View>(R.id.overlayView)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { a ->
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 50f, 50f, 0))
        }
    }

    /** The tester ends the task from the icon: the sheet's "completed" and the confirmation. */
    private fun endTaskFromIcon(act: Activity) {
        tapIcon(act)
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.taskCompletedButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.completedTask).performClick()
        idle()
    }

    private fun visit(act: TestStartActivity, url: String) {
        val web = act.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, url, false)
    }

    @Test
    fun websiteTestRunsFromDetailsToTestComplete() {
        val act = startTest("503")
        assertTrue(act.shownTexts().contains("Find a flight to Rome"))
        dialog(R.id.doneTaskBtn).performClick()
        idle()
        visit(act, "https://travel.example/")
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
        StandIn.useStandInS3()
        dialog(R.id.llTaskComplete).performClick()
        waitFor { nextStarted() == VideoUploadingActivity::class.java }
        runStartedServices()
        val attempt = StandIn.server.find("attempts", "test_id", "503")!!
        waitFor(30) { attempt["complete"].asBoolean }
        val tasks = attempt.getAsJsonObject("result").getAsJsonArray("task").map { it.asJsonObject }
        assertEquals(listOf("5031", "5033"), tasks.map { it["task_id"].asString })
        assertEquals(listOf("https://travel.example/", "https://travel.example/flights/rome"),
            tasks[0].getAsJsonArray("userEvents").map { it.asJsonObject["url"].asString })
        assertTrue(attempt["screenshotRequested"].asBoolean)
        assertEquals(2048, StandIn.server.objects[attempt["recording"].asString]!!.size)
    }
}
