/*
 * Shows a confirmation checklist of four preconditions that the user must tick before a test
 * starts. Each row container toggles its checkbox. getStartedClicked opens TestDetailsActivity
 * only when all four boxes are checked. Leaving the screen, whether through the "do it later" text
 * or the back button, goes through one confirmation dialog that either finishes the activity or
 * stays on the screen. The screen's text comes from string resources and uses the locale stored in
 * Controller.pref.
 */
package com.obvaro.uxarmy.test_instructions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.databinding.ActivityAcknowledgementsBinding
import com.obvaro.uxarmy.utils.Utility

class AcknowledgementsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAcknowledgementsBinding

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with the stored language before any resources load, so every
        // getString call below returns text for that locale.
        super.attachBaseContext(Utility.setAppLocale(newBase,Controller.pref.selectLanguage.toString()))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // When there is no saved state, an empty Bundle is passed in its place.
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivityAcknowledgementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.txtWillDoLater.setOnClickListener {
            showCustomAlert()
        }
        setData()
        // Each row container toggles its checkbox. isSelected is set together with isChecked so
        // that both flags stay in step. The same pattern repeats for the seating, mic and loyalty
        // rows.
        binding.rlWifiView.setOnClickListener {
            if(binding.cbWifi.isChecked){
                binding.cbWifi.isChecked = false
                binding.cbWifi.isSelected = false
            }
            else{
                binding.cbWifi.isChecked = true
                binding.cbWifi.isSelected = true
            }
        }
        binding.rlSeatingQuite.setOnClickListener {
            if(binding.cbSeatingQuite.isChecked){
                binding.cbSeatingQuite.isChecked = false
                binding.cbSeatingQuite.isSelected = false
            }
            else{
                binding.cbSeatingQuite.isChecked = true
                binding.cbSeatingQuite.isSelected = true
            }
        }
        binding.rlMic.setOnClickListener {
            if(binding.cbMic.isChecked){
                binding.cbMic.isChecked = false
                binding.cbMic.isSelected = false
            }
            else{
                binding.cbMic.isChecked = true
                binding.cbMic.isSelected = true
            }
        }
        binding.rlLoyalty.setOnClickListener {
            if(binding.cbLoyalty.isChecked){
                binding.cbLoyalty.isChecked = false
                binding.cbLoyalty.isSelected = false
            }
            else{
                binding.cbLoyalty.isChecked = true
                binding.cbLoyalty.isSelected = true
            }
        }
    }
    /**
     * The dialog is not cancelable, so it closes only through its buttons. The positive button
     * finishes the activity, and the negative button dismisses the dialog and leaves the user on
     * the checklist.
     */
    private fun showCustomAlert(){
        val builder = AlertDialog.Builder(this)

        // Set the title, message, and buttons
        builder.setTitle(getString(R.string.confirmation))
        builder.setMessage(getString(R.string.this_test_will_be_available))
        builder.setCancelable(false)

        // Set the positive button
        builder.setPositiveButton(getString(R.string.do_it_later)) { dialog, which ->
            finish()
        }

        // Set the negative button
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
        }

        // Create and show the dialog
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        // The font is applied after show(), once the dialog's views have been created.
        Utility.applyFontAtAlertDialogAllCapsFalse(applicationContext, alertDialog)
    }

    private fun setData(){
        binding.txtWiFiContent.text = resources.getString(R.string.title1)
        binding.txtSeatingQuiteContent.text = resources.getString(R.string.title2)
        binding.txtMicContent.text = resources.getString(R.string.title3)
        binding.txtLoyaltyContent.text = resources.getString(R.string.thoughts4)
        binding.txtGetStarted.text = resources.getString(R.string.get_started)
        binding.txtWillDoLater.text = resources.getString(R.string.i_will_do_this_test_later)
        binding.txtGetStartedPh.text = resources.getString(R.string.specialTitle2)
        binding.txtTitle.text = resources.getString(R.string.confirmation)
        val textString = getString(R.string.whyShouldISpeak)
        val spannableString = SpannableString(textString)
        // The underline spans the whole string, from index 0 to its length.
        spannableString.setSpan(UnderlineSpan(), 0, textString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtLoyaltyContentPh.text = spannableString

    }

    /**
     * All four boxes must be checked. For example, with Wi-Fi, seating and mic checked but loyalty
     * unchecked, the innermost else runs. Every failing branch shows the same toast and stays on
     * this screen.
     */
    fun getStartedClicked(v:View){
        if(binding.cbWifi.isChecked){
            if(binding.cbSeatingQuite.isChecked){
                if(binding.cbMic.isChecked){
                    if(binding.cbLoyalty.isChecked){
                        startActivity(Intent(this, TestDetailsActivity::class.java))
                    }
                    else{
                        AppDelegate.showToast(this,resources.getString(R.string.please_check_and_confirm_each_item))
                    }
                }
                else{
                    AppDelegate.showToast(this,resources.getString(R.string.please_check_and_confirm_each_item))
                }
            }
            else{
                AppDelegate.showToast(this,resources.getString(R.string.please_check_and_confirm_each_item))
            }
        }
        else{
            AppDelegate.showToast(this,resources.getString(R.string.please_check_and_confirm_each_item))
        }

    }

    /**
     * This opens the explanation screen on top of this one, so finishing that screen returns here.
     */
    fun whyINeedToSpeak(v:View){
        startActivity(Intent(this, WhyINeedToSpeakActivity::class.java))
    }
    /**
     * Back does not close the screen directly. It routes through the same confirmation dialog as
     * the "do it later" text.
     */
    override fun onBackPressed() {
        showCustomAlert()
    }
}
