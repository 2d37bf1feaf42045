/*
 * Builds the invite-key form in code, with no layout file: an e-mail field, a key field and a Next
 * button stacked vertically. Next checks both inputs. On success it writes the preferences and
 * replaces the whole task with MainActivity in guest mode.
 */
package com.obvaro.uxarmy.activities

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.PreferencesManager

/**
 * Guest login with an invite key: stores the e-mail and key where the random-test list reads them,
 * marks the user as a guest and opens that list. The list checks the pair with the server.
 */
class InviteKeyLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this)
        email.hint = getString(R.string.Email_address_with_star)
        email.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        // Prefilled from the stored guest e-mail; a null value leaves the field empty.
        email.setText(Controller.pref.getRandomEmail())
        val key = EditText(this)
        key.hint = getString(R.string.enter_invite_key)
        // The key comes from the optional "guestKey" extra; without it the field starts empty.
        key.setText(intent.getStringExtra("guestKey"))
        val next = Button(this)
        next.text = getString(R.string.next)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // These are raw pixels, not dp, so the visual margin differs with screen density.
        layout.setPadding(48, 48, 48, 48)
        // The order added is the order shown, top to bottom.
        listOf(email, key, next).forEach { layout.addView(it) }
        setContentView(layout)
        next.setOnClickListener {
            val mail = email.text.toString().trim()
            val inviteKey = key.text.toString().trim()
            // Input is trimmed first, so surrounding spaces neither fail nor get stored. The
            // e-mail is checked before the key, so only one error shows at a time.
            if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) email.error = getString(R.string.pleaseEnterValidEmail)
            else if (inviteKey.isEmpty()) key.error = getString(R.string.enter_invite_key)
            else {
                Controller.pref.save(PreferencesManager.user_name, mail)
                // The same address is stored under both the user-name key and the guest-email key.
                Controller.pref.save(PreferencesManager.random_user_email, mail)
                Controller.pref.save(PreferencesManager.random_user_key, inviteKey)
                // VideoUploadingActivity reads this flag to choose loginType 2 or 1, so a guest
                // keeps coming back to loginType 1.
                Controller.pref.isUserAdvocate = false
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to this
                // form.
                startActivity(Intent(this, MainActivity::class.java).putExtra("loginType", 1)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }
}
