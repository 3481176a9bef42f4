/*
 * Connects the alert ability's "show" API to its implementation. execute turns the raw parameter
 * map into ALSCAlertAlertParams and hands them to abilityImpl together with an events object. That
 * object forwards confirm, cancel and error to the ability callback. execute returns null for a
 * started show call and also for any other api name, which gets no callback at all.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class ALSCAlertAbilityWrapper(impl: AbsALSCAlertAbility): AbsAbilityWrapper<AbsALSCAlertAbility>(impl){

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                // A parse failure is returned synchronously as a paramsInvalid error carrying the
                // exception message, and show is never called.
                val params = try {
                    ALSCAlertAlertParams(params)
                } catch (e : Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, params, object: IALSCAlertAlertEvents {

                    override fun onConfirm(result: ALSCAlertConfirmInfo) {
                        // The result is converted with fastjson, and if the converted value is not
                        // a JSONObject the safe cast sends a null payload. Confirm and cancel
                        // share ALSCAlertConfirmInfo, so only the "onConfirm"/"onCancel" name
                        // tells them apart.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onConfirm"))
                    }

                    override fun onCancel(result: ALSCAlertConfirmInfo) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onCancel"))
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default handling runs first, then the error is passed on
                        // to the caller.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        return null
    }


}
