package com.taobao.themis.web.interceptor

import android.content.Context
import com.taobao.themis.kernel.page.ITMSPage
import com.uc.webview.export.WebResourceRequest

/**
 * One step of deciding how a web page loads a url. An interceptor either handles the url itself
 * or hands it on with [Chain.proceed].
 */
interface UrlLoadingInterceptor {

    /** True when the url was handled and the web view must not load it. */
    fun intercept(chain: Chain): Boolean

    /** The url being loaded and the rest of the interceptors. */
    interface Chain {
        val page: ITMSPage
        val context: Context
        val url: String
        val request: WebResourceRequest
        val traceId: String

        /** Runs the next interceptor; false once none is left. */
        fun proceed(): Boolean
    }
}
