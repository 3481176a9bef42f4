/*
 * Implements the in-memory key-value store on Android by forwarding each call to a natively loaded
 * storage ability through a middleware that records invocation info. Writes, removals and TTL
 * updates use asynchronous calls and signal failure only through the ext params' onError, which
 * also reports to monitoring. Reads use synchronous calls and return the result's data. The
 * ability is looked up once; when it is absent, writes report a not-found error and reads return
 * null.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsMEMKVStorageAbility
import com.taobao.android.abilityidl.ability.MEMKVStorageRemoveItemExtParams
import com.taobao.android.abilityidl.ability.MEMKVStorageSetItemExtParams
import com.taobao.android.abilityidl.ability.MEMKVStorageSetItemTTLExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * KV 存储（仅内存）
 */
actual object MEMKVStorage {
    /**
     * Resolved once when the object is first initialised. It is null when the loader finds nothing
     * under that name or returns another type, which sends every method down its missing-ability
     * path.
     */
    private val abilityInstance: AbsMEMKVStorageAbility? =
        MegaNativeAbilityLoader.load("MEMKVStorage") as? AbsMEMKVStorageAbility

    actual fun setItem(key: String, value: String, extParamsBuilder: (MEMKVStorageSetItemExtParams.() -> Unit)?) {
        // Captures the call name and a start timestamp; the failure report below passes its own
        // later timestamp.
        val apiInfo = ApiInvokeInfo("MEMKVStorage", "setItem", System.currentTimeMillis())
        val extParams = MEMKVStorageSetItemExtParams()
        // 单独保留调用方设置的 onError，供下方包装后的回调转发
        var reportExtParam: MEMKVStorageSetItemExtParams? = null
        // The builder runs twice: once on the object handed to the ability, and once on a spare
        // copy that only keeps the caller's onError, because the next step overwrites that field.
        // Any side effects in the builder therefore happen twice.
        if (extParamsBuilder != null) {
            extParams.extParamsBuilder()
            reportExtParam = MEMKVStorageSetItemExtParams().apply(extParamsBuilder)
        }

        // Must be assigned after the builder so the caller cannot replace it. The wrapper forwards
        // to the caller's callback first, then reports the failure to monitoring.
        extParams.onError = { error ->
            reportExtParam?.onError?.invoke(error)
            NativeCallMiddleware.reportMonitor(
                apiInfo,
                true,
                System.currentTimeMillis(),
                null,
                error
            )
        }

        // Monitoring payload: the configured ext params plus key and value.
        val reportArgument = JSONObject.toJSON(extParams) as JSONObject

        reportArgument.addParameterIfPresent("key", key)
        reportArgument.addParameterIfPresent("value", value)

        // apply returns the ability, so the elvis branch runs only when no ability was loaded. It
        // then calls the wrapped onError with a 404-derived error, which also reaches the caller
        // and the monitor. Inside apply, the four-argument setItem resolves to the ability's
        // method.
        abilityInstance?.apply {
            NativeCallMiddleware.asyncCall(apiInfo, reportArgument, null) {
                setItem(it, key, value, extParams)
            }
        } ?: extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))

    }

    actual fun getItem(key: String): String? {
        val apiInfo = ApiInvokeInfo("MEMKVStorage", "getItem", System.currentTimeMillis())
        val reportArgument = mutableMapOf<String, Any?>()
        reportArgument.addParameterIfPresent("key", key)

        // Returns null without any report when the ability is missing; otherwise the synchronous
        // result's data is cast to a nullable String.
        return abilityInstance?.let { ability ->
            NativeCallMiddleware.syncCall(apiInfo, reportArgument, null) { abilityCtx ->
                ability.getItem(abilityCtx, key)
            }.data as String?
        }
    }

    actual fun removeItem(key: String, extParamsBuilder: (MEMKVStorageRemoveItemExtParams.() -> Unit)?) {
        val apiInfo = ApiInvokeInfo("MEMKVStorage", "removeItem", System.currentTimeMillis())

        val extParams = MEMKVStorageRemoveItemExtParams()
        // 单独保留调用方设置的 onError，供下方包装后的回调转发
        var reportExtParam: MEMKVStorageRemoveItemExtParams? = null
        // Same double builder run as in setItem, for the same reason.
        if (extParamsBuilder != null) {
            extParams.extParamsBuilder()
            reportExtParam = MEMKVStorageRemoveItemExtParams().apply(extParamsBuilder)
        }

        extParams.onError = { error ->
            reportExtParam?.onError?.invoke(error)
            NativeCallMiddleware.reportMonitor(
                apiInfo,
                true,
                System.currentTimeMillis(),
                null,
                error
            )
        }

        // Unlike setItem, this payload holds only the key, not the ext params.
        val reportArgument = mutableMapOf<String, Any?>()
        reportArgument.addParameterIfPresent("key", key)

        abilityInstance?.apply {
            NativeCallMiddleware.asyncCall(apiInfo, reportArgument, null) {
                removeItem(it, key, extParams)
            }
        } ?: extParams.onError?.invoke(
            ErrorResult(
                MegaStatusCode.statusCode2ErrorCode(404),
                "ability not found"
            )
        )
    }

    actual fun setItemTTL(key: String, extParamsBuilder: (MEMKVStorageSetItemTTLExtParams.() -> Unit)?) {
        val apiInfo = ApiInvokeInfo("MEMKVStorage", "setItemTTL", System.currentTimeMillis())

        val extParams = MEMKVStorageSetItemTTLExtParams()
        // 单独保留调用方设置的 onError，供下方包装后的回调转发
        var reportExtParam: MEMKVStorageSetItemTTLExtParams? = null
        if (extParamsBuilder != null) {
            extParams.extParamsBuilder()
            reportExtParam = MEMKVStorageSetItemTTLExtParams().apply(extParamsBuilder)
        }

        extParams.onError = { error ->
            reportExtParam?.onError?.invoke(error)
            NativeCallMiddleware.reportMonitor(
                apiInfo,
                true,
                System.currentTimeMillis(),
                null,
                error
            )
        }

        // Payload is the ext params plus the key; there is no value to add.
        val reportArgument = JSONObject.toJSON(extParams) as JSONObject
        reportArgument.addParameterIfPresent("key", key)

        abilityInstance?.apply {
            NativeCallMiddleware.asyncCall(apiInfo, reportArgument, null) {
                setItemTTL(it, key, extParams)
            }
        } ?: extParams.onError?.invoke(
            ErrorResult(
                MegaStatusCode.statusCode2ErrorCode(404),
                "ability not found"
            )
        )
    }

    actual fun getItemTTL(key: String): Long? {
        val apiInfo = ApiInvokeInfo("MEMKVStorage", "getItemTTL", System.currentTimeMillis())

        val reportArgument = mutableMapOf<String, Any>()
        reportArgument.addParameterIfPresent("key", key)

        // As in getItem, null when the ability is missing; otherwise the result's data is read as
        // a nullable Long.
        return abilityInstance?.let { ability ->
            NativeCallMiddleware.syncCall(apiInfo, reportArgument, null) { abilityCtx ->
                ability.getItemTTL(abilityCtx, key)
            }.data as Long?
        }
    }
}
