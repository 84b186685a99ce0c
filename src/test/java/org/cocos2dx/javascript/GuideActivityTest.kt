package org.cocos2dx.javascript

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import com.selmero.core.cocos.AdvertConstants.POSITION_SPLASH
import com.selmero.core.utils.AppSetting
import com.selmero.luckbox.R
import com.yuanlue.yl_topon.YL_AD
import java.io.File
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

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

    @After
    fun tearDown() {
        YL_AD.black = false
    }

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

    @Test
    fun refusedConsentAsksOnceMoreThenQuitsOrGoesOn() {
        val guide = launch()
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        tap(R.id.dialog_privacy_disagree)
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second is PrivacyDialog1)
        assertEquals("不同意并退出", second.findViewById<TextView>(R.id.dialog_privacy_disagree).text.toString())
        second.onBackPressed()
        assertTrue(second.isShowing)
        tap(R.id.dialog_privacy_disagree)
        idle(8000)
        assertTrue(guide.isFinishing)
        assertFalse(AppSetting.showPrivacyGuide)
        assertNull(started(guide))

        val again = launch()
        tap(R.id.dialog_privacy_disagree)
        tap(R.id.dialog_privacy_agree)
        assertTrue(AppSetting.showPrivacyGuide)
        answer(again, false)
        idle(8000)
        assertEquals(AppActivity::class.java.name, started(again))
    }

    @Test
    fun laterLaunchesAskForPer2EveryFifthTimeAndFollowTheSwitches() {
        AppSetting.showPrivacyGuide = true
        AppSetting.startCount = 5
        val fifth = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(fifth.per2.toList(), shadowOf(fifth).lastRequestedPermission.requestedPermissions.toList())
        answer(fifth, false)
        idle(1000)
        assertEquals(listOf("splash ad requested for $POSITION_SPLASH"), ShadowLog.getLogsForTag("SplashMoudle").map { it.msg })
        assertEquals(AppActivity::class.java.name, started(fifth))

        AppSetting.closeAd = true
        val sixth = launch()
        assertNull(shadowOf(sixth).lastRequestedPermission)
        idle(1900)
        assertNull(started(sixth))
        idle(100)
        assertEquals(AppActivity::class.java.name, started(sixth))

        YL_AD.black = true
        val black = launch()
        idle(8000)
        assertTrue(black.isFinishing)
        assertNull(started(black))
    }

    @Test
    fun deviceIdComesFromTheFileThenTheSettingThenANewOne() {
        AppSetting.showPrivacyGuide = true
        AppSetting.startCount = 1
        val file = File(Environment.getExternalStorageDirectory(), "new_guess_cache/.uuid")
        file.parentFile!!.mkdirs()
        file.writeText("from-file")
        AppSetting.UUID = "from-setting"
        launch()
        assertEquals("from-file", AppSetting.UUID)
        file.writeText("")
        AppSetting.UUID = "from-setting"
        launch()
        assertEquals("from-setting", file.readText())
        file.delete()
        AppSetting.UUID = null
        launch()
        assertEquals(file.readText(), UUID.fromString(AppSetting.UUID).toString())
    }

    @Test
    fun invokeWithPermissionAsksOnlyForWhatIsMissing() {
        AppSetting.showPrivacyGuide = true
        AppSetting.startCount = 1
        val guide = launch()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE)
        var result = ""
        guide.invokeWithPermission(arrayOf(READ_PHONE_STATE), null, { result = "granted" }, { result = "denied" })
        assertEquals("granted", result)
        assertNull(shadowOf(guide).lastRequestedPermission)
        guide.invokeWithPermission(arrayOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION), "tip", { result = "granted" }, { result = "denied" })
        assertEquals("tip", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(ACCESS_FINE_LOCATION), shadowOf(guide).lastRequestedPermission.requestedPermissions.toList())
        answer(guide, false)
        assertEquals("denied", result)
    }
}
