package com.selmero.core.update

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object SSLUtils {
    /** The client for downloads, with the platform's TLS settings. */
    fun createOkHttp(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}
