/*
 * Routes the alert api name to the wrapped AbsEAlertAbility. For "show" it builds
 * EAlertAlertParams from the raw map, then passes an IEAlertAlertEvents adapter. That adapter
 * turns confirm and cancel events into finish callbacks tagged with the event name, and sends
 * errors to the error callback. Any other api name is ignored.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 *
 * 用于实现全局Alert操作，包括信息反馈、确认操作等功能
 *
 *
 */
class EAlertAbilityWrapper(impl: AbsEAlertAbility) : AbsAbilityWrapper<AbsEAlertAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                val paramsObj = try {
                    EAlertAlertParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.show(context, paramsObj, object : IEAlertAlertEvents {
                    override fun onConfirm(result: EAlertConfirmInfo) {
                        // The result is serialized with fastjson; if toJSON yields something other
                        // than a JSONObject, the finish result carries null data.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onConfirm"))
                    }

                    override fun onCancel(result: EAlertConfirmInfo) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onCancel"))
                    }

                    override fun onError(result: ErrorResult) {
                        // Runs the interface's default handling first, then forwards the same
                        // error to the caller.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            else -> { // nothing
            }
        }
        return null
    }
}
