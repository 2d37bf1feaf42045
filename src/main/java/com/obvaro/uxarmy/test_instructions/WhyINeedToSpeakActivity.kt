/*
 * Shows a static explanation screen in the stored app language. gotIt closes it, which returns to
 * the screen that opened it.
 */
package com.obvaro.uxarmy.test_instructions

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.Utility

class WhyINeedToSpeakActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase,Controller.pref.selectLanguage.toString()))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_why_i_need_to_speak)
    }

    /**
     * The View parameter is not used. gotIt simply delegates to backEvent.
     */
    fun gotIt(v: View){
        backEvent()
    }
    private fun backEvent(){
        finish()
    }
}
