// Stand-in for the com.wnl.core.http HTTP library (not served): a small working replacement on OkHttp.
package com.wnl.core.http

import com.wnl.core.http.handle.HttpHandle

object HttpCore {
    lateinit var handle: HttpHandle
        private set

    fun setGlobalHandle(handle: HttpHandle) {
        this.handle = handle
    }
}
