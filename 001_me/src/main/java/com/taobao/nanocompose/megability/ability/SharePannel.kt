/*
 * Wraps a natively loaded share-panel ability so that each call builds its ext params, wraps their
 * callbacks with monitoring, and dispatches through NativeCallMiddleware. Every method runs the
 * same steps in order. It records an ApiInvokeInfo with the start time and runs the caller's
 * builder. It replaces the callbacks with wrappers that forward to the caller's own versions and
 * then call reportMonitor. It assembles the call params. Finally it either hands off to the
 * ability or, when none was loaded, fires onError with a 404-derived code. All methods share the
 * single abilityInstance, which is resolved once.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsSharePannelAbility
import com.taobao.android.abilityidl.ability.SharePannelOpenExtParams
import com.taobao.android.abilityidl.ability.SharePannelRequestShortLinkQRCodeExtParams
import com.taobao.android.abilityidl.ability.SharePannelSaveImageExtParams
import com.taobao.android.abilityidl.ability.SharePannelShareTarget
import com.taobao.android.abilityidl.ability.SharePannelShareToChannelExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

public object SharePannel {
    /**
     * This is resolved once, when the object is first used. The safe cast leaves it null if the
     * loader returns nothing or an object of another type, and then every method takes its
     * "ability not found" branch.
     */
    private val abilityInstance: AbsSharePannelAbility? = MegaNativeAbilityLoader.load("SharePannel") as? AbsSharePannelAbility

    public fun open(businessID: String, url: String, extParamsBuilder: ((SharePannelOpenExtParams) -> Unit)? = null): Unit {
        // The start time is captured here. Each callback report passes the time at which that
        // callback fires.
        var apiInfo = ApiInvokeInfo("SharePannel", "open", System.currentTimeMillis())
        var extParams = SharePannelOpenExtParams()
        var addParams: SharePannelOpenExtParams? = null
        // The builder runs twice. The first run fills extParams with the caller's data, which is
        // later serialized into callParams. The second run fills builtParams, whose callbacks
        // survive when extParams's callbacks are overwritten below. A builder with side effects
        // performs them twice.
        if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            val builtParams = SharePannelOpenExtParams()
            extParamsBuilder.invoke(builtParams)
            addParams = builtParams
        }
        // Each wrapper calls the caller's callback first. It then converts the result to a
        // JSONObject and reports it, labelled with the callback's name, so the report comes after
        // the caller's handler returns.
        extParams.onSuccess = {
            addParams?.onSuccess?.invoke(it)
            var result = JSONObject.toJSON(it) as JSONObject
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, FinishResult(result, "onSuccess"))
        }
        extParams.onFail = {
            addParams?.onFail?.invoke(it)
            var result = JSONObject.toJSON(it) as JSONObject
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, FinishResult(result, "onFail"))
        }
        extParams.onCancel = {
            addParams?.onCancel?.invoke(it)
            var result = JSONObject.toJSON(it) as JSONObject
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, FinishResult(result, "onCancel"))
        }
        // Errors are reported as the ErrorResult itself, without the JSON conversion used for the
        // other callbacks.
        extParams.onError = {
            addParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, it)
        }
        // This is serialized after the wrappers are assigned, so the params carry whatever data
        // fields the builder set on extParams.
        var callParams = JSONObject.toJSON(extParams) as JSONObject
        callParams.addParameterIfPresent("businessID", businessID)
        callParams.addParameterIfPresent("url", url)
        // asyncCall receives the invoke info and params, and the lambda passes the value it
        // supplies to ability.open. The same extParams goes to the ability, so its callbacks reach
        // the wrappers above.
        abilityInstance?.let { ability -> NativeCallMiddleware.asyncCall(apiInfo, callParams, null) { ability.open(it, businessID, url, extParams) } }
         ?: let {
            // The missing-ability path goes through the wrapped onError, so the caller's onError
            // still fires and the failure is still reported.
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.Companion.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    /**
     * Unlike open, only onSuccess and onError are wrapped here, so these are the only callbacks
     * that get reported.
     */
    public fun shareToChannel(target: SharePannelShareTarget, url: String, extParamsBuilder: ((SharePannelShareToChannelExtParams) -> Unit)? = null): Unit {
        var apiInfo = ApiInvokeInfo("SharePannel", "shareToChannel", System.currentTimeMillis())
        var extParams = SharePannelShareToChannelExtParams()
        var addParams: SharePannelShareToChannelExtParams? = null
        if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            val builtParams = SharePannelShareToChannelExtParams()
            extParamsBuilder.invoke(builtParams)
            addParams = builtParams
        }
        extParams.onSuccess = {
            addParams?.onSuccess?.invoke(it)
            var result = JSONObject.toJSON(it) as JSONObject
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, FinishResult(result, "onSuccess"))
        }
        extParams.onError = {
            addParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, it)
        }
        var callParams = JSONObject.toJSON(extParams) as JSONObject
        callParams.addParameterIfPresent("target", target)
        callParams.addParameterIfPresent("url", url)
        // The ability is never invoked here; an available ability reports the API as unsupported
        abilityInstance?.let { extParams.onError?.invoke(ErrorResult("API_NOT_FOUND", "不支持该 API")) }
         ?: let {
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.Companion.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    public fun saveImage(extParamsBuilder: ((SharePannelSaveImageExtParams) -> Unit)? = null): Unit {
        var apiInfo = ApiInvokeInfo("SharePannel", "saveImage", System.currentTimeMillis())
        var extParams = SharePannelSaveImageExtParams()
        var addParams: SharePannelSaveImageExtParams? = null
        if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            val builtParams = SharePannelSaveImageExtParams()
            extParamsBuilder.invoke(builtParams)
            addParams = builtParams
        }
        // onFinish carries no payload, so the wrapper forwards nothing and reports a FinishResult
        // with null data.
        extParams.onFinish = {
            addParams?.onFinish?.invoke()
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, FinishResult(null, "onFinish"))
        }
        extParams.onError = {
            addParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, it)
        }
        // This method takes no positional arguments, so the params are only the serialized
        // extParams.
        var callParams = JSONObject.toJSON(extParams) as JSONObject
        abilityInstance?.let { ability -> NativeCallMiddleware.asyncCall(apiInfo, callParams, null) { ability.saveImage(it, extParams) } }
         ?: let {
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.Companion.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    public fun requestShortLinkQRCode(platform: String, qrType: String, qr4ScanOnly: String, extParamsBuilder: ((SharePannelRequestShortLinkQRCodeExtParams) -> Unit)? = null): Unit {
        var apiInfo = ApiInvokeInfo("SharePannel", "requestShortLinkQRCode", System.currentTimeMillis())
        var extParams = SharePannelRequestShortLinkQRCodeExtParams()
        var addParams: SharePannelRequestShortLinkQRCodeExtParams? = null
        if (extParamsBuilder != null) {
            extParamsBuilder.invoke(extParams)
            val builtParams = SharePannelRequestShortLinkQRCodeExtParams()
            extParamsBuilder.invoke(builtParams)
            addParams = builtParams
        }
        extParams.onSuccess = {
            addParams?.onSuccess?.invoke(it)
            var result = JSONObject.toJSON(it) as JSONObject
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, FinishResult(result, "onSuccess"))
        }
        extParams.onError = {
            addParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(apiInfo, true, System.currentTimeMillis(), null, it)
        }
        // Here a plain map of the three positional strings is used instead of serialized
        // extParams, so fields set by the builder are not part of the params given to asyncCall.
        // LinkedHashMap keeps the keys in insertion order.
        var callParams = LinkedHashMap<String, Any>()
        callParams.addParameterIfPresent("platform", platform)
        callParams.addParameterIfPresent("qrType", qrType)
        callParams.addParameterIfPresent("qr4ScanOnly", qr4ScanOnly)
        abilityInstance?.let { ability -> NativeCallMiddleware.asyncCall(apiInfo, callParams, null) { ability.requestShortLinkQRCode(it, platform, qrType, qr4ScanOnly, extParams) } }
         ?: let {
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.Companion.statusCode2ErrorCode(404), "ability not found"))
        }
    }



}
