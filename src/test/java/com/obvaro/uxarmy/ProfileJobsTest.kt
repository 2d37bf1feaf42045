package com.obvaro.uxarmy

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** MainActivity on its Profile tab. */
fun openProfile(): Pair<MainActivity, ProfileFragment> {
    val i = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("loginType", 4)
    val a = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
    waitFor { a.supportFragmentManager.fragments.any { it is ProfileFragment && it.isResumed } }
    return a to a.supportFragmentManager.fragments.first { it is ProfileFragment } as ProfileFragment
}

/** What a pull on the profile screen does. */
fun ProfileFragment.pullToRefresh() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    .apply { isAccessible = true }.get(requireView().findViewById(R.id.pullToRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ProfileJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun profilePopupSavesTheProfileAndAnswersAndTheRingShowsTheNewPercentage() {
        loginTester()
        val (_, f) = openProfile()
        val ring = f.requireView().findViewById<com.obvaro.uxarmy.utils.CircularProgressBar>(R.id.completeProfileProgressBar)
        assertEquals(67, ring.shown())
        f.requireView().findViewById<View>(R.id.updateProfile).performClick()
        waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        val p = shadowOf(app).latestPopupWindow!!.contentView
        waitFor { p.findViewById<android.widget.Spinner>(R.id.city).selectedItem?.toString() == "Singapore" }
        p.findViewById<TextView>(R.id.contactNo).text = "+6598765432"
        p.findViewById<View>(R.id.complete).performClick()
        val heading = p.findViewById<TextView>(R.id.demographicsHeading)
        waitFor { heading.text.toString() == "Which devices do you own?" }
        val next = p.findViewById<View>(R.id.demographySubmitBtn)
        next.performClick()
        waitFor { heading.text.toString() == "What is your highest education?" }
        p.findViewById<android.view.ViewGroup>(R.id.radioGroup).optionNamed("Bachelor").performClick()
        next.performClick()
        waitFor { heading.text.toString() == "What is your employment status?" }
        p.findViewById<android.view.ViewGroup>(R.id.radioGroup).optionNamed("Employed").performClick()
        next.performClick()
        waitFor { shadowOf(app).latestPopupWindow?.isShowing == false }
        assertEquals("Profile update complete.", ShadowToast.getTextOfLatestToast())
        waitFor { answersOf("101").size == 3 }
        assertEquals(mapOf("1" to listOf("11", "13"), "2" to listOf("22"), "3" to listOf("31")), answersOf("101"))
        val u = StandIn.server.user("101")!!
        assertEquals(listOf("Tess", "+6598765432", "1990-05-14", "F", "Singapore"),
            listOf("firstname", "contact", "dob", "gender", "city").map { u.get(it).asString })

        f.pullToRefresh()
        waitFor { ring.shown() == 83 }
    }
}
