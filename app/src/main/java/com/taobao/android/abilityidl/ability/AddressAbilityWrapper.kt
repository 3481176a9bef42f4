/*
 * Routes each call, named by its api string, to the matching method of the wrapped address
 * ability. The raw map is first parsed into a typed parameter object, and a parse failure ends the
 * call at once with a params-invalid error. Otherwise the implementation receives the context, the
 * parsed params and an events object that forwards outcomes to the caller's callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AddressAbilityWrapper(impl: AbsAddressAbility) : AbsAbilityWrapper<AbsAddressAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "open" -> {
                // Invalid params are reported as an error result instead of being thrown
                val openParams = try {
                    AddressOpenParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.open(context, openParams, AddressOpenAddressEventsImpl(callback))
            }
            "requestParams" -> {
                val addressParams = try {
                    AddressParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // requestParams and close both parse AddressParams and report through
                // AddressCustomEventsImpl, while open uses its own params and events types.
                abilityImpl.requestParams(context, addressParams, AddressCustomEventsImpl(callback))
            }
            "close" -> {
                val addressParams = try {
                    AddressParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.close(context, addressParams, AddressCustomEventsImpl(callback))
            }
        }
        // Reached after any dispatched call and for an api name that no branch matches, so a null
        // return alone does not show which of these happened.
        return null
    }
}
