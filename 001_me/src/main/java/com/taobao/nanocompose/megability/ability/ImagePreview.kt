/*
 * Wraps the natively loaded image preview ability so callers can show, hide, remove or insert a
 * preview using Kotlin lambdas. Each method builds a typed ext-params object and replaces its
 * callbacks with wrappers. A wrapper first runs the caller's callback, then reports the event to
 * NativeCallMiddleware under one ApiInvokeInfo. The method then serializes the params to JSON and
 * hands the call to NativeCallMiddleware.asyncCall. If the ability could not be loaded, the
 * wrapped onError fires at once with a 404-derived error, so both the caller and monitoring still
 * see a result.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsImagePreviewAbility
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * 图片预览
 */
class ImagePreview private constructor() {
    companion object {
        /**
         * Each call returns a new wrapper, and each wrapper loads the ability again when it is
         * constructed.
         */
        fun createInstance(): ImagePreview {
            return ImagePreview()
        }
    }

    /**
     * This is null when the loader returns nothing or an object that is not an
     * AbsImagePreviewAbility; every method then takes its "ability not found" branch.
     */
    private val abilityInstance = MegaNativeAbilityLoader.load("ImagePreview") as? AbsImagePreviewAbility

    /**
     * 显示图片预览
     * @param sources 图片资源列表
     * @param extraNativeParams 额外的原始参数，作为能力上下文的用户数据传入
     */
    fun show(
        sources: List<com.taobao.android.abilityidl.ability.ImagePreviewSourceParam>,
        extraNativeParams: Any? = null,
        extParamsBuilder: ((com.taobao.android.abilityidl.ability.ImagePreviewShowExtParams) -> Unit)? = null
    ) {
        val methodName = "show"
        // The start time recorded here is shared by every monitor report this call makes, and each
        // report adds its own finish time.
        val apiInvokeInfo = ApiInvokeInfo("ImagePreview", methodName, System.currentTimeMillis())
        val extParams = com.taobao.android.abilityidl.ability.ImagePreviewShowExtParams()
        val extParamsForUser = if (extParamsBuilder != null) {
            // The builder runs twice: once on extParams, so its non-callback fields reach the
            // ability, and once on a fresh copy that keeps the caller's callbacks after the ones
            // on extParams are overwritten below. Any side effects in the builder therefore happen
            // twice.
            extParamsBuilder.invoke(extParams)
            com.taobao.android.abilityidl.ability.ImagePreviewShowExtParams().also(extParamsBuilder)
        } else null

        // Each wrapper calls the caller's callback first, then reports success with the result
        // converted to JSON and tagged with the event name, here "onClose".
        extParams.onClose = { result ->
            extParamsForUser?.onClose?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                FinishResult(JSONObject.toJSON(result) as JSONObject, "onClose"),
            )
        }

        extParams.onTapTopRight = { result ->
            extParamsForUser?.onTapTopRight?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                FinishResult(JSONObject.toJSON(result) as JSONObject, "onTapTopRight"),
            )
        }

        extParams.onLongPressAction = { result ->
            extParamsForUser?.onLongPressAction?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                FinishResult(JSONObject.toJSON(result) as JSONObject, "onLongPressAction"),
            )
        }

        // Unlike the other callbacks, onError passes the ErrorResult to the monitor as it is,
        // without converting it to JSON.
        extParams.onError = { result ->
            extParamsForUser?.onError?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                result,
            )
        }

        // The params are serialized only after the wrappers are installed, so this JSON snapshot
        // reflects the final extParams.
        val rawParams = JSONObject.toJSON(extParams) as JSONObject

        // sources is written only into this JSON copy for the middleware; the ability receives the
        // typed list directly in the call below.
        addParameterIfPresent(
            rawParams,
            "sources",
            sources,
        )

        abilityInstance?.let { ability ->
            NativeCallMiddleware.asyncCall(apiInvokeInfo, rawParams, null) { abilityContext ->
                abilityContext.withUserData("__mega_native__", extraNativeParams)
                ability.show(abilityContext, sources, extParams)
            }
        } ?: run {
            // This runs synchronously without asyncCall and goes through the wrapper above, so the
            // caller's onError and a monitor report both still happen.
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    /**
     * 隐藏图片预览
     */
    fun hide(
        extParamsBuilder: ((com.taobao.android.abilityidl.ability.ImagePreviewHideExtParams) -> Unit)? = null
    ) {
        val methodName = "hide"
        // Follows the same flow as show, except that only onError is wrapped, there are no
        // sources, and no extra native params reach the context.
        val apiInvokeInfo = ApiInvokeInfo("ImagePreview", methodName, System.currentTimeMillis())
        val extParams = com.taobao.android.abilityidl.ability.ImagePreviewHideExtParams()
        // As in show, the builder is applied to both objects, so it must tolerate being called
        // twice.
        val extParamsForUser = if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            com.taobao.android.abilityidl.ability.ImagePreviewHideExtParams().also(extParamsBuilder)
        } else null

        extParams.onError = { result ->
            extParamsForUser?.onError?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                result,
            )
        }

        val rawParams = JSONObject.toJSON(extParams) as JSONObject

        // The ability receives the same extParams whose onError wrapper also reports to the
        // monitor.
        abilityInstance?.let { ability ->
            NativeCallMiddleware.asyncCall(apiInvokeInfo, rawParams, null) { abilityContext ->
                ability.hide(abilityContext, extParams)
            }
        } ?: run {
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    /**
     * 移除图片预览
     */
    fun remove(
        extParamsBuilder: ((com.taobao.android.abilityidl.ability.ImagePreviewRemoveExtParams) -> Unit)? = null
    ) {
        // Mirrors hide: the builder is applied twice, only onError is wrapped, and a missing
        // ability is reported through that wrapper.
        val methodName = "remove"
        val apiInvokeInfo = ApiInvokeInfo("ImagePreview", methodName, System.currentTimeMillis())
        val extParams = com.taobao.android.abilityidl.ability.ImagePreviewRemoveExtParams()
        val extParamsForUser = if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            com.taobao.android.abilityidl.ability.ImagePreviewRemoveExtParams().also(extParamsBuilder)
        } else null

        extParams.onError = { result ->
            extParamsForUser?.onError?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                result,
            )
        }

        val rawParams = JSONObject.toJSON(extParams) as JSONObject

        abilityInstance?.let { ability ->
            NativeCallMiddleware.asyncCall(apiInvokeInfo, rawParams, null) { abilityContext ->
                ability.remove(abilityContext, extParams)
            }
        } ?: run {
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    /**
     * 插入图片预览
     */
    fun insert(
        extParamsBuilder: ((com.taobao.android.abilityidl.ability.ImagePreviewInsertExtParams) -> Unit)? = null
    ) {
        // Mirrors hide and remove. Only onError is wrapped, so any other callback the builder sets
        // on the insert params reaches the ability unwrapped and is not reported here.
        val methodName = "insert"
        val apiInvokeInfo = ApiInvokeInfo("ImagePreview", methodName, System.currentTimeMillis())
        val extParams = com.taobao.android.abilityidl.ability.ImagePreviewInsertExtParams()
        val extParamsForUser = if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            com.taobao.android.abilityidl.ability.ImagePreviewInsertExtParams().also(extParamsBuilder)
        } else null

        extParams.onError = { result ->
            extParamsForUser?.onError?.invoke(result)
            NativeCallMiddleware.reportMonitor(
                apiInvokeInfo,
                true,
                System.currentTimeMillis(),
                null,
                result,
            )
        }

        val rawParams = JSONObject.toJSON(extParams) as JSONObject

        abilityInstance?.let { ability ->
            NativeCallMiddleware.asyncCall(apiInvokeInfo, rawParams, null) { abilityContext ->
                ability.insert(abilityContext, extParams)
            }
        } ?: run {
            // This uses the same 404 fallback as the other methods; since the method returns
            // nothing, the caller learns of the failure only through onError.
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }
}
