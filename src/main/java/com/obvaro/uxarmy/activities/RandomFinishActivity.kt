/*
 * Shows the closing screen of a test, with a greeting and a message passed in by the caller. It
 * first rebuilds the stored test details from JSON in preferences. Whether pref.userId is valid
 * splits everything into a logged-in path and a guest path: the greeting, which buttons are
 * visible, and where a button tap leads. Back presses do nothing, so the screen can only be left
 * through its buttons.
 */
package com.obvaro.uxarmy.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import carbon.widget.TextView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate.Companion.isValidString
import com.obvaro.uxarmy.Controller.Companion.logFirebaseEvent
import com.obvaro.uxarmy.Controller.Companion.pref
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.newLoginFlow.SignupActivity
import com.obvaro.uxarmy.utils.SharedPreferenceHalper.Keys.USER_NAME
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class RandomFinishActivity : Activity(), View.OnClickListener {
    /**
     * Stays uninitialized if parsing throws, which is why the guest branch checks isInitialized
     * before reading show_demographics.
     */
    internal lateinit var mTestInfoDetail: TestListAppWrapper
    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the language saved in preferences, so every getString call
        // below resolves in that language.
        super.attachBaseContext(Utility.setAppLocale(newBase, pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.random_finish)
        try {
            // ConditionElement needs its own deserializer registered, so any ConditionElement
            // inside the stored "test_details" JSON is built by ConditionElementDeserializer.
            val gson = GsonBuilder()
                .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
            val json = pref.get("test_details", "")

            mTestInfoDetail = gson.fromJson(
                json,
                object : TypeToken<TestListAppWrapper?>() {}.type
            )
        } catch (e: NullPointerException) {
            // Only a NullPointerException is caught here; the screen then carries on with
            // mTestInfoDetail unset.
            e.printStackTrace()
        }
        // Hide the status bar (insets API from Android 11 on, window flag before)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        findViewById<TextView>(R.id.txt_c_exit).setOnClickListener(this)
        val txtuseradvocate = findViewById<TextView>(R.id.txt_c_user_advocate)
        val txtadvocateDetails = findViewById<TextView>(R.id.txt_user_advocate_text)
        // The "msg" extra arrives as HTML and is converted for display; with no extras or no
        // "msg", null.toString() yields the text "null".
        txtadvocateDetails.text = Utility.htmlTextToString(intent.extras?.getString("msg").toString())
        txtuseradvocate.setOnClickListener(this)

        // The same isValidString(pref.userId) test picks the branch in onClick, so the greeting
        // and the click behaviour always agree.
        if (isValidString(pref.userId)) {
            // Login user
            val mMessage = when (pref.selectLanguage) {
                "ko" -> getString(R.string.congratulations) + "\n " + pref.userInfo.userinfo.firstname + "님!"
                "ja" -> getString(R.string.congratulations) + "\n " + pref.userInfo.userinfo.firstname + "님!"
                else -> getString(R.string.congratulations) + "\n " + pref.userInfo.userinfo.firstname + "!"
            }
            // Logged-in users get no exit button; the advocate button, relabelled as available
            // tests, is their way forward.
            findViewById<TextView>(R.id.txt_c_exit).visibility = View.GONE
            val name = findViewById<TextView>(R.id.helloUserName)
            name.text = mMessage
            txtuseradvocate.text = getString(R.string.availableTest)
            txtuseradvocate.visibility = View.VISIBLE
        } else {
            // Guest User
            if (!::mTestInfoDetail.isInitialized || mTestInfoDetail.show_demographics == "0") {
                val userName = findViewById<TextView>(R.id.helloUserName)
                userName.text = getString(R.string.congratulations)
            } else {
                val mMessage = when (pref.selectLanguage) {
                    "ko" -> getString(R.string.congratulations) + "\n " + pref.get(USER_NAME, "") + "님!"
                    "ja" -> getString(R.string.congratulations) + "\n " + pref.get(USER_NAME, "") + "님!"
                    else -> getString(R.string.congratulations) + "\n " + pref.get(USER_NAME, "") + "!"
                }
                val userName = findViewById<TextView>(R.id.helloUserName)
                userName.text = mMessage
            }
            txtuseradvocate.text = getString(R.string.become_user_advocate)
            // The guest label is set but the button is hidden, so guests see only the exit button
            // here.
            txtuseradvocate.visibility = View.GONE
        }
    }

    /**
     * Left empty so Back is swallowed and cannot return into the finished test flow.
     */
    override fun onBackPressed() {}

    override fun onClick(v: View) {
        when (v.id) {
            // finishAffinity closes this activity and every activity below it with the same
            // affinity.
            R.id.txt_c_exit -> finishAffinity()
            R.id.txt_c_user_advocate -> {
                if (isValidString(pref.userId)) {
                    logFirebaseEvent("finalScrn_availtest", null)
                    // Logged-in users open MainActivity with loginType 2, and this screen is not
                    // finished.
                    startActivity(
                        Intent(this@RandomFinishActivity, MainActivity::class.java)
                            .putExtra("loginType", 2)
                    )
                } else {
                    val localIntent = Intent(
                        this@RandomFinishActivity, SignupActivity::class.java
                    ).putExtra("flag", 1)
                    startActivity(localIntent)
                    // Guests are sent to signup with flag 1, and the back stack is then cleared so
                    // signup is left on top.
                    finishAffinity()
                }
            }
        }
    }
}
