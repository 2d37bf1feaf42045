package com.obvaro.uxarmy

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.google.firebase.FirebaseApp
import com.obvaro.uxarmy.AccountSteps.androidHost
import com.obvaro.uxarmy.AccountSteps.loginAs
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.SplashActivity
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun host() = androidHost()

    private fun start(): Class<*>? {
        StandIn.server
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { nextStarted() != null }
        return nextStarted()
    }

    @Test
    fun controllerStartsFirebaseAndReadsTheBaseUrlSetting() {
        val app = RuntimeEnvironment.getApplication() as Controller
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        waitFor { app.firebaseRemoteConfig!!.getString("base_url").isNotEmpty() }
        assertEquals(app.getString(R.string.base_url), app.firebaseRemoteConfig!!.getString("base_url"))
        assertEquals(StandIn.server.baseUrl(), Controller.pref.baseUrl)
    }

    @Test
    fun firstStartGoesToLanguageChoice() {
        assertEquals(LangActivity::class.java, start())
    }

    @Test
    fun loggedOutUserWithALanguageGoesToLogin() {
        Controller.pref.isLanguageSelected = true
        assertEquals(LoginActivity::class.java, start())
    }

    @Test
    fun loggedInUserGoesToMainAfterTheProfileCall() {
        StandIn.server
        loginAs()
        Controller.pref.trialTestStatus = "0"
        val before = StandIn.server.requests.size
        assertEquals(MainActivity::class.java, start())
        assertTrue(StandIn.server.requests.drop(before).any { it.startsWith("POST /api/user/info") && "\"101\"" in it })
        assertEquals("1", Controller.pref.trialTestStatus)
    }

    @Test
    fun storedTokenOfAnotherUserLogsOut() {
        StandIn.server
        loginAs()
        Controller.pref.userId = "102"
        assertEquals(LoginActivity::class.java, start())
        assertEquals("", Controller.pref.userId)
        assertEquals("", Controller.securePref.token)
    }

    @Test
    fun updateStatusRule() {
        assertEquals(MainActivity.NO_UPDATE, MainActivity.getUpdateStatus("5.0.13", "5.0.13"))
        assertEquals(MainActivity.NO_UPDATE, MainActivity.getUpdateStatus("5.0.13", "5.0.99"))
        assertEquals(MainActivity.NO_UPDATE, MainActivity.getUpdateStatus("5.2.0", "5.1.9"))
        assertEquals(MainActivity.NO_UPDATE, MainActivity.getUpdateStatus("5.2.0", "4.9.0"))
        assertEquals(MainActivity.UPDATE_OPTIONAL, MainActivity.getUpdateStatus("5.0.13", "5.1.0"))
        assertEquals(MainActivity.UPDATE_OPTIONAL, MainActivity.getUpdateStatus("2.5", "2.10"))
        assertEquals(MainActivity.UPDATE_COMPULSORY, MainActivity.getUpdateStatus("5.0.13", "6.0"))
    }

    @Test
    fun withoutInternetTheRetryViewShowsAndRetryGoesOn() {
        StandIn.server
        Controller.pref.isLanguageSelected = true
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val noInternet = splash.findViewById<View>(R.id.noInternetView)
        waitFor { noInternet.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(nextStarted())
        shadowOf(cm).setActiveNetworkInfo(network)
        splash.findViewById<View>(R.id.retryBtn).performClick()
        waitFor { nextStarted() != null }
        assertEquals(LoginActivity::class.java, nextStarted())
    }
}
