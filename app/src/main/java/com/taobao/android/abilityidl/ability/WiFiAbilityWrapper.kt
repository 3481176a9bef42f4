/*
 * Routes the single requestInfo api of the wrapped WiFi ability. The params map becomes a
 * WiFiRequestWiFiInfoParams, and the ability is started with a WiFiRequestWiFiInfoEventsImpl built
 * around the caller's callback, so results arrive through that callback rather than through the
 * return value.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class WiFiAbilityWrapper(impl: AbsWiFiAbility):AbsAbilityWrapper<AbsWiFiAbility>(impl) {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun execute(api: String, context: IAbilityContext, params: kotlin.collections.Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "110948")) {
            return ipChange!!.`ipc$dispatch`("110948", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "requestInfo" -> {
                val realParams = try{
                    WiFiRequestWiFiInfoParams(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                // Nothing is returned here. Control falls out of the when to the final null, which
                // means there is no synchronous result.
                getAbilityImpl().requestInfo(context, realParams, WiFiRequestWiFiInfoEventsImpl(callback))
            }
            else -> return null
        }
        return null
    }
}
