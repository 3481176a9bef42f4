/*
 * Shows and hides a loading indicator asynchronously through the loading ability. Each instance is
 * created only through createInstance and loads its own ability. Both show and hide build typed
 * ext params from an optional builder. They then replace onError with a wrapper that first calls
 * the caller's onError and then reports to the middleware monitor. If no ability is present, the
 * wrapper is instead invoked directly with a not-found error.
 */
package com.taobao.nanocompose.megability.ability

import android.app.Activity
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsLoadingAbility
import com.taobao.android.abilityidl.ability.LoadingHideExtParams
import com.taobao.android.abilityidl.ability.LoadingShowExtParams

/**
 * Mega Native Ability标准化API
 *
 */

class Loading private constructor() {
    /**
     * Null when the loader's result is not an AbsLoadingAbility. In that case show and hide report
     * an error instead of making the call.
     */
    private val abilityInstance = MegaNativeAbilityLoader.load("loading") as? AbsLoadingAbility

    /**
     * 显示Loading
     *
     * @param page 可选参数，表示页面上下文
     * @param extParamsBuilder 可选参数，扩展参数构建器
     * @return 无
     */
    fun show(page: Activity? = null, extParamsBuilder: (LoadingShowExtParams.() -> Unit)? = null): Unit {
        val apiInvokeInfo = ApiInvokeInfo("loading", "show", System.currentTimeMillis())
        val extParams = LoadingShowExtParams()
        // Separate copy built by the caller, so its own onError survives the wrapper below
        var userParams: LoadingShowExtParams? = null

        val params = extParams.apply {
            when {
                extParamsBuilder != null -> {
                    extParamsBuilder()
                    // The builder runs a second time on a fresh object, which keeps the caller's
                    // onError before the next step overwrites it on extParams. Any side effect in
                    // the builder therefore happens twice.
                    userParams = LoadingShowExtParams().apply(extParamsBuilder)
                }
            }
            this.onError = { result: ErrorResult ->
                userParams?.onError?.invoke(result)
                NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, result)
            }
        }
        
        // Converted after the wrapper is set. The cast throws if fastjson returns anything other
        // than a JSONObject. The middleware gets this JSON copy, while the ability gets the typed
        // params.
        val jsonParam = JSONObject.toJSON(params) as JSONObject

        // The elvis branch runs whenever this let chain yields null, and a missing ability is one
        // such case. That branch sends a not-found error through the wrapper, so both the caller's
        // onError and the monitor see it.
        abilityInstance?.let { ability -> NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParam, page) { abilityCtx ->
            ability.show(abilityCtx, params)
        } } ?: also {
            params.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    /**
     * 隐藏Loading
     *
     * @param extParamsBuilder 可选参数，扩展参数构建器
     * @return 无
     */
    fun hide(extParamsBuilder: (LoadingHideExtParams.() -> Unit)? = null): Unit {
        val apiInvokeInfo = ApiInvokeInfo("loading", "hide", System.currentTimeMillis())
        val extParams = LoadingHideExtParams()
        // Separate copy built by the caller, so its own onError survives the wrapper below
        var userParams: LoadingHideExtParams? = null

        val params = extParams.apply {
            when {
                extParamsBuilder != null -> {
                    extParamsBuilder()
                    userParams = LoadingHideExtParams().apply(extParamsBuilder)
                }
            }
            this.onError = { result: ErrorResult ->
                userParams?.onError?.invoke(result)
                NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, result)
            }
        }
        
        // Unlike show, the middleware here gets an empty map and no page, while the ability still
        // gets the typed params.
        val jsonParam = mutableMapOf<String, Any?>()

        abilityInstance?.let { ability -> NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParam, null) { abilityCtx ->
            ability.hide(abilityCtx, params)
        } } ?: also {
            params.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    companion object {
        fun createInstance() = Loading()
    }
}
