/*
 * Full-screen confirmation that shows the text passed in the "successMsg" extra, in the saved app
 * language. The login button and the back key share one route: open LoginActivity with screenName
 * "LOGINSCREEN", play a slide animation, then finish this screen.
 */
package com.obvaro.uxarmy.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.TextView
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.utils.Utility

class SignupThankYouActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var message : TextView

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context here applies the saved locale before any resource or layout is
        // loaded.
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_signup_thank_you)
        // API 30 and above hide the status bar through the insets controller; older versions use
        // the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        findViewById<TextView>(R.id.login).setOnClickListener(this)
        message = findViewById(R.id.message)
        message.text = intent.getStringExtra("successMsg")
    }

    override fun onBackPressed() {
        // Starts the login screen before the default back handling runs, so back never returns to
        // the signup form.
        backEvent()
        super.onBackPressed()
    }

    private fun backEvent() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("screenName", "LOGINSCREEN")
        startActivity(intent)
        overridePendingTransition(
            R.anim.act_slide_in_right,
            R.anim.act_slide_out_left
        )
        finish()
    }
    override fun onClick(v: View) {
        val i = v.id
        // Only the login view is registered with this listener, so other ids are ignored.
        if (i == R.id.login) {
            backEvent()
        }
    }

}
