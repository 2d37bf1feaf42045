/*
 * Checks profile features that talk to StandIn.server: feedback cards, the achievements list, and
 * the profile page's details and links. Tests log in through UserSteps.loginAs and open a
 * main-screen tab with openTab. They then read what the server recorded, through its feedback
 * array and request log, or build the started activity and read its shown texts. Where a view
 * changes through posted work, the main looper is idled before the check.
 */
package com.obvaro.uxarmy

import android.app.Activity
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import com.like.LikeButton
import com.obvaro.uxarmy.TestListActivities.CompletedTestList
import com.obvaro.uxarmy.UserProfile.ProfilePageActivity
import com.obvaro.uxarmy.UserProfile.Settings
import com.obvaro.uxarmy.UserSteps.loginAs
import com.obvaro.uxarmy.UserSteps.openTab
import com.obvaro.uxarmy.activities.StaticPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /**
     * Returns the entries of the server's feedback array whose user_id matches, in the order
     * stored.
     */
    private fun feedbackOf(user: String) = StandIn.server.arr("feedback").map { it.asJsonObject }.filter { it["user_id"].asString == user }

    /** Taps like (good) or so-so on the screen's feedback card; the server keeps it and the thank-you card replaces the card. */
    private fun giveFeedback(screen: Activity, button: Int, value: String) {
        // Counting before the tap lets the wait detect this tap's entry even when earlier feedback
        // from the same user exists, as in the test that gives two.
        val before = feedbackOf("101").size
        screen.findViewById<LikeButton>(button).performClick()
        waitFor { feedbackOf("101").size > before }
        // The newest entry must carry the value passed in and the platform Android.
        assertEquals(listOf(value, "Android"), feedbackOf("101").last().let { listOf(it["feedback"].asString, it["platform"].asString) })
        // Idling runs the posted UI work, so the card swap is visible to the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.feedbackLayout).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.feedbackThanksLayout).visibility)
    }

    @Test
    fun likeOnHomeIsSavedAndThanked() {
        loginAs("tester@example.com", "Passw0rd!")
        giveFeedback(openTab(R.id.navigationHome), R.id.good_button, "1")
    }

    @Test
    fun soSoOnProfileAndLikeOnProfilePageAreSaved() {
        loginAs("tester@example.com", "Passw0rd!")
        giveFeedback(openTab(R.id.navigationProfile), R.id.soSo_button, "0")
        giveFeedback(Robolectric.buildActivity(ProfilePageActivity::class.java).setup().get(), R.id.good_button, "1")
    }

    @Test
    fun achievementsListTheTestsTheServerHasAsCompleted() {
        loginAs("tester@example.com", "Passw0rd!")
        // Adds a completed attempt by user 101 on test 501. The finally block removes it whether
        // the test passes or fails.
        val attempt = JsonParser.parseString("""{"log_id":"9501","user_id":"101","test_id":"501","complete":true}""").asJsonObject
        StandIn.server.arr("attempts").add(attempt)
        try {
            val main = openTab(R.id.navigationProfile)
            main.findViewById<View>(R.id.achievements).performClick()
            waitFor { nextStarted() == CompletedTestList::class.java }
            val list = Robolectric.buildActivity(CompletedTestList::class.java, shadowOf(main).nextStartedActivity).setup().get()
            // Idles the looper so the list has been drawn before its texts are read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(list.shownTexts().contains("Shopping app prototype"))
        } finally {
            StandIn.server.arr("attempts").remove(attempt)
        }
    }

    @Test
    fun achievementsNeedThePassedTrialTest() {
        loginAs("newbie@example.com", "Start123!")
        val main = openTab(R.id.navigationProfile)
        main.findViewById<View>(R.id.achievements).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A user without the passed trial test gets the access toast instead of the list.
        assertEquals(main.getString(R.string.achievementsAccess), ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        // No getAttemptedTests request naming user 102 was sent.
        assertTrue(StandIn.server.requests.none { "getAttemptedTests" in it && "\"102\"" in it })
    }

    @Test
    fun profilePageFromHomeShowsTheUserAndOpensItsLinks() {
        loginAs("tester@example.com", "Passw0rd!")
        val main = openTab(R.id.navigationHome)
        main.findViewById<View>(R.id.userProfileLayout).performClick()
        val page = Robolectric.buildActivity(ProfilePageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits until the user info has been requested and the name is shown, so the checks read
        // loaded data.
        waitFor { StandIn.server.requests.any { "/api/user/info" in it } && page.shownTexts().contains("Tess Tester") }
        assertTrue(page.shownTexts().containsAll(listOf("tester@example.com",
            page.getString(R.string.secretKey) + " - U A K - 7 F 3 K 9 Q", "$12.50")))
        // Each pair holds a link view and the string resource expected as the apiKey extra of the
        // StaticPageActivity that link opens.
        for ((link, url) in listOf(R.id.terms to R.string.termofuse, R.id.privacyPolicy to R.string.privacypolicy, R.id.aboutUs to R.string.about_us)) {
            page.findViewById<View>(link).performClick()
            val next = shadowOf(page).nextStartedActivity
            assertEquals(StaticPageActivity::class.java.name, next.component!!.className)
            assertEquals(page.getString(url), next.getStringExtra("apiKey"))
        }
        page.findViewById<View>(R.id.editProfile).performClick()
        assertEquals(Settings::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
