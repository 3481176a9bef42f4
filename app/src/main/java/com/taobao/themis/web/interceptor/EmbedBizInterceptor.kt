/*
 * Lets a business interceptor registered on the page's web extension decide a URL load from inside
 * the interceptor chain.
 */
package com.taobao.themis.web.interceptor

import com.taobao.themis.web.external.AbsBizWebURLLoadingInterceptor
import com.taobao.themis.web.runtime.IWebPageExtension

/**
 * 外部业务方注册的 UrlOverrideInterceptor
 */
open class EmbedBizInterceptor : UrlLoadingInterceptor {

    override fun intercept(chain: UrlLoadingInterceptor.Chain): Boolean {
        val page = chain.page
        val context = chain.context
        val url = chain.url

        val pageExtension = page.getExtension(IWebPageExtension::class.java)
        // This is null when the page has no IWebPageExtension or no interceptor was set, and then
        // the chain simply continues.
        val interceptor: AbsBizWebURLLoadingInterceptor? = pageExtension?.getWebUrlInterceptor()
        
        // A true from the business interceptor ends the chain here and reports the load as
        // overridden; false passes the URL on to the next interceptor.
        if (interceptor != null
            && interceptor.shouldOverrideUrlLoading(context, url)
        ) {
            // biz interceptor handled，不再执行后续拦截器
            return true
        }
        
        // biz interceptor not handled，继续执行下一个拦截器
        return chain.proceed()
    }
}
