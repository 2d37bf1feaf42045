/*
 * Walks a guest with an invite key, and a signed-in tester, through the setup screens that come
 * before a task. GuestSteps fills the invite key form by child position and walks list,
 * acknowledgements and details to Start. It can also route certain https hosts to StandIn.server
 * through a URL handler factory that affects the whole process and can be installed only once.
 * TestSetupJobsTest checks the guest details form, the secret key check, the computer-only
 * instructions and an app test's key copy and APK download and install.
 */
package com.obvaro.uxarmy

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.obvaro.uxarmy.TestEntrySteps.confirmAll
import com.obvaro.uxarmy.TestEntrySteps.launchNext
import com.obvaro.uxarmy.TestEntrySteps.tapTest
import com.obvaro.uxarmy.TestListActivities.ComputerTestActivity
import com.obvaro.uxarmy.TestListActivities.SDKInstructionActivity
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TestListSteps.newTester
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.TextView
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.UnknownHostException
import com.google.gson.JsonParser
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.TestListSteps.openTestsTab
import com.obvaro.uxarmy.TestListSteps.rows
import com.obvaro.uxarmy.activities.InviteKeyLoginActivity
import com.obvaro.uxarmy.activities.UserInfoActivity
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.userTutorial.UserTutorial1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps of a guest who came with an invite key. */
object GuestSteps {
    fun signIn(mail: String, key: String) {
        System.setProperty("java.vm.name", "Dalvik")
        StandIn.server
        Controller.pref.isLanguageSelected = true
        val a = Robolectric.buildActivity(InviteKeyLoginActivity::class.java).setup().get()
        // The form is found by position: the content's first child is a LinearLayout holding
        // email, key and submit button in that order. Any change to that layout order breaks these
        // casts.
        val form = (a.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as LinearLayout
        (form.getChildAt(0) as EditText).setText(mail)
        (form.getChildAt(1) as EditText).setText(key)
        (form.getChildAt(2) as Button).performClick()
    }

    /**
     * URL.setURLStreamHandlerFactory may be set only once per JVM, and a second call throws an
     * Error, so this flag lets every test call routeKeyHostsToStandIn safely.
     */
    private var routed = false

    /** The fixed https hosts of the key checks are answered by the stand-in, as a hosts entry would; other https hosts stay unreachable, as offline. */
    fun routeKeyHostsToStandIn() {
        if (routed) return
        routed = true
        // Returning null for other protocols leaves their default handlers in place, so only https
        // is routed.
        URL.setURLStreamHandlerFactory { protocol -> if (protocol != "https") null else object : URLStreamHandler() {
            override fun openConnection(u: URL): URLConnection =
                if (u.host.endsWith(".testplatform.example")) URL(StandIn.server.baseUrl() + u.file.removePrefix("/")).openConnection()
                else throw UnknownHostException(u.host)
        } }
    }

    /** From the guest's test list through the details' Start to the next screen. */
    fun startListedTest(name: String) {
        // The microphone is granted in advance, so Start does not open the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val tab = openTestsTab()
        // A guest's list holds only the test the key belongs to, so one row means it has loaded.
        waitFor { tab.rows().adapter?.itemCount == 1 }
        tab.tapTest(name)
        launchNext<AcknowledgementsActivity>().confirmAll()
        launchNext<TestDetailsActivity>().findViewById<View>(R.id.startTest).performClick()
    }
}

@RunWith(RobolectricTestRunner::class)
class TestSetupJobsTest {
    @After
    fun cleanUp() {
        TestEntrySteps.removeAdded()
        // Clears the spinner setting so that later tests run with Robolectric's default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    @Test
    fun guestEntersValidatedDetailsThenGoesOnToTheTest() {
        GuestSteps.signIn("guest3@example.com", "GUEST-502")
        GuestSteps.startListedTest("News website on mobile")
        waitFor { nextStarted() == UserInfoActivity::class.java }
        // This must be set before the form is built, so that its spinners use it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true") // a picked item is laid out and reported with its view
        val form = launchNext<UserInfoActivity>()
        val next = form.findViewById<View>(R.id.llNext)
        next.performClick()
        // The checks come in order: name, then year of birth, then nationality. Each click reports
        // only the first failure.
        assertEquals("Please enter your name", form.et_username.error)
        form.et_username.setText("Gina Guest")
        next.performClick()
        assertEquals("Please select your year of birth", ShadowToast.getTextOfLatestToast())
        // Index 10 is just a year past the list's first entry.
        form.findViewById<Spinner>(R.id.spinnerYear).setSelection(10)
        shadowOf(Looper.getMainLooper()).idle()
        next.performClick()
        assertEquals("Please select your nationality", ShadowToast.getTextOfLatestToast())
        val nationality = form.findViewById<Spinner>(R.id.spinerUserNationality)
        // The nationality list loads asynchronously, so this waits for more than the single entry
        // it starts with.
        waitFor { nationality.adapter.count > 1 }
        nationality.setSelection((0 until nationality.adapter.count).first { nationality.adapter.getItem(it) == "Singapore" })
        form.findViewById<View>(R.id.ll_c_gender_female).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        next.performClick()

        waitFor { nextStarted() == UserTutorial1::class.java }
        val guest = StandIn.server.find("guests", "email", "guest3@example.com")!!
        // The female toggle is saved as "F", alongside the name and nationality on the guest's
        // server record.
        assertEquals(listOf("Gina Guest", "F", "Singapore"), listOf("name", "gender", "nationality").map { guest[it].asString })
        assertTrue(StandIn.server.arr("attempts").any { it.asJsonObject["user_id"].asString == guest["id"].asString })
        // The guest's server id is the id the app keeps for this user.
        assertEquals(guest["id"].asString, Controller.pref.randomUserId)
    }

    @Test
    fun computerOnlyTestOpensItsInstructions() {
        val uid = newTester("1")
        // testing_device "1" marks a computer-only test, so the tap opens instructions instead of
        // the acknowledgements.
        TestEntrySteps.addTest("507", "name" to "Desktop checkout", "testing_device" to "1")
        val tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 3 }
        tab.tapTest("Desktop checkout")
        val info = launchNext<ComputerTestActivity>()
        assertTrue(info.shownTexts().containsAll(listOf("Desktop checkout", "Open the test link sent to support@helpdesk.example on your computer.")))
        assertEquals("507", Controller.pref.testWrapper.id)
        info.findViewById<View>(R.id.gitIt).performClick()
        assertTrue(info.isFinishing)
    }

    @Test
    fun appTestSetUpCopiesTheKeyAndInstallsTheDownloadedApp() {
        val uid = newTester("1")
        // 5000 bytes whose values cycle from 0 to 250, so the byte comparison below catches
        // truncation or reordering.
        val apk = ByteArray(5000) { (it % 251).toByte() }
        StandIn.server.objects["standin-apps/shop.apk"] = apk
        TestEntrySteps.addTest("508", "name" to "Shop app", "test_type" to "2", "noCode" to "0", "mobile_app_name" to "ShopApp",
            "mobile_app_package_name" to "com.example.shop", "sdk_apk_path" to StandIn.server.baseUrl() + "standin-apps/shop.apk")
        val tab = openTestsTab()
        waitFor { tab.rows().adapter?.itemCount == 3 }
        tab.tapTest("Shop app")
        val setup = launchNext<SDKInstructionActivity>()
        // The key shown is the tester's uid, built by newTester as "UAK-" followed by the id.
        assertEquals("UAK-$uid", setup.findViewById<TextView>(R.id.customtextViewKey).text.toString())
        setup.findViewById<View>(R.id.keyLayout).performClick()
        val clipboard = setup.getSystemService(ClipboardManager::class.java)
        assertEquals("UAK-$uid", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())

        setup.findViewById<View>(R.id.buttonDownload).performClick()
        // Download first asks for storage, and the grant is delivered by calling the result
        // callback directly.
        val ask = shadowOf(setup).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ask.requestedPermissions.toList())
        setup.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file name is built from mobile_app_name, so "ShopApp" gives UXSDK_ShopApp.apk.
        assertTrue(install.data!!.path!!.endsWith("/UserAdvocate/UXSDK_ShopApp.apk"))
        // The saved file must match the served bytes exactly.
        assertTrue(apk.contentEquals(File(install.data!!.path!!).readBytes()))
        assertTrue(StandIn.server.requests.any { it.startsWith("GET /standin-apps/shop.apk") })

        // Once the package is installed, the same grant shows a toast instead of downloading
        // again.
        shadowOf(setup.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.shop"; applicationInfo = ApplicationInfo().apply { packageName = "com.example.shop" } })
        setup.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("The app is already installed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun guestOfASecretKeyTestHasTheKeyCheckedBeforeTheTask() {
        GuestSteps.routeKeyHostsToStandIn()
        GuestSteps.signIn("guest4@example.com", "GUEST-502")
        GuestSteps.startListedTest("News website on mobile")
        waitFor { nextStarted() == UserInfoActivity::class.java }
        val details = JsonParser.parseString(Controller.pref.get("test_details", "")).asJsonObject
        details.addProperty("participantType", "1") // the test asks for a secret key
        // Saved before the form is launched, because the form reads test_details when it is built.
        Controller.pref.save("test_details", details.toString())
        val form = launchNext<UserInfoActivity>()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.ll_c_secret_key_main).visibility)
        val next = form.findViewById<View>(R.id.llNext)
        next.performClick()
        // An empty key fails locally. "UAK-1" then fails the local format check without a server
        // call.
        assertEquals("Please enter secret key.", form.et_secret_key.error)
        form.et_secret_key.setText("UAK-1")
        next.performClick()
        assertEquals("Please enter valid secret key", form.et_secret_key.error)
        form.et_secret_key.setText("UAK-NOPE99")
        next.performClick()
        // An unknown key is refused by the server. Waiting for the button to be enabled again
        // confirms the request has finished.
        waitFor { ShadowToast.getTextOfLatestToast() == "The secret key is not valid." && next.isEnabled }
        form.et_secret_key.setText("UAK-7F3K9Q")
        next.performClick()
        waitFor { SdkDialogUtils.getInstanse()!!.isSdkDialogVisible() }
        // The accepted key is stored in lower case, and the server check was posted with test
        // 502's id.
        assertEquals("uak-7f3k9q", SharedPreferenceHalper.get<String>(SharedPreferenceHalper.Keys.SECRET_KEY))
        assertTrue(StandIn.server.requests.any { it.startsWith("POST /validateUserKey") && it.contains("\"testId\":\"502\"") })
    }
}
