package com.selmero.core.utils

import android.content.Context
import com.selmero.core.extension.Environment.APP_CONTEXT
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's settings, kept in SharedPreferences. */
object AppSetting {
    private val sp get() = APP_CONTEXT.getSharedPreferences("app_setting", Context.MODE_PRIVATE)

    var showPrivacyGuide by Setting("show_privacy_guide", false)
    var startCount by Setting("start_count", 0)
    var closeAd by Setting("close_ad", false)
    var UUID by Setting<String?>("uuid", null)
    var oaid by Setting<String?>("oaid", null)
    var feedCid by Setting<String?>("feed_cid", null)
    var feedAdid by Setting<String?>("feed_adid", null)
    var feedAdName by Setting<String?>("feed_ad_name", null)
    var feedAdGroup by Setting<String?>("feed_ad_group", null)

    fun getBoolean(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    private class Setting<T>(val key: String, val default: T) : ReadWriteProperty<AppSetting, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: AppSetting, property: KProperty<*>) = (sp.all[key] ?: default) as T

        override fun setValue(thisRef: AppSetting, property: KProperty<*>, value: T) {
            sp.edit().apply {
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    else -> putString(key, value as String?)
                }
            }.apply()
        }
    }
}
