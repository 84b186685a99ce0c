package com.selmero.core.net

import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.selmero.core.extension.Environment.APP_CONTEXT
import com.selmero.core.utils.AppSetting
import com.selmero.core.utils.getChannel
import com.wnl.core.http.RequestLiveData

object Api {
    /** Fetches the switches of this channel and stores them. */
    fun config() {
        RequestLiveData(Constant.BASE_URL + "app/config", JSONObject::class.java)
            .param("data", JSONObject(mapOf<String, Any?>("channel" to getChannel(APP_CONTEXT))))
            .request { json ->
                AppSetting.closeAd = json.getBooleanValue("close_ad")
                AppSetting.putBoolean("open_proxy", json.getBooleanValue("open_proxy"))
            }
    }

    /** Reports the device ids and stores the attribution that comes back, read by the ad SDK. */
    fun updateFeedBack() {
        RequestLiveData(Constant.BASE_URL + "app/feedback", JSONObject::class.java)
            .param("data", JSONObject(mapOf<String, Any?>("uuid" to AppSetting.UUID, "oaid" to AppSetting.oaid)))
            .request { json ->
                AppSetting.feedCid = json.getString("cid")
                AppSetting.feedAdid = json.getString("adid")
                AppSetting.feedAdName = json.getString("ad_name")
                AppSetting.feedAdGroup = json.getString("ad_group")
            }
    }

    /** Base64 of the UTF-8 bytes, so that the value is plain ASCII, as a header needs. */
    fun mapRequestData(data: String): String =
        Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
