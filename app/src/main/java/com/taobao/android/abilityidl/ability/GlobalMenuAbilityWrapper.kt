/*
 * Routes GlobalMenu ability calls by method name. For show, it builds menu params from the map and
 * passes them to the implementation with a GlobalMenuEventsImpl that wraps the callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * GlobalMenu 能力的调用分发，支持 show
 */
public class GlobalMenuAbilityWrapper constructor(impl: AbsGlobalMenuAbility) : AbsAbilityWrapper<AbsGlobalMenuAbility>(impl) {

    override fun execute(
        method: String,
        context: IAbilityContext,
        map: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        return when(method) {
            "show" -> {
                val params = try {
                    GlobalMenuMenuParams(map)
                } catch (e: Throwable) {
                    // If building the params fails, it returns a paramsInvalid error carrying the
                    // exception message, and show is never called.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.show(context, params, GlobalMenuEventsImpl(callback))

                // After show, it returns null, so results arrive only through the events object.
                // Any other method name also returns null.
                null
            }
            else -> null
        }

    }
}
