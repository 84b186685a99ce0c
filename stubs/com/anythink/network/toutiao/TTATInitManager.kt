// Stand-in for the TopOn ad SDK's Toutiao network adapter (an ad service, not rebuilt).
package com.anythink.network.toutiao

class TTATInitManager private constructor() {
    fun setIsOpenDirectDownload(open: Boolean) = Unit

    companion object {
        private val instance = TTATInitManager()

        fun getInstance() = instance
    }
}
