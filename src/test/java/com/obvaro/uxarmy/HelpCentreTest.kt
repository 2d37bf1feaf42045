/*
 * Drives the help-centre screens end to end under Robolectric against StandIn.server. UserSteps
 * logs a user in with a plain HttpURLConnection, copies the login reply into Controller.pref and
 * Controller.securePref, then builds MainActivity and clicks a bottom-navigation item. Every test
 * calls loginAs before opening a tab, because the activity reads the stored user when it is set
 * up. The FAQ tests build the detail screen from the intent MainActivity started, then check the
 * votes the server recorded. The contact tests fill form fields by id, click send and read the
 * newest matching entry in the server's "contacts" array.
 */
package com.obvaro.uxarmy

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserSteps.loginAs
import com.obvaro.uxarmy.UserSteps.openTab
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.helpCentre.FaqDetailActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps of a logged-in user shared by the help-centre, profile, superstar and activities tests. */
object UserSteps {
    /**
     * Retrofit (and OkHttp) take the VM name to tell Android from a plain JVM; on Android, Retrofit hands its callbacks
     * to the main thread. The host here is Android (Robolectric) on a plain JVM, so it is named as such before first use;
     * and like a device it has an ANDROID_ID.
     */
    fun androidHost() {
        System.setProperty("java.vm.name", "Dalvik")
        // The id is written to Robolectric's settings store for the application's own content
        // resolver, so app code reading ANDROID_ID gets this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a9e81d4b706")
    }

    /** Logs in through the stand-in server and keeps what LoginActivity keeps. */
    fun loginAs(email: String, password: String): ProfileInfo {
        // This runs first so the VM name is already set when anything later in the login flow
        // loads Retrofit.
        androidHost()
        // The path is appended with no separator, so baseUrl() must end in a slash.
        val c = URL(StandIn.server.baseUrl() + "api/user/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("HTTP_X_PASSWORD", "YOUR_API_PASSWORD")
        // Email and password are put into the JSON text unescaped, so they must not contain quotes
        // or backslashes.
        c.outputStream.use { it.write("""{"email":"$email","password":"$password"}""".toByteArray()) }
        // HttpURLConnection throws on reading the input stream of a 4xx or 5xx reply, so a refused
        // login fails the test here instead of producing a ProfileInfo.
        val info = Gson().fromJson(c.inputStream.reader().readText(), ProfileInfo::class.java)
        Controller.pref.userId = info.userId
        Controller.pref.save("USER_NAME", email)
        Controller.pref.userKey = info.uid
        Controller.pref.userInfo = info
        Controller.pref.isUserAdvocate = true
        Controller.pref.trialTestStatus = info.userinfo.trialTestStatus
        // The tokens go to securePref and everything else to pref; screens built afterwards read
        // both stores.
        Controller.securePref.token = info.token
        Controller.securePref.refreshToken = info.refresh_token
        return info
    }

    /** MainActivity opened on its Profile tab (loginType 4). */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("loginType", 4)).setup().get()

    /** MainActivity with the bottom-navigation tab `tab` chosen. */
    fun openTab(tab: Int): MainActivity = main()
        .also { it.findViewById<View>(tab).performClick(); shadowOf(Looper.getMainLooper()).idle() }
}

/**
 * All four tests log in as the same tester, who is user "101" on the server, as the first vote
 * check shows.
 */
@RunWith(RobolectricTestRunner::class)
class HelpCentreTest {
    /**
     * The `!!` throws if row i is not laid out yet, so callers first wait until the list's text is
     * shown.
     */
    private fun faqRow(main: MainActivity, i: Int) =
        main.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun faqFromServerOpensDetailAndSavesHelpfulVote() {
        loginAs("tester@example.com", "Passw0rd!")
        val main = openTab(R.id.navigationSupport)
        // The list arrives asynchronously, so the test waits until the server's first question is
        // on screen.
        waitFor { main.shownTexts().contains("How do I get paid?") }
        faqRow(main, 0).findViewById<View>(R.id.answer).performClick()
        // Robolectric only records the intent the click started; building the activity from that
        // intent gives it the same extras.
        val detail = Robolectric.buildActivity(FaqDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(detail.shownTexts().containsAll(listOf("How do I get paid?",
            "Rewards are paid to your PayPal id once you reach the minimum points.")))
        detail.findViewById<View>(R.id.yes).performClick()
        // The vote closes the screen after the reply, so finishing marks the request as done
        // before the toast and the server are checked.
        waitFor { detail.isFinishing }
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast())
        // Passes only if the server holds a vote for user 101 on faq 1 with vote "1".
        assertTrue(StandIn.server.arr("faqVotes").any { v -> v.asJsonObject.let {
            it["user_id"].asString == "101" && it["faq_id"].asString == "1" && it["vote"].asString == "1" } })
    }

    @Test
    fun notHelpfulNeedsASuggestionAndEmptyServerListFallsBackToAsset() {
        loginAs("tester@example.com", "Passw0rd!")
        // The language is German, and the server's German list is emptied, so the first question
        // shown must come from the bundled asset.
        Controller.pref.selectLanguage = "de"
        StandIn.server.db.getAsJsonObject("faqs").add("de", JsonArray())
        try {
            val main = openTab(R.id.navigationSupport)
            waitFor { main.shownTexts().contains("How do I take a test?") }
            faqRow(main, 0).findViewById<View>(R.id.answer).performClick()
            val detail = Robolectric.buildActivity(FaqDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            detail.findViewById<View>(R.id.no).performClick()
            // The count is taken before the empty submit, so the unchanged count afterwards shows
            // that submit sent nothing.
            val votes = StandIn.server.arr("faqVotes").size()
            detail.findViewById<View>(R.id.submit).performClick()
            assertEquals(detail.getString(R.string.enter_suggestion), detail.findViewById<EditText>(R.id.suggest).error)
            assertEquals(votes, StandIn.server.arr("faqVotes").size())
            detail.findViewById<EditText>(R.id.suggest).setText("Say how long it takes")
            detail.findViewById<View>(R.id.submit).performClick()
            waitFor { detail.isFinishing }
            assertTrue(StandIn.server.arr("faqVotes").any { v -> v.asJsonObject.let {
                it["vote"].asString == "0" && it["feedback"].asString == "Say how long it takes" && it["lang"].asString == "de" } })
        } finally {
            // The German list is removed again even on failure, so later tests sharing
            // StandIn.server see the original FAQs.
            StandIn.server.db.getAsJsonObject("faqs").remove("de")
        }
    }

    /**
     * Tab 1 of tabsTitle shows the contact form; idling the looper applies the tab change before
     * fields are looked up.
     */
    private fun contactUs(): MainActivity = openTab(R.id.navigationSupport).also {
        it.findViewById<TabLayout>(R.id.tabsTitle).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sets each field in the given order, so a later pair for the same id wins.
     */
    private fun MainActivity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, v) -> findViewById<EditText>(id).setText(v) }

    /**
     * Returns the newest submission with that purpose, or null when none exists; filtering by
     * purpose matters because the array keeps entries from earlier sends.
     */
    private fun contact(purpose: String) = StandIn.server.arr("contacts").map { it.asJsonObject }.lastOrNull { it["purpose"].asString == purpose }

    @Test
    fun supportFormIsSentAndCleared() {
        loginAs("tester@example.com", "Passw0rd!")
        val main = contactUs()
        main.type(R.id.editFullName to "Tess Tester", R.id.editWorkEmail to "tess@example.com", R.id.editCountry to "Singapore",
            R.id.editPhone to "+6591234567", R.id.editMessage to "My upload is stuck.")
        main.findViewById<View>(R.id.send).performClick()
        // The toast appears only after the server replies, so the test waits for any toast before
        // comparing its text.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Thank you, Tess Tester. We will get back to you at tess@example.com.", ShadowToast.getTextOfLatestToast())
        val sent = contact("Support")!!
        assertEquals(listOf("Tess Tester", "tess@example.com", "Singapore", "+6591234567", "My upload is stuck."),
            listOf("fullname", "email", "country", "phone", "message").map { sent[it].asString })
        // A successful send empties the form; the full-name field is checked as a sign of this.
        assertEquals("", main.findViewById<EditText>(R.id.editFullName).text.toString())
    }

    @Test
    fun contactFormsAreValidatedAndTheTabGivesThePurpose() {
        loginAs("tester@example.com", "Passw0rd!")
        val main = contactUs()
        // Requests to contacts.json are counted before the invalid attempts, so the equal count
        // later shows none reached the server.
        val sent = StandIn.server.requests.count { "contacts.json" in it }
        main.findViewById<View>(R.id.send).performClick()
        assertEquals(main.getString(R.string.error_Valid_entry), main.findViewById<EditText>(R.id.editFullName).error)
        main.type(R.id.editFullName to "Tess", R.id.editWorkEmail to "tess@", R.id.editCountry to "SG", R.id.editMessage to "Hi")
        main.findViewById<View>(R.id.send).performClick()
        assertEquals(main.getString(R.string.pleaseEnterValidEmail), main.findViewById<EditText>(R.id.editWorkEmail).error)
        // A message of spaces only is treated as empty and gets the generic error.
        main.type(R.id.editWorkEmail to "tess@example.com", R.id.editMessage to "   ")
        main.findViewById<View>(R.id.send).performClick()
        assertEquals(main.getString(R.string.error_Valid_entry), main.findViewById<EditText>(R.id.editMessage).error)
        assertEquals(sent, StandIn.server.requests.count { "contacts.json" in it })

        // Choosing the meeting option changes the purpose to "Schedule a Meeting" while the name
        // and email typed earlier stay.
        main.findViewById<View>(R.id.meetingOption).performClick()
        main.type(R.id.editMessage to "Can we talk on Friday?")
        main.findViewById<View>(R.id.send).performClick()
        waitFor { contact("Schedule a Meeting")?.get("message")?.asString == "Can we talk on Friday?" }

        main.findViewById<View>(R.id.reportOption).performClick()
        // The report form has its own fields; an empty email gets the generic error, not the
        // email-format one.
        main.type(R.id.editFullNameReport to "Tess", R.id.editWorkEmailReport to "", R.id.editCountryReport to "SG", R.id.editMessageReport to "I'd like to join.")
        main.findViewById<View>(R.id.sendReport).performClick()
        assertEquals(main.getString(R.string.error_Valid_entry), main.findViewById<EditText>(R.id.editWorkEmailReport).error)
        main.type(R.id.editWorkEmailReport to "tess@example.com")
        // 20,000 bytes counting 0 to 255 over and over (toByte wraps), so the uploaded copy can be
        // compared byte for byte.
        val cv = java.io.File(main.cacheDir, "tess-cv.pdf").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }
        // The permission is granted before the click so the upload button's permission check
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.uploadCV).performClick()
        // Answers the picker intent MainActivity started, as if the user chose the cached file.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(cv)))
        assertEquals("tess-cv.pdf", main.findViewById<android.widget.TextView>(R.id.fileName).text.toString())
        main.findViewById<View>(R.id.sendReport).performClick()
        waitFor { contact("Join Our Team")?.get("message")?.asString == "I'd like to join." }
        // The server stores a URL for the CV, and downloading it must give exactly the bytes that
        // were written.
        assertTrue(cv.readBytes().contentEquals(URL(contact("Join Our Team")!!["cv"].asString).readBytes()))
    }
}
