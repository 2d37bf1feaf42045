/*
 * Covers the account screens from Settings and the profile tab: logging out, deleting the account,
 * changing the language, sharing, rating, the static pages and copying the secret key. Each test
 * logs in through AccountSteps, builds the activity with Robolectric, clicks views and answers
 * dialogs, then checks the intents started, the stored preferences, and the data StandIn.server
 * holds. next() takes the next started intent off the queue, while nextStarted() only looks at it,
 * so the order of these calls matters.
 */
package com.obvaro.uxarmy

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebView
import com.obvaro.uxarmy.AccountSteps.androidHost
import com.obvaro.uxarmy.AccountSteps.click
import com.obvaro.uxarmy.AccountSteps.clickAlert
import com.obvaro.uxarmy.AccountSteps.loginAs
import com.obvaro.uxarmy.AccountSteps.pick
import com.obvaro.uxarmy.UserProfile.Settings
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun host() = androidHost()

    /**
     * Removes the intent from Robolectric's queue of started activities. It fails with a null
     * error when no activity was started.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun settings(): Settings = Robolectric.buildActivity(Settings::class.java).setup().get()
    /**
     * Opens MainActivity with loginType 4, the same extra that LangActivity is checked to send
     * back below.
     */
    private fun profile(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("loginType", 4)).setup().get()

    @Test
    fun logOutFromSettingsAndFromTheProfile() {
        loginAs()
        val settings = settings()
        settings.click(R.id.logOut)
        // Cancelling the dialog must leave the session alone. userId still holds the "101" set by
        // loginAs, and nothing is started.
        clickAlert(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("101", Controller.pref.userId)
        assertNull(nextStarted())
        settings.click(R.id.logOut)
        clickAlert()
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertEquals("", Controller.pref.userId)
        assertTrue(Controller.pref.isLanguageSelected)

        loginAs()
        val profile = profile()
        profile.click(R.id.logOut)
        clickAlert()
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertEquals("", Controller.pref.userId)
        assertFalse(Controller.pref.isLanguageSelected)
    }

    @Test
    fun deleteTheAccountOnTheServerAfterConfirmation() {
        // Clones user 102 so the new account has every field of a seeded user, then gives it its
        // own id, uid and credentials, so deleting it leaves the seeded users in place.
        StandIn.server.arr("users").add(StandIn.server.user("102")!!.deepCopy().apply {
            addProperty("id", "190"); addProperty("uid", "UAK-LEAVE1"); addProperty("email", "leaving@example.com"); addProperty("password", "Leave-123")
        })
        loginAs("leaving@example.com", "Leave-123")
        val settings = settings()
        settings.click(R.id.deleteAccount)
        clickAlert(DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(StandIn.server.user("leaving@example.com"))
        settings.click(R.id.deleteAccount)
        clickAlert()
        // The delete request completes on the main looper, so the test idles it until the app
        // starts the next screen.
        waitFor { nextStarted() != null }
        assertNull(StandIn.server.user("leaving@example.com"))
        assertEquals("Your account has been deleted.", ShadowToast.getTextOfLatestToast())
        // nextStarted() only peeks, so the intent stays queued after this check.
        assertEquals(LoginActivity::class.java, nextStarted())
        assertEquals("", Controller.pref.userId)
    }

    @Test
    fun changeLanguageFromSettings() {
        loginAs()
        settings().click(R.id.managelanguage)
        val lang = next()
        // The "settings" extra tells LangActivity where it was opened from. After a pick, it
        // returns to MainActivity rather than continuing a first-run flow.
        assertEquals("settings", lang.getStringExtra("screenName"))
        Robolectric.buildActivity(LangActivity::class.java, lang).setup().get().pick("Français")
        val main = next()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(4, main.getIntExtra("loginType", 0))
        assertEquals("fr", Controller.pref.selectLanguage)
    }

    @Test
    fun shareRateStaticPagesAndCopyTheSecretKey() {
        loginAs()
        val profile = profile()
        assertTrue("Secret key - U A K - 7 F 3 K 9 Q" in profile.shownTexts())
        profile.click(R.id.shareBtn)
        val share = next()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("Join me as a tester! https://play.google.com/store/apps/details?id=com.obvaro.uxarmy",
            share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        profile.click(R.id.rateApp)
        assertEquals("market://details?id=com.obvaro.uxarmy", next().dataString)
        // Each Triple holds the row to tap, the string resource with the page URL, and the heading
        // that page must contain.
        for ((row, url, title) in listOf(Triple(R.id.terms, R.string.termofuse, "Terms of use"),
                Triple(R.id.privacyPolicy, R.string.privacypolicy, "Privacy policy"), Triple(R.id.aboutUs, R.string.about_us, "About us"))) {
            profile.click(row)
            val page = next()
            assertEquals(StaticPageActivity::class.java.name, page.component!!.className)
            val web = Robolectric.buildActivity(StaticPageActivity::class.java, page).setup().get().findViewById<WebView>(R.id.webView1)
            assertEquals(profile.getString(url), shadowOf(web).lastLoadedUrl)
            // Downloads the loaded URL over the network, so the test needs that address to be
            // served while it runs.
            assertTrue("<h1>$title</h1>" in java.net.URL(shadowOf(web).lastLoadedUrl).readText())
        }
        profile.click(R.id.secretKeyLayout)
        val clipboard = profile.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("UAK-7F3K9Q", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(profile.getString(R.string.copyClipboard), ShadowToast.getTextOfLatestToast())
    }
}
