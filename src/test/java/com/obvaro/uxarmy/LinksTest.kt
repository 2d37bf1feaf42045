/*
 * Drives the app's deep links under Robolectric. Each test hands a link to
 * DeeplinkHandlerActivity, or types one into the login screen. It then reads the activity starts
 * Robolectric records to see where the link led and which values it left in Constants. open()
 * waits until a start is recorded, and next() takes that start off the queue. The test then builds
 * the started activity from that same intent to follow the flow one screen further.
 */
package com.obvaro.uxarmy

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obvaro.uxarmy.AccountSteps.alertMessage
import com.obvaro.uxarmy.AccountSteps.androidHost
import com.obvaro.uxarmy.AccountSteps.click
import com.obvaro.uxarmy.AccountSteps.loginAs
import com.obvaro.uxarmy.AccountSteps.pick
import com.obvaro.uxarmy.AccountSteps.type
import com.obvaro.uxarmy.activities.DeeplinkHandlerActivity
import com.obvaro.uxarmy.activities.InviteKeyLoginActivity
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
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

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    /**
     * Runs androidHost() before each test.
     */
    @Before
    fun host() = androidHost()

    /**
     * Takes the oldest recorded activity start off the application shadow's queue. If there is
     * none, the null fails at once because the declared return type is non-null.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun open(link: String) {
        // StandIn.server is read before the activity is built, so whatever its access sets up is
        // in place before the link is handled.
        StandIn.server
        Robolectric.buildActivity(DeeplinkHandlerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // Returns only once a start has been recorded, so the next() call that follows has an
        // intent to take.
        waitFor { nextStarted() != null }
    }

    @Test
    fun testLinkOpensTheTestListFilteredToThatTestForItsPanelUser() {
        loginAs()
        open("https://standin.page.link/uaTester?key=501&panel=101")
        val main = next()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The link's key value, 501, is what lands in DEEPLINK_TEST_ID. The panel value 101 is the
        // user logged in above.
        assertEquals("501", Constants.DEEPLINK_TEST_ID)
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        waitFor { "Shopping app prototype" in screen.shownTexts() }
        // The other test is absent, so the list is filtered to the linked test rather than merely
        // containing it.
        assertFalse("News website on mobile" in screen.shownTexts())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.navigation).visibility)
    }

    @Test
    fun inviteLinkLeadsToTheInviteKeyLogIn() {
        // This test does not log in first, and the invite link leads to LangActivity. After a
        // language is picked, the link's key travels on as the guestKey extra and its logid ends
        // up in DEEPLINK_LOG_ID.
        open("https://standin.page.link/guestTester?key=GUEST-502&logid=70123")
        val lang = next()
        assertEquals(LangActivity::class.java.name, lang.component!!.className)
        Robolectric.buildActivity(LangActivity::class.java, lang).setup().get().pick("English")
        val invite = next()
        assertEquals(InviteKeyLoginActivity::class.java.name, invite.component!!.className)
        assertEquals("GUEST-502", invite.getStringExtra("guestKey"))
        assertEquals("70123", Constants.DEEPLINK_LOG_ID)
    }

    @Test
    fun pastedShortLinkIsResolvedByTheServer() {
        StandIn.server
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A link the server does not resolve produces the alert text checked two lines down.
        login.type(R.id.etDeeplink, "https://go.example/nope")
        login.click(R.id.nextLy)
        waitFor { alertMessage() != null }
        assertEquals("This link is not valid.", alertMessage())
        // Text that merely contains a link already enables the next button. It is replaced before
        // tapping, so the submitted text is the bare link.
        login.type(R.id.etDeeplink, "Join my test: https://go.example/t502")
        assertTrue(login.findViewById<View>(R.id.nextLy).isEnabled)
        login.type(R.id.etDeeplink, "https://go.example/t502")
        login.click(R.id.nextLy)
        waitFor { nextStarted() != null }
        val lang = next()
        assertEquals(LangActivity::class.java.name, lang.component!!.className)
        assertEquals("deeplink_invite", lang.getStringExtra("screenName"))
        assertEquals("GUEST-502", Constants.guestKey)
        // Once the language screen's start has been taken, no further start is recorded, so the
        // pasted link leads to exactly one screen.
        assertNull(nextStarted())
    }
}
