// Stand-in for the yl_topon ad wrapper SDK's modules (an ad service, not rebuilt): no splash ad,
// a plain coloured view for an info ad, and reward videos that pay only when preloaded.
package com.yuanlue.yl_topon.moudle

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdListener

private fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

class SplashMoudle(activity: Activity, container: ViewGroup?, placementId: String, name: String, listener: ATSplashAdListener) {
    init {
        Log.i("SplashMoudle", "splash ad requested for $placementId")
        post { listener.onNoAdError(AdError("4001", "no ad for $placementId")) }
    }
}

class ExpressDrawMoudle {
    var isDestroyed = false
        private set

    fun load(context: Context, placementId: String, userData: String, width: Int, height: Int, listener: ExpressListener) {
        post {
            if (!isDestroyed) listener.onLoadSuccess(View(context).apply {
                setBackgroundColor(Color.rgb(0xFF, 0xA0, 0x00))
                minimumHeight = 200
            })
        }
    }

    fun onDestroy() {
        isDestroyed = true
    }

    abstract class ExpressListener {
        abstract fun onLoadSuccess(view: View?)
    }
}

class MoneyVideoMoudle private constructor() {
    private val preloaded = HashSet<String>()

    fun preLoad(placementId: String) {
        preloaded.add(placementId)
    }

    fun isPreloadSuccess(placementId: String) = placementId in preloaded

    /** Rewards only a preloaded video, and the show uses that preload up. */
    fun showReward(activity: Activity, position: String, placementId: String, listener: VideoListener) {
        val rewarded = preloaded.remove(placementId)
        listener.close(rewarded, if (rewarded) ATAdInfo(placementId) else null)
    }

    abstract class VideoListener {
        abstract fun close(isRewards: Boolean, atAdInfo: ATAdInfo?)
    }

    companion object {
        private val ins = MoneyVideoMoudle()

        fun getIns() = ins
    }
}

class InterstitialMouldle {
    abstract class InterstitialListener {
        abstract fun close(isRewards: Boolean, atAdInfo: ATAdInfo?)
    }
}

class InterstitalMoudleIns private constructor() {
    /** The ad closes at once, rewarded as the caller asks. */
    fun showInterstitial(activity: Activity, position: String, placementId: String, isReward: Boolean,
                         listener: InterstitialMouldle.InterstitialListener) {
        listener.close(isReward, ATAdInfo(placementId))
    }

    companion object {
        private val ins = InterstitalMoudleIns()

        fun getIns() = ins
    }
}
