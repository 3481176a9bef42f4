/*
 * Routes named calls on a footprint ability to its implementation. Only "requestFootprintList" is
 * handled: the parameter map becomes a FootprintParam, and the list is delivered through the
 * wrapped callback rather than the return value.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FootprintAbilityWrapper(impl: AbsFootprintAbility) : AbsAbilityWrapper<AbsFootprintAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // If the instant runtime supports this id, the call and its arguments go to ipChange
        // instead and that result is returned unchanged.
        if (AndroidInstantRuntime.support(ipChange, "110471")) {
            return ipChange?.`ipc$dispatch`("110471", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "requestFootprintList" -> {
                val p = try {
                    FootprintParam(params)
                } catch (e: Throwable) {
                    // Any exception from parsing the map turns into a params-invalid result with
                    // its message, and the implementation is not called.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.requestFootprintList(context, p, FootprintEventImpl(callback))
            }
        }
        // Null is returned after a request is started and also for unknown api names.
        return null
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
