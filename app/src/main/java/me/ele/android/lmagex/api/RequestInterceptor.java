/*
 * Service-module contract for intercepting requests described by ApiRequest. It has a synchronous
 * form with an untyped result, an asynchronous form that reports through InterceptorCallback, and
 * prepareResult, which yields an ApiResponse.
 */
package me.ele.android.lmagex.api;

import androidx.annotation.Nullable;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.model.ApiResponse;

/**
 * 用于拦截网络请求
 */
public interface RequestInterceptor extends ServiceModule {

    /**
     * 同步请求
     * @param pageContext 可能为null
     * @param request 请求参数
     */
    Object intercept(@Nullable PageContext2 pageContext, ApiRequest request);

    /**
     * 异步请求
     */
    void interceptAsync(@Nullable PageContext2 pageContext, ApiRequest request, InterceptorCallback callback);

    /**
     * Like the other two methods, this receives a page context that may be null.
     */
    ApiResponse prepareResult(@Nullable PageContext2 pageContext, ApiRequest request);
}
