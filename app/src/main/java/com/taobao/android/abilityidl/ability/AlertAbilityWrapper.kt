/*
 * Maps the single "show" api onto the wrapped alert ability. The raw map is parsed into
 * AlertParams, and a parse failure returns a params-invalid error. Otherwise show runs with its
 * outcomes routed through AlertEventsImpl.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AlertAbilityWrapper(impl: AbsAlertAbility) : AbsAbilityWrapper<AbsAlertAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                // Invalid params are reported as an error result instead of being thrown
                val alertParams = try {
                    AlertParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, alertParams, AlertEventsImpl(callback))
            }
        }
        // Any other api name falls through to here with no error, the same null a dispatched show
        // returns.
        return null
    }
}
