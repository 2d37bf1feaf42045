/*
 * Reads the test's JSON from the taskListWrapper extra and loads its NDA url into the WebView.
 * Proceed is enabled only while the checkbox is ticked. It forwards the same raw JSON string, plus
 * the selected language as "itemId", to AcknowledgementsActivity.
 */
package com.obvaro.uxarmy.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.databinding.ActivityNdaBinding
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Shows the test's NDA. Proceed stays disabled until the tester ticks the accept box and then
 * goes on to the acknowledgements, as a test without NDA does; quit goes back to the list.
 */
class NdaActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNdaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNdaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A precondition: this extra must hold JSON that parses to a TestListAppWrapper, because
        // its nda_file_url is read below without a null check.
        val taskListWrapper = intent.getStringExtra("taskListWrapper")
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The loader overlay stays up until the first page load finishes.
                binding.rlLoader.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(Gson().fromJson(taskListWrapper, TestListAppWrapper::class.java).nda_file_url)
        // The button starts disabled; only the checkbox listener below turns it on or off again.
        binding.tvProceed.isEnabled = false
        binding.ndaCheck.setOnCheckedChangeListener { _, isChecked -> binding.tvProceed.isEnabled = isChecked }
        binding.tvProceed.setOnClickListener {
            startActivity(Intent(this, AcknowledgementsActivity::class.java)
                .putExtra("itemId", Controller.pref.selectLanguage).putExtra("taskListWrapper", taskListWrapper))
            // Finishing here means Back from the acknowledgements skips this NDA screen.
            finish()
        }
        // Quit only closes this screen and returns to whatever activity lies beneath it.
        binding.tvQuit.setOnClickListener { finish() }
    }
}
