/*
 * Shows a fullscreen waiting screen after a trial test. Its message depends on whether the device
 * has a network connection. The message is re-checked each time the screen returns to the
 * foreground. Home logs an analytics event, opens MainActivity and closes this task's activities;
 * exit only closes them.
 */
package com.obvaro.uxarmy.TrialTest

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import carbon.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.MainActivity

class ProcessingActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var txt_c_exit:TextView
    lateinit var txt_user_advocate_text:TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.processing_trial_test)
        // API 30 and above hide the status bar through the insets controller; older versions fall
        // back to the deprecated fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        initView()
    }

    private fun initView() {
        txt_c_exit = findViewById(R.id.txt_c_exit)
        txt_user_advocate_text = findViewById(R.id.txt_user_advocate_text)

        txt_c_exit.setOnClickListener(this)
        val txtHome = findViewById<TextView>(R.id.txtHome)
        txtHome.setOnClickListener(this)
    }

    /**
     * The message is chosen here rather than in onCreate, so it updates when the user comes back
     * after changing connectivity.
     */
    override fun onResume() {
        super.onResume()
        if (!AppDelegate.haveNetworkConnection(this)) {
            txt_user_advocate_text.text = resources.getText(R.string.wifi_waiting_note)
        } else {
            txt_user_advocate_text.text = resources.getText(R.string.waitingMessage)
        }
    }

    override fun onClick(v: View) {

        when(v.id){
            R.id.txtHome->{
                Controller.logFirebaseEvent("Testtab_TM_BHome", null)
                val intent= Intent(this,MainActivity::class.java)
                startActivity(intent)
                // finishAffinity runs after startActivity so MainActivity opens while this
                // activity and those below it with the same affinity close, leaving nothing here
                // to go back to.
                finishAffinity()
            }
            R.id.txt_c_exit -> {
                // Closes the same stack of activities as Home but opens nothing, so the app leaves
                // this task.
                finishAffinity()
            }
        }
    }
}
