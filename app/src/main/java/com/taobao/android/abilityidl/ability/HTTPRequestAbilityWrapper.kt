/*
 * Dispatches the send method of the HTTPRequest ability. The map becomes HTTPRequestParams, and
 * the implementation reports success, failure or close through an HTTPRequestRequestEventsImpl
 * that wraps the callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * HTTPRequest 能力的调用分发，支持 send
 */
public class HTTPRequestAbilityWrapper constructor(impl: AbsHTTPRequestAbility) : AbsAbilityWrapper<AbsHTTPRequestAbility>(impl) {

    override fun execute(
        method: String,
        context: IAbilityContext,
        map: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        return when(method) {
            "send" -> {
                val params = try {
                    HTTPRequestParams(map)
                } catch (e: Throwable) {
                    // A throwable during parsing is returned as a paramsInvalid error, and no
                    // request is sent.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.send(context, params, HTTPRequestRequestEventsImpl(callback))

                // Unknown method names also fall through to null.
                null
            }
            else -> null
        }

    }
}
