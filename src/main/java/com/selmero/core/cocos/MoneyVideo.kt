/*
 * Wraps the rewarded-video SDK singletons for callers. show plays the POSITION_REWARD video and
 * hands the close result to the caller's block, and showFullReward does the same through the
 * interstitial module with the review video position from YL_AD. preload starts loading the reward
 * placement and isReady reports whether that load succeeded, so callers can preload early and
 * check before showing.
 */
package com.selmero.core.cocos

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.yuanlue.yl_topon.YL_AD
import com.yuanlue.yl_topon.moudle.InterstitalMoudleIns
import com.yuanlue.yl_topon.moudle.InterstitialMouldle
import com.yuanlue.yl_topon.moudle.MoneyVideoMoudle

object MoneyVideo {

    fun show(activity: Activity, position: String = "", block:(isRewards:Boolean, atAdInfo:ATAdInfo?)->Unit) {
        MoneyVideoMoudle.getIns().showReward(activity, position,
            AdvertConstants.POSITION_REWARD, object: MoneyVideoMoudle.VideoListener() {
                override fun close(isRewards: Boolean, atAdInfo: ATAdInfo?) {
                    // The caller's block runs before any reload starts.
                    block(isRewards, atAdInfo)
                    // Only a rewarded close preloads the next reward video; after an unrewarded
                    // close callers must call preload themselves.
                    if(isRewards) {
                        MoneyVideoMoudle.getIns().preLoad(AdvertConstants.POSITION_REWARD)
                    }
                }
            })
    }

    /**
     * 大屏上播放
     * */
    fun showFullReward(activity: Activity, position: String = "", block:(isRewards:Boolean, atAdInfo:ATAdInfo?)->Unit) {
        InterstitalMoudleIns.getIns().showInterstitial(activity, position, YL_AD.getReviewVideoPosId(), true,
            object: InterstitialMouldle.InterstitialListener() {
                override fun close(isRewards: Boolean, atAdInfo: ATAdInfo?) {
                    // Unlike show, no preload follows a close here.
                    block(isRewards, atAdInfo)
                }
            })
    }

    /**
     * 赚钱视频广告是否准备好
     * */
    fun isReady() : Boolean {
        return MoneyVideoMoudle.getIns().isPreloadSuccess(AdvertConstants.POSITION_REWARD)
    }

    /**
     * 赚钱视频广告预加载
     * */
    fun preload() {
        MoneyVideoMoudle.getIns().preLoad(AdvertConstants.POSITION_REWARD)
    }
}
