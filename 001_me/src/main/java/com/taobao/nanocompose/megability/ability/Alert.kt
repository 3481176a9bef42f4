/*
 * Wraps the Alert ability's show call so that the caller's confirm, cancel, other and error
 * callbacks are also reported to the monitoring middleware. show builds the parameters through the
 * caller's builder and replaces those four callbacks with forwarding ones. All of them report
 * against one shared invoke record. It then dispatches asynchronously, or fails through onError
 * with a 404-derived code when no ability was loaded.
 */
package com.taobao.nanocompose.megability.ability

import android.app.Activity
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsAlertAbility
import com.taobao.android.abilityidl.ability.AlertConfirmInfo
import com.taobao.android.abilityidl.ability.AlertShowExtParams

object Alert {
    /**
     * This is loaded once, on first access to the object; it is null when the loader yields
     * nothing or a non-AbsAlertAbility, which sends every show call to the error branch.
     */
    private val abilityInstance: AbsAlertAbility? = MegaNativeAbilityLoader.load("Alert") as? AbsAlertAbility

    fun show(
        page: Activity? = null,
        extParamsBuilder: ((AlertShowExtParams) -> Unit)? = null,
    ) {
        // Every report below refers to this one record and its start time.
        val apiInvokeInfo = ApiInvokeInfo("Alert", "show", System.currentTimeMillis())

        val extParams = AlertShowExtParams()
        // The builder runs twice: on extParams, so its plain fields reach the ability, and on a
        // fresh copy that keeps the caller's callbacks before they are overwritten below.
        val wrapperExtParam = extParamsBuilder?.let {
            it(extParams)
            AlertShowExtParams().also(it)
        }

        // Each forwarding callback calls the caller's handler first, then reports a FinishResult
        // tagged with the callback name and the finish time.
        extParams.onConfirm = { result: AlertConfirmInfo ->
            wrapperExtParam?.onConfirm?.invoke(result)

            val r = FinishResult(JSONObject.toJSON(result) as JSONObject, "onConfirm")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, r)
        }
        extParams.onCancel = { result: AlertConfirmInfo ->
            wrapperExtParam?.onCancel?.invoke(result)

            val r = FinishResult(JSONObject.toJSON(result) as JSONObject, "onCancel")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, r)
        }
        extParams.onOther = { result: AlertConfirmInfo ->
            wrapperExtParam?.onOther?.invoke(result)

            val r = FinishResult(JSONObject.toJSON(result) as JSONObject, "onOther")
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, r)
        }
        extParams.onError = { result: ErrorResult ->
            wrapperExtParam?.onError?.invoke(result)
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, result)
        }

        val extParamsJson = JSONObject.toJSON(extParams) as JSONObject
        val ability = abilityInstance
        if (ability != null) {
            NativeCallMiddleware.asyncCall(
                apiInvokeInfo,
                extParamsJson,
                page,
            ) { abilityCtx ->
                ability.show(abilityCtx, extParams)
            }
        } else {
            // Invoking the forwarding onError means a missing ability still reaches the caller's
            // onError and gets reported.
            extParams.onError?.invoke(
                ErrorResult(
                    MegaStatusCode.statusCode2ErrorCode(404),
                    "ability not found"
                )
            )
        }
    }
}
