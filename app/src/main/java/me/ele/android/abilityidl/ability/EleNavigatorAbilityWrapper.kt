/*
 * Dispatches navigator API calls to an AbsEleNavigatorAbility. hookGoback parses its params first
 * and returns paramsInvalid if that throws, while close takes no params. Both report back only
 * through the wrapped callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class EleNavigatorAbilityWrapper(impl: AbsEleNavigatorAbility) : AbsAbilityWrapper<AbsEleNavigatorAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback) : ExecuteResult? {
        when (api) {
            "hookGoback" -> {
                val paraspParams = try {
                    // Any Throwable raised while building the params becomes a paramsInvalid
                    // result carrying its message.
                    EleNavigatorHookGobackParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.hookGoback(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "close" -> {
                    abilityImpl.close(context, DefaultAbilityCallback(callback))
            }
            else -> {
                // nothing
            }
        }
        // Both APIs and unknown names end here with null; an unknown name calls nothing.
        return null
    }
}
