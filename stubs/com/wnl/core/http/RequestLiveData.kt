// Stand-in for the com.wnl.core.http HTTP library (not served): one request, run on OkHttp through
// the global handle. Every answer is cached; a failed request delivers the cached one instead.
package com.wnl.core.http

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.Proxy
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RequestLiveData<T>(
    private val url: String,
    private val responseType: Class<T>,
    private val globalParamsKey: String = "default"
) {
    private val headers = LinkedHashMap<String, String>()
    private val params = LinkedHashMap<String, Any>()

    fun header(name: String, value: String?) = apply { if (value != null) headers[name] = value }

    fun param(name: String, value: Any) = apply { params[name] = value }

    /** Runs the request in the background; block gets a non-empty answer on the main thread. */
    fun request(block: (T) -> Unit) {
        val handle = HttpCore.handle
        val httpUrl = HttpUrl.get(url)
        handle.injectGlobalParams(globalParamsKey, this, httpUrl)
        val client = baseClient.newBuilder()
            .addInterceptor(handle.getPublicInterceptor())
            .apply { if (!handle.enableProxy()) proxy(Proxy.NO_PROXY) }
            .build()
        val builder = Request.Builder().url(httpUrl)
        headers.forEach { (name, value) -> builder.addHeader(name, value) }
        if (params.isNotEmpty()) {
            val form = FormBody.Builder()
            params.forEach { (name, value) -> form.add(name, value as? String ?: handle.serialToJsonString(value)) }
            builder.post(form.build())
        }
        val cacheKey = httpUrl.toString().replace(Regex("[^A-Za-z0-9._-]"), "_")
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val content = response.use { if (it.isSuccessful) it.body()?.string() else null }
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                handle.writeToCache(content, cacheKey)
                deliver(content, block)
            }

            override fun onFailure(call: Call, e: IOException) {
                deliver(handle.readFromCache<T>(cacheKey), block)
            }
        })
    }

    private fun deliver(content: String, block: (T) -> Unit) {
        if (content.isEmpty()) return
        val result = HttpCore.handle.deserial(content, responseType) ?: return
        Handler(Looper.getMainLooper()).post { block(result) }
    }

    companion object {
        /** Shares its connection pool and threads with every request's client. */
        private val baseClient = OkHttpClient()

        /** A request under this key gets no global params. */
        const val GLOBAL_KEY_NONE = "none"
    }
}
