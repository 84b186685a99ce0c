/*
 * Placement id strings that the ad code passes to the ad SDK for each ad slot.
 */
package com.selmero.core.cocos

object AdvertConstants {

    const val POSITION_BANNER_SMALL = ""
    const val POSITION_BANNER = ""
    const val POSITION_XXX = "b61d40f23db42a"
    // 资讯广告(含大小)
    const val POSITION_INFO = "b61d40d568cc62"
    // 赚钱视频
    const val POSITION_REWARD = "b61d40cff8481a"
    // 插屏广告
    const val POSITION_DRAW_INSERT = "b61d40d6723398"


    /**
     * Same id as POSITION_INFO, so both names request one placement.
     */
    const val POSITION_INFO_SMALL = "b61d40d568cc62"

    const val POSITION_SPLASH = "b617f9f361b838"

}
