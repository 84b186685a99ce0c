package com.selmero.core.ad

import android.os.Looper
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.selmero.core.cocos.AdvertConstants.POSITION_INFO
import com.selmero.core.cocos.MoneyVideo
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.initApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rewardVideoPaysOnlyWhenPreloadedAndPreloadsAgain() {
        val rewards = ArrayList<Boolean>()
        assertFalse(MoneyVideo.isReady())
        MoneyVideo.show(activity, "pos") { rewarded, _ -> rewards += rewarded }
        assertFalse(MoneyVideo.isReady())
        MoneyVideo.preload()
        assertTrue(MoneyVideo.isReady())
        MoneyVideo.show(activity, "pos") { rewarded, _ -> rewards += rewarded }
        assertEquals(listOf(false, true), rewards)
        assertTrue(MoneyVideo.isReady())

        initApplication()
        var info: ATAdInfo? = null
        MoneyVideo.showFullReward(activity, "pos") { rewarded, atAdInfo -> rewards += rewarded; info = atAdInfo }
        assertEquals(listOf(false, true, true), rewards)
        assertEquals("YOUR_REWARD_VIDEO_PLACEMENT_ID", info!!.placementId)
    }

    @Test
    fun infoBannersAreAttachedDetachedAndReused() {
        val model = FollowInfoMoudel()
        val first = FrameLayout(activity)
        val second = FrameLayout(activity)
        model.attachBanner(first, POSITION_INFO)
        idle()
        assertEquals(0, first.childCount)

        model.initBannerView(activity)
        idle()
        model.attachBanner(first, POSITION_INFO)
        model.attachBanner(second, POSITION_INFO)
        idle()
        assertEquals(1, first.childCount)
        assertEquals(1, second.childCount)
        val firstAd = first.getChildAt(0)
        assertNotSame(firstAd, second.getChildAt(0))

        model.detachBanner(first)
        assertEquals(0, first.childCount)
        model.attachBanner(second, POSITION_INFO)
        idle()
        assertEquals(1, second.childCount)
        model.attachBanner(first, POSITION_INFO)
        idle()
        assertEquals(1, first.childCount)
        assertNotSame(firstAd, first.getChildAt(0))

        model.destroy()
        idle()
        assertEquals(0, first.childCount + second.childCount)
    }
}
