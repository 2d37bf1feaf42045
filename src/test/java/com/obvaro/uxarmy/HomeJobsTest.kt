/*
 * Tests MainActivity's Home tab under Robolectric: the tester dashboard, the daily poll, the
 * demographic question card and the switch to the community tab. The login helpers call the app's
 * own Retrofit client synchronously and store the reply as the login screen does. openHome then
 * builds MainActivity and switches its bottom bar to Home, returning the activity and its
 * HomeFragment. Server replies on the Home tab arrive through Retrofit callbacks, which
 * mainThreadCallbacks redirects to the main looper, so tests wait for them on that thread.
 * DeviceLikeTest gives every subclass a tall screen and device-like spinner selection, set and
 * cleared around each test.
 */
package com.obvaro.uxarmy

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.fragment.CommunityActivity
import com.obvaro.uxarmy.fragment.HomeFragment
import com.obvaro.uxarmy.utils.CircularProgressBar
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Retrofit runs callbacks on the main thread on Android but on OkHttp's threads on the JVM: give them the main looper. */
fun mainThreadCallbacks() {
    // Looks up the static field holding the executor that Retrofit uses to deliver callbacks.
    val f = Class.forName("retrofit2.Platform").getDeclaredField("callbackExecutor")
    // The Unsafe instance is read from its private static field through reflection.
    val u = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
    // Writing through the field's static base and offset works even on a final field; every
    // callback is then posted to the main looper and runs when the test idles it.
    u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), Executor { Handler(Looper.getMainLooper()).post(it) })
}

/** Logs in through the stand-in and keeps what LoginActivity keeps. */
fun loginAs(email: String, password: String) {
    // The reference exists only to initialise the server object before the client is built.
    StandIn.server
    mainThreadCallbacks()
    val p = JsonObject().apply { addProperty("email", email); addProperty("password", password); addProperty("lang", "en") }
    // execute() is synchronous, so no looper is needed here; if the login fails, body() is null
    // and `!!` throws.
    val r = ApiClient.getClientUser().create(ApiInterface::class.java).LOGIN(p).execute().body()!!
    Controller.pref.userId = r.userId
    Controller.pref.save("USER_NAME", email)
    Controller.pref.userKey = r.uid
    Controller.pref.userInfo = r
    // The `!!` makes a login reply with no trial status fail here.
    Controller.pref.trialTestStatus = r.userinfo.trialTestStatus!!
    Controller.securePref.token = r.token
    Controller.securePref.refreshToken = r.refresh_token
}

/**
 * On the server the tester is user "101" and the newbie user "102", as the tests below look them
 * up.
 */
fun loginTester() = loginAs("tester@example.com", "Passw0rd!")
fun loginNewbie() = loginAs("newbie@example.com", "Start123!")

/** The stored answers of a user, question id -> option ids. */
fun answersOf(user: String): Map<String, List<String>> = StandIn.server.user(user)!!.getAsJsonObject("demographics")
    .entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asString } }

/**
 * Picks the first child whose text matches: it throws NoSuchElementException if none matches, and
 * ClassCastException if a child is not a TextView or the match is not a CompoundButton.
 */
fun ViewGroup.optionNamed(name: String): android.widget.CompoundButton =
    (0 until childCount).map { getChildAt(it) }.first { (it as android.widget.TextView).text.toString() == name } as android.widget.CompoundButton

/** MainActivity (opened on another tab), then the Home tab chosen in its bottom bar. */
fun openHome(): Pair<MainActivity, HomeFragment> {
    val i = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("loginType", 4)
    val a = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
    // Selecting the item swaps fragments asynchronously, hence the wait for a resumed HomeFragment
    // before it is returned.
    a.navigation.selectedItemId = R.id.navigationHome
    waitFor { a.supportFragmentManager.fragments.any { it is HomeFragment && it.isResumed } }
    return a to a.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
}

/** The percentage a completion ring shows. */
fun CircularProgressBar.shown(): Int = CircularProgressBar::class.java.getDeclaredField("progress").let { it.isAccessible = true; it.getInt(this) }

/**
 * Only children that are laid out are returned, which is why DeviceLikeTest uses a 4000dp-tall
 * screen.
 */
fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Collects texts depth first, and TextView subclasses such as Button count as text.
 */
fun View.allTexts(): List<String> = when (this) {
    is android.widget.TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
    else -> emptyList()
}

/**
 * Tests on a tall screen (lists show all their rows) whose spinners report a selection once laid out, with its view,
 * as on a device (Robolectric's default calls the listener at once, view null).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
abstract class DeviceLikeTest {
    /**
     * Set before each test so spinners built during it take the real selection path, and cleared
     * after so other tests keep the default.
     */
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }
    @After fun defaultSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }
}

class HomeJobsTest : DeviceLikeTest() {
    /**
     * A getter, so every access returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun homeShowsTheTestersDashboard() {
        loginTester()
        // A paused upload in the local pending-task database is what makes the pending layout
        // visible.
        PendingTaskDbHelper.insertRecord(app, PendingTaskWrapper().apply {
            taskId = "502"; testName = "Grocery app"; uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PAUSED
        })
        val (_, f) = openHome()
        waitFor { f.appName.text.toString() == "Tess" && (f.videoRecyclerView?.childCount ?: 0) > 0 }
        val u = StandIn.server.user("101")!!
        assertTrue(f.wishMessage.text.toString().startsWith("Good"))
        // The shown balance in dollars is points / 100 truncated, e.g. 1250 points shows "$12.50",
        // which becomes 12.5 and then 12, equal to 1250 / 100.
        assertEquals(u.get("points").asInt / 100, f.balance.text.toString().removePrefix("$").toDouble().toInt())
        assertEquals(f.completeProfileProgressBar.shown(), f.profilePercent)
        // Strictly between 0 and 100, so the tester's profile is partly complete and the ring is
        // shown.
        assertTrue(f.profilePercent in 1..99)
        assertEquals("Take test", f.takeTest.text.toString())
        assertEquals(View.VISIBLE, f.pendingLayout.visibility)

        f.videoRecyclerView!!.rows()[0].findViewById<View>(R.id.playBtn).performClick()
        // Play opens a popup window, not a new activity.
        assertTrue(shadowOf(app).latestPopupWindow!!.isShowing)

        f.pendingLayout.performClick()
        assertEquals(VideoUploadingActivity::class.java, nextStarted())
    }

    @Test
    fun homeTakesTheTrialStatusTheServerNowHolds() {
        loginNewbie()
        // The status changes after login, so "Take test" only appears if Home fetches it again,
        // and the pref check shows the new value was stored.
        StandIn.server.user("102")!!.addProperty("trialTestStatus", "1") // passed since the log-in
        val (_, f) = openHome()
        waitFor { f.takeTest.text.toString() == "Take test" }
        assertEquals("1", Controller.pref.trialTestStatus)
    }

    private fun HomeFragment.pollRows() = requireView().findViewById<RecyclerView>(R.id.pollRecylerView).rows()
    private fun votesOf(user: String) = StandIn.server.arr("pollVotes").map { it.asJsonObject }
        .filter { it.get("user_id").asString == user }.map { it.get("poll_id").asString + ":" + it.get("option_id").asString }

    @Test
    fun dailyPollSkipMovesOnAVoteIsSavedWithItsPercentagesAndNextReloads() {
        loginTester()
        val (_, f) = openHome()
        // The first poll has three options; Skip moves to a four-option poll without voting.
        waitFor { f.todayPollTitle.text.toString() == "How do you usually shop for groceries?" && f.pollRows().size == 3 }
        assertEquals("Skip", f.pollNext.text.toString())
        f.pollNext.performClick()
        waitFor { f.todayPollTitle.text.toString() == "Which app do you open first in the morning?" && f.pollRows().size == 4 }

        // Clicking the second row votes for option 322 of poll 32.
        f.pollRows()[1].findViewById<View>(R.id.questionsView).performClick()
        waitFor { votesOf("101") == listOf("32:322") }
        // After the vote the option buttons of the reloaded rows hide and the percentages show.
        waitFor { f.pollRows().size == 4 && f.pollRows()[1].findViewById<View>(R.id.questionsView).visibility == View.GONE }
        assertEquals(listOf("50%", "50%", "0%", "0%"), f.pollRows().map { it.findViewById<android.widget.TextView>(R.id.txtPercentBlue).text.toString() })
        assertEquals(View.VISIBLE, f.pollRows()[1].findViewById<View>(R.id.orangeProgressView).visibility)

        // Once the user has voted, the button reads Next instead of Skip.
        assertEquals("Next", f.pollNext.text.toString())
        f.pollNext.performClick()
        waitFor { f.todayPollTitle.text.toString() == "How do you usually shop for groceries?" }
        // Next returns to the first poll and sends no further vote.
        assertEquals(listOf("32:322"), votesOf("101"))
    }

    @Test
    fun homeQuestionCardSavesAnAnswerOfEachTypeAndUpdatesTheRing() {
        loginNewbie()
        val (_, f) = openHome()
        waitFor { f.demographicsHeading.text.toString() == "Which devices do you own?" }
        // The counter shows the question's position out of three; the ring is at 50 before
        // answering and 75 after all three are answered.
        assertEquals("1/3", f.demographicsCounter.text.toString())
        assertEquals(50, f.completeProfileProgressBar.shown())
        f.checkBox.optionNamed("Android phone").performClick()
        f.checkBox.optionNamed("Laptop").performClick()
        // A checkbox question sends the ids of all checked options, here 11 and 13.
        f.demographySubmitBtn.performClick()
        waitFor { f.demographicsHeading.text.toString() == "What is your highest education?" }
        assertEquals("2/3", f.demographicsCounter.text.toString())
        f.radioGroup.optionNamed("Master or higher").performClick()
        f.demographySubmitBtn.performClick()
        waitFor { f.demographicsHeading.text.toString() == "What is your employment status?" }
        f.radioGroup.optionNamed("Student").performClick()
        f.demographySubmitBtn.performClick()
        waitFor { answersOf("102").size == 3 }
        // Keys are question ids and values are the chosen option ids.
        assertEquals(mapOf("1" to listOf("11", "13"), "2" to listOf("23"), "3" to listOf("33")), answersOf("102"))
        waitFor { f.completeProfileProgressBar.shown() == 75 }
        // The card hides once no unanswered question remains.
        assertEquals(View.GONE, f.demographics.visibility)
    }

    @Test
    fun questionCardWithNothingChosenAsksForAnAnswerAndSendsNothing() {
        loginNewbie()
        val (_, f) = openHome()
        waitFor { f.demographicsHeading.text.toString() == "Which devices do you own?" }
        f.demographySubmitBtn.performClick()
        assertEquals(app.getString(R.string.emptyDemographics), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals("Which devices do you own?", f.demographicsHeading.text.toString())
        // No updateDemographics request was made at all, not even a refused one.
        assertTrue(StandIn.server.requests.none { "updateDemographics" in it })
    }

    @Test
    fun communityTabShowsTheCommunityPagesAndBackReturnsHome() {
        loginTester()
        val (a, _) = openHome()
        // The bottom menu is swapped for one holding a community item, because only that menu has
        // navigationCommunity.
        a.navigation.menu.clear()
        a.navigation.inflateMenu(R.menu.navigation) // the menu of the community package
        a.navigation.selectedItemId = R.id.navigationCommunity
        waitFor { a.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CommunityActivity }
        val c = a.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CommunityActivity
        assertEquals("http://localhost:8089/community", shadowOf(c.fragbinding.webView).lastLoadedUrl)
        // Back from the community page returns to Home instead of closing the activity.
        a.onBackPressed()
        waitFor { a.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is HomeFragment }
        assertTrue(!a.isFinishing)
    }
}
