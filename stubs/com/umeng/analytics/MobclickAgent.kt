// Stand-in for Umeng analytics (an analytics service, not rebuilt): reports nothing.
package com.umeng.analytics

object MobclickAgent {
    /**
     * Umeng's PageMode also has MANUAL modes.
     */
    enum class PageMode { AUTO }

    fun setPageCollectionMode(mode: PageMode) = Unit
}
