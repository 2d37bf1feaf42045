package com.obvaro.uxarmy

import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.SplashActivity
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstStartGoesToLanguageChoice() {
        StandIn.server
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { nextStarted() != null }
        assertEquals(LangActivity::class.java, nextStarted())
    }

    @Test
    fun loggedOutUserWithALanguageGoesToLogin() {
        StandIn.server
        Controller.pref.isLanguageSelected = true
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { nextStarted() != null }
        assertEquals(LoginActivity::class.java, nextStarted())
    }
}
