package com.britelin.ysbds.ui.activity

import android.webkit.WebViewClient
import com.britelin.ysbds.base.BaseActivity
import com.britelin.ysbds.databinding.ActivityWebBinding

/**
 * Shows the page of the extra "url" under a toolbar titled with the extra "title".
 */
class WebActivity : BaseActivity<ActivityWebBinding>() {
    override fun initData() {
        binding.toolbar.text.text = intent.getStringExtra("title")
        binding.toolbar.icBack.setOnClickListener { finish() }
        binding.webView.webViewClient = WebViewClient()
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }
}
