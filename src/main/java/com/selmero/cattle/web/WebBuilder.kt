package com.selmero.cattle.web

import android.content.Context
import android.content.Intent

/** Opens a page in WebActivity. With a fixed title the page's own title is not shown. */
class WebBuilder private constructor() {
    private var fixTitle = true
    private var title: String? = null
    private var url: String? = null

    fun setFixTitle(fixTitle: Boolean) = apply { this.fixTitle = fixTitle }

    fun setTitle(title: String) = apply { this.title = title }

    fun setUrl(url: String) = apply { this.url = url }

    fun show(context: Context) {
        context.startActivity(Intent(context, WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_FIX_TITLE, fixTitle)
            .putExtra(WebActivity.EXTRA_TITLE, title)
            .putExtra(WebActivity.EXTRA_URL, url))
    }

    companion object {
        fun newBuilder() = WebBuilder()
    }
}
