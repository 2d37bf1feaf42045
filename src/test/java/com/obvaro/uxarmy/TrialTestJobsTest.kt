/*
 * Robolectric tests of the trial-test flow: a new tester opens the trial from the Tests tab
 * through the info, acknowledgement and details screens, and the result screen shows ratings for a
 * failed or a passed trial. For a result test, `rated` first writes a graded result into the
 * server's user record, then `openResult` marks the trial as pending in the preferences, refreshes
 * the tab and opens RatingActivity from it. Other tests cover the refusal while an upload is
 * pending, a trial test row whose status was changed on the server, and a result asked for before
 * any trial was submitted. `resetStatics` puts back static values that would otherwise carry over
 * into later tests in the same JVM.
 */
package com.obvaro.uxarmy

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.obvaro.uxarmy.TestEntrySteps.confirmAll
import com.obvaro.uxarmy.TestEntrySteps.launchNext
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TestListSteps.newTester
import com.obvaro.uxarmy.TestListSteps.openTestsTab
import com.obvaro.uxarmy.TestListSteps.pullToRefresh
import com.obvaro.uxarmy.TrialTest.RatingActivity
import com.obvaro.uxarmy.TrialTest.TrialTestInfoActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrialTestJobsTest {
    @After
    fun resetStatics() {
        // Static fields outlive a single test in the JVM, so after each test they are set back to
        // these values whether or not the test changed them.
        RecordingSession.criteria_1 = 10; RecordingSession.criteria_2 = 26; RecordingSession.criteria_3 = 30; RecordingSession.criteria_4 = 35
        // Drops the static reference to a RatingActivity, so the next test doesn't reach a
        // finished screen through it.
        RatingActivity.activity = null
    }

    /** The stand-in's rating of a submitted trial test, as it keeps it for the user. */
    private fun rated(uid: String, result: String, stars: List<Int>) {
        // The user must already exist, as created by newTester; `!!` fails the test otherwise.
        val u = StandIn.server.user(uid)!!
        // Categories pair with stars in order and zip stops at the shorter list, so fewer than
        // four stars leave out the later categories. A category counts as Passed at 2 stars or
        // more: listOf(1, 5, 5, 3) makes duration Failed and the other three Passed.
        val p = listOf("duration", "noise", "voice", "screenInteraction").zip(stars)
            .joinToString(",") { (k, n) -> """"$k":{"rating":"$n","tips":"$k tip","result":"${if (n >= 2) "Passed" else "Failed"}"}""" }
        // finalResult is set apart from the per-category results, so each test picks the overall
        // outcome itself.
        u.add("trialResult", JsonParser.parseString("""{"finalResult":"$result","videoUrl":"standin-recordings/trial.mp4","resultData":{$p}}"""))
        u.addProperty("trialTestStatus", "2")
        // One attempt is what the failed-result test expects the screen to report as "1 times".
        u.addProperty("totalTrialTestAttempts", "1")
    }

    /** After an upload the app keeps the trial as pending with its result due; the tab is refreshed, the result opened. */
    private fun openResult(): RatingActivity {
        // Status "2" with the result time set is what makes the tab offer the result link.
        Controller.pref.trialTestStatus = "2"
        Controller.pref.setTrialTestResultTime(true)
        val tab = openTestsTab()
        tab.pullToRefresh()
        val see = tab.requireView().findViewById<View>(R.id.txtSeeMyResult)
        // Both must hold: the link shown and the stored status overwritten by the refresh, so the
        // click comes only after the refreshed data was applied.
        waitFor { see.visibility == View.VISIBLE && Controller.pref.trialTestStatus != "2" }
        see.performClick()
        // Robolectric records the intent of the click instead of starting the activity, so the
        // result screen is built here.
        val rating = launchNext<RatingActivity>()
        // The scroll view stays hidden until a result has loaded; the no-result test checks that
        // it is still GONE.
        waitFor { rating.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE }
        return rating
    }

    /**
     * Counts how many of the five star images img<prefix>Star1 to img<prefix>Star5, found by
     * resource name, are selected; with the ratings above, "Interaction" gives 3.
     */
    private fun RatingActivity.stars(prefix: String) = (1..5).count {
        findViewById<ImageView>(resources.getIdentifier("img${prefix}Star$it", "id", packageName)).isSelected
    }

    @Test
    fun newTesterTakesTheTrialTestFromTheTestsTab() {
        newTester("0")
        // Audio recording is granted up front so the flow isn't held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openTestsTab().requireView().findViewById<View>(R.id.trialTest).performClick()
        val info = launchNext<TrialTestInfoActivity>()
        assertEquals(3, info.findViewById<RecyclerView>(R.id.stepsRecyclerView).adapter!!.itemCount)
        // The steps list is filled at once, the video list only later, hence the wait for its 2
        // items.
        waitFor { info.findViewById<RecyclerView>(R.id.videoRecyclerView).adapter?.itemCount == 2 }
        info.findViewById<View>(R.id.takeTrialTest).performClick()
        waitFor { nextStarted() == AcknowledgementsActivity::class.java }
        // The criteria from the server are stored before the acknowledgements open; the noise
        // array is checked as one sample of them.
        assertEquals("[40,55,70,85]", JSONObject(Controller.pref.criteriaJSON!!).getJSONArray("noise").toString())
        assertEquals("900", Controller.pref.testWrapper.id)
        // The trial is kept as test 900 and flagged as a trial test, which the details screen
        // shows as "Start trial test".
        assertEquals(1, Controller.pref.testWrapper.isTrialTest)

        launchNext<AcknowledgementsActivity>().confirmAll()
        val details = launchNext<TestDetailsActivity>()
        val start = details.findViewById<TextView>(R.id.startTest)
        assertEquals("Start trial test", start.text.toString())
        start.performClick()
        waitFor { nextStarted() == UserTutorial1::class.java }
        // Starting asks the server for a log id carrying the trial's id.
        assertTrue(StandIn.server.requests.any { it.contains("getLogID") && it.contains("\"900\"") })
    }

    @Test
    fun failedTrialResultShowsRatingsAndOffersARetake() {
        val uid = newTester("0")
        rated(uid, "Failed", listOf(1, 5, 5, 3))
        val rating = openResult()
        assertEquals(View.VISIBLE, rating.findViewById<View>(R.id.llUserFailed).visibility)
        assertTrue(rating.shownTexts().containsAll(listOf("Failed", "Don't give up! You can try again.", "You took the trial test 1 times")))
        assertEquals(listOf(1, 5, 5, 3), listOf("Duration", "Noise", "Speech", "Interaction").map { rating.stars(it) })
        // Showing a failed result sets the stored status back to "0".
        assertEquals("0", Controller.pref.trialTestStatus)
        rating.findViewById<View>(R.id.llRetakeTest).performClick()
        val retake = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TestDetailsActivity::class.java.name, retake.component!!.className)
        // The retake opens the details screen with flag 1.
        assertEquals(1, retake.getIntExtra("flag", 0))
    }

    @Test
    fun passedTrialResultCongratulatesAndLeadsToTheTests() {
        val uid = newTester("0")
        rated(uid, "Passed", listOf(5, 5, 5, 4))
        val rating = openResult()
        assertEquals(View.VISIBLE, rating.findViewById<View>(R.id.llUserPassed).visibility)
        assertTrue(rating.shownTexts().contains("Congratulations\nTess!"))
        // Showing a passed result stores status "1".
        assertEquals("1", Controller.pref.trialTestStatus)
        rating.findViewById<View>(R.id.txtAvailableTest).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("loginType", 0))
    }

    @Test
    fun theTrialWaitsWhileATestUploadIsPendingFromHomeOrTheTestsTab() {
        newTester("0")
        val app = RuntimeEnvironment.getApplication()
        val pending = PendingTaskWrapper().apply {
            taskId = "777"; testName = "Earlier recording"; testDuration = "10"; status = PendingTaskDbHelper.FILE_STATUS_PENDING; testType = "1"
            date = AppDelegate.getcurrentDate(); testingDevice = "3"; testingDeviceMobile = "3"; noCode = "1"; fileName = "video_1.mp4"
        }
        // A pending upload record in the database is what holds the trial back from both entry
        // points.
        PendingTaskDbHelper.insertRecord(app, pending)
        val take = openHome().second.requireView().findViewById<TextView>(R.id.takeTest)
        // The button's label is set after the screen loads, so the tap waits for it.
        waitFor { take.text.toString() == "Take trial test" }
        take.performClick()
        assertEquals("A test upload is going on. Please check your Wi-Fi.", ShadowToast.getTextOfLatestToast())
        // Cleared so the next assertion sees only the toast raised from the Tests tab.
        ShadowToast.reset()
        openTestsTab().requireView().findViewById<View>(R.id.trialTest).performClick()
        assertEquals("A test upload is going on. Please check your Wi-Fi.", ShadowToast.getTextOfLatestToast())
        assertTrue(nextStarted() != TrialTestInfoActivity::class.java)

        // With the record gone, the same button opens the info screen.
        PendingTaskDbHelper.deleteRecords(app, pending)
        take.performClick()
        assertEquals(TrialTestInfoActivity::class.java, nextStarted())
    }

    @Test
    fun withoutAnOpenTrialTestTheInfoScreenSaysSoAndCloses() {
        newTester("0")
        // The trial test's row on the server is given status "3", after which the app reports no
        // trial found.
        StandIn.server.find("tests", "id", "900")!!.addProperty("status", "3")
        val info = Robolectric.buildActivity(TrialTestInfoActivity::class.java).setup().get()
        info.findViewById<View>(R.id.takeTrialTest).performClick()
        waitFor { info.isFinishing }
        assertEquals("No trial test found.", ShadowToast.getTextOfLatestToast())
        // The criteria request is never sent when no trial is found.
        assertTrue(StandIn.server.requests.none { it.contains("trialTestCriteriaSettings") })
    }

    @Test
    fun resultBeforeAnySubmittedTrialShowsTheServersMessageAndCloses() {
        newTester("2")
        val rating = Robolectric.buildActivity(RatingActivity::class.java).setup().get()
        // The latest alert's message, or null while no alert has been shown.
        val msg = { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() } }
        waitFor { msg() == "You have not submitted a trial test yet." }
        assertEquals(View.GONE, rating.findViewById<View>(R.id.scrollView).visibility)
        // Confirming the message closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { rating.isFinishing }
    }
}
