/*
 * Runs the same agree/disagree flow as PrivacyDialog on the same layout, but with a shorter
 * message. That message says the service needs consent to both documents and offers links to read
 * them. The disagree button is relabelled at runtime, and the choice still reaches block only
 * after the dialog is dismissed. Both document titles are clickable spans that open WebBuilder
 * pages, and the back key is swallowed so a button must be chosen.
 */
package org.cocos2dx.javascript

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.selmero.cattle.web.WebBuilder
import com.selmero.core.extension.setOnClickListener
import com.selmero.luckbox.R

class PrivacyDialog1(context: Context) : Dialog(context, R.style.BaseDialog) {
    /**
     * Receives true on agree and false on disagree; if it is left null, tapping either button only
     * closes the dialog.
     */
    var block: ((Boolean) -> Unit)? = null
    lateinit var dialog_privacy_agree: TextView
    lateinit var dialog_privacy_disagree: TextView
    lateinit var dialog_privacy_title: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        dialog_privacy_agree = findViewById(R.id.dialog_privacy_agree)
        dialog_privacy_disagree = findViewById(R.id.dialog_privacy_disagree)
        dialog_privacy_title = findViewById(R.id.dialog_privacy_title)
        // Replaces the disagree label from the shared layout with text saying the user disagrees
        // and exits, leaving the agree label unchanged.
        dialog_privacy_disagree.text = "不同意并退出"

        // Dismissal comes before the callback, so block runs with the dialog already closed.
        setOnClickListener(dialog_privacy_agree, dialog_privacy_disagree) {
            when (this) {
                dialog_privacy_agree -> {
                    dismiss()
                    block?.invoke(true)
                }
                dialog_privacy_disagree -> {
                    dismiss()
                    block?.invoke(false)
                }
            }
        }

        val appName = context.getString(com.qq.e.R.string.app_name)
        val text = "你需要同意隐私政策和用户协议才能使用${appName}。如果你不同意，很遗憾我们无法为你提供服务。\n你可以阅读完整版"

        val builder = SpannableStringBuilder(text)
        // Each span covers only the appended title, so the prose before and after it stays plain
        // text.
        builder.append("《用户协议》",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebBuilder.newBuilder().setFixTitle(false).setTitle("用户协议")
                        .setUrl("http://h5.example-app.example/docs/userAgreement.html").show(widget.context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0084FF")
                    ds.isUnderlineText = false
                }
            }, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("和")
        builder.append("《隐私政策》",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebBuilder.newBuilder().setFixTitle(false).setTitle("隐私协议")
                        .setUrl("http://h5.example-app.example/docs/privacyPolicy.html").show(widget.context)
                }

                // The default link styling from super is applied first, then overridden with a
                // fixed color and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0084FF")
                    ds.isUnderlineText = false
                }
            }, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Appended without a span, so this closing sentence is not clickable.
        builder.append("，来了解详细信息。")

        // LinkMovementMethod is required for taps to reach the ClickableSpans.
        dialog_privacy_title.movementMethod = LinkMovementMethod.getInstance()
        dialog_privacy_title.text = builder
    }

    override fun onBackPressed() {
        // Back key is ignored; the user has to choose a button.
    }
}
