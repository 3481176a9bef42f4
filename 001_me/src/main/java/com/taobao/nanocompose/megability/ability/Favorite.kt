/*
 * Wraps a natively loaded favorites ability in one Kotlin object. Counts and status are fetched
 * synchronously, while add, remove, mark, status request and guide checks run asynchronously. Each
 * method follows the same steps. It stamps an ApiInvokeInfo, fills a typed ext-params object
 * through the optional builder, serializes that object to a fastjson JSONObject and appends the
 * plain arguments. It then hands the map and a lambda to NativeCallMiddleware, and the lambda
 * calls the ability with the typed values. Sync methods return the result's data or null. Async
 * methods wrap the caller's callbacks so each callback invocation is also reported through
 * reportMonitor.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsFavoriteAbility
import com.taobao.android.abilityidl.ability.FavoriteAddFavoriteExtParams
import com.taobao.android.abilityidl.ability.FavoriteGetFavoriteCountExtParams
import com.taobao.android.abilityidl.ability.FavoriteGetFavoriteCountWithDefaultCountExtParams
import com.taobao.android.abilityidl.ability.FavoriteGetFavoriteStatusExtParams
import com.taobao.android.abilityidl.ability.FavoriteItemType
import com.taobao.android.abilityidl.ability.FavoriteMarkFavoriteExtParams
import com.taobao.android.abilityidl.ability.FavoriteNeedShowGuideExtParams
import com.taobao.android.abilityidl.ability.FavoriteRemoveFavoriteExtParams
import com.taobao.android.abilityidl.ability.FavoriteRequestFavoriteStatusExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * Being an object, its single field and these methods are shared process-wide, and no other state
 * is kept between calls.
 */
object Favorite {

    /**
     * Evaluated once, when Favorite is first accessed. The safe cast yields null if the loader
     * returns nothing or a different type, and because this is a val, every later call then sees
     * null.
     */
    private val abilityInstance = (MegaNativeAbilityLoader.load("Favorite")) as? AbsFavoriteAbility

    /**
     * Returns null when abilityInstance is null or the returned data is null. Otherwise it returns
     * the data cast to String, and the cast throws if the ability put another type there.
     */
    fun getFavoriteCount(
        id: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteGetFavoriteCountExtParams) -> Unit)? = null
    ): String? {
    
        // invokerTs is taken before the builder runs, so this timestamp precedes any work done
        // inside extParamsBuilder.
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "getFavoriteCount",
            invokerTs = System.currentTimeMillis()
        )
        val extParams = FavoriteGetFavoriteCountExtParams()
        // The builder mutates the fresh params object in place. With no builder, the object keeps
        // its default field values.
        extParamsBuilder?.invoke(extParams)
        // Serialized after the builder so the caller's fields appear in the map, with id and type
        // added on top. The map only goes to the middleware; the ability receives id, type and
        // extParams directly, so editing jsonParams does not change what the ability sees.
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        // let skips the middleware entirely when the ability failed to load, leaving result null.
        val result = abilityInstance?.let {
            // No ability context is built here: syncCall supplies abilityCtx to the lambda, and
            // what it returns becomes result.
            NativeCallMiddleware.syncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.getFavoriteCount(abilityCtx, id, type, extParams)
            }
        }
        return result?.data as String?
    }

    /**
     * Same flow as getFavoriteCount, with two extra plain arguments, bizCode and defaultCount,
     * each copied into both the JSON map and the ability call.
     */
    fun getFavoriteCountWithDefaultCount(
        bizCode: String,
        id: String,
        defaultCount: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteGetFavoriteCountWithDefaultCountExtParams) -> Unit)? = null
    ): String? {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "getFavoriteCountWithDefaultCount",
            invokerTs = System.currentTimeMillis()
        )
        val extParams = FavoriteGetFavoriteCountWithDefaultCountExtParams()
        extParamsBuilder?.invoke(extParams)
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加bizCode参数
        addParameterIfPresent(jsonParams, "bizCode", bizCode)
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加defaultCount参数
        addParameterIfPresent(jsonParams, "defaultCount", defaultCount)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        val result = abilityInstance?.let {
            // Argument order must match the ability method: bizCode, id, defaultCount, type, then
            // the params object.
            NativeCallMiddleware.syncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.getFavoriteCountWithDefaultCount(abilityCtx, bizCode, id, defaultCount, type, extParams)
            }
        }
        // Same contract as getFavoriteCount: null on a missing ability or null data, otherwise a
        // String cast.
        return result?.data as String?
    }
    
    /**
     * Returns Unit. Outcomes reach the caller only through the onSuccess or onError the builder
     * sets on the params.
     */
    fun requestFavoriteStatus(
        id: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteRequestFavoriteStatusExtParams) -> Unit)? = null
    ) {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "requestFavoriteStatus",
            invokerTs = System.currentTimeMillis()
        )
    
        // 为服务调用创建一个新的扩展参数对象
        val extParams = FavoriteRequestFavoriteStatusExtParams()
        // A second params object that keeps the caller's own callbacks. The next steps overwrite
        // onSuccess and onError on extParams with monitoring wrappers, so without this copy the
        // caller's callbacks would be lost.
        var logExtParams: FavoriteRequestFavoriteStatusExtParams? = null
    
        // 初始化扩展参数
        if (extParamsBuilder != null) {
            // The builder runs twice, once per object, so any side effect inside it happens twice,
            // and it must set the same callbacks both times.
            extParamsBuilder(extParams)
            logExtParams = FavoriteRequestFavoriteStatusExtParams()
            extParamsBuilder(logExtParams)
        }
    
        // 设置回调函数，转发给调用方的回调并上报监控
        extParams.onSuccess = { result ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onSuccess?.invoke(result)
    
            val jsonResult = JSONObject.toJSON(result) as JSONObject
            val execResult = FinishResult(jsonResult, "onSuccess")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, execResult)
        }
    
        // The success wrapper above converts the result to a JSONObject and wraps it in a
        // FinishResult tagged onSuccess before reporting. This error wrapper passes the error
        // object to reportMonitor as is. Both forward to the caller first; with no builder they
        // only report.
        extParams.onError = { error ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onError?.invoke(error)
    
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, error)
        }
    
        // Serialized after the wrappers are assigned, so the map reflects extParams in the state
        // the ability receives.
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        // 调用服务
        abilityInstance?.let {
            // Unlike the sync methods, the ability answers through the extParams callbacks rather
            // than through a value this method returns.
            NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.requestFavoriteStatus(abilityCtx, id, type, extParams)
            }
        } ?: run {
            // Runs when abilityInstance is null. Because it calls extParams.onError, the locally
            // built error passes through the wrapper, so the caller's onError still fires and the
            // failure is still reported, with an error code derived from 404.
            extParams.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }

    /**
     * Same flow as getFavoriteCount, but the data is cast to Boolean, so a missing ability or null
     * data gives null rather than false.
     */
    fun getFavoriteStatus(
        id: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteGetFavoriteStatusExtParams) -> Unit)? = null
    ): Boolean? {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "getFavoriteStatus",
            invokerTs = System.currentTimeMillis()
        )
        // Built and serialized as in getFavoriteCount; id and type go into the map and,
        // separately, into the ability call.
        val extParams = FavoriteGetFavoriteStatusExtParams()
        extParamsBuilder?.invoke(extParams)
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        val result = abilityInstance?.let {
            NativeCallMiddleware.syncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.getFavoriteStatus(abilityCtx, id, type, extParams)
            }
        }
        // The Boolean? cast throws if data holds another type, such as the string "true".
        return result?.data as Boolean?
    }
    
    /**
     * Uses the same callback wrapping as requestFavoriteStatus; only the apiName and the ability
     * method invoked differ.
     */
    fun addFavorite(
        id: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteAddFavoriteExtParams) -> Unit)? = null
    ) {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "addFavorite",
            invokerTs = System.currentTimeMillis()
        )
    
        // 为服务调用创建一个新的扩展参数对象
        val extParams = FavoriteAddFavoriteExtParams()
        // Holds the caller's callbacks. It stays null with no builder, so the wrappers below then
        // only report to the monitor.
        var logExtParams: FavoriteAddFavoriteExtParams? = null
    
        // 初始化扩展参数
        if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            logExtParams = FavoriteAddFavoriteExtParams()
            // Running the builder on the copy gives both objects identical fields, including the
            // caller's callbacks, before extParams has its callbacks replaced.
            extParamsBuilder(logExtParams)
        }
    
        // 设置回调函数，转发给调用方的回调并上报监控
        extParams.onSuccess = { result ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onSuccess?.invoke(result)
    
            val jsonResult = JSONObject.toJSON(result) as JSONObject
            val execResult = FinishResult(jsonResult, "onSuccess")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, execResult)
        }
    
        // This wrapper receives both errors raised by the ability and the local "ability not
        // found" error built below.
        extParams.onError = { error ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onError?.invoke(error)
    
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, error)
        }
    
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        // 调用服务
        abilityInstance?.let {
            NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.addFavorite(abilityCtx, id, type, extParams)
            }
        } ?: run {
            // When abilityInstance is null, this error is built locally and goes through the
            // wrapper above, reaching the caller and the monitor.
            extParams.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
    
    /**
     * Mirrors addFavorite apart from the apiName and the ability method.
     */
    fun removeFavorite(
        id: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteRemoveFavoriteExtParams) -> Unit)? = null
    ) {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "removeFavorite",
            invokerTs = System.currentTimeMillis()
        )
    
        // 为服务调用创建一个新的扩展参数对象
        val extParams = FavoriteRemoveFavoriteExtParams()
        var logExtParams: FavoriteRemoveFavoriteExtParams? = null
    
        // 初始化扩展参数
        if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            logExtParams = FavoriteRemoveFavoriteExtParams()
            // Must stay after the extParams builder call; the order only matters if the builder
            // reads shared state it also changes.
            extParamsBuilder(logExtParams)
        }
    
        // 设置回调函数，转发给调用方的回调并上报监控
        extParams.onSuccess = { result ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onSuccess?.invoke(result)
    
            val jsonResult = JSONObject.toJSON(result) as JSONObject
            val execResult = FinishResult(jsonResult, "onSuccess")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, execResult)
        }
    
        // Forwarding comes before reporting, in both wrappers, so an exception thrown in the
        // caller's callback skips the monitor report.
        extParams.onError = { error ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onError?.invoke(error)
    
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, error)
        }
    
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        // 调用服务
        abilityInstance?.let {
            // The lambda passes extParams with its wrappers already set, so any callback the
            // ability fires goes through monitoring.
            NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.removeFavorite(abilityCtx, id, type, extParams)
            }
        } ?: run {
            // Same local fallback error as the other async methods.
            extParams.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
    
    /**
     * Same wrapping, fallback error and monitoring as addFavorite, with apiName markFavorite.
     */
    fun markFavorite(
        id: String,
        type: FavoriteItemType,
        extParamsBuilder: ((FavoriteMarkFavoriteExtParams) -> Unit)? = null
    ) {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "markFavorite",
            invokerTs = System.currentTimeMillis()
        )
    
        // 为服务调用创建一个新的扩展参数对象
        val extParams = FavoriteMarkFavoriteExtParams()
        var logExtParams: FavoriteMarkFavoriteExtParams? = null
    
        // 初始化扩展参数
        if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            logExtParams = FavoriteMarkFavoriteExtParams()
            extParamsBuilder(logExtParams)
        }
    
        // 设置回调函数，转发给调用方的回调并上报监控
        extParams.onSuccess = { result ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onSuccess?.invoke(result)
    
            val jsonResult = JSONObject.toJSON(result) as JSONObject
            val execResult = FinishResult(jsonResult, "onSuccess")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, execResult)
        }
    
        // Both wrappers capture apiInvokeInfo, so each report carries the timestamp taken at
        // method entry, while the other timestamp passed to reportMonitor is taken when the
        // callback runs.
        extParams.onError = { error ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onError?.invoke(error)
    
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, error)
        }
    
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 处理普通参数
        // 添加id参数
        addParameterIfPresent(jsonParams, "id", id)
        // 添加type参数
        addParameterIfPresent(jsonParams, "type", type)
        // 调用服务
        abilityInstance?.let {
            // extParams is the only channel for options here; fields set on logExtParams are never
            // sent to the ability.
            NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.markFavorite(abilityCtx, id, type, extParams)
            }
        } ?: run {
            extParams.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }

    /**
     * Takes no plain arguments, so the JSON map holds only ext-param fields, and the ability
     * receives just the context and extParams.
     */
    fun needShowGuide(
        extParamsBuilder: ((FavoriteNeedShowGuideExtParams) -> Unit)? = null
    ) {
    
        val apiInvokeInfo = ApiInvokeInfo(
            abilityType = "Favorite",
            apiName = "needShowGuide",
            invokerTs = System.currentTimeMillis()
        )
    
        // 为服务调用创建一个新的扩展参数对象
        val extParams = FavoriteNeedShowGuideExtParams()
        var logExtParams: FavoriteNeedShowGuideExtParams? = null
    
        // 初始化扩展参数
        if (extParamsBuilder != null) {
            extParamsBuilder(extParams)
            logExtParams = FavoriteNeedShowGuideExtParams()
            // The copy exists only so the wrappers can reach the caller's onSuccess and onError.
            extParamsBuilder(logExtParams)
        }
    
        // 设置回调函数，转发给调用方的回调并上报监控
        extParams.onSuccess = { result ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onSuccess?.invoke(result)
    
            val jsonResult = JSONObject.toJSON(result) as JSONObject
            val execResult = FinishResult(jsonResult, "onSuccess")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, execResult)
        }
    
        // With no builder, logExtParams is null and this wrapper only reports.
        extParams.onError = { error ->
            // 转发给调用方设置的回调（如果有）
            logExtParams?.onError?.invoke(error)
    
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, error)
        }
    
        // No addParameterIfPresent calls follow, because this method has no plain arguments to
        // append.
        var jsonParams = JSONObject.toJSON(extParams) as JSONObject
        // 调用服务
        abilityInstance?.let {
            // The ability receives the context from asyncCall and the wrapped params.
            NativeCallMiddleware.asyncCall(apiInvokeInfo, jsonParams, null) { abilityCtx ->
                it.needShowGuide(abilityCtx, extParams)
            }
        } ?: run {
            // Same local 404 path. With no builder, the error is only reported, since no caller
            // callback exists to receive it.
            extParams.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
    
    
}
