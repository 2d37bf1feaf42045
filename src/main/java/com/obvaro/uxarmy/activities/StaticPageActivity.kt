/*
 * Full-screen WebView viewer for the URL passed in the "apiKey" extra, with reload and cancel
 * buttons. The locale comes from the saved language, and layout direction is set once after the
 * first layout, right-to-left only for "ar". The progress bar is shown at start and on reload and
 * hidden when WebChromeClient reports 100. Links stay in this WebView because the WebViewClient
 * loads them itself. Cancel and the back key both go through the dispatcher callback, which
 * finishes with a slide animation.
 */
package com.obvaro.uxarmy.activities

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.Utility

class StaticPageActivity : AppCompatActivity(),View.OnClickListener {

    private lateinit var mWebView: WebView
    lateinit var progressDialog: ProgressBar
    lateinit var txtTitle: TextView
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.imvReload->{
                progressDialog.visibility= View.VISIBLE
                // The progress bar shown above is hidden again by onProgressChanged when the
                // reload reaches 100.
                mWebView.reload()
            }
            R.id.cancel->{
                // Routed through the dispatcher so the callback registered in onCreate does the
                // finish and animation.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.fragment_aboutus)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller =
                window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // This is the content view, not the window decor view.
        val decorView: View = findViewById(android.R.id.content)

        decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the direction is applied only on the first
                // layout pass.
                decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Any language value other than "ar", including null, gives left-to-right.
                if (Controller.pref.selectLanguage == "ar")
                    decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                else
                    decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        })

        initView()
        // Bound to this activity's lifecycle and enabled from the start, replacing the default
        // back behaviour.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                overridePendingTransition(
                    R.anim.act_slide_in_left,
                    R.anim.act_slide_out_right
                )
            }

        })
    }

    fun initView() {
        progressDialog=findViewById(R.id.progressBar)
        progressDialog.visibility= View.VISIBLE
        mWebView=findViewById(R.id.webView1)
        // Without this extra nothing loads, and the progress bar set visible above stays on
        // screen.
        val url=intent.getStringExtra("apiKey")
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.imvReload).setOnClickListener(this)
        txtTitle=findViewById(R.id.txtTitle)
        if (url != null) {
            mWebView.loadUrl(url)
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        mWebView.settings.javaScriptEnabled = true
        // Together with useWideViewPort, this zooms the page out so its full width fits the
        // screen.
        mWebView.settings.loadWithOverviewMode=true
        mWebView.settings.useWideViewPort=true
        mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        mWebView.isScrollbarFadingEnabled = false
        mWebView.settings.builtInZoomControls=false
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Checking >= 100 hides the bar once each page load completes.
                if (newProgress >= 100) {
                    progressDialog.visibility = View.GONE
                }
            }
        }

        mWebView.webViewClient = object : WebViewClient() {
            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)

                AppDelegate.Log("onScaleChanged ===> ", "$oldScale\n$newScale")
            }

            // Loading the URL in the same view and returning true keeps every link inside this
            // WebView instead of handing it to another app; load errors are only logged.
            override fun shouldOverrideUrlLoading(view: WebView,url: String): Boolean {

                try {
                    view.loadUrl(url)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

                return true
            }
        }
    }
}
