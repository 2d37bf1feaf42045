/*
 * Runs the path from a listed test into the test itself under Robolectric. TestEntrySteps copies
 * seed test 502 into the "tests" array of StandIn.server, taps list rows and launches whichever
 * activity the app started last. It also answers screener pages over plain HTTP. TestEntryJobsTest
 * chains these steps through the screener, NDA, acknowledgement, details, permission and start
 * screens. Every test that addTest puts on the server is kept in `added` until the @After hook
 * removes it, so row counts in later tests stay correct. launchNext pops the started-activity
 * queue, so each call must follow the click that started that screen.
 */
package com.obvaro.uxarmy

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvaro.uxarmy.TestListActivities.AvailableTestList
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TestListSteps.newTester
import com.obvaro.uxarmy.TestListSteps.openTestsTab
import com.obvaro.uxarmy.TestListSteps.rows
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.NdaActivity
import com.obvaro.uxarmy.activities.ScreeningActivity
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.test_instructions.WhyINeedToSpeakActivity
import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.activities.PermissionMediaCaptureActivity
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Steps from a listed test to its details screen. */
object TestEntrySteps {
    /**
     * Holds the exact objects that addTest put on the server, so that removeAdded takes off those
     * and no seeded ones. It lives in a singleton object, so it persists across tests until it is
     * cleared.
     */
    val added = ArrayList<JsonObject>()

    /** Puts a test on the stand-in like the seed's news test (502), with other values; [removeAdded] takes it off again. */
    fun addTest(id: String, vararg kv: Pair<String, Any>): JsonObject {
        // deepCopy keeps later property changes off seed test 502 itself. The `!!` fails the test
        // at once if the seed has no test 502.
        val t = StandIn.server.find("tests", "id", "502")!!.deepCopy()
        // The copy is left without a guest key of its own.
        t.remove("guestKey")
        t.addProperty("id", id)
        // Strings stay JSON strings. Any other value is turned to text and parsed back as JSON, so
        // a JsonElement such as `screener` arrives as a nested object. For example,
        // `"testing_device" to "2"` stays the string "2", while `"screener" to screener` becomes
        // an object with question, options and pass.
        for ((k, v) in kv) if (v is String) t.addProperty(k, v) else t.add(k, JsonParser.parseString(v.toString()))
        StandIn.server.arr("tests").add(t)
        added.add(t)
        return t
    }

    /**
     * JsonArray.remove drops each matching element. Clearing the list afterwards makes a second
     * call do nothing.
     */
    fun removeAdded() { added.forEach { StandIn.server.arr("tests").remove(it) }; added.clear() }

    /** Taps the View button of the listed test with this name. */
    fun AvailableTestList.tapTest(name: String) {
        // indexOfFirst gives -1 when no row has this name, and the `!!` on the null view holder
        // then fails the test. The row must already be laid out, which is why callers wait on
        // findViewHolderForAdapterPosition or the item count first.
        val i = _objList!!.indexOfFirst { it.name == name }
        rows().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.takeTest).performClick()
    }

    /** Opens the screen the app started last, with the intent it was given. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launchNext(): T {
        // nextStartedActivity removes the intent from the application's queue, so the same screen
        // cannot be launched twice from one start. The `!!` fails when nothing was started.
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The class is read from the intent's component, and the same intent is passed on so its
        // extras reach the new activity. setup() carries the activity through create, start and
        // resume before it is returned.
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()
    }

    /** The browser's part: what the page at [url] shows, or where posting [form] to it leads. */
    fun http(url: String, form: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        // Redirects are not followed, so that a redirect's target comes back as the result instead
        // of the page it points to.
        c.instanceFollowRedirects = false
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // A Location header wins over the body. For example, posting "answer=Weekly" for test 503
        // returns a location containing /site/mobile/503, while a plain GET returns the screener
        // page's HTML.
        return c.getHeaderField("Location") ?: c.inputStream.bufferedReader().readText()
    }

    /** The screener page the web view shows, answered as the user would; returns the screen the page led to. */
    fun ScreeningActivity.answer(answer: String): String {
        val web = findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        // Confirms that the loaded page is the screener built from `screener` before answering it.
        assertTrue(http(url).contains("How often do you bank online?"))
        val next = http(url, "answer=$answer")
        // Hands the redirect target to the web view's client as a newly visited page. This is how
        // the activity learns where the answer led, since the shadow WebView does not load pages
        // by itself.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, next, false)
        return next
    }

    /** Ticks the four acknowledgements and taps Get started. */
    fun AcknowledgementsActivity.confirmAll() {
        // All four rows must be ticked before Get started proceeds. The test for tests without an
        // NDA shows that with only one row ticked, a toast appears and nothing starts.
        for (id in listOf(R.id.rlWifiView, R.id.rlSeatingQuite, R.id.rlMic, R.id.rlLoyalty)) findViewById<View>(id).performClick()
        findViewById<View>(R.id.txtGetStarted).performClick()
    }

    /** From the Tests tab through the acknowledgements to the details of the listed test with this name. */
    fun openDetails(name: String): TestDetailsActivity {
        val tab = openTestsTab()
        // The list loads asynchronously, so this waits until rows exist and the named test is
        // among the loaded items before tapping.
        waitFor { tab.rows().adapter?.itemCount ?: 0 > 0 && tab._objList!!.any { it.name == name } }
        tab.tapTest(name)
        // For a test without a screener or NDA, the tap leads straight to the acknowledgements, as
        // the third test also asserts.
        launchNext<AcknowledgementsActivity>().confirmAll()
        // T is inferred from the return type, so this launches the details screen that Get started
        // queued.
        return launchNext()
    }

    /** The windows on screen besides activities (popups). */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        // Reads the hidden WindowManagerGlobal singleton by reflection. Its mViews list holds the
        // root view of each window added through the window manager, including popups that no
        // activity layout contains. Callers search these roots for a view id.
        val g = Class.forName("android.view.WindowManagerGlobal")
        return g.getDeclaredField("mViews").apply { isAccessible = true }.get(g.getMethod("getInstance").invoke(null)) as List<View>
    }

    /**
     * A one-question screener with two options. Only "Weekly" is in the pass list, so the tests
     * answer "Weekly" to pass and "Never" to be screened out.
     */
    val screener = JsonParser.parseString("""{"question":"How often do you bank online?","options":["Weekly","Never"],"pass":["Weekly"]}""")
}

@RunWith(RobolectricTestRunner::class)
class TestEntryJobsTest {
    /**
     * Runs after each test so that tests added by one test do not change the row counts the next
     * test waits for.
     */
    @After
    fun cleanUp() = TestEntrySteps.removeAdded()

    @Test
    fun screenerPassedThenNdaAndAcknowledgementsOpenTestDetails() {
        // Trial status "1" is the status under which the list is loaded, as TestListJobsTest
        // shows.
        newTester("1")
        val nda = StandIn.server.baseUrl() + "standin-docs/nda/503.pdf"
        TestEntrySteps.addTest("503", "name" to "Online banking site", "use_ques_screener" to "1", "include_nda" to "1",
            "nda_file_url" to nda, "screener" to TestEntrySteps.screener)
        val tab = openTestsTab()
        // A fresh tester sees the two seeded tests, so 3 rows means the added test 503 has loaded
        // too.
        waitFor { tab.rows().adapter?.itemCount == 3 }
        with(TestEntrySteps) { tab.tapTest("Online banking site") }
        assertEquals(ScreeningActivity::class.java, nextStarted())
        val screening = TestEntrySteps.launchNext<ScreeningActivity>()
        // "Weekly" passes, so the server redirects to the mobile test page of 503.
        with(TestEntrySteps) { assertTrue(screening.answer("Weekly").contains("/site/mobile/503")) }
        // The pass is recorded on the task the list marked as clicked, as "1".
        assertEquals("1", AvailableTestList.mTaskClicked!!.screener_result)

        // Passing the screener leads to the NDA screen, because include_nda is "1".
        val ndaScreen = TestEntrySteps.launchNext<NdaActivity>()
        // The NDA screen loads the document URL from the test's nda_file_url.
        assertEquals(nda, shadowOf(ndaScreen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val proceed = ndaScreen.findViewById<View>(R.id.tv_proceed)
        // Proceed stays disabled until the agreement box is ticked.
        assertFalse(proceed.isEnabled)
        ndaScreen.findViewById<View>(R.id.nda_check).performClick()
        proceed.performClick()

        // After the NDA, the acknowledgements come next, and the details screen follows only once
        // they are confirmed.
        val ack = TestEntrySteps.launchNext<AcknowledgementsActivity>()
        with(TestEntrySteps) { ack.confirmAll() }
        assertEquals(TestDetailsActivity::class.java, nextStarted())
        // The details open for test 503, which is now the app's current test.
        assertEquals("503", Controller.pref.testWrapper.id)
    }

    @Test
    fun screenedOutTesterReturnsToListAndCannotRetakeScreener() {
        newTester("1")
        TestEntrySteps.addTest("504", "name" to "Insurance site", "use_ques_screener" to "1", "include_nda" to "0", "screener" to TestEntrySteps.screener)
        var tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 3 }
        with(TestEntrySteps) { tab.tapTest("Insurance site") }
        val screening = TestEntrySteps.launchNext<ScreeningActivity>()
        with(TestEntrySteps) { assertTrue(screening.answer("Never").contains("/site/message/")) }
        // A screened-out tester is sent back to MainActivity with loginType 2, the same extra
        // openTestsTab uses, and the screener screen finishes.
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals(2, back.getIntExtra("loginType", 0))
        assertTrue(screening.isFinishing)

        tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 3 }
        // On reload, the server reports screener_result "0" for 504, and the tap is refused with a
        // toast instead of a second screener.
        assertEquals("0", tab._objList!!.first { it.id == "504" }.screener_result)
        with(TestEntrySteps) { tab.tapTest("Insurance site") }
        assertEquals("You have already taken the screener.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutNdaTheAcknowledgementsComeFirstAndAllMustBeTicked() {
        newTester("1")
        val tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 2 }
        with(TestEntrySteps) { tab.tapTest("News website on mobile") }
        val ack = TestEntrySteps.launchNext<AcknowledgementsActivity>()
        // Only one of the four rows is ticked, so Get started must show the toast and start
        // nothing.
        ack.findViewById<View>(R.id.rlWifiView).performClick()
        ack.findViewById<View>(R.id.txtGetStarted).performClick()
        assertEquals("Please check and confirm each item.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextStarted())
        // Tapping the loyalty text opens an explanation screen whose Got it button finishes it and
        // returns to the acknowledgements.
        ack.findViewById<View>(R.id.txtLoyaltyContentPh).performClick()
        val why = TestEntrySteps.launchNext<WhyINeedToSpeakActivity>()
        why.findViewById<View>(R.id.txtGotIt).performClick()
        assertTrue(why.isFinishing)
        // Ticks the remaining three rows. Together with the Wi-Fi row ticked earlier, all four are
        // now confirmed.
        for (id in listOf(R.id.rlSeatingQuite, R.id.rlMic, R.id.rlLoyalty)) ack.findViewById<View>(id).performClick()
        ack.findViewById<View>(R.id.txtGetStarted).performClick()
        assertEquals(TestDetailsActivity::class.java, nextStarted())
    }

    @Test
    fun startAsksForTheMicrophoneThenGetsTheTestAndShowsTheTutorialFirst() {
        val uid = newTester("1")
        // openDetails goes through the acknowledgements, since the seeded test has neither a
        // screener nor an NDA.
        val details = TestEntrySteps.openDetails("Shopping app prototype")
        assertTrue(details.shownTexts().containsAll(listOf("Shopping app prototype", "Complete within 15 minutes")))
        details.findViewById<View>(R.id.startTest).performClick()
        val ask = shadowOf(details).nextStartedActivityForResult
        // Start first asks for the microphone through a screen started for a result, flagged as an
        // app test.
        assertEquals(PermissionMediaCaptureActivity::class.java.name, ask.intent.component!!.className)
        assertTrue(ask.intent.getBooleanExtra("appTest", false))
        val permission = Robolectric.buildActivity(PermissionMediaCaptureActivity::class.java, ask.intent).setup().get()
        permission.findViewById<View>(R.id.btnGivePermission).performClick()
        val request = shadowOf(permission).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The shadow grant is set before the callback, so the permission check inside the activity
        // sees it as granted.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(permission.isFinishing)
        // The details screen is handed RESULT_CANCELED with no data, and the wait below shows that
        // the flow still reaches the tutorial.
        shadowOf(details).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)

        waitFor { nextStarted() == UserTutorial1::class.java }
        // Takes the last attempt of this user on test 501, which is the one this start created.
        val attempt = StandIn.server.arr("attempts").map { it.asJsonObject }.last { it["user_id"].asString == uid && it["test_id"].asString == "501" }
        // The device availability check must have been sent for test 501 before the test was
        // fetched.
        assertTrue(StandIn.server.requests.any { it.contains("DeviceAvailabilityCheck") && it.contains("\"501\"") })
        // The test details were fetched with that attempt's log id, and the saved copy below
        // carries the same id and the three tasks.
        assertTrue(StandIn.server.requests.last { it.contains("getTestDetails") }.contains(attempt["log_id"].asString))
        val saved = JsonParser.parseString(Controller.pref.get("test_details_from_api", "")).asJsonObject
        assertEquals(attempt["log_id"].asString, saved["logID"].asString)
        assertEquals(3, saved["arrayTasks"].asJsonArray.size())
        TestEntrySteps.launchNext<UserTutorial1>().findViewById<View>(R.id.startTestBtn).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SDKStartTestActivity::class.java.name, next.component!!.className)
        // The tutorial's button starts the SDK screen in a new task. The bitmask check confirms
        // FLAG_ACTIVITY_NEW_TASK is set.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun websiteTestWaitsForOverlayPermissionThenOpensTheWebsiteTestScreen() {
        newTester("1")
        // The tutorial is marked as seen and the microphone is already granted, so Start goes
        // straight to the overlay check.
        Controller.pref.isUserTutorialChecked = true
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestEntrySteps.addTest("505", "name" to "Travel website", "noCode" to "0")
        val details = TestEntrySteps.openDetails("Travel website")
        details.findViewById<View>(R.id.startTest).performClick()
        // The first Start sends the user to the overlay permission settings.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
        // Pops that first settings intent, so that the later assertion sees only the one the popup
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // A second Start, still without overlay permission, shows a popup window instead of an
        // activity.
        details.findViewById<View>(R.id.startTest).performClick()
        waitFor { TestEntrySteps.windows().any { it.findViewById<View>(R.id.allowPermission) != null } }
        // The last window is the most recently added one, which is the popup.
        TestEntrySteps.windows().last().findViewById<View>(R.id.allowPermission).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        // Once overlays may be drawn, the app goes on by itself to the website test start screen,
        // as the wait shows.
        ShadowSettings.setCanDrawOverlays(true)
        waitFor { nextStarted() == TestStartActivity::class.java }
    }

    @Test
    fun aDeviceThatAlreadyTookTheTestIsStoppedWithTheServerMessage() {
        newTester("1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestEntrySteps.addTest("506", "name" to "Recipe app")
        // An attempt on 506 by another user, completed on this device's token, makes the server
        // report that the device already took the test.
        StandIn.server.arr("attempts").add(JsonParser.parseString("""{"log_id":"x506","user_id":"999","test_id":"506","complete":true,
            "completion":{"imei":"${Controller.pref.deviceToken}"}}"""))
        val details = TestEntrySteps.openDetails("Recipe app")
        details.findViewById<View>(R.id.startTest).performClick()
        // Skips the ProgressDialog that can be the latest dialog while the check runs, and waits
        // for the message dialog instead.
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing } }
        assertEquals("This device has already been used to take this test.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // No log id was requested for 506, so no attempt was started after the refusal.
        assertFalse(StandIn.server.requests.any { it.contains("getLogID") && it.contains("\"506\"") })
    }
}
