/*
 * Loads the screener URL of a test, decoded from the "taskListWrapper" JSON extra, in a WebView
 * and checks every navigation against URL constants. A failed or timeout URL sets screener_result
 * to "0" on the clicked task and opens the main or login screen while clearing the task stack. The
 * other match sets it to "1" and opens acknowledgements or the NDA screen. The decoded wrapper
 * sits in the companion object so the top-level extensions can read it, which means onCreate must
 * run first. Both extensions cast their receiver to ScreeningActivity.
 */
package com.obvaro.uxarmy.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.TestListActivities.AvailableTestList
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivityScreeningBinding
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Shows the test's screener page. The server ends it on its message page (or the expired
 * recording page) when the tester is screened out, and on its mobile page when they may go on.
 */
class ScreeningActivity : AppCompatActivity() {
    private lateinit var binding: ActivityScreeningBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScreeningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Gson returns null for a missing extra, so a missing "taskListWrapper" fails at the !!
        // when the URL is loaded below.
        mTestInfoDetail = gson.fromJson(intent.getStringExtra("taskListWrapper"), TestListAppWrapper::class.java)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                // This runs on each history update, including in-page navigation, so a result page
                // ends the screen as soon as it is reached; the failed URL is matched by prefix
                // but the timeout URL anywhere in the string.
                if (url.startsWith(Constants.SCREENING_FAILED_URL) || url.contains(Constants.SCREENING_TIMEOUT_URL)) gotoAvailableTest()
                else if (url.startsWith(Constants.SCREENING_FAILED_URL_EXAMPLE)) gotonextActivity()
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Any finished page hides the loader, including intermediate pages of a redirect
                // chain.
                binding.rlLoader.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(mTestInfoDetail!!.screener_url)
    }

    companion object {
        /**
         * Shared static state, replaced by each onCreate and read by gotonextActivity when it
         * picks and feeds the next screen.
         */
        var mTestInfoDetail: TestListAppWrapper? = null
        val gson = Gson()
    }
}

fun Context.gotoAvailableTest() {
    // Requires AvailableTestList.mTaskClicked to be set before screening starts, or this throws.
    AvailableTestList.mTaskClicked!!.screener_result = "0"
    // A stored user id sends the tester to MainActivity with loginType 2; otherwise LoginActivity
    // opens with flag 1.
    if (AppDelegate.isValidString(Controller.pref.userId)) {
        startActivity(Intent(this,MainActivity::class.java).putExtra("loginType",2))
    } else {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("flag", 1))
    }
    (this as ScreeningActivity).finishAffinity()
}

fun Context.gotonextActivity() {
    AvailableTestList.mTaskClicked!!.screener_result = "1"
    // Only the exact string "0" skips the NDA; any other value, including null, goes to
    // NdaActivity.
    if (ScreeningActivity.mTestInfoDetail!!.include_nda.equals("0")) {
        val intent = Intent(this, AcknowledgementsActivity::class.java)
        intent.putExtra("itemId", Controller.pref.selectLanguage!!)
        startActivity(intent)
        (this as ScreeningActivity).finish()
    } else {
        val intent = Intent(this, NdaActivity::class.java)
        intent.putExtra("itemId", Controller.pref.selectLanguage!!)
        // Re-serialized so the NDA screen receives the wrapper in the same JSON form this screen
        // received.
        intent.putExtra("taskListWrapper", ScreeningActivity.gson.toJson(ScreeningActivity.mTestInfoDetail))
        startActivity(intent)
        (this as ScreeningActivity).finish()
    }
}
