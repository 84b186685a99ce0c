// Stand-in for Umeng's share SDK (a sign-in and share service, not rebuilt): shares nothing.
package com.umeng.socialize

import android.content.Context

object PlatformConfig {
    fun setWeixin(appId: String, appSecret: String) = Unit
    fun setQQZone(appId: String, appKey: String) = Unit
    fun setWXFileProvider(authority: String) = Unit
    fun setQQFileProvider(authority: String) = Unit
}

class UMShareConfig {
    var isNeedAuthOnGetUserInfo = false
}

class UMShareAPI private constructor() {
    fun setShareConfig(config: UMShareConfig) = Unit

    companion object {
        private val instance = UMShareAPI()

        fun get(context: Context) = instance
    }
}
