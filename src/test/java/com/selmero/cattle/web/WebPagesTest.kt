package com.selmero.cattle.web

import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.selmero.core.dialogs.PrivacyPolicySpan
import com.selmero.core.dialogs.UserAgreementSpan
import com.selmero.luckbox.R
import org.cocos2dx.javascript.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

    /** Clicks the span and returns the title and URL of the web screen it starts. */
    private fun open(span: ClickableSpan, widget: View): List<String?> {
        span.onClick(widget)
        val intent = shadowOf(guide).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        return listOf(intent.getStringExtra(WebActivity.EXTRA_TITLE), intent.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun dialogLinksAndSpansOpenTheirPages() {
        for (dialogLinks in 1..2) {
            val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_privacy_title)
            val text = title.text as Spanned
            val links = text.getSpans(0, text.length, ClickableSpan::class.java)
            assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
            assertEquals(listOf("用户协议", "http://h5.example-app.example/docs/userAgreement.html"), open(links[0], title))
            assertEquals(listOf("隐私协议", "http://h5.example-app.example/docs/privacyPolicy.html"), open(links[1], title))
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_privacy_disagree).performClick()
        }
        val view = View(guide)
        assertEquals(listOf("用户协议", "http://h5.site.example/app/userAgreement.html"), open(UserAgreementSpan(), view))
        assertEquals(listOf("隐私协议", "http://h5.site.example/app/privacyPolicy.html"), open(PrivacyPolicySpan(), view))
        val paint = TextPaint()
        PrivacyPolicySpan().updateDrawState(paint)
        assertEquals(Color.parseColor("#03C6EA"), paint.color)
    }

    @Test
    fun webScreenLoadsTheUrlAndTakesThePageTitleUnlessFixed() {
        for (fixTitle in listOf(false, true)) {
            WebBuilder.newBuilder().setFixTitle(fixTitle).setTitle("用户协议").setUrl("http://h5.site.example/a.html").show(guide)
            val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
            val webView = shadowOf(web).contentView as android.webkit.WebView
            assertEquals("http://h5.site.example/a.html", shadowOf(webView).lastLoadedUrl)
            assertEquals("用户协议", web.title)
            shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Page")
            assertEquals(if (fixTitle) "用户协议" else "Page", web.title)
        }
    }
}
