package org.cocos2dx.javascript

import android.os.Looper
import android.widget.TextView
import com.selmero.core.utils.AppSetting
import com.selmero.luckbox.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    private fun launch() = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    private fun answer(guide: GuideActivity, granted: Boolean) {
        val request = shadowOf(guide).lastRequestedPermission
        val results = IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 }
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun started(guide: GuideActivity) = shadowOf(guide).nextStartedActivity?.component?.className

    @Test
    fun firstLaunchWithConsentOpensTheGameOnce() {
        val guide = launch()
        assertTrue(ShadowDialog.getLatestDialog() is PrivacyDialog)
        tap(R.id.dialog_privacy_agree)
        assertTrue(AppSetting.showPrivacyGuide)
        assertEquals(guide.per1.toList(), shadowOf(guide).lastRequestedPermission.requestedPermissions.toList())
        answer(guide, true)
        assertTrue(AppSetting.UUID!!.isNotEmpty())
        idle(900)
        assertNull(started(guide))
        idle(8000)
        assertEquals(AppActivity::class.java.name, started(guide))
        assertNull(started(guide))
        assertTrue(guide.isFinishing)
    }
}
