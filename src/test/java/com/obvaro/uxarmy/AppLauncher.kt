package com.obvaro.uxarmy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's part only: the stand-in server, then the manifest's launcher; runs the app and prints the screen it reached.
 *  Not part of the test run; start it with `mvn -B -q test -Dtest=AppLauncher`. */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        StandIn.server
        val app = RuntimeEnvironment.getApplication()
        var screen = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var quiet = System.currentTimeMillis()
        while (System.currentTimeMillis() - quiet < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val next = shadowOf(app).nextStartedActivity ?: continue
            if (next.component != null) screen = start(next).also { quiet = System.currentTimeMillis() }
        }
        println("Screen reached: ${screen.javaClass.name}")
        screen.shownTexts().forEach { println("  $it") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
