package com.obvaro.uxarmy

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.obvaro.uxarmy.AccountSteps.alertMessage
import com.obvaro.uxarmy.AccountSteps.androidHost
import com.obvaro.uxarmy.AccountSteps.click
import com.obvaro.uxarmy.AccountSteps.type
import com.obvaro.uxarmy.activities.SignupThankYouActivity
import com.obvaro.uxarmy.newLoginFlow.SignupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignupTest {
    @Before
    fun host() = androidHost()

    private fun signupScreen(): SignupActivity {
        StandIn.server
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        waitFor { signup.findViewById<Spinner>(R.id.countryOfResidence).adapter?.count == 5 }
        return signup
    }

    private fun SignupActivity.fill(name: String, email: String, password: String) {
        type(R.id.etUserName, name); type(R.id.etEmail, email); type(R.id.etPassword, password)
    }

    @Test
    fun signUpCreatesTheAccountAndThanks() {
        val signup = signupScreen()
        assertEquals("Singapore", signup.findViewById<Spinner>(R.id.nationality).adapter.getItem(2))
        signup.fill("Sam Signer", "sam.signer@example.com", "Signup-123")
        signup.click(R.id.radioFemale)
        System.setProperty("robolectric.useRealSpinnerSelection", "true") // picked as on a device, once laid out
        try {
            signup.findViewById<Spinner>(R.id.nationality).setSelection(2)
            signup.findViewById<Spinner>(R.id.countryOfResidence).setSelection(3)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        signup.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        signup.findViewById<CheckBox>(R.id.checkboxConsent).isChecked = true
        signup.click(R.id.btnSignup)
        waitFor { nextStarted() != null }
        val thanks = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SignupThankYouActivity::class.java.name, thanks.component!!.className)
        val user = StandIn.server.user("sam.signer@example.com")!!
        assertEquals("Sam", user["firstname"].asString)
        assertEquals("F", user["gender"].asString)
        assertEquals("SG", user["nationality"].asString)
        assertEquals("GB", user["country_of_residence"].asString)
        val page = Robolectric.buildActivity(SignupThankYouActivity::class.java, thanks).setup().get()
        assertEquals(listOf("Thank you for signing up, Sam! You can now log in with sam.signer@example.com.", "Login"), page.shownTexts())
    }

    @Test
    fun signUpValidationAndAnEmailAlreadyRegistered() {
        val signup = signupScreen()
        val errors = listOf(R.id.tvUserNameError, R.id.tvEmailError, R.id.tvPasswordError).map { signup.findViewById<TextView>(it) }
        fun shown() = errors.filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }.map { it.text.toString() }
        signup.fill("", "sam@example.com", "Signup-123")
        signup.click(R.id.btnSignup)
        assertEquals(listOf(signup.getString(R.string.please_enter_name)), shown())
        signup.fill("Sam", "sam@example", "Signup-123")
        signup.click(R.id.btnSignup)
        assertEquals(listOf(signup.getString(R.string.pleaseEnterValidEmail)), shown())
        signup.fill("Sam", "sam@example.com", " short1 ")
        signup.click(R.id.btnSignup)
        assertEquals(listOf(signup.getString(R.string.passwordLength, "8")), shown())
        signup.fill("Sam", "tester@example.com", "Signup-123")
        signup.click(R.id.btnSignup)
        assertEquals(emptyList<String>(), shown())
        waitFor { alertMessage() != null }
        assertEquals("An account with tester@example.com already exists.", alertMessage())
        assertNull(nextStarted())
    }
}
