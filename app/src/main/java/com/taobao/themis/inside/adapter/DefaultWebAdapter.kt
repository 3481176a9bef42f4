/*
 * Supplies the default WebView behaviour for a page. URL overrides run through an ordered
 * interceptor chain, resource requests go to the page's web extension, and the chrome client, user
 * agent and page hooks use plain defaults. Subclasses can change the interceptor list by
 * overriding getInterceptors. The chain's proceed result becomes the override decision, logged
 * before and after under one shared sub-trace id.
 */
package com.taobao.themis.inside.adapter

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.web.interceptor.EmbedBizInterceptor
import com.taobao.themis.web.interceptor.HybridParamInterceptor
import com.taobao.themis.web.interceptor.NonHttpSchemeInterceptor
import com.taobao.themis.web.interceptor.PageCloseListenerInterceptor
import com.taobao.themis.web.interceptor.RealInterceptorChain
import com.taobao.themis.web.interceptor.ServerRedirectInterceptor
import com.taobao.themis.web.interceptor.UrlLoadingInterceptor
import com.taobao.themis.web.runtime.IWebAdapter
import com.taobao.themis.web.runtime.IWebPageExtension
import com.taobao.themis.web.runtime.TMSWebChromeClient
import com.uc.webview.export.WebChromeClient
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView
import kotlin.collections.listOf

open class DefaultWebAdapter : IWebAdapter {

    companion object {
        private const val TAG = "DefaultWebAdapter"
    }

    /**
     * The list order is the order the chain runs in, starting from index 0, and each call builds
     * new interceptor instances.
     */
    protected open fun getInterceptors(): List<UrlLoadingInterceptor> {
        return listOf(PageCloseListenerInterceptor(), EmbedBizInterceptor(), HybridParamInterceptor(), NonHttpSchemeInterceptor(), ServerRedirectInterceptor())
    }

    override fun shouldOverrideUrlLoading(page: ITMSPage, webResourceRequest: WebResourceRequest): Boolean {
        // If the URL is null or the page instance has no activity, this returns false, so the URL
        // is not overridden.
        if (webResourceRequest.url == null) {
            return false
        }
        val context = page.instance.activity ?: return false
        // Derived from the page trace id and reused by both log entries, so the start and end
        // records of one override can be matched.
        val subTraceId = TMSRemoteLogger.generateSubTraceId(page.getLogTraceId())
        TMSRemoteLogger.i("Themis/Page/URL_OVERRIDE_LOADING", "interruptStart", page.getLogTraceId(), subTraceId, JSONObject().apply {
            put("url", webResourceRequest.url)
        })
        val interceptorChain: List<UrlLoadingInterceptor> = getInterceptors()
        // Passing index 0 starts the chain at the first interceptor, and the boolean from proceed
        // is returned unchanged.
        val result = RealInterceptorChain(interceptorChain, 0, page, context, webResourceRequest.url.toString(), webResourceRequest, subTraceId).proceed()
        TMSRemoteLogger.i("Themis/Page/URL_OVERRIDE_LOADING", "interruptEnd", page.getLogTraceId(), subTraceId, JSONObject().apply {
            put("result", result)
        })
        return result
    }

    override fun shouldInterceptRequest(page: ITMSPage, request: WebResourceRequest): WebResourceResponse? {
        val webPageExtension = page.getExtension(IWebPageExtension::class.java)
        // This yields null when the page has no IWebPageExtension, so the request is not
        // intercepted.
        return webPageExtension?.shouldInterceptRequest(request)
    }

    override fun getWebChromeClient(page: ITMSPage): WebChromeClient {
        return TMSWebChromeClient(page)
    }

    /**
     * The given user agent is returned unchanged.
     */
    override fun getUserAgent(userAgent: String): String {
        return userAgent
    }

    /**
     * This does nothing here, and subclasses may override it.
     */
    override fun onPageStarted(page: ITMSPage, webview: WebView) {
    }

    override fun registerPlugins() {
    }
}
