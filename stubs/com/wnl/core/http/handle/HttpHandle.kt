// Stand-in for the com.wnl.core.http HTTP library (not served): what the app plugs into each request.
package com.wnl.core.http.handle

import com.wnl.core.http.RequestLiveData
import okhttp3.HttpUrl
import okhttp3.Interceptor

interface HttpHandle {
    fun serialToJsonString(any: Any): String

    fun injectGlobalParams(globalParamsKey: String, request: RequestLiveData<*>, url: HttpUrl)

    fun <T : Any?> deserial(content: String, responseType: Class<T>): T

    fun writeToCache(string: String, cacheKey: String)

    fun <T> readFromCache(cacheKey: String): String

    fun getPublicInterceptor(): Interceptor

    fun enableProxy(): Boolean
}
