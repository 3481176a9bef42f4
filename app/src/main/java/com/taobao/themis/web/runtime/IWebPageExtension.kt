package com.taobao.themis.web.runtime

import android.taobao.windvane.extra.webview.IWebViewContext
import android.taobao.windvane.extra.uc.WVUCWebView
import com.taobao.themis.kernel.extension.page.IPageExtension
import com.taobao.themis.web.external.AbsBizWebURLLoadingInterceptor
import com.taobao.themis.web.external.EmbedWebViewListener
import com.taobao.themis.web.external.IWebControllerExtension
import com.taobao.themis.web.external.IWebResourceInterceptor
import com.taobao.themis.web.external.WebGestureEventListener
import com.taobao.themis.web.external.WebGestureListener
import com.taobao.themis.web.external.WebHttpErrorListener
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse

/**
 * Implementations may return null from the listener and interceptor getters. Callers such as
 * TMSWebChromeClient then skip that callback instead of failing. Scripts added through addInjectJS
 * are held until consumeInjectJS drains them, so each one is handed out only once. The same page
 * object serves both page lifecycle and web controller calls.
 */
interface IWebPageExtension : IPageExtension, IWebControllerExtension {
    /**
     * 获取性能打点数据
     */
    fun getStages(): Map<String, Long>?

    /**
     * 获取是否支持手势的监听
     */
    fun getGestureListener(): WebGestureListener?

    /**
     * 获取页面的自定义property
     */
    fun getProperties(): Map<String, Any>?

    /**
     * 绑定WebView
     */
    fun attachWebView(webView: WVUCWebView)

    /**
     * 滚动到顶部
     */
    fun scrollToTop()

    /**
     * 透传mega统计到webview自定义的点位
     */
    fun setMegaHandler(megaHandler: IWebViewContext.IMegaHandler)

    /**
     * 是否展示biz inspect浮窗
     */
    fun setEnableBizInspector(enable: Boolean)

    /**
     * Takes no argument, and this interface has no matching call to turn mega logging off again.
     */
    fun enableMegaLog()

    /**
     * webview资源拦截器
     */
    fun addWebViewResourceInterceptor(interceptor: IWebResourceInterceptor)

    /**
     * get web listener
     */
    fun getWebListener(): EmbedWebViewListener?

    /**
     * 执行shouldInterceptRequest
     * 如果不应该拦截的话 返回null出去
     */
    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse?

    /**
     * add js code which will be injected to assigned web page is started
     */
    fun addInjectJS(js: String)

    /**
     * get js code which will be injected to assigned web page is started
     * it's one time, it will be clear after call
     */
    fun consumeInjectJS(): List<String>

    /**
     * 获取Webview url override interceptor
     */
    fun getWebUrlInterceptor(): AbsBizWebURLLoadingInterceptor?
    fun getGestureEventListener(): WebGestureEventListener?
    fun getWebHttpErrorListener(): WebHttpErrorListener?
}
