/*
 * Clickable text span that opens the user agreement page through WebBuilder and draws its text in
 * the same color as PrivacyPolicySpan.
 */
package com.selmero.core.dialogs

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.selmero.cattle.web.WebBuilder

class UserAgreementSpan:ClickableSpan() {
    override fun onClick(widget: View) {
        WebBuilder.newBuilder()
            .setFixTitle(false)
            .setTitle("用户协议")
            .setUrl("http://h5.site.example/app/userAgreement.html")
            .show(widget.context)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base link style runs first so the color set next replaces the link color and keeps
        // the underline.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#03C6EA")
    }
}
