package com.obvaro.uxarmy

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.auth0.jwt.JWT
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AccountSteps.alertMessage
import com.obvaro.uxarmy.AccountSteps.androidHost
import com.obvaro.uxarmy.AccountSteps.biometricsAvailable
import com.obvaro.uxarmy.AccountSteps.click
import com.obvaro.uxarmy.AccountSteps.clickAlert
import com.obvaro.uxarmy.AccountSteps.type
import com.obvaro.uxarmy.AccountSteps.withText
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.biomatric.SetupBiomatricActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Steps the account jobs share. */
object AccountSteps {
    /** The host is Android: Retrofit hands callbacks to the main thread on a Dalvik VM, and a device has an ANDROID_ID. */
    fun androidHost() {
        System.setProperty("java.vm.name", "Dalvik")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9c2f1e7a5b3d8046")
    }

    /** Logs in through the app's own client against the stand-in and keeps the session the way LoginActivity does. */
    fun loginAs(email: String = "tester@example.com", password: String = "Passw0rd!") {
        androidHost()
        val p = JsonObject().apply { addProperty("email", email); addProperty("password", password); addProperty("lang", "en") }
        val r = ApiClient.clientUser.create(ApiInterface::class.java).LOGIN(p).execute().body()!!
        Controller.pref.userId = r.userId
        Controller.pref.userKey = r.uid
        Controller.pref.userInfo = r
        Controller.pref.trialTestStatus = r.userinfo.trialTestStatus!!
        Controller.pref.isLanguageSelected = true
        Controller.securePref.token = r.token
        Controller.securePref.refreshToken = r.refresh_token
    }

    /** Message of the alert the app shows last, once it is showing. */
    fun alertMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && it !is ProgressDialog }
        ?.let { shadowOf(it).message?.toString() }

    fun clickAlert(which: Int = AlertDialog.BUTTON_POSITIVE) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The visible view showing exactly this text. */
    fun View.withText(text: String): View = viewWithText(text) ?: error("no \"$text\" on screen")

    private fun View.viewWithText(text: String): View? = when {
        visibility != View.VISIBLE -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).viewWithText(text) }
        else -> null
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** The host says the device has enrolled biometrics (its BiometricPrompt is then driven by the test). */
    fun biometricsAvailable() {
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        }
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply { setIsHardwareDetected(true); setDefaultFingerprints(1) }
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
    }
}

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun host() = androidHost()

    private fun loginScreen(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        .also { StandIn.server; it.click(R.id.tvLogin) }

    @Test
    fun chooseLanguage() {
        val lang = Robolectric.buildActivity(LangActivity::class.java, Intent().putExtra("screenName", "splash")).setup().get()
        lang.findViewById<SearchView>(R.id.searchView).setQuery("deu", false)
        val list = lang.findViewById<RecyclerView>(R.id.LanguageRecyclerView)
        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        list.withText("Deutsch").let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent === list } }.performClick()
        clickAlert()
        assertEquals("de", Controller.pref.selectLanguage)
        assertTrue(Controller.pref.isLanguageSelected)
        assertEquals("de", Locale.getDefault().language)
        assertEquals(LoginActivity::class.java, nextStarted())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("de", login.resources.configuration.locales[0].language)
        assertTrue("Deutsch" in login.shownTexts())
    }

    @Test
    fun logInWithEmailAndPassword() {
        val login = loginScreen()
        login.type(R.id.etEmail, "tester@example.com")
        login.type(R.id.etPassword, "Passw0rd!")
        login.click(R.id.btnSignIn)
        waitFor { nextStarted() != null }
        assertEquals(SetupBiomatricActivity::class.java, nextStarted())
        assertEquals("101", Controller.pref.userId)
        assertEquals("101", JWT.decode(Controller.securePref.token).subject)
        assertEquals("tester@example.com", Controller.pref.loginEmail)
        assertEquals("Tess", Controller.pref.userInfo.userinfo.firstname)
    }

    @Test
    fun logInValidationAndTheServersErrorForAWrongPassword() {
        val login = loginScreen()
        val emailError = login.findViewById<TextView>(R.id.tvEmailError)
        val passwordError = login.findViewById<TextView>(R.id.tvPasswordError)
        fun signIn(email: String, password: String) {
            login.type(R.id.etEmail, email); login.type(R.id.etPassword, password); login.click(R.id.btnSignIn)
        }
        signIn("", "Passw0rd!")
        assertEquals(login.getString(R.string.pleaseEnterValidEmail), emailError.text.toString())
        signIn("tester@example", "Passw0rd!")
        assertEquals(login.getString(R.string.pleaseEnterValidEmail), emailError.text.toString())
        signIn("tester@example.com", "Pass12")
        assertEquals("", emailError.text.toString())
        assertEquals(login.getString(R.string.passwordLength, "8"), passwordError.text.toString())
        signIn("tester@example.com", "Wrong-pass1")
        waitFor { alertMessage() != null }
        assertEquals("The password is incorrect.", alertMessage())
        assertNull(nextStarted())
        assertEquals("", Controller.pref.userId)
    }

    @Test
    fun biometricLogInUsesTheStoredCredentials() {
        biometricsAvailable()
        Controller.pref.loginEmail = "tester@example.com"
        Controller.pref.loginPassword = "Passw0rd!"
        Controller.pref.isBiomatricSetup = true
        Controller.pref.isFirstTimeLaunch = false
        val login = loginScreen()
        login.click(R.id.ivTouchId)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { nextStarted() != null }
        assertEquals(MainActivity::class.java, nextStarted())
        assertEquals("101", Controller.pref.userId)
    }

    @Test
    fun biometricSetUpStoresTheFlagAndGoesToTheIntro() {
        biometricsAvailable()
        val setup = Robolectric.buildActivity(SetupBiomatricActivity::class.java).setup().get()
        setup.window.decorView.withText("Set up touch ID").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_success).performClick()
        assertTrue(Controller.pref.isBiomatricSetup)
        assertEquals(AppIntroSlider::class.java, nextStarted())
    }

    @Test
    fun introSlidesEndInMain() {
        val intro = Robolectric.buildActivity(AppIntroSlider::class.java).setup().get()
        assertTrue(intro.getString(R.string.get_sneak_peek) in intro.shownTexts())
        intro.click(R.id.btn_next)
        intro.click(R.id.btn_next)
        assertTrue(intro.getString(R.string.drive_innovation) in intro.shownTexts())
        assertEquals(intro.getString(R.string.got_it), intro.findViewById<TextView>(R.id.btn_next).text.toString())
        assertNull(nextStarted())
        intro.click(R.id.btn_next)
        assertEquals(MainActivity::class.java, nextStarted())
        assertFalse(Controller.pref.isFirstTimeLaunch)
    }

    @Test
    fun forgotPasswordForAKnownAndAnUnknownEmail() {
        val login = loginScreen()
        login.click(R.id.tvForgotPassword)
        login.type(R.id.etForgotEmail, "newbie@example.com")
        login.click(R.id.btnForgotPassword)
        waitFor { alertMessage() != null }
        assertEquals("We have e-mailed a link to reset your password to newbie@example.com.", alertMessage())
        assertTrue(StandIn.server.arr("resetRequests").any { it.asJsonObject["email"].asString == "newbie@example.com" })
        clickAlert()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.loginLy).visibility)
        login.click(R.id.tvForgotPassword)
        login.type(R.id.etForgotEmail, "nobody@example.com")
        login.click(R.id.btnForgotPassword)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No account is registered with nobody@example.com.", ShadowToast.getTextOfLatestToast())
    }
}
