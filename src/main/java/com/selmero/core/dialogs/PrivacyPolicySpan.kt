/*
 * Clickable text span that opens the privacy policy page through WebBuilder in the clicked view's
 * context and draws its text in a fixed color.
 */
package com.selmero.core.dialogs

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.selmero.cattle.web.WebBuilder

class PrivacyPolicySpan: ClickableSpan() {
    override fun onClick(widget: View) {
        WebBuilder.newBuilder()
                .setFixTitle(false)
                .setTitle("隐私协议")
                .setUrl("http://h5.site.example/app/privacyPolicy.html")
                .show(widget.context)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base class applies the default link style, including the underline, and the color is
        // overridden after it, so the underline stays.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#03C6EA")
    }
}
