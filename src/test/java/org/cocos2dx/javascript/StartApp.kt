package org.cocos2dx.javascript

import android.os.Looper
import android.widget.TextView
import com.selmero.luckbox.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app in Robolectric as a first-time user would, and prints what it sees. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        println("started: ${guide.javaClass.simpleName}")
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.dialog_privacy_title).text
        println("dialog ${dialog.javaClass.simpleName}: ${text.take(60)}...")
        val agree = dialog.findViewById<TextView>(R.id.dialog_privacy_agree)
        println("tapping \"${agree.text}\"")
        agree.performClick()
        val asked = shadowOf(guide).lastRequestedPermission
        println("asked for: ${asked?.requestedPermissions?.joinToString()}; the user refuses")
        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8))
        val next = shadowOf(guide).nextStartedActivity
        println("next screen: ${next?.component?.className}; guide finished: ${guide.isFinishing}")
    }
}
