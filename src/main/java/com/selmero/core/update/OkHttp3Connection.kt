package com.selmero.core.update

import com.liulishuo.filedownloader.connection.FileDownloadConnection
import com.liulishuo.filedownloader.util.FileDownloadHelper
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** FileDownloader's connection over OkHttp. */
class OkHttp3Connection(url: String, private val client: OkHttpClient) : FileDownloadConnection {
    private val requestBuilder = Request.Builder().url(url)
    private var response: Response? = null

    override fun addHeader(name: String, value: String) {
        requestBuilder.addHeader(name, value)
    }

    override fun dispatchAddResumeOffset(etag: String?, offset: Long) = false

    override fun getInputStream(): InputStream =
        response?.body()?.byteStream() ?: throw IOException("no response: execute() was not called")

    override fun getRequestHeaderFields(): Map<String, List<String>> =
        requestBuilder.build().headers().toMultimap()

    override fun getResponseHeaderFields(): Map<String, List<String>>? = response?.headers()?.toMultimap()

    override fun getResponseHeaderField(name: String): String? = response?.header(name)

    override fun setRequestMethod(method: String): Boolean {
        requestBuilder.method(method, null)
        return true
    }

    override fun execute() {
        response = client.newCall(requestBuilder.build()).execute()
    }

    override fun getResponseCode(): Int =
        response?.code() ?: throw IOException("no response: execute() was not called")

    override fun ending() {
        response?.close()
        response = null
    }

    class Creator(private val client: OkHttpClient) : FileDownloadHelper.ConnectionCreator {
        override fun create(url: String): FileDownloadConnection = OkHttp3Connection(url, client)
    }
}
