/*
 * Inflates the community layout and points its web view, with JavaScript on, at the community path
 * under Constants.SERVER; pull-to-refresh reloads the page.
 */
package com.obvaro.uxarmy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivityCommunityBinding

/**
 * The community tab: the community pages in a web view. MainActivity walks its history on back.
 */
class CommunityActivity : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragbinding: ActivityCommunityBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragbinding = ActivityCommunityBinding.inflate(inflater, container, false)
        fragbinding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
        // another app.
        fragbinding.webView.webViewClient = WebViewClient()
        fragbinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress runs from 0 to 100, so the bar shows while loading and hides only when
                // loading completes.
                fragbinding.pbWebLoad.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }
        fragbinding.swipeContainer.setOnRefreshListener {
            fragbinding.webView.reload()
            // The refresh spinner is cleared at once, and pbWebLoad shows the reload's progress
            // instead.
            fragbinding.swipeContainer.isRefreshing = false
        }
        fragbinding.webView.loadUrl(Constants.SERVER + "community")
        return fragbinding.root
    }
}
