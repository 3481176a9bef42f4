/*
 * Hands a server redirect on a non-embedded web page to the navigator adapter instead of letting
 * the web view follow it. Each guard (config switch off, no url, embedded container, not a
 * redirect, no adapter) falls through to chain.proceed(). Only a successful openURL consumes the
 * request; the page then disables its back jump and is popped.
 */
package com.taobao.themis.web.interceptor

import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.adapter.INavigatorAdapter
import com.taobao.themis.kernel.extension.instance.IOutLinkLaunchExtension
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.utils.TMSConfigUtils

/**
 * 重定向拦截器
 */
class ServerRedirectInterceptor : UrlLoadingInterceptor {

    override fun intercept(chain: UrlLoadingInterceptor.Chain): Boolean {
        //最外层的开关
        val enableNavWhenRedirect =
            TMSConfigUtils.getBooleanConfig("themis_common_config", "enableNavWhenRedirect", true)
        if (!enableNavWhenRedirect) {
            return chain.proceed()
        }
        val request = chain.request
        val uri = request.url ?: return chain.proceed()
        val page = chain.page
        //如果是embeded模式显示的h5  不需要处理重定向跳转  直接把重定向的地址赋值给h5
        if (page.instance.containerType == TMSContainerType.EMBEDDED) {
            return chain.proceed()
        }

        //只处理重定向请求
        if (!request.isRedirect) {
            return chain.proceed()
        }
        // 判断是否有navigatorAdapter
        val navigatorAdapter = TMSAdapterManager.get(INavigatorAdapter::class.java)
            ?: return chain.proceed()

        val params = HashMap<String, String>()
        // 表示从重定向跳转不应该原路返回，所以需要加入这个配置
        params["disallowLoopback"] = "true"
        //如果重定向跳转成功，不需要再走源逻辑
        if (navigatorAdapter.openURL(chain.context, uri.toString(), null, null, params)) {
            page.instance.getExtension(IOutLinkLaunchExtension::class.java)?.disableBackJump()
            // Popping after the new page opens removes the page that issued the redirect, so going
            // back does not land on it, and returning true skips the rest of the chain.
            page.instance.pageManager.popPage(true)
            return true
        }

        //否则就不跳了
        return chain.proceed()
    }
}
