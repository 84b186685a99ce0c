package com.selmero.cattle.web

import android.app.Activity
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

class WebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra(EXTRA_TITLE)
        val fixTitle = intent.getBooleanExtra(EXTRA_FIX_TITLE, true)
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (!fixTitle && !title.isNullOrEmpty()) setTitle(title)
            }
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }

    companion object {
        const val EXTRA_FIX_TITLE = "fix_title"
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
    }
}
