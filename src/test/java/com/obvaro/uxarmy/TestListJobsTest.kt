/*
 * Covers loading and using the Tests tab. TestListSteps creates a fresh tester by copying seed
 * user 101 on StandIn.server and logs it in with a fixed Android id. It then opens MainActivity on
 * its "Tests" fragment, fires the refresh listener directly and counts each user's
 * getAvailableTests requests. TestListJobsTest uses these steps to check row order and read marks,
 * trial status gating, invite key guests, one reopen per permission broadcast, visited marking and
 * refusal of tests meant for other devices.
 */
package com.obvaro.uxarmy

import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.shadows.ShadowToast
import com.obvaro.uxarmy.TestListSteps.loginAs
import com.obvaro.uxarmy.TestListSteps.openTestsTab
import com.obvaro.uxarmy.TestListSteps.rows
import com.obvaro.uxarmy.TestListSteps.newTester
import com.obvaro.uxarmy.TestListSteps.pullToRefresh
import com.obvaro.uxarmy.TestListSteps.listRequests
import org.junit.Assert.assertFalse
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.obvaro.uxarmy.TestListActivities.AvailableTestList
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Steps the find-a-test jobs share. */
object TestListSteps {
    /** Logs in as [UserSteps.loginAs] does, on a device whose language is chosen and whose id the app has read. */
    fun loginAs(email: String, password: String): ProfileInfo = UserSteps.loginAs(email, password).also {
        // A fixed ANDROID_ID makes getDeviceId return the same token on every run, which the tests
        // rely on when they build server records with the device token.
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789")
        Controller.pref.isLanguageSelected = true
        Controller.pref.deviceToken = Controller.getDeviceId(app)
    }

    /** A tester the stand-in knows (copied from the seed tester), with the given trial status, logged in. */
    fun newTester(trialStatus: String): String {
        // The id grows with the users array, so each call gives a new id. For example, with 3
        // users the id is "90003", giving uid "UAK-90003". A clash is possible only if users were
        // removed from the array.
        val id = (90000 + StandIn.server.arr("users").size()).toString()
        // Copying seed user 101 keeps its password, so the login below succeeds with it.
        val u = StandIn.server.user("101")!!.deepCopy()
        for ((k, v) in mapOf("id" to id, "uid" to "UAK-$id", "email" to "t$id@example.com", "trialTestStatus" to trialStatus)) u.addProperty(k, v)
        // An empty visited list makes every test start unread for this tester.
        u.add("visited", JsonArray())
        StandIn.server.arr("users").add(u)
        loginAs("t$id@example.com", "Passw0rd!")
        return id
    }

    /** The Tests tab as the bottom navigation opens it. */
    fun openTestsTab(): AvailableTestList {
        // loginType 2 is the extra MainActivity receives after a login. The Tests fragment is then
        // found by its tag.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("loginType", 2)).setup().get()
        return main.supportFragmentManager.findFragmentByTag("Tests") as AvailableTestList
    }

    /**
     * The list rows live in the fragment's view, so this works only after the fragment's view
     * exists.
     */
    fun AvailableTestList.rows(): RecyclerView = requireView().findViewById(R.id.testListRecyclerView)

    /** The user's pull-to-refresh gesture, as the layout hands it to the listener. */
    fun AvailableTestList.pullToRefresh() {
        // Reads the layout's private listener by reflection and calls it, which runs the same
        // refresh the gesture would without a touch. The layout used is the fragment's own
        // pullToRefresh view.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(pullToRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Matches by substring on each recorded request. A request counts when it names
     * getAvailableTests and contains the quoted user id.
     */
    fun listRequests(uid: String) = StandIn.server.requests.count { it.contains("getAvailableTests") && it.contains("\"$uid\"") }
}

@RunWith(RobolectricTestRunner::class)
class TestListJobsTest {
    @Test
    fun advocateSeesOpenTestsWithPendingUploadFirstAndVisitedMarked() {
        val uid = newTester("1")
        StandIn.server.user(uid)!!["visited"].asJsonArray.add("502")
        // A pending recording in the local database, which the list shows first with project_id
        // "1" ahead of the server's tests.
        val pending = PendingTaskWrapper().apply {
            taskId = "777"; testName = "Earlier recording"; testDuration = "10"; status = "2"; testType = "1"; date = AppDelegate.getcurrentDate()
            testingDevice = "3"; testingDeviceMobile = "3"; noCode = "1"; fileName = "video_1.mp4"
        }
        PendingTaskDbHelper.insertRecord(RuntimeEnvironment.getApplication(), pending)
        val tab = openTestsTab()
        // The record is deleted even if the wait fails, so that it cannot add a row to later
        // tests.
        try { waitFor { tab.rows().adapter?.itemCount == 3 } } finally { PendingTaskDbHelper.deleteRecords(RuntimeEnvironment.getApplication(), pending) }
        val list = tab._objList!!
        assertEquals(listOf("Earlier recording", "Shopping app prototype", "News website on mobile"), list.map { it.name })
        assertEquals("1", list[0].project_id)
        // Of the two server tests, only 502 is in the visited list, so only it comes back with
        // is_read 1.
        assertEquals(listOf(0, 1), list.drop(1).map { it.is_read })
        assertTrue(tab.requireActivity().shownTexts().contains("Shopping app prototype"))
    }

    @Test
    fun trialStatusDecidesWhetherTestsLoadAndRefreshRereads() {
        val failed = newTester("0")
        var tab = openTestsTab()
        // Trial status "0" shows the failed-trial panel and the list is never requested.
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.llFailedTrialTest).visibility)
        assertEquals(0, listRequests(failed))

        val review = newTester("2")
        tab = openTestsTab()
        // Status "2" shows the under-review text and also sends no request. Once the server
        // reports "1", a refresh loads both tests and stores the new status.
        assertTrue(tab.requireActivity().shownTexts().contains("Trial test under review"))
        assertEquals(0, listRequests(review))
        StandIn.server.user(review)!!.addProperty("trialTestStatus", "1")
        tab.pullToRefresh()
        waitFor { tab.rows().adapter?.itemCount == 2 }
        assertEquals("1", Controller.pref.trialTestStatus)

        val done = newTester("1")
        for (t in listOf("501", "502")) StandIn.server.arr("attempts").add(JsonParser.parseString(
            """{"log_id":"x$done$t","user_id":"$done","test_id":"$t","complete":true}""").asJsonObject)
        tab = openTestsTab()
        waitFor { listRequests(done) == 1 && tab.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
    }

    @Test
    fun guestWithInviteKeySeesTheirTestOrWrongCredentials() {
        StandIn.server
        fun signIn(mail: String, key: String) {
            GuestSteps.signIn(mail, key)
            assertEquals(MainActivity::class.java, nextStarted())
        }
        // An invite key matching test 502 lists only that test and records the guest on the
        // server.
        signIn("guest1@example.com", "GUEST-502")
        var tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 1 }
        assertEquals("News website on mobile", tab._objList!![0].name)
        assertTrue(StandIn.server.find("guests", "email", "guest1@example.com") != null)

        signIn("guest2@example.com", "WRONG-KEY")
        tab = openTestsTab()
        // A wrong key ends in this toast, and the list stays empty.
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
        assertFalse(tab._objList!!.isNotEmpty())
    }

    @Test
    fun thePermissionGrantedReopensTheTappedTestOnceHoweverOftenTheListWasRefreshed() {
        val uid = newTester("1")
        val tab = openTestsTab()
        // Two refreshes after the initial load should give three list requests in all, as the wait
        // below counts.
        repeat(2) { tab.pullToRefresh() }
        waitFor { listRequests(uid) == 3 && tab.rows().findViewHolderForAdapterPosition(1) != null }
        with(TestEntrySteps) { tab.tapTest("News website on mobile") }
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Drops what the tap itself started, so that only starts caused by the broadcast are
        // counted.
        started.clearNextStartedActivities()
        LocalBroadcastManager.getInstance(tab.requireContext()).sendBroadcast(Intent(AvailableTestList.ACTION_PERMISSION_ALLOWED))
        // Runs the queued main-looper work so that the broadcast receiver has acted before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(started.nextStartedActivity)
        // A second start would show that the tapped test was reopened more than once despite the
        // refreshes.
        assertNull(started.nextStartedActivity)
    }

    @Test
    fun tappingATestMarksItVisitedForTheNextLoad() {
        val uid = newTester("1")
        var tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 2 }
        assertEquals(listOf(0, 0), tab._objList!!.map { it.is_read })
        with(TestEntrySteps) { tab.tapTest("News website on mobile") }
        // The tap reports the visit to the server, so the next load marks 502 as read.
        waitFor { StandIn.server.user(uid)!!["visited"].asJsonArray.contains(JsonParser.parseString("\"502\"")) }
        tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 2 }
        assertEquals(listOf(0, 1), tab._objList!!.map { it.is_read })
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun testsMeantForOtherDevicesAreNotOpenedOnAPhone() {
        newTester("1")
        TestEntrySteps.addTest("511", "name" to "Tablet site", "testing_device" to "2")
        TestEntrySteps.addTest("512", "name" to "iPhone app", "test_type" to "4")
        TestEntrySteps.addTest("513", "name" to "Tablet app", "test_type" to "2", "testing_device_mob" to "2")
        val tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 5 }
        // Each case pairs a device mismatch with its toast. testing_device "2" and
        // testing_device_mob "2" both mean tablets only here, and test_type "4" means iOS only.
        for ((name, msg) in listOf("Tablet site" to "This test is for tablets only.", "iPhone app" to "This test is for iOS devices only.",
                "Tablet app" to "This test is for tablets only.")) {
            // Clears old toasts so each assertion reads the toast from this tap.
            ShadowToast.reset()
            waitFor { tab.rows().findViewHolderForAdapterPosition(tab._objList!!.indexOfFirst { it.name == name }) != null } // laid out again after a row is marked read
            with(TestEntrySteps) { tab.tapTest(name) }
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        // No tap opened any screen.
        assertEquals(null, nextStarted())
    }
}
