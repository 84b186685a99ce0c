// Stand-in for the TopOn ad SDK's core API (an ad service, not rebuilt): it serves no ads.
package com.anythink.core.api

object ATSDK {
    fun setNetworkLogDebug(debug: Boolean) = Unit
}

/** What an ad reports about itself; here only its placement. */
class ATAdInfo(val placementId: String)

class AdError(val code: String, val desc: String)
