/*
 * Sends URLs whose scheme is not http or https to the navigator adapter when a config switch
 * allows it. A successful navigation counts as an overridden load.
 */
package com.taobao.themis.web.interceptor

import android.net.Uri
import com.taobao.themis.kernel.adapter.INavigatorAdapter
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.utils.TMSConfigUtils

/**
 * 非 http/https 协议拦截器
 */
class NonHttpSchemeInterceptor : UrlLoadingInterceptor {

    override fun intercept(chain: UrlLoadingInterceptor.Chain): Boolean {
        val url = chain.url

        // interceptor non http scheme
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            null
        }

        if (uri == null) {
            return chain.proceed()
        }

        // A URL without a scheme gives null here and so counts as non-http; for tel:123 the scheme
        // is tel, which also goes on to navigation.
        val scheme = uri.scheme
        if (scheme == "http" || scheme == "https") {
            return chain.proceed()
        }

        // not http scheme
        if (!TMSConfigUtils.enableNavWhenNonHttp()) {
            return chain.proceed()
        }

        val navigator = TMSAdapterManager.get(INavigatorAdapter::class.java)
        if (navigator == null) {
            return chain.proceed()
        }

        val config = hashMapOf(
            "disallowLoopback" to "true",
            "allowEscape" to "true"
        )

        // A false from openURL means navigation did not happen, so later interceptors still get
        // the URL.
        return if (navigator.openURL(chain.context, url, null, null, config)) {
            // 导航成功，拦截
            true
        } else {
            // 导航失败，继续执行下一个拦截器
            chain.proceed()
        }
    }
}
