package com.taobao.themis.web.external

import android.webkit.ValueCallback
import com.taobao.themis.kernel.extension.controller.IControllerExtension

interface IWebControllerExtension : IControllerExtension {
    /**
     * 获取用来展示H5应用内容Webview实例。
     * @return 不一定总是为null值，需要调用者来判断。
     */
    val uCWebView: IUCWebView?

    /**
     * 注册外部 WebViewListener
     * @param listener 提供的webViewListener
     */
    fun registerWebListener(listener: EmbedWebViewListener)

    /**
     * 注册WebGestureListener，目前用来监听H5应用内容触碰事件。
     * @param gestureListener
     */
    @Deprecated("deprecated, use IWebCoreView#registerWebGestureListener instead")
    fun registerTouchEventListener(gestureListener: WebGestureListener)

    /**
     * get current url
     */
    fun getCurrentUrl(): String?

    /**
     * set biz url loading interceptor
     */
    fun setWebUrlInterceptor(webURLLoadingInterceptor: AbsBizWebURLLoadingInterceptor)

    /**
     * 注册 webHttpErrorListener，目前用来监听 Web 资源加载失败时的回调
     * @param webHttpErrorListener
     */
    fun registerWebHttpErrorListener(webHttpErrorListener: WebHttpErrorListener)

    /**
     * The callback defaults to null, so callers may run a script without reading its result.
     */
    fun evaluateJavascript(script: String, callback: ValueCallback<String>? = null)
}
