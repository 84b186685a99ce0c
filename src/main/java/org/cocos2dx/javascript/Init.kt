/*
 * Holds the startup setup for third-party SDKs, called through initApplication when the launch
 * screen starts loading. The downloader, analytics, and share SDKs start in every process, while
 * the HTTP layer and the ad SDK start only in the main process. initHttpCore installs a global
 * handle that serializes with fastjson, adds a cp header to requests, and caches response strings
 * as private files. Its interceptor passes the cp header and any form field named data through
 * Api.mapRequestData before each request goes out. Ad settings are read from AppSetting at call
 * time, so values that arrive later, such as the OAID, still reach the ad SDK.
 */
package org.cocos2dx.javascript

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.anythink.core.api.ATSDK
import com.anythink.network.toutiao.TTATInitManager
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.wnl.core.http.HttpCore
import com.wnl.core.http.RequestLiveData
import com.wnl.core.http.handle.HttpHandle
import com.selmero.core.extension.Environment.APP_CONTEXT
import com.selmero.core.net.Api
import com.selmero.core.net.Constant
import com.selmero.core.update.OkHttp3Connection
import com.selmero.core.update.SSLUtils
import com.selmero.core.utils.AppSetting
import com.selmero.core.utils.AppUtil
import com.selmero.core.utils.getChannel
import com.selmero.core.utils.isMainProcess
import com.yuanlue.yl_topon.DataListener
import com.yuanlue.yl_topon.YL_AD
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.RequestBody
import okio.Okio

/**
 * initOtherSDK runs before initAd, so the OAID callback it registers may fill AppSetting.oaid
 * before or after the ad SDK asks for it.
 */
fun initApplication() {
    initDownloader()
    initTalkingData()
    initOtherSDK()
    //主进程才初始化网络和广告
    if (isMainProcess(APP_CONTEXT)) {
        initHttpCore()
        initAd()
        Api.config()
    }
}

private fun initTalkingData()
{
    TCAgent.LOG_ON = false
    // The channel read from the context is passed on, and uncaught exceptions are reported through
    // this agent.
    TCAgent.init(APP_CONTEXT, Constant.TD_APP_KEY, getChannel(APP_CONTEXT))
    TCAgent.setReportUncaughtExceptions(true)
}

private fun initDownloader() {
    FileDownloadLog.NEED_LOG = false
    // The downloader makes its connections through the OkHttp client built by SSLUtils, and commit
    // applies the setup.
    FileDownloader.setupOnApplicationOnCreate(APP_CONTEXT)
        .connectionCreator(
            OkHttp3Connection.Creator(
                SSLUtils.createOkHttp()
            )
        )
        .commit();
}
private fun initAd() {
    // Each getter reads AppSetting when it is called, not at registration, and a null maps to "".
    YL_AD.regiestListener(object : DataListener{
        override fun getCid(): String {
            return AppSetting.feedCid ?: ""
        }

        override fun getAid(): String {
            return AppSetting.feedAdid ?: ""
        }

        override fun getAdName(): String {
            return AppSetting.feedAdName ?: ""
        }

        override fun getOaid(): String {
            return AppSetting.oaid ?: ""
        }

        override fun isShowAd(): Boolean {
            // Ads are shown exactly when closeAd is false.
            return !(AppSetting.closeAd)
        }

        override fun getReviewVideoPosId(): String {
            return "YOUR_REWARD_VIDEO_PLACEMENT_ID"
        }

        override fun getUserId(): String {
            return ""
        }
    })
    // A null channel or ad group is passed as "".
    YL_AD.init(APP_CONTEXT,Constant.AT_APP_ID,Constant.AT_APP_KEY, getChannel(APP_CONTEXT) ?: "","15",AppSetting.feedAdGroup ?: "")
    YL_AD.setDebug(false)
    ATSDK.setNetworkLogDebug(false)
    // Direct download is turned on only while ads are enabled.
    TTATInitManager.getInstance().setIsOpenDirectDownload(!AppSetting.closeAd)

}

private fun initOtherSDK() {
    val channel = getChannel(APP_CONTEXT)
    //友盟SDK
    UMConfigure.setLogEnabled(false)
    UMConfigure.init(APP_CONTEXT, Constant.UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE,
        Constant.UMENG_APP_SECRET)
    PlatformConfig.setWeixin(Constant.WX_APP_ID,Constant.WX_APP_SECRET)
    PlatformConfig.setQQZone(Constant.QQ_APP_ID,Constant.QQ_APP_SECRET)
    PlatformConfig.setWXFileProvider("androidx.core.content.FileProvider")
    PlatformConfig.setQQFileProvider("androidx.core.content.FileProvider")
    // The share SDK is set to require authorization before it fetches user info.
    UMShareAPI.get(APP_CONTEXT).setShareConfig(UMShareConfig().apply { isNeedAuthOnGetUserInfo = true })
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    try {
        // isChange is computed before the overwrite, so only a change from blank triggers a
        // report. For example, stored null and a new OAID gives a report, while a stored OAID
        // gives none. The try only catches exceptions thrown at once, not ones inside the
        // callback.
        UMConfigure.getOaid(APP_CONTEXT) { oaid ->
            // 首次拿到oaid时上报
            val isChange = AppSetting.oaid.isNullOrBlank()
            AppSetting.oaid = oaid
            if (isChange) {
                Api.updateFeedBack()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun initHttpCore() {
    HttpCore.setGlobalHandle(object : HttpHandle {
        override fun serialToJsonString(any: Any): String {
            // Strings pass through unchanged so that JSON text is not quoted a second time;
            // everything else goes through fastjson.
            return if (any is String) {
                any
            } else if (any is JSONObject) {
                any.toJSONString()
            } else if (any is JSONArray) {
                any.toJSONString()
            } else {
                JSONObject.toJSONString(any)
            }
        }

        override fun injectGlobalParams(
            globalParamsKey: String,
            request: RequestLiveData<*>,
            url: HttpUrl
        ) {
            // The key is compared without regard to case; any other key gets a cp header from
            // getHeaderData.
            if (RequestLiveData.GLOBAL_KEY_NONE.equals(globalParamsKey, true)) {
                return
            } else {
                val data = getHeaderData(APP_CONTEXT)
                request.header("cp", data)
            }

        }

        override fun <T : Any?> deserial(content: String, responseType: Class<T>): T {
            // The branch is chosen by the requested class. String, JSONObject and JSONArray are
            // returned as they are, and anything else is bound to responseType by fastjson.
            return when (responseType) {
                String::class.java -> content as T
                JSONObject::class.java -> JSONObject.parseObject(content) as T
                JSONArray::class.java -> JSONArray.parseArray(content) as T
                else -> JSONObject.parseObject(content, responseType)
            }
        }

        override fun writeToCache(string: String, cacheKey: String) {
            try {
                // cacheKey is used as a file name in private app storage, and MODE_PRIVATE
                // replaces the earlier content.
                APP_CONTEXT.openFileOutput(cacheKey, Context.MODE_PRIVATE).use { os ->
                    os.write(string.toByteArray(Charset.forName("utf-8")))
                    os.flush()
                }
            } catch (ex: Throwable) {
                Log.e("Fuck", "写缓存失败" + cacheKey + ":" + string, ex)
            }
        }

        override fun <T> readFromCache(cacheKey: String): String {
            // A missing cache file throws an IOException, which becomes "", so callers treat an
            // empty string as no cache.
            return try {
                val br = APP_CONTEXT.openFileInput(cacheKey)
                Okio.buffer(Okio.source(br)).use { it.readString(Charset.forName("utf-8")) }
            } catch (ex: IOException) {
                ""
            }
        }

        // A request without a cp header, such as one under GLOBAL_KEY_NONE, goes out without one.
        override fun getPublicInterceptor(): Interceptor {
            // The raw cp header is always removed and only re-added after mapping. When any body
            // exists, the request is rebuilt with post(), using the mapped form if there is one
            // and the original body otherwise.
            return Interceptor {
                val request = it.request()
                val data = request.header("cp")
                val newBody = postNewBody(request.body())
                val newRequest = request.newBuilder().removeHeader("cp")
                if (data != null) newRequest.addHeader("cp", Api.mapRequestData(data))
                newRequest.apply {
                    val body = newBody ?: request.body()
                    if (body != null) {
                        this.post(body)
                    }
                }
                it.proceed(newRequest.build())
            }
        }

        override fun enableProxy(): Boolean {
           // The proxy is off unless the open_proxy setting is true.
           return AppSetting.getBoolean("open_proxy",false)
        }

    })
}

/**
 * Returns null for a body that is not a form or a form with no fields, so the caller keeps the
 * original body. Fields are copied in order, and only one named data, in any case, is mapped; for
 * example a=1 and DATA=x become a=1 and DATA=mapped x.
 */
internal fun postNewBody(body: RequestBody?): FormBody? {
    if (body is FormBody) {
        val length = body.size()
        if (length > 0) {
            val builder = FormBody.Builder()
                for (index in 0 until length) {
                    val key = body.name(index)
                    var value = body.value(index)
                    if ("data".equals(key, true)) {
                        value = Api.mapRequestData(value)
                    }
                    builder.add(key, value)
                }
            return  builder.build()
        }
    }
    return  null
}

fun getHeaderData(context: Context): String? {
    // The cp value comes from AppUtil and may be null.
    return AppUtil.getCpData(context)
}
