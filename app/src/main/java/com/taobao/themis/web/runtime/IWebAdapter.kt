package com.taobao.themis.web.runtime

import com.taobao.themis.kernel.basic.TMSAdapter
import com.taobao.themis.kernel.page.ITMSPage
import com.uc.webview.export.WebChromeClient
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView

/**
 * Adapter through which the host takes part in the web pages of the kernel: url loading, request
 * interception, the chrome client, the user agent and the web plugins.
 */
interface IWebAdapter : TMSAdapter {

    /** True when the adapter handled the url and the web view must not load it. */
    fun shouldOverrideUrlLoading(page: ITMSPage, webResourceRequest: WebResourceRequest): Boolean

    fun shouldInterceptRequest(page: ITMSPage, request: WebResourceRequest): WebResourceResponse?

    fun getWebChromeClient(page: ITMSPage): WebChromeClient

    fun getUserAgent(userAgent: String): String

    fun onPageStarted(page: ITMSPage, webview: WebView)

    fun registerPlugins()
}
