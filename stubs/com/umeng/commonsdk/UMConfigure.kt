// Stand-in for Umeng's common SDK (an analytics service, not rebuilt): reports nothing; the oaid
// it gives is the device's ANDROID_ID.
package com.umeng.commonsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    fun interface OnGetOaidListener {
        fun onGetOaid(oaid: String?)
    }

    fun setLogEnabled(enabled: Boolean) = Unit

    fun init(context: Context, appKey: String, channel: String?, deviceType: Int, pushSecret: String) = Unit

    /** Answers later, on the main thread. */
    fun getOaid(context: Context, listener: OnGetOaidListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onGetOaid(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        }
    }
}
