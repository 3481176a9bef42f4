/*
 * Turns off the page's close listener before the URL load is decided, then always defers to the
 * rest of the chain.
 */
package com.taobao.themis.web.interceptor

import com.taobao.themis.kernel.extension.page.IAPIPageCloseInterceptor

/**
 * URL 跳转时禁用页面关闭监听，然后继续执行下一个拦截器
 */
class PageCloseListenerInterceptor : UrlLoadingInterceptor {
    override fun intercept(chain: UrlLoadingInterceptor.Chain): Boolean {
        val page = chain.page
        
        /**
         * disable Page close listener
         */
        val pageExtension = page.getExtension(IAPIPageCloseInterceptor::class.java)
        // Skipped silently when the page has no close-interceptor extension.
        pageExtension?.disablePageCloseListener()
        
        return chain.proceed()
    }
}
