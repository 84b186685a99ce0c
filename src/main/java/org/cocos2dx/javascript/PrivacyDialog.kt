/*
 * Shows a privacy consent dialog whose body text mixes plain prose with two tappable document
 * titles, and reports the user's choice through a callback. onCreate inflates the layout and binds
 * the three views. It then wires both buttons to dismiss the dialog and call block, and finally
 * builds a SpannableStringBuilder whose clickable spans open each document in a WebBuilder page.
 * The caller must set block before a button is tapped for the choice to reach it.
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

class PrivacyDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    /**
     * Called with true when the agree button is tapped and false for the disagree button; while
     * null, a tap only dismisses the dialog.
     */
    var block: ((Boolean) -> Unit)? = null
    /**
     * Bound in onCreate; reading any of these views before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog_privacy_agree: TextView
    lateinit var dialog_privacy_disagree: TextView
    lateinit var dialog_privacy_title: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        dialog_privacy_agree = findViewById(R.id.dialog_privacy_agree)
        dialog_privacy_disagree = findViewById(R.id.dialog_privacy_disagree)
        dialog_privacy_title = findViewById(R.id.dialog_privacy_title)

        // Each branch dismisses first, so the dialog is already closed when block runs and reacts
        // to the choice.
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

        // The app name comes from the string resources of the com.qq.e R class, not the local one,
        // and is interpolated into the prose.
        val appName = context.getString(com.qq.e.R.string.app_name)
        val text = "我们非常重视你的隐私保护和个人信息保护。在你使用${appName}服务前，请认真阅读"

        val builder = SpannableStringBuilder(text)
        // This append overload attaches the span only to the range just appended, so only the
        // title text responds to taps and the surrounding prose does not.
        builder.append("《用户协议》",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebBuilder.newBuilder().setFixTitle(false).setTitle("用户协议")
                        .setUrl("http://h5.example-app.example/docs/userAgreement.html").show(widget.context)
                }

                // super applies the default link styling first; the color and underline settings
                // that follow override it.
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

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0084FF")
                    ds.isUnderlineText = false
                }
            }, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(
            "全部条款，你同意并接受全部条款后，再开始使用我们的服务。\n" +
                    "1、为向您提供图片展示相关服务，我们会向您申请媒体内容和文件存储权限；\n" +
                    "2、为了生成唯一推送目标ID及给您提供更稳定连续的推送服务和体验，我们接入的友盟SDK会申请获取您的设备信息（IMEI和Mac地址）和应用列表信息，SDK列表详见《隐私政策》完整版。\n"
                    +"拒绝授权权限不会影响您正常使用${appName}其他功能。"
        )

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans,
        // and the titles could not be tapped.
        dialog_privacy_title.movementMethod = LinkMovementMethod.getInstance()
        dialog_privacy_title.text = builder
    }

    override fun onBackPressed() {
        // Back key is ignored; the user has to choose a button.
    }
}
