/*
 * Exposes the photoSearch native ability as three calls: showIrp, closeIrp and
 * requestImageAnchorInfos. Each call records an invoke-info with its start time and builds its
 * ext-params object. It then wraps the callbacks so the caller's handler runs first and
 * NativeCallMiddleware.reportMonitor gets the result. The params and explicit arguments are packed
 * into a JSON map and handed, with the ability call, to NativeCallMiddleware.asyncCall. All three
 * share one ability instance loaded at object init, and when it is absent the wrapped onError
 * fires at once with a 404-derived error.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsPhotoSearchAbility
import com.taobao.android.abilityidl.ability.PhotoSearchCloseIrpExtParams
import com.taobao.android.abilityidl.ability.PhotoSearchRequestImageAnchorInfosExtParams
import com.taobao.android.abilityidl.ability.PhotoSearchShowIrpExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

object PhotoSearch {
    /**
     * Null when loading yields nothing or an object that is not an AbsPhotoSearchAbility, and
     * every method then takes its not-found branch.
     */
    private val abilityInstance: AbsPhotoSearchAbility?

    init {
        // Runs once, on first access to the object, so the ability is looked up a single time.
        abilityInstance = MegaNativeAbilityLoader.load("photoSearch") as? AbsPhotoSearchAbility
    }

    fun showIrp(
        memoryCacheKey: String,
        pssource: String,
        photofrom: String,
        seller_id: String,
        extParamsBuilder: ((PhotoSearchShowIrpExtParams) -> Unit)? = null
    ) {
        val info = ApiInvokeInfo("photoSearch", "showIrp", System.currentTimeMillis())
        val params = PhotoSearchShowIrpExtParams()
        // The builder runs on the params that reach the ability, so any field the caller sets is
        // kept, but the callbacks it sets are overwritten just below.
        extParamsBuilder?.invoke(params)
        // A second run of the builder on a fresh object keeps the caller's own callbacks for the
        // wrappers to call, so the builder runs twice; with no builder this is null and the
        // wrappers only report.
        val userExtParams: PhotoSearchShowIrpExtParams? =
            extParamsBuilder?.let { PhotoSearchShowIrpExtParams().apply(it) }
        // Caller's onSuccess runs first, then the monitor gets the result converted to a JSON
        // object and tagged onSuccess.
        params.onSuccess = {
            userExtParams?.onSuccess?.invoke(it)
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, FinishResult(JSONObject.toJSON(it) as JSONObject, "onSuccess"))
        }
        params.onClose = {
            userExtParams?.onClose?.invoke()
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, FinishResult(null, "onClose"))
        }
        params.onError = {
            userExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, it)
        }
        // This map, with the explicit arguments added, is what asyncCall receives, while the
        // ability itself gets the raw arguments and params.
        val parameterMap = JSONObject.toJSON(params) as JSONObject
        parameterMap.addParameterIfPresent("memoryCacheKey", memoryCacheKey)
  parameterMap.addParameterIfPresent("pssource", pssource)
  parameterMap.addParameterIfPresent("photofrom", photofrom)
  parameterMap.addParameterIfPresent("seller_id", seller_id)
        // asyncCall supplies the context the ability method needs, and the ability reports back
        // through the wrapped callbacks on params.
        abilityInstance?.let {
            NativeCallMiddleware.asyncCall(info, parameterMap, null) { context ->
                it.showIrp(context, memoryCacheKey, pssource, photofrom, seller_id, params)
            }
        } ?: kotlin.run {
            // Uses the wrapped onError, so both the caller's handler and the monitor see the
            // not-found error, synchronously and before this method returns.
            params.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
    /**
     * Same flow as showIrp, but with no explicit arguments and only onClose and onError to wrap.
     */
    fun closeIrp(
        extParamsBuilder: ((PhotoSearchCloseIrpExtParams) -> Unit)? = null
    ) {
        val info = ApiInvokeInfo("photoSearch", "closeIrp", System.currentTimeMillis())
        val params = PhotoSearchCloseIrpExtParams()
        extParamsBuilder?.invoke(params)
        val userExtParams: PhotoSearchCloseIrpExtParams? =
            extParamsBuilder?.let { PhotoSearchCloseIrpExtParams().apply(it) }
        params.onClose = {
            userExtParams?.onClose?.invoke()
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, FinishResult(null, "onClose"))
        }
        params.onError = {
            userExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, it)
        }
        // Built from params alone, since closeIrp takes no other arguments.
        val parameterMap = JSONObject.toJSON(params) as JSONObject
        abilityInstance?.let {
            NativeCallMiddleware.asyncCall(info, parameterMap, null) { context ->
                it.closeIrp(context, params)
            }
        } ?: kotlin.run {
            params.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
    /**
     * Same flow as showIrp, except that there is no onClose, so only onSuccess and onError are
     * wrapped.
     */
    fun requestImageAnchorInfos(
        picurl: String,
        pssource: String,
        photofrom: String,
        extParamsBuilder: ((PhotoSearchRequestImageAnchorInfosExtParams) -> Unit)? = null
    ) {
        val info = ApiInvokeInfo("photoSearch", "requestImageAnchorInfos", System.currentTimeMillis())
        val params = PhotoSearchRequestImageAnchorInfosExtParams()
        extParamsBuilder?.invoke(params)
        val userExtParams: PhotoSearchRequestImageAnchorInfosExtParams? =
            extParamsBuilder?.let { PhotoSearchRequestImageAnchorInfosExtParams().apply(it) }
        params.onSuccess = {
            userExtParams?.onSuccess?.invoke(it)
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, FinishResult(JSONObject.toJSON(it) as JSONObject, "onSuccess"))
        }
        params.onError = {
            userExtParams?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, it)
        }
        val parameterMap = JSONObject.toJSON(params) as JSONObject
        parameterMap.addParameterIfPresent("picurl", picurl)
  parameterMap.addParameterIfPresent("pssource", pssource)
  parameterMap.addParameterIfPresent("photofrom", photofrom)
        abilityInstance?.let {
            NativeCallMiddleware.asyncCall(info, parameterMap, null) { context ->
                it.requestImageAnchorInfos(context, picurl, pssource, photofrom, params)
            }
        } ?: kotlin.run {
            params.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
}
