// Stand-in for the TopOn ad SDK's splash API (an ad service, not rebuilt).
package com.anythink.splashad.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface IATSplashEyeAd

interface ATSplashAdListener {
    fun onAdLoaded(p0: Boolean)
    fun onAdLoadTimeout()
    fun onNoAdError(adError: AdError)
    fun onAdShow(atAdInfo: ATAdInfo)
    fun onAdClick(atAdInfo: ATAdInfo)
    fun onAdDismiss(p0: ATAdInfo?, p1: IATSplashEyeAd?)
}
