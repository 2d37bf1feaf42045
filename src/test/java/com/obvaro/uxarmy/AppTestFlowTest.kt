/*
 * Runs Robolectric tests that carry a tester through whole test attempts and their uploads,
 * checking what reaches StandIn.server, the Firebase live values and the app's local databases.
 * Device plays the Android side: it delivers queued service starts and stops, grants
 * screen-capture consent, writes the recorder's file and finds the overlay the app shows. Most
 * waits call Device.runServices inside waitFor, so service work queued by a click runs before each
 * check. Device.services and some app statics outlive a single test, so freshProcess resets them
 * before each test and leave tears down dialogs, activities and services after it. The upload
 * tests skip the attempt: they seed a recording file and its PendingTaskDbHelper record, then let
 * the splash screen, the tests tab or a boot broadcast find them.
 */
package com.obvaro.uxarmy

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.provider.Settings
import android.os.Bundle
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import com.google.firebase.database.FirebaseDatabase
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.dbhelper.TaskTimeDbHelper
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.dialog.SuccessDialog
import com.google.gson.Gson
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import com.obvaro.uxarmy.activities.SplashActivity
import com.obvaro.uxarmy.sdknocode.dialog.TaskDetailDialog
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.utils.AmazonUtils
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import android.net.Uri
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

/** The task times the app put into the test's folder in the bucket for this device, running the device's services
 *  with [runServices] until they are there; the device keeps none for the next test. */
fun uploadedTaskTimes(runServices: () -> Unit): List<JSONObject> {
    // Keys end with the test id from prefs, the device token and the file name; with TEST_ID "501"
    // and token "dev-903" the suffix is "/501/dev-903/tasktime.json", and endsWith lets any bucket
    // prefix come before it.
    val key = "/${Controller.pref.get(Constants.TEST_ID, "")}/${Controller.pref.deviceToken}/tasktime.json"
    // Both conditions must hold: the object is in the bucket, and the local task time table has
    // been emptied. That second check is what backs the promise that the device keeps no times for
    // the next test. Services run on each pass, so the upload they do can move forward.
    waitFor { runServices(); StandIn.server.objects.keys.any { it.endsWith(key) } && TaskTimeDbHelper.retriveRecord(RuntimeEnvironment.getApplication()).isEmpty() }
    // Takes the first bucket object whose key matches and reads its "tasktime" array; if that
    // array is missing, this throws rather than returning an empty list.
    val times = JSONObject(String(StandIn.server.objects.entries.first { it.key.endsWith(key) }.value)).getJSONArray("tasktime")
    // Keeps the order of the uploaded array, so callers can compare task names by position.
    return (0 until times.length()).map { times.getJSONObject(it) }
}

/** The device's part in a test run: services the app starts or binds, screen-capture consent, the recorder's file. */
object Device {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the current test.
     */
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    /**
     * One controller per service class name, as Android keeps one instance of each running
     * service; insertion order is kept for the running list below.
     */
    val services = LinkedHashMap<String, ServiceController<out Service>>()
    /**
     * The last start id handed to each service class, so a service calling stopSelf with an id can
     * be judged against its latest start.
     */
    private val lastStartIds = HashMap<String, Int>()

    /** Creates/starts/stops the services the app asked for, as Android would, and keeps the running list in step. */
    fun runServices() {
        // The shadow application queues every startService and stopService call the app makes; the
        // loops below drain those queues.
        val sa = shadowOf(app)
        while (true) {
            val i = sa.nextStartedService ?: break
            // getOrPut builds the service and calls onCreate only on its first start; later starts
            // reuse the same controller, so onCreate runs once per running instance.
            val c = services.getOrPut(i.component!!.className) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(i.component!!.className) as Class<Service>, i).create()
            }
            // merge counts starts per class: the first start gets id 1, the next 2, and so on, and
            // each is passed to onStartCommand with flags 0.
            c.withIntent(i).startCommand(0, lastStartIds.merge(i.component!!.className, 1, Int::plus)!!)
        }
        // Stops are handled after starts, so a start and a stop queued together leave the service
        // destroyed; a stop for a service that is not running removes nothing and is ignored.
        while (true) {
            val i = sa.nextStoppedService ?: break
            services.remove(i.component!!.className)?.destroy()
        }
        // a service that stops itself by a start id ends only once that id is its last start, as on a device
        services.entries.removeIf { (name, c) ->
            shadowOf(c.get()).let { it.isStoppedBySelf && it.stopSelfId.let { id -> id == 0 || id == lastStartIds[name] } }.also { if (it) c.destroy() }
        }
        // Drops the counters of services that have ended, so a service started again counts from
        // 1, as a fresh instance would.
        lastStartIds.keys.retainAll(services.keys)
        // The running list is published to ActivityManager, so app code that asks which services
        // are running sees the same set as Device.services.
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setServices(services.keys.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) } })
    }

    /** Consent to screen capture: the result carries a projection; the recorder service is bound to. */
    fun consent(activity: Activity) {
        // A local Binder that is its own IMediaProjection: queryLocalInterface returns this, so
        // the app unwraps it in process and gets this object back. It reports video and audio
        // capture as allowed, secure video as not, and itself as valid.
        val projection = object : Binder(), IMediaProjection {
            override fun queryLocalInterface(d: String) = this
            override fun asBinder() = this
            override fun start(c: IMediaProjectionCallback?) {}
            override fun stop() {}
            override fun canProjectAudio() = true
            override fun canProjectVideo() = true
            override fun canProjectSecureVideo() = false
            override fun applyVirtualDisplayFlags(f: Int) = f
            override fun registerCallback(c: IMediaProjectionCallback?) {}
            override fun unregisterCallback(c: IMediaProjectionCallback?) {}
            override fun getLaunchCookie() = null
            override fun getTaskId() = -1
            override fun setLaunchCookie(c: android.app.ActivityOptions.LaunchCookie?) {}
            override fun setTaskId(t: Int) {}
            override fun isValid() = true
            override fun notifyVirtualDisplayCreated(id: Int) {}
        }
        // The same data intent is used both to build the recorder service and as the consent
        // result below, so both paths hold the one projection.
        val data = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection) })
        // Only onCreate runs here; the service goes into Device.services, so a later start from
        // the app reaches this instance through runServices, and leave destroys it.
        val telecine = Robolectric.buildService(TelecineService::class.java, TelecineService.newIntent(app, Activity.RESULT_OK, data)).create()
        services[TelecineService::class.java.name] = telecine
        // Any bindService to TelecineService hands the app this instance's own onBind binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TelecineService::class.java), telecine.get().onBind(Intent()))
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Each pass runs services and then pops activity-for-result starts until one has request
        // code 4242; other requests are popped and dropped. An empty queue breaks out, so waitFor
        // tries again after the next pass.
        waitFor { runServices(); while (request == null) request = (shadowOf(activity).nextStartedActivityForResult ?: break).takeIf { it.requestCode == 4242 }; request != null }
        // Answers that request with RESULT_OK and the projection data, as if the tester had
        // allowed recording.
        shadowOf(activity).receiveResult(request!!.intent, Activity.RESULT_OK, data)
        // Runs whatever services the consent result started or stopped.
        runServices()
    }

    /** What the screen recorder would have written: a small video file where the app told it to write. */
    fun recorderWrote(): File = File(shadowOf(RecordingSession.recorder!!).outputPath).apply {
        // 2048 bytes counting 0 to 255 and wrapping, so the upload tests can compare file contents
        // byte for byte.
        writeBytes(ByteArray(2048) { it.toByte() })
        // Gives the file a duration of 12000 ms for MediaMetadataRetriever, so code reading the
        // length finds 12 s.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(this)), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000")
    }

    /** The next activity of this class the app started (earlier starts of other screens are passed over). */
    fun started(cls: Class<*>): Intent? {
        // Pops started-activity intents in order and drops any of another class, so a later call
        // cannot see them; returns null once the queue is empty.
        while (true) { val i = shadowOf(app).nextStartedActivity ?: return null; if (i.component?.className == cls.name) return i }
    }

    /** The overlay the app shows last (views it added to the window manager). */
    fun overlay(): View = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.last()
}

/**
 * A view counts as shown only if it and every parent view are VISIBLE; a view whose parent is not
 * a View counts as shown.
 */
fun View.shown(): Boolean = visibility == View.VISIBLE && ((parent as? View)?.shown() ?: true)

/** Lays the overlay out as the window would, so lists have their rows. */
fun View.laidOut(): View = apply {
    // Exact 1080 by 1920 specs make RecyclerViews bind their rows; before a layout pass,
    // getChildAt on a list returns null.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** Answers the survey question on screen as a tester would (the first choice, or [text]) and submits it. */
fun answerQuestion(root: View, text: String = "Faster delivery", pick: Int = 0) {
    // Lays out before searching, so the list rows picked below exist.
    root.laidOut()
    val likert = root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.likertScaleRV)
    val images = root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.imageOptionRv)
    val radios = root.findViewById<android.widget.RadioGroup>(R.id.radioGroup)
    val boxes = root.findViewById<android.view.ViewGroup>(R.id.checkBox)
    val edit = root.findViewById<android.widget.EditText>(R.id.editTxt)
    // Only the first shown control in this order is answered: likert, image options, radio group,
    // checkboxes, then the text field.
    when {
        // A likert row is answered by clicking its rl_main, the row's clickable body.
        likert?.shown() == true -> likert.getChildAt(pick).findViewById<View>(R.id.rl_main).performClick()
        // Image options are answered by checking the radio button inside row pick.
        images?.shown() == true && images.childCount > 0 -> images.getChildAt(pick).findViewById<android.widget.CompoundButton>(R.id.radioButton).isChecked = true
        // Clicks child pick of the radio group; with pick 1 in the "No" test this is the second
        // choice.
        radios.shown() && radios.childCount > 0 -> radios.getChildAt(pick).performClick()
        boxes?.shown() == true && boxes.childCount > 0 -> (boxes.getChildAt(pick) as android.widget.CompoundButton).isChecked = true
        // The text field gets text only when none of the choice controls is shown.
        edit?.shown() == true -> edit.setText(text)
    }
    // Submit is clicked even if nothing matched, so a required question that got no answer shows
    // its error message instead of moving on.
    root.findViewById<View>(R.id.demographySubmitBtn).performClick()
    // One second of main-looper time lets posted work and transitions finish before the next
    // question is read.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}

/**
 * Collects text depth first and stops at any view that is not VISIBLE; blank texts are dropped.
 * Buttons and edit fields are TextViews, so their labels and contents are included.
 */
fun View.visibleTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).visibleTexts() }
    else -> emptyList()
}

/**
 * Each test logs in a new tester, drives one attempt or upload through the app's screens, overlays
 * and dialogs, and then checks the server's attempt, the bucket, Firebase live values and the
 * local databases; activities it builds are kept so leave can tear them down.
 */
@RunWith(RobolectricTestRunner::class)
class AppTestFlowTest {
    private val app get() = Device.app
    private val main get() = shadowOf(android.os.Looper.getMainLooper())

    /** A tester logged in on this device: a fresh account (so earlier runs leave no completed attempt) copied from the seed tester. */
    private fun loggedIn(): String {
        // The id grows with the server's user list, e.g. 3 users give "903", so each call gets an
        // account with no earlier attempts.
        val id = (900 + StandIn.server.arr("users").size()).toString()
        // A deep copy of user 101, so changing id, uid and email leaves the seed user untouched.
        StandIn.server.arr("users").add(StandIn.server.user("101")!!.deepCopy().apply {
            addProperty("id", id); addProperty("uid", "UAK-$id"); addProperty("email", "t$id@example.com")
        })
        // These prefs mark the tester as signed in, an advocate and past the trial test and
        // tutorial; the device token "dev-<id>" later appears in bucket keys.
        Controller.pref.userId = id
        Controller.pref.isUserAdvocate = true
        Controller.pref.trialTestStatus = "1"
        Controller.pref.isUserTutorialChecked = true
        Controller.pref.deviceToken = "dev-$id"
        // A per-tester ANDROID_ID, so two testers in one run do not share a device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-$id")
        // Microphone permission is granted up front, so permission checks for RECORD_AUDIO pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        StandIn.useStandInS3()
        return id
    }

    /**
     * Activity controllers the tests build, so leave can pause, stop and destroy them.
     */
    private val activities = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** A new process (StandIn resets the transfer library's singletons). */
    @Before
    fun freshProcess() {
        // A static flag that would otherwise stay set from a test that finished its SUS questions.
        TaskDetailDialog.isSusComplete = false
        // Registers a 500 ms length for the app's completion sound resource, so the shadow media
        // player has information for that source when the app plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.appcompletion}")), ShadowMediaPlayer.MediaInfo(500, 0))
        // Controllers from an earlier test must not receive this test's service starts.
        Device.services.clear()
    }

    @After
    fun leave() {
        // a dialog left open goes with the process (the success dialog is held in a static)
        ShadowDialog.getShownDialogs().forEach { runCatching { it.dismiss() } }
        // Each activity is torn down in its own runCatching, so one already destroyed does not
        // stop the rest.
        activities.forEach { runCatching { it.pause().stop().destroy() } }
        Device.services.values.forEach { runCatching { it.destroy() } }
        // Flushes work posted during teardown before state is reset.
        main.idleFor(java.time.Duration.ofSeconds(1))
        // Resets the statics and the service map right away, so nothing from this test's teardown
        // carries over.
        freshProcess()
    }

    /** A copy of test 501 under another id, edited, offered by the server while [body] runs. */
    private fun <T> withTest(id: String, edit: JsonObject.() -> Unit, body: () -> T): T {
        // Deep copy, so edits change only the new test and never the 501 entry that other tests
        // copy.
        val t = StandIn.server.find("tests", "id", "501")!!.deepCopy().apply { addProperty("id", id); edit() }
        StandIn.server.arr("tests").add(t)
        // The finally removes the test even when body throws, so later tests are not offered it.
        try { return body() } finally { StandIn.server.arr("tests").remove(t) }
    }

    /**
     * Override values are parsed as JSON: a string needs its own quotes, e.g. "\"Ferry\"", while
     * "[]" gives an empty array. Throws if 501 has no task with that id.
     */
    private fun task(base: String, vararg kv: Pair<String, String>): JsonObject =
        StandIn.server.find("tests", "id", "501")!!["tasks"].asJsonArray.map { it.asJsonObject }.first { it["id"].asString == base }.deepCopy()
            .apply { kv.forEach { (k, v) -> add(k, JsonParser.parseString(v)) } }

    /**
     * The last matching entry is the newest attempt, and it is the object held in the server's
     * list, not a copy; throws if the user has none.
     */
    private fun attemptOf(user: String) = StandIn.server.arr("attempts").map { it.asJsonObject }.last { it["user_id"].asString == user }

    /**
     * Half a second of looper time lets the next question or its error message appear.
     */
    private fun submit(root: View) { root.findViewById<View>(R.id.demographySubmitBtn).performClick(); main.idleFor(java.time.Duration.ofMillis(500)) }

    /** Ends the test from its last overlay and waits until the server has the results and the recording. */
    private fun finishTest(user: String): JsonObject {
        // The finish control shows only after the last task or survey is done.
        waitFor { Device.runServices(); Device.overlay().findViewById<View>(R.id.llTaskComplete)?.shown() == true }
        Device.overlay().findViewById<View>(R.id.llTaskComplete).performClick()
        // Up to 30 s, because completing takes the save and the upload through services.
        waitFor(30) { Device.runServices(); attemptOf(user)["complete"].asBoolean }
        return attemptOf(user)
    }

    /** Task 1 of 501: the prototype page reaches [url] in the web view. */
    private fun visit(sdk: SDKStartTestActivity, url: String) {
        // The web view is the one in the SDK screen, not in the overlay.
        val web = sdk.findViewById<WebView>(R.id.webView)
        // Waits until the task has loaded its first page, which is reported first below.
        waitFor { Device.runServices(); shadowOf(web).lastLoadedUrl != null }
        // the web view reports the page the task opened, then the page the tester reached
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, shadowOf(web).lastLoadedUrl, false)
        // Reports the page the tester reached, the URL that the success rules are checked against.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, url, false)
        // Lets the app react to the visit, e.g. show its success dialog.
        main.idleFor(java.time.Duration.ofSeconds(1))
    }

    /**
     * The details screen is handed this object as a Parcelable extra, mapped by Gson straight from
     * the server's test JSON.
     */
    private fun listItem(id: String): TestListAppWrapper =
        Gson().fromJson(StandIn.server.find("tests", "id", id), TestListAppWrapper::class.java)

    /** Starts the test from its details screen and consents to recording; the recorder starts writing. */
    private fun startTest(testId: String): SDKStartTestActivity {
        // The details screen gets the test as its "taskListWrapper" extra, just as the test list
        // would pass it.
        val details = Robolectric.buildActivity(TestDetailsActivity::class.java,
            Intent(app, TestDetailsActivity::class.java).putExtra("taskListWrapper", listItem(testId) as android.os.Parcelable)).setup().get()
        details.findViewById<View>(R.id.startTest).performClick()
        var started: Intent? = null
        // Device.started drops other screens the app opened before the SDK screen.
        waitFor { started = Device.started(SDKStartTestActivity::class.java); started != null }
        // Added to activities so leave destroys it.
        val sdk = Robolectric.buildActivity(SDKStartTestActivity::class.java, started).also { activities.add(it) }.setup().get()
        Device.consent(sdk)
        // Recording must be running and the task overlay built before any test taps its done
        // button.
        waitFor { Device.runServices(); RecordingSession.running && Device.overlay().findViewById<View>(R.id.doneTaskBtn) != null }
        return sdk
    }

    private fun tapNextOnSuccess(seconds: Int = 15) {
        // Waits for the success dialog; callers pass a longer limit when a timed task must run out
        // first.
        waitFor(seconds) { Device.runServices(); ShadowDialog.getLatestDialog().let { it is SuccessDialog && it.isShowing } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.nextButton).performClick()
    }

    private fun surveyOnScreen(): View {
        // The survey is ready when its submit button is shown on the latest overlay.
        waitFor { Device.runServices(); Device.overlay().findViewById<View>(R.id.demographySubmitBtn)?.shown() == true }
        // A second of looper time lets the first question bind its options.
        main.idleFor(java.time.Duration.ofSeconds(1))
        return Device.overlay()
    }

    @Test
    fun appTestRunsFromDetailsToTestComplete() {
        val user = loggedIn()
        val sdk = startTest("501")
        // Taken before the tasks run; because it is the server's own object, later reads of
        // complete and result show what the server wrote into it.
        val attempt = attemptOf(user)
        // The bytes are read before the upload, so the bucket copy can be compared to them at the
        // end.
        val video = Device.recorderWrote()
        val recorded = video.readBytes()
        val web = sdk.findViewById<WebView>(R.id.webView)
        // a page asking for the microphone gets it only if the tester allows it
        var asked = ""
        // A page asking for audio capture; grant and deny only record what the app decided.
        shadowOf(web).webChromeClient.onPermissionRequest(object : android.webkit.PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://proto.example/")
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { asked = "granted" }
            override fun deny() { asked = "denied" }
        })
        // No answer yet: the app asks the tester in a dialog before granting or denying.
        assertEquals("", asked)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the dialog's handler, which must deny the page's request.
        main.idle()
        assertEquals("denied", asked)
        // Kept to check later that its progress bar is no longer shown once the survey panel
        // replaces it.
        val firstPanel = Device.overlay()
        // task 1: a prototype page in the app's web view, done when the page reaches the success URL
        Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
        // Tapping done loads task 1's start page in the web view.
        waitFor { Device.runServices(); shadowOf(web).lastLoadedUrl == "https://proto.example/shop" }
        // Reaching the cart page is what the task treats as success.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, "https://proto.example/shop/cart", false)
        tapNextOnSuccess()
        // task 2: a survey task; answering "Yes" lets its logic go on to task 3
        val survey = surveyOnScreen()
        // the sound level reaches the panel on screen, and no longer the panels gone before it
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app)
            .sendBroadcastSync(Intent(com.obvaro.uxarmy.constants.Tags.FORM_RECORDING).putExtra("soundLevel", 45))
        // The survey panel's bar shows the level of 45, while the first panel's bar is hidden.
        assertEquals(listOf(true, 45, false), survey.findViewById<android.widget.ProgressBar>(R.id.progressBar).let { listOf(it.shown(), it.progress, firstPanel.findViewById<View>(R.id.progressBar).shown()) })
        // Eight questions, each answered with its first choice or the default text.
        repeat(8) { answerQuestion(survey) }
        // Compares by identity: a new overlay means the task's survey logic moved on.
        waitFor { Device.runServices(); Device.overlay() !== survey }
        // task 3: a timed task that ends after its 30 s, then the SUS questions
        Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
        // 40 s covers the 30 s timed task before its success dialog shows.
        tapNextOnSuccess(40)
        val sus = surveyOnScreen()
        // Each of the ten SUS questions gets its fourth choice.
        repeat(10) { answerQuestion(sus, pick = 3) }
        waitFor { Device.runServices(); Device.overlay().findViewById<View>(R.id.llTaskComplete)?.shown() == true }
        Device.overlay().findViewById<View>(R.id.llTaskComplete).performClick()
        var started: Intent? = null
        waitFor { started = Device.started(VideoUploadingActivity::class.java); started != null }
        // Built from the intent the app started, so the screen gets the extras the app put in it.
        val uploading = Robolectric.buildActivity(VideoUploadingActivity::class.java, started).setup().get()
        // Both conditions must hold: the server marked the attempt complete, and the screen says
        // the upload ended.
        waitFor(30) { Device.runServices(); attempt["complete"].asBoolean && uploading.shownTexts().contains("Upload complete") }

        val result = attempt["result"].asJsonObject
        // One result entry per task, in the order the tasks ran.
        assertEquals(listOf("5011", "5012", "5013"), result["task"].asJsonArray.map { it.asJsonObject["task_id"].asString })
        val answers = result["task"].asJsonArray[1].asJsonObject["surveyAnswers"].asJsonArray.map { it.asJsonObject }
        // Question 61 holds the id of its first option, 611, as a JSON number.
        assertEquals("[611]", answers.first { it["id"].asString == "61" }["answers"].toString())
        assertEquals("[\"Faster delivery\"]", answers.first { it["id"].asString == "63" }["answers"].toString())
        assertEquals(10, result["susAnswers"].asJsonArray.size())
        assertTrue(attempt["screenshotRequested"].asBoolean)
        // The bucket key is built from the test type path, test 501, the tester's device token and
        // the file name the recorder was given.
        assertTrue(recorded.contentEquals(StandIn.server.objects["standin-recordings/mobile_website/test/501/dev-$user/${video.name}"]))
        // After a finished upload neither the pending table nor the saved pending test remains.
        assertTrue(PendingTaskDbHelper.retriveRecord(app).isEmpty() && Controller.pref.pendingTestWrapper == null)
        // Live progress sits under the test, the user and the test's start time from prefs.
        val progress = FirebaseDatabase.getInstance().getValue("live/501/$user/${Controller.pref.getTestStartTime()}") as Map<*, *>
        // Checks only these step keys; other keys may be present too.
        assertTrue(progress.keys.containsAll(listOf("1-testStart", "2-tasks", "3-testSubmit", "4-uploadingStart", "6-uploadingComplete", "7-testComplete")))

        // each task's time under its own label (task 1 ended by its success page), then the rest of the test
        assertEquals(listOf("Task 1", "Task 2", "Task 3", ""), uploadedTaskTimes(Device::runServices).map { it.getString("task_name") })
    }

    @Test
    fun successUrlRulesMatchTheExactUrlOrAPartOfIt() {
        // Only prefs are needed here; the user id is not checked.
        loggedIn()
        // One task, a copy of task 5011, and sus_status "0", so no SUS questions follow it.
        withTest("5103", { add("tasks", JsonArray().apply { add(task("5011")) }); addProperty("sus_status", "0") }) {
            val sdk = startTest("5103")
            Device.recorderWrote()
            Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
            // A query string on the cart page does not count as success: no success dialog
            // appears.
            visit(sdk, "https://proto.example/shop/cart?from=home")
            assertTrue(ShadowDialog.getLatestDialog() !is SuccessDialog)
            // A host in a different case, with a deeper path, counts as success and shows the
            // dialog.
            visit(sdk, "https://Proto.Example/shop/checkout/pay")
            assertTrue(ShadowDialog.getLatestDialog().let { it is SuccessDialog && it.isShowing })
        }
    }

    @Test
    fun aRefusedSaveHidesTheLoaderAndOpensNoUpload() {
        val user = loggedIn()
        // Same single task without SUS, so its last overlay comes right after task 1.
        withTest("5105", { add("tasks", JsonArray().apply { add(task("5011")) }); addProperty("sus_status", "0") }) {
            val sdk = startTest("5105")
            Device.recorderWrote()
            Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
            visit(sdk, "https://proto.example/shop/cart")
            tapNextOnSuccess()
            waitFor { Device.runServices(); Device.overlay().findViewById<View>(R.id.llTaskComplete)?.shown() == true }
            // the attempt was submitted meanwhile (from another device), so the server refuses the save
            attemptOf(user).addProperty("complete", true)
            // The panel is kept to check its loader once the save has been answered.
            val panel = Device.overlay()
            panel.findViewById<View>(R.id.llTaskComplete).performClick()
            // Waits for the save request to reach the server and for the panel's loader to hide
            // again.
            waitFor { Device.runServices(); StandIn.server.requests.any { "saveTestDetails" in it } && !panel.findViewById<View>(R.id.rlLoader).shown() }
            main.idleFor(java.time.Duration.ofSeconds(1))
            // A refused save must not lead on to the uploading screen.
            assertEquals(null, Device.started(VideoUploadingActivity::class.java))
        }
    }

    @Test
    fun answeringNoInTheSurveyTaskEndsTheTasksAndGoesToTheSusQuestions() {
        loggedIn()
        val sdk = startTest("501")
        Device.recorderWrote()
        Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
        visit(sdk, "https://proto.example/shop/cart")
        tapNextOnSuccess()
        val survey = surveyOnScreen()
        // Choice 1 of the first question is "No"; the rest take their first choices.
        answerQuestion(survey, pick = 1)
        repeat(7) { answerQuestion(survey) }
        waitFor { Device.runServices(); Device.overlay() !== survey }
        // The first SUS statement on screen shows the tasks ended and SUS began.
        assertTrue(Device.overlay().visibleTexts().contains("I think that I would like to use this system frequently."))
    }

    @Test
    fun taskSurveyAndSusCheckRequiredAnswersAndTheAnswersReachTheServer() {
        val user = loggedIn()
        // Base of image paths on the local server, where the two images below are stored.
        val img = "http://localhost:8089/standin-recordings/survey"
        // Two 4 by 4 PNGs, so the image options have something to load.
        listOf("a", "b").forEach { StandIn.server.objects["standin-recordings/survey/$it.png"] = java.io.ByteArrayOutputStream().also { o ->
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o) }.toByteArray() }
        // Seven questions in order: radio with other, checkbox, checkbox with other, optional
        // text, likert, ranking, and radio with image options.
        val questions = """[{"id":"91","title":"How did you get here?","type":"radio","required":"1","use_options_as_img":"0","use_other_option":"1","options":[{"id":"911","name":"Walk"},{"id":"912","name":"Bus"}]},
            {"id":"92","title":"What did you look at?","type":"checkbox","required":"1","use_options_as_img":"0","use_other_option":"0","options":[{"id":"921","name":"Shoes"},{"id":"922","name":"Bags"},{"id":"923","name":"Hats"}]},
            {"id":"96","title":"What did you pay with?","type":"checkbox","required":"1","use_options_as_img":"0","use_other_option":"1","options":[{"id":"961","name":"Card"},{"id":"962","name":"Cash"}]},
            {"id":"93","title":"Anything else?","type":"textbox","required":"0","use_options_as_img":"0","use_other_option":"0","options":[]},
            {"id":"94","title":"It was easy.","type":"likert-scale-5pt","required":"1","use_options_as_img":"0","use_other_option":"0","options":[{"id":"941","name":"No"},{"id":"942","name":"Maybe"},{"id":"943","name":"Yes"}]},
            {"id":"95","title":"Rank these","type":"ranking","required":"1","use_options_as_img":"0","use_other_option":"0","options":[{"id":"951","name":"Price"},{"id":"952","name":"Speed"},{"id":"953","name":"Choice"}]},
            {"id":"97","title":"Which banner?","type":"radio","required":"1","use_options_as_img":"1","use_other_option":"0","image":[{"url":"$img/a.png","name":"Banner A"},{"url":"$img/b.png","name":"Banner B"}],"options":[{"id":"971","name":"Banner A","image":"$img/a.png"},{"id":"972","name":"Banner B","image":"$img/b.png"}]}]"""
        // withTest returns what finishTest returns, the finished attempt.
        val attempt = withTest("5101", { add("tasks", JsonArray().apply { add(task("5011", "surveyQuestions" to questions)) }) }) {
            val sdk = startTest("5101")
            Device.recorderWrote()
            Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
            visit(sdk, "https://proto.example/shop/cart")
            tapNextOnSuccess()
            val s = surveyOnScreen()
            // Submitting with nothing picked shows the required message and stays on 1/7.
            submit(s)
            assertTrue(s.visibleTexts().containsAll(listOf("Please select your answer", "1/7")))
            // Picking other with empty text is refused as well.
            s.findViewById<View>(R.id.otherRadioButton).performClick()
            submit(s)
            assertTrue(s.visibleTexts().contains("Please enter a value"))
            s.findViewById<android.widget.EditText>(R.id.otherRadioEditText).setText("By bike")
            submit(s)
            // The other text alone is enough to move to 2/7.
            assertTrue(s.visibleTexts().contains("2/7"))
            submit(s)
            // The checkbox question needs a tick; an empty submit stays on 2/7.
            assertTrue(s.visibleTexts().contains("2/7"))
            // Laid out again so the checkbox rows exist before they are ticked.
            val boxes = s.laidOut().findViewById<ViewGroup>(R.id.checkBox)
            (0..1).forEach { (boxes.getChildAt(it) as android.widget.CompoundButton).isChecked = true }
            // Shoes and Bags ticked; this moves to 3/7.
            submit(s)
            // a checkbox question with "other": nothing ticked, then "other" ticked without its text, stay on the question
            submit(s)
            // Still on 3/7, with the payment options shown.
            assertTrue(s.visibleTexts().containsAll(listOf("Card", "Cash", "3/7")))
            main.idleFor(java.time.Duration.ofSeconds(3)) // each message's banner hides 3 s after its own call, so the earlier ones run out first
            (boxes.getChildAt(0) as android.widget.CompoundButton).isChecked = true
            // Card plus other with no text: refused with "Please enter a value".
            s.findViewById<android.widget.CheckBox>(R.id.otherCheckBox).isChecked = true
            submit(s)
            assertTrue(s.visibleTexts().containsAll(listOf("Please enter a value", "3/7")))
            s.findViewById<android.widget.EditText>(R.id.otherCBEditText).setText("Voucher")
            // Voucher given, so this moves on to the optional text question, 4/7.
            submit(s)
            // The text question is not required, so an empty submit moves to 5/7.
            submit(s)
            // The likert question is required, so this empty submit stays on 5/7.
            submit(s)
            assertTrue(s.visibleTexts().contains("5/7"))
            // Choice 2 is the third likert row, option 943.
            answerQuestion(s, pick = 2)
            (s.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rankingRV).adapter as com.obvaro.uxarmy.dragDropHelper.ItemTouchHelperAdapter).onItemMove(0, 2)
            // Submits the reordered ranking, whose stored order is checked at the end.
            submit(s)
            // options as images: the question's images are rows that open full screen; the options are picked below them
            submit(s)
            // Rows of the question's images, not its options.
            val images = s.laidOut().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.imageRV)
            // Two image rows for the two images listed in the question.
            assertTrue(s.visibleTexts().containsAll(listOf("Banner A", "Banner B", "7/7")) && images.adapter!!.itemCount == 2)
            // Tapping an image row opens the full-screen viewer.
            images.getChildAt(0).performClick()
            main.idleFor(java.time.Duration.ofMillis(500))
            // The viewer replaces the question view while it is open.
            assertTrue(s.findViewById<View>(R.id.imageFullScreen).shown() && !s.findViewById<View>(R.id.surveyQuestionsView).shown())
            // The pager holds one page per question image.
            assertEquals(2, s.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).adapter!!.count)
            s.findViewById<View>(R.id.closePopup).performClick()
            // The second radio picks Banner B, option 972.
            s.findViewById<ViewGroup>(R.id.radioGroup).getChildAt(1).performClick()
            // The last question answered ends the task survey and the SUS questions follow.
            submit(s)
            val sus = surveyOnScreen()
            // A SUS question is required: an empty submit shows the message.
            submit(sus)
            assertTrue(sus.visibleTexts().contains("Please select your answer"))
            repeat(10) { answerQuestion(sus) }
            finishTest(user)
        }
        // Answers are keyed by question id, so they are checked without regard to order.
        val answers = attempt["result"].asJsonObject["task"].asJsonArray[0].asJsonObject["surveyAnswers"].asJsonArray.associate { it.asJsonObject["id"].asString to it.asJsonObject }
        // The other text is saved in "others", and the answers list stays empty.
        assertEquals("{\"id\":\"91\",\"answers\":[],\"others\":\"By bike\"}", answers["91"].toString())
        assertEquals("[921,922]", answers["92"]!!["answers"].toString())
        // A ticked option and the other text are saved together.
        assertEquals("{\"id\":\"96\",\"answers\":[961],\"others\":\"Voucher\"}", answers["96"].toString())
        assertEquals("[972]", answers["97"]!!["answers"].toString())
        // The optional question left empty sends no entry at all.
        assertEquals(null, answers["93"])
        // Likert and ranking answers are saved as JSON strings, unlike the numeric ids of radio
        // and checkbox answers.
        assertEquals("[\"943\"]", answers["94"]!!["answers"].toString())
        assertEquals("[\"953\",\"952\",\"951\"]", answers["95"]!!["answers"].toString())
        assertEquals(10, attempt["result"].asJsonObject["susAnswers"].asJsonArray.size())
    }

    @Test
    fun losingTheRecordingInterruptsTheTestAndLeavingEndsIt() {
        val user = loggedIn()
        // No recorderWrote here, so no file is at the recorder's path when the first task starts.
        val sdk = startTest("501")
        Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
        // The first dialog shown after the done tap asks to continue the interrupted test.
        val interrupted = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("The test was interrupted. Do you want to continue?", shadowOf(interrupted).message)
        // Accepting brings up a second alert dialog, awaited below.
        interrupted.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { Device.runServices(); ShadowAlertDialog.getLatestAlertDialog() !== interrupted }
        // Confirming the second dialog leaves the test, so the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { Device.runServices(); sdk.isFinishing }
        // After leaving: core service gone, recording stopped, no pending upload, and no result on
        // the attempt.
        assertEquals(listOf(false, false, true, false), listOf(SdkCoreService::class.java.name in Device.services, RecordingSession.running,
            PendingTaskDbHelper.retriveRecord(app).isEmpty(), attemptOf(user).has("result")))
        // the dots animation stops with the screen
        activities.removeAt(activities.size - 1).pause().stop().destroy()
        // The dots runnable must not be posted again once the screen is destroyed.
        assertTrue(!sdk.handler.hasCallbacks(sdk.runnable))
    }

    @Test
    fun aTaskEndedFromItsIconSavesItsTimeAndTheTaskTimesReachTheBucket() {
        val user = loggedIn()
        // frames come with the clock, as on a device (the task sheet re-lays itself out on every frame)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        // Empty successUrls, so no page ends the task; only the icon flow does.
        withTest("5102", { add("tasks", JsonArray().apply { add(task("5011", "successUrls" to "[]")) }); addProperty("sus_status", "0") }) {
            val sdk = startTest("5102")
            Device.recorderWrote()
            Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
            main.idleFor(java.time.Duration.ofSeconds(1))
            // the task icon opens the task sheet; "Task completed", then "Completed" on the confirmation
            val icon = sdk.findViewById<View>(R.id.overlayView)
            // Down and up at one point act as a tap on the task icon.
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { icon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, 50f, 50f, 0)) }
            main.idleFor(java.time.Duration.ofMillis(500))
            // Opens the confirmation, whose completedTask button ends the task.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.taskCompletedButton).performClick()
            main.idleFor(java.time.Duration.ofMillis(500))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.completedTask).performClick()
            finishTest(user)
        }
        val times = uploadedTaskTimes(Device::runServices)
        // Task 1 ended from the icon still gets its own row, followed by the row for the rest of
        // the test.
        assertEquals(listOf("Task 1", ""), times.map { it.getString("task_name") })
        // Durations are strings holding whole numbers, and none is negative.
        assertTrue(times.all { it.getString("duration").toLong() >= 0 })
    }

    @Test
    fun aTaskInAnOutsideAppSavesItsTimeWhenTheTesterComesBack() {
        val user = loggedIn()
        withTest("5104", {
            // Task 1 opens an outside app by its link; task 2 is a web copy with its own id, 5014.
            add("tasks", JsonArray().apply { add(task("5011", "mobile_app_name" to "\"Ferry\"", "url" to "\"ferryapp://book\"")); add(task("5011", "id" to "\"5014\"")) })
            addProperty("sus_status", "0")
        }) {
            val sdk = startTest("5104")
            Device.recorderWrote()
            Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
            main.idleFor(java.time.Duration.ofSeconds(1))
            // The done tap starts the outside app's link instead of loading the web view.
            assertEquals("ferryapp://book", shadowOf(app).nextStartedActivity.dataString)
            // the tester does the task in the other app and comes back: "Task completed", then "Completed"
            activities.last().pause().stop()
            // Three seconds away from the screen before coming back.
            main.idleFor(java.time.Duration.ofSeconds(3))
            // Coming back shows the task-completed button on the overlay.
            activities.last().restart().resume()
            Device.overlay().findViewById<View>(R.id.taskCompletedButton).performClick()
            main.idleFor(java.time.Duration.ofMillis(500))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.completedTask).performClick()
            // task 2 on the web
            waitFor { Device.runServices(); Device.overlay().findViewById<View>(R.id.doneTaskBtn)?.shown() == true }
            Device.overlay().findViewById<View>(R.id.doneTaskBtn).performClick()
            // Task 2 runs on the web and ends on the success page.
            visit(sdk, "https://proto.example/shop/cart")
            tapNextOnSuccess()
            finishTest(user)
        }
        // One row per task in order, plus the row for the rest of the test.
        assertEquals(listOf("Task 1", "Task 2", ""), uploadedTaskTimes(Device::runServices).map { it.getString("task_name") })
    }

    /** What an earlier run left: a finished test's recording and its upload record with [status], for attempt [log] of [user] on this device. */
    private fun pendingUpload(user: String, log: String, status: String): File {
        // The name joins test 501, the user and the attempt log, e.g. "video_501_903_L903.mp4";
        // 4096 bytes of 7 to compare after upload.
        val video = File(FileUtils.getDataRoot(app), "video_501_${user}_$log.mp4").apply { writeBytes(ByteArray(4096) { 7 }) }
        // A 9000 ms length, so code reading the video's length finds 9 s.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "9000")
        // The start time "17000" plus the log id is also the live progress key that some tests
        // read.
        val data = JSONObject().put("test_id", "501").put("userID", user).put("testStartTime", "17000$log")
        // Requires loggedIn to have set the device token.
        val imei = Controller.pref.deviceToken!!
        // The x value is the upload path: test, device token, then file name.
        val params = JSONObject().put("uid", user).put("tid", "501").put("x", "501/$imei/${video.name}").put("lid", log).put("imei", imei).put("testData", data.toString())
        PendingTaskDbHelper.insertRecord(app, PendingTaskWrapper().apply {
            // Dated a week ahead with getnext7DayDate.
            _id = "501"; taskId = "501"; this.params = params.toString(); fileName = video.name; uploadingStatus = status; date = AppDelegate.getnext7DayDate()
            testName = "Earlier recording"; testDuration = "15"; this.status = "2"; testType = "2"; testingDevice = "3"; testingDeviceMobile = "3"; noCode = "1"
        })
        return video
    }

    /**
     * An open attempt on the server; the tests read its complete flag after the upload.
     */
    private fun openAttempt(user: String, log: String) = JsonParser.parseString("""{"log_id":"$log","user_id":"$user","test_id":"501","complete":false}""").asJsonObject
        .also { StandIn.server.arr("attempts").add(it) }

    private fun guest(): String {
        loggedIn()
        // An empty user id makes this tester a guest.
        Controller.pref.userId = ""
        // The numeric part of the token, e.g. "dev-903" gives "903".
        return Controller.pref.deviceToken!!.removePrefix("dev-")
    }

    /**
     * The last pending record with this upload status, or null if there is none.
     */
    private fun statusInDb(status: String) = PendingTaskDbHelper.retriveLastRecord(app, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, status)

    @Test
    fun pendingUploadFoundAtStartIsUploadedAndItsRejectedCompletionRetried() {
        val guest = guest()
        val log = "L$guest"
        // A paused upload left by an earlier run, with no attempt on the server for its log yet.
        val bytes = pendingUpload(guest, log, PendingTaskDbHelper.FILE_STATUS_PAUSED).readBytes()
        // Starting the app from its splash screen is what finds the pending upload.
        activities.add(Robolectric.buildActivity(SplashActivity::class.java).setup())
        val key = "mobile_website/test/501/dev-$guest/video_501_${guest}_$log.mp4"
        // Uploaded is stored in the database; the record stays because completion has not been
        // taken yet.
        waitFor(30) { Device.runServices(); statusInDb(PendingTaskDbHelper.FILE_STATUS_UPLOADED) != null }
        assertTrue(bytes.contentEquals(StandIn.server.objects.entries.first { it.key.endsWith(key) }.value))
        // A completion request naming this log was sent even though the server had no attempt for
        // it.
        assertTrue(StandIn.server.requests.any { it.contains("testComplete") && it.contains(log) })
        // Now the server has the attempt, and the next app start retries the completion.
        val attempt = openAttempt(guest, log)
        activities.add(Robolectric.buildActivity(SplashActivity::class.java).setup())
        // Once the server takes the completion, the record is removed.
        waitFor { Device.runServices(); PendingTaskDbHelper.retriveRecord(app).isEmpty() }
        assertTrue(attempt["complete"].asBoolean)
    }

    @Test
    fun networkDropPausesTheUploadAndItsReturnResumesIt() {
        val guest = guest()
        val log = "N$guest"
        val attempt = openAttempt(guest, log)
        pendingUpload(guest, log, PendingTaskDbHelper.FILE_STATUS_PAUSED)
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager)
        // The current network info, kept to bring the network back later.
        val online = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).activeNetworkInfo
        fun network(up: Boolean) {
            // Sets the network on the shadow and then sends the broadcast that apps listen for on
            // a change.
            cm.setActiveNetworkInfo(if (up) online else ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED))
            app.sendBroadcast(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
            // Runs the receivers on the main looper before going on.
            main.idle()
        }
        Device.runServices()
        // Holds StandIn.server's monitor across these steps, so any server code that locks the
        // same object waits until the network is down.
        synchronized(StandIn.server) {
            activities.add(Robolectric.buildActivity(SplashActivity::class.java).setup())
            waitFor { Device.runServices(); UploadService::class.java.name in Device.services }
            network(false)
            // The live attempt log shows the transfer waiting for network.
            waitFor { Device.runServices(); (FirebaseDatabase.getInstance().getValue("live/501/$guest/17000$log/5-attempt") as? Map<*, *>)?.values?.any { (it as Map<*, *>)["awsStatus"].toString() == "WAITING_FOR_NETWORK" } == true }
        }
        // Nothing completed while the network was down.
        assertTrue(!attempt["complete"].asBoolean)
        network(true)
        // Back online, the upload resumes, completes the attempt and clears the record.
        waitFor(30) { Device.runServices(); attempt["complete"].asBoolean && PendingTaskDbHelper.retriveRecord(app).isEmpty() }
    }

    @Test
    fun uploadScreenShowsAFailedUploadAndItsRetryCompletesIt() {
        val user = TestListSteps.newTester("1")
        val log = "R$user"
        val attempt = openAttempt(user, log)
        val video = pendingUpload(user, log, PendingTaskDbHelper.FILE_STATUS_PAUSED)
        val bytes = video.readBytes()
        StandIn.useStandInS3()
        // Port 1 on localhost takes no upload, so the first try fails.
        val s3 = AmazonUtils.s3Client!!.apply { setEndpoint("http://localhost:1") } // the bucket out of reach
        val tab = TestListSteps.openTestsTab()
        // Waits until the list has the pending test and more than one row on screen.
        waitFor { tab._objList?.any { it.name == "Earlier recording" } == true && with(TestListSteps) { tab.rows() }.childCount > 1 }
        with(TestEntrySteps) { tab.tapTest("Earlier recording") }
        // The dialog's upload button opens the uploading screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.video_upload).performClick()
        val uploading = Robolectric.buildActivity(VideoUploadingActivity::class.java, Device.started(VideoUploadingActivity::class.java))
            .also { activities.add(it) }.setup().get()
        val retry = uploading.findViewById<View>(R.id.retryVideoUpload)
        // The retry button shows once the upload has failed.
        waitFor(30) { Device.runServices(); retry.shown() }
        assertTrue(uploading.shownTexts().contains("Uploading failed"))
        // Points the client back at the server's own port before retrying.
        s3.setEndpoint("http://localhost:${StandIn.server.port()}")
        retry.performClick()
        waitFor(30) { Device.runServices(); attempt["complete"].asBoolean && uploading.shownTexts().contains("Upload complete") }
        // The uploaded file's bytes match what was seeded on the device.
        assertTrue(bytes.contentEquals(StandIn.server.objects.entries.first { it.key.endsWith("/501/${Controller.pref.deviceToken}/${video.name}") }.value))
        assertTrue(PendingTaskDbHelper.retriveRecord(app).isEmpty())
        val tries = FirebaseDatabase.getInstance().getValue("live/501/$user/17000$log/5-attempt") as Map<*, *>
        // The failed try is kept in the live attempt log.
        assertTrue(tries.values.any { (it as Map<*, *>)["awsStatus"].toString() == "FAILED" })
    }

    @Test
    fun aRecordingAlreadyInTheBucketIsNotOfferedForUploadAgain() {
        val user = TestListSteps.newTester("1")
        // an earlier recording reached the bucket; the server has not taken its completion yet
        pendingUpload(user, "U$user", PendingTaskDbHelper.FILE_STATUS_UPLOADED)
        val tab = TestListSteps.openTestsTab()
        waitFor { tab._objList?.any { it.name == "Shopping app prototype" } == true }
        // Only the two server tests are listed, with no row for the earlier recording.
        assertEquals(listOf("Shopping app prototype", "News website on mobile"), tab._objList!!.map { it.name })
    }

    @Test
    fun afterARebootAnUploadCutOffMidwayStartsAgain() {
        val guest = guest()
        val log = "B$guest"
        val attempt = openAttempt(guest, log)
        // Pending, not paused: the transfer was cut off midway.
        pendingUpload(guest, log, PendingTaskDbHelper.FILE_STATUS_PENDING)
        // the device starts up: the system hands its start-up broadcast to the receivers the app declares for it
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)
        // Receivers come from the manifest; each is built and handed the intent, as the system
        // would do.
        app.packageManager.queryBroadcastReceivers(boot, 0).forEach {
            (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as android.content.BroadcastReceiver).onReceive(app, boot)
        }
        // The boot restarts the upload, which completes the attempt and clears the record.
        waitFor(30) { Device.runServices(); attempt["complete"].asBoolean && PendingTaskDbHelper.retriveRecord(app).isEmpty() }
        // a guest's finished upload tells the receiver by its class to look for the next one: the system delivers that by the manifest too
        val next = shadowOf(app).broadcastIntents.last { it.component?.className == UploadFileTaskReciver::class.java.name }
        // The finished upload's broadcast resolves through the manifest to UploadFileTaskReciver
        // alone.
        assertEquals(listOf(UploadFileTaskReciver::class.java.name), app.packageManager.queryBroadcastReceivers(next, 0).map { it.activityInfo.name })
    }
}
