/*
 * Dispatches a page's location calls by api name to the wrapped AbsLocationAbility. request and
 * requestGD build their params from the raw map and give the ability an events object that reports
 * back through the page's callback. getCache answers at once by converting the ability's Result.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * 定位能力_包装类: routes each api to the ability; params that fail to build give paramsInvalid.
 */
class LocationAbilityWrapper(impl: AbsLocationAbility) : AbsAbilityWrapper<AbsLocationAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "request" -> {
                val requestParams = try {
                    LocationRequestLocationParams(params)
                } catch (e: Throwable) {
                    // Catching Throwable rather than Exception sends any error from the
                    // constructor into the returned result, and returning here skips the ability
                    // call.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.request(context, requestParams, LocationRequestLocationEventsImpl(callback))
            }
            "getCache" -> return abilityImpl.getCache(context).convert2ExecuteResult()
            "requestGD" -> {
                val gdParams = try {
                    LocationGDLocationParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.requestGD(context, gdParams, LocationRequestLocationEventsImpl(callback))
            }
        }
        // Asynchronous calls and unknown api names both return null; their answers, if any, come
        // through the callback.
        return null
    }
}
