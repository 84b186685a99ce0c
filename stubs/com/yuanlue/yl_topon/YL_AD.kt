// Stand-in for the yl_topon ad wrapper SDK (an ad service, not rebuilt): keeps the app's
// DataListener and serves no ads.
package com.yuanlue.yl_topon

import android.content.Context

interface DataListener {
    fun getCid(): String
    fun getAid(): String
    fun getAdName(): String
    fun getOaid(): String
    fun isShowAd(): Boolean
    fun getReviewVideoPosId(): String
    fun getUserId(): String
}

object YL_AD {
    var listener: DataListener? = null
        private set

    /** A black-listed device; false unless a test sets it. */
    var black = false

    fun regiestListener(listener: DataListener) {
        this.listener = listener
    }

    fun init(context: Context, appId: String, appKey: String, channel: String, version: String, adGroup: String) = Unit

    fun setDebug(debug: Boolean) = Unit

    fun isBlack() = black

    fun getReviewVideoPosId() = listener?.getReviewVideoPosId() ?: ""
}
