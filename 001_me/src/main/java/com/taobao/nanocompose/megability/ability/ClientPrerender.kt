/*
 * Wraps each call to a native prerender ability in the same invoke-and-monitor steps.
 * createInstance loads the ability once into a field that all six API methods share. Each method
 * records an ApiInvokeInfo and builds extParams from the caller's builder. It then wraps the
 * callbacks so they forward to the caller and report to NativeCallMiddleware, fills a parameter
 * map and hands both to asyncCall. If loading failed, the same wrapped onError gets a 404-derived
 * "ability not found" error, so callers and monitoring see one failure path.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsClientPrerenderAbility
import com.taobao.android.abilityidl.ability.ClientPrerenderAddPrerenderAttachEventListenerExtParams
import com.taobao.android.abilityidl.ability.ClientPrerenderCancelPrerenderExtParams
import com.taobao.android.abilityidl.ability.ClientPrerenderPrerenderExtParams
import com.taobao.android.abilityidl.ability.ClientPrerenderRemovePrerenderAttachEventListenerExtParams
import com.taobao.android.abilityidl.ability.ClientPrerenderReportPrerenderStatusExtParams
import com.taobao.android.abilityidl.ability.ClientPrerenderSolutionType
import com.taobao.android.abilityidl.ability.ClientPrerenderStartExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * 客户端预渲染 能力集合
 */
class ClientPrerender private constructor() {
    /**
     * The ability is looked up by name once per ClientPrerender object. The safe cast leaves this
     * null when the loader returns nothing or an object of another type, and every method then
     * takes its "ability not found" branch instead of calling through.
     */
    private val abilityInstance = MegaNativeAbilityLoader.load("ClientPrerender") as? AbsClientPrerenderAbility
    
    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance. Each call builds
         * a new object and so does a new ability lookup.
         */
        fun createInstance(): ClientPrerender {
            return ClientPrerender()
        }
    }
    
    /**
     * 客户端预渲染（初始化）
     */
    fun start(extParamsBuilder: ((ClientPrerenderStartExtParams) -> Unit)? = null) {
        // The callback wrappers below capture this same ApiInvokeInfo. So the start time recorded
        // here is what reportMonitor receives together with the current time at the moment a
        // callback fires.
        val apiInvokeInfo = ApiInvokeInfo(
            abilityName = "ClientPrerender",
            apiName = "start",
            startTime = System.currentTimeMillis()
        )
        val extParams = ClientPrerenderStartExtParams()
        // The builder runs twice: once on extParams, which goes to the ability, and once on a
        // fresh copy kept as originExtParams. The copy is needed because the next statement
        // overwrites extParams.onError, and without it the caller's own handler would be lost. Any
        // side effects inside the builder therefore happen twice.
        val originExtParams = if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            ClientPrerenderStartExtParams().also(extParamsBuilder)
        } else null
        // The wrapper calls the caller's onError first, if one was set, and then reports the error
        // to monitoring. So an error is still reported when the caller passed no builder and
        // originExtParams is null.
        extParams.onError = onError@{
            originExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                it
            )
            return@onError
        }
        // start takes no arguments of its own, so the map passed to asyncCall stays empty.
        val paramsMap = mutableMapOf<String, Any?>()
        
        
        // The lambda below captures this local copy and calls it as a non-null reference.
        val abilityInstance = abilityInstance
        if (abilityInstance != null) {
            // The call goes through the middleware with the shared ApiInvokeInfo. The lambda gets
            // the middleware's context and forwards it with the wrapped extParams, so an error the
            // ability reports through extParams.onError passes through the wrapper set above.
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                paramsMap,
                null,
                { context ->
                    abilityInstance.start(
                        context = context,
                        extParams = extParams
                    )
                }
            )
        } else {
            // This runs inside start itself and uses the wrapped handler. So a missing ability
            // still reaches the caller's onError and is still reported under the same
            // ApiInvokeInfo. The error code is derived from status 404 by statusCode2ErrorCode.
            extParams.onError?.invoke(
                ErrorResult(
                    errorCode = MegaStatusCode.statusCode2ErrorCode(404),
                    errorMsg = "ability not found"
                )
            )
        }
    }
    
    /**
     * 客户端预渲染
     * @param url 预渲染使用的url地址
     */
    fun prerender(url: String,
                  type: ClientPrerenderSolutionType,
                  extParamsBuilder: ((ClientPrerenderPrerenderExtParams) -> Unit)? = null) {
        val apiInvokeInfo = ApiInvokeInfo(
            abilityName = "ClientPrerender",
            apiName = "prerender",
            startTime = System.currentTimeMillis()
        )
        val extParams = ClientPrerenderPrerenderExtParams()
        // Same two-pass builder pattern as in start: extParams goes to the ability, and the copy
        // keeps the caller's onError before it is replaced.
        val originExtParams = if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            ClientPrerenderPrerenderExtParams().also(extParamsBuilder)
        } else null
        extParams.onError = onError@{
            originExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                it
            )
            return@onError
        }
        // Unlike the other methods, this map starts from extParams itself, converted by fastjson.
        // So the fields the builder set reach the middleware together with url and type added
        // below. The JSONObject is typed as a plain mutable map so addParameterIfPresent can
        // extend it.
        val paramsMap: MutableMap<String, Any?> = JSONObject.toJSON(extParams) as JSONObject
        
        // url and type are also passed directly to abilityInstance.prerender. These map entries
        // are only what the middleware receives for this call.
        paramsMap.addParameterIfPresent("url",url)
        paramsMap.addParameterIfPresent("type",type)
        
        val abilityInstance = abilityInstance
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                paramsMap,
                null,
                { context ->
                    abilityInstance.prerender(
                        context = context,
                        url = url,
                        type = type,
                        extParams = extParams
                    )
                }
            )
        } else {
            // Same 404 path as in start: the caller's onError and monitoring both receive it
            // synchronously.
            extParams.onError?.invoke(
                ErrorResult(
                    errorCode = MegaStatusCode.statusCode2ErrorCode(404),
                    errorMsg = "ability not found"
                )
            )
        }
    }
    
    /**
     * 客户端预渲染（关闭预渲染页面）
     * @param url 预渲染使用的url地址
     */
    fun cancelPrerender(url: String,
                        extParamsBuilder: ((ClientPrerenderCancelPrerenderExtParams) -> Unit)? = null) {
        val apiInvokeInfo = ApiInvokeInfo(
            abilityName = "ClientPrerender",
            apiName = "cancelPrerender",
            startTime = System.currentTimeMillis()
        )
        val extParams = ClientPrerenderCancelPrerenderExtParams()
        val originExtParams = if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            ClientPrerenderCancelPrerenderExtParams().also(extParamsBuilder)
        } else null
        extParams.onError = onError@{
            originExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                it
            )
            return@onError
        }
        // Only url goes into this map. Fields set on the cancel extParams are not added, unlike
        // prerender.
        val paramsMap = mutableMapOf<String, Any?>()
        
        paramsMap.addParameterIfPresent("url",url)
        
        val abilityInstance = abilityInstance
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                paramsMap,
                null,
                { context ->
                    abilityInstance.cancelPrerender(
                        context = context,
                        url = url,
                        extParams = extParams
                    )
                }
            )
        } else {
            extParams.onError?.invoke(
                ErrorResult(
                    errorCode = MegaStatusCode.statusCode2ErrorCode(404),
                    errorMsg = "ability not found"
                )
            )
        }
    }
    
    /**
     * 客户端预渲染（上报渲染状态）
     * @param success 渲染成功或失败
     */
    fun reportPrerenderStatus(success: Boolean,
                              extParamsBuilder: ((ClientPrerenderReportPrerenderStatusExtParams) -> Unit)? = null) {
        val apiInvokeInfo = ApiInvokeInfo(
            abilityName = "ClientPrerender",
            apiName = "reportPrerenderStatus",
            startTime = System.currentTimeMillis()
        )
        val extParams = ClientPrerenderReportPrerenderStatusExtParams()
        val originExtParams = if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            ClientPrerenderReportPrerenderStatusExtParams().also(extParamsBuilder)
        } else null
        extParams.onError = onError@{
            originExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                it
            )
            return@onError
        }
        val paramsMap = mutableMapOf<String, Any?>()
        
        // The same success flag goes into the map for the middleware and, below, as a direct
        // argument to the ability.
        paramsMap.addParameterIfPresent("success",success)
        
        val abilityInstance = abilityInstance
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                paramsMap,
                null,
                { context ->
                    abilityInstance.reportPrerenderStatus(
                        context = context,
                        success = success,
                        extParams = extParams
                    )
                }
            )
        } else {
            extParams.onError?.invoke(
                ErrorResult(
                    errorCode = MegaStatusCode.statusCode2ErrorCode(404),
                    errorMsg = "ability not found"
                )
            )
        }
    }
    
    /**
     * 注册预渲染 attach 事件监听器
     */
    fun addPrerenderAttachEventListener(extParamsBuilder: ((ClientPrerenderAddPrerenderAttachEventListenerExtParams) -> Unit)? = null) {
        val apiInvokeInfo = ApiInvokeInfo(
            abilityName = "ClientPrerender",
            apiName = "addPrerenderAttachEventListener",
            startTime = System.currentTimeMillis()
        )
        val extParams = ClientPrerenderAddPrerenderAttachEventListenerExtParams()
        val originExtParams = if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            ClientPrerenderAddPrerenderAttachEventListenerExtParams().also(extParamsBuilder)
        } else null
        // Listener registration has a second callback. Each attach event is forwarded to the
        // caller's onPrerenderAttach and then reported as a FinishResult named
        // "onPrerenderAttach", with the event converted to a JSONObject as its data. The wrapper
        // is installed on every registration, so events are reported even when the caller gave no
        // attach handler.
        extParams.onPrerenderAttach = onPrerenderAttach@{
            originExtParams?.onPrerenderAttach?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                FinishResult(
                    data = JSONObject.toJSON(it) as JSONObject,
                    callbackName = "onPrerenderAttach"
                )
            )
            return@onPrerenderAttach
        }
        // onError is wrapped after onPrerenderAttach. Both wrappers share the same apiInvokeInfo,
        // so attach events and errors of one registration are reported under one invocation
        // record.
        extParams.onError = onError@{
            originExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                it
            )
            return@onError
        }
        // There are no arguments besides extParams, so the map is empty and the listeners travel
        // only inside extParams.
        val paramsMap = mutableMapOf<String, Any?>()
        
        
        val abilityInstance = abilityInstance
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                paramsMap,
                null,
                { context ->
                    abilityInstance.addPrerenderAttachEventListener(
                        context = context,
                        extParams = extParams
                    )
                }
            )
        } else {
            extParams.onError?.invoke(
                ErrorResult(
                    errorCode = MegaStatusCode.statusCode2ErrorCode(404),
                    errorMsg = "ability not found"
                )
            )
        }
    }
    
    /**
     * 移除预渲染 attach 事件监听器
     */
    fun removePrerenderAttachEventListener(extParamsBuilder: ((ClientPrerenderRemovePrerenderAttachEventListenerExtParams) -> Unit)? = null) {
        val apiInvokeInfo = ApiInvokeInfo(
            abilityName = "ClientPrerender",
            apiName = "removePrerenderAttachEventListener",
            startTime = System.currentTimeMillis()
        )
        val extParams = ClientPrerenderRemovePrerenderAttachEventListenerExtParams()
        // Removal builds its own extParams. Nothing in this class links it to the object passed to
        // addPrerenderAttachEventListener, so any matching of listeners is left to the ability.
        val originExtParams = if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            ClientPrerenderRemovePrerenderAttachEventListenerExtParams().also(extParamsBuilder)
        } else null
        extParams.onError = onError@{
            originExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                it
            )
            return@onError
        }
        val paramsMap = mutableMapOf<String, Any?>()
        
        
        val abilityInstance = abilityInstance
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                paramsMap,
                null,
                { context ->
                    abilityInstance.removePrerenderAttachEventListener(
                        context = context,
                        extParams = extParams
                    )
                }
            )
        } else {
            // Like every method here, removal returns Unit. Results, including this 404 error,
            // reach the caller only through the callbacks set on extParams.
            extParams.onError?.invoke(
                ErrorResult(
                    errorCode = MegaStatusCode.statusCode2ErrorCode(404),
                    errorMsg = "ability not found"
                )
            )
        }
    }
}
