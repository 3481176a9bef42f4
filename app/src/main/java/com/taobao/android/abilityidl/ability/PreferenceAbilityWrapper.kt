/*
 * Dispatches a Preference call by api name. Each branch first builds its params from the map and
 * turns any exception there into a params-invalid error without calling the ability; getItem
 * returns its converted answer directly, while setItem and removeItem get the page callback
 * wrapped in DefaultAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Preference 能力_包装类: getItem answers at once; setItem and removeItem report only failures.
 */
class PreferenceAbilityWrapper(impl: AbsPreferenceAbility) : AbsAbilityWrapper<AbsPreferenceAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "setItem" -> {
                // Any Throwable thrown while building PreferenceWriteParam becomes paramsInvalid
                // with that exception's message, and setItem is not called.
                val writeParam = try {
                    PreferenceWriteParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setItem(context, writeParam, DefaultAbilityCallback(callback))
            }
            "getItem" -> {
                val readParam = try {
                    PreferenceReadParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The error is returned as is; otherwise null data gives an empty FinishResult and
                // a String value v gives {"result": v}.
                return abilityImpl.getItem(context, readParam).convert2ExecuteResult()
            }
            "removeItem" -> {
                // These are the same params as getItem, so a map without bizID or key also fails
                // here.
                val readParam = try {
                    PreferenceReadParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.removeItem(context, readParam, DefaultAbilityCallback(callback))
            }
        }
        // Reached after setItem or removeItem has been called, and for any unknown api name.
        return null
    }
}
