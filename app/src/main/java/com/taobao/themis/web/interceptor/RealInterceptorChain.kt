/*
 * Runs the URL-loading interceptors in list order, with one immutable chain object per step. Each
 * proceed call runs the interceptor at index and hands it a new chain pointing at index + 1. An
 * interceptor continues the walk by calling proceed on the chain it receives. A true result means
 * some interceptor overrode the load, and false means default loading. Every result and error is
 * sent to the remote logger under the trace id.
 */
package com.taobao.themis.web.interceptor

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.page.ITMSPage
import com.uc.webview.export.WebResourceRequest

class RealInterceptorChain(
    private val interceptors: List<UrlLoadingInterceptor>,
    private val index: Int,
    override val page: ITMSPage,
    override val context: Context,
    override val url: String,
    override val request: WebResourceRequest,
    override val traceId: String
) : UrlLoadingInterceptor.Chain {
    
    companion object {
        private const val TAG = "RealInterceptorChain"
    }

    /***
     * interceptor not handled
     * return false：chain empty reach url loading，use default
     */
    override fun proceed(): Boolean {
        val currentIndex = index
        // Reaching the end, for example index 3 with three interceptors, returns false so the
        // WebView loads the URL itself.
        if (currentIndex >= interceptors.size) {
            // 拦截器链已空，交给原始 url loading 逻辑
            return false
        }
        
        val interceptor = interceptors[currentIndex]
        // Anonymous classes have no simple name, so logs show the fallback instead.
        val interceptorName = interceptor::class.simpleName ?: "Unknown"
        
        // Create the next Chain element
        val nextChain = RealInterceptorChain(
            interceptors,
            currentIndex + 1,
            page,
            context,
            url,
            request,
            traceId
        )
        
        return try {
            // 执行当前拦截器
            val result = interceptor.intercept(nextChain)
            
            // This runs only after intercept returns, and that call includes any downstream
            // proceed, so later interceptors' results are logged before this one's.
            TMSRemoteLogger.i(
                "Themis/Page/URL_OVERRIDE_LOADING",
                "interceptor_result",
                traceId,
                null,
                JSONObject().apply {
                    put("interceptor", interceptorName)
                    put("result", result)
                    put("index", currentIndex)
                }
            )
            
            result
        } catch (e: Throwable) {
            // On a throw, the failing interceptor's result is dropped and the walk resumes at
            // index + 1, so the remaining interceptors still run.
            TMSRemoteLogger.e(
                "Themis/Page/URL_OVERRIDE_LOADING",
                "interceptor_error",
                traceId,
                null,
                JSONObject().apply {
                    put("interceptor", interceptorName)
                    put("error", e.message)
                    put("index", currentIndex)
                }
            )
            
            // interceptor抛出异常时，继续执行下一个interceptor
            nextChain.proceed()
        }
    }
}
