/*
 * Lets a URL that carries the query parameter hybrid=true skip every later interceptor and load
 * normally.
 */
package com.taobao.themis.web.interceptor

import android.net.Uri
import android.text.TextUtils
import com.taobao.themis.kernel.basic.TMSLogger

/**
 * 处理URL中的 hybrid=true 参数。
 * 当URL包含 hybrid=true 参数时，跳过所有后续拦截器直接加载URL。
 */
class HybridParamInterceptor : UrlLoadingInterceptor {

    companion object {
        private const val TAG = "HybridParamInterceptor"
        private const val PARAM_HYBRID = "hybrid"
        private const val VALUE_TRUE = "true"
    }

    override fun intercept(chain: UrlLoadingInterceptor.Chain): Boolean {
        val url = chain.url

        // Null or empty URLs are not inspected and go straight to the next interceptor.
        if (TextUtils.isEmpty(url)) {
            return chain.proceed()
        }

        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            TMSLogger.w(TAG, "Failed to parse URL: $url", e)
            null
        }

        if (uri != null && VALUE_TRUE == uri.getQueryParameter(PARAM_HYBRID)) {
            TMSLogger.i(TAG, "URL contains hybrid=true, skip all remaining interceptors")
            // 返回 false 表示不拦截，同时不再执行后续拦截器
            return false
        }

        // 没有 hybrid=true 参数，继续执行下一个拦截器
        return chain.proceed()
    }
}
