/*
 * Routes the loading api names to the wrapped AbsELoadingAbility. "show" parses
 * ELoadingLoadingParams first and returns paramsInvalid if that throws, while "hide" needs no
 * parameters. Both wrap the caller's callback in DefaultAbilityCallback, and other names are
 * ignored.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class ELoadingAbilityWrapper(impl: AbsELoadingAbility) : AbsAbilityWrapper<AbsELoadingAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                val paramsObj = try {
                    ELoadingLoadingParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.show(context, paramsObj, DefaultAbilityCallback(callback))
            }
            "hide" -> {
                abilityImpl.hide(context, DefaultAbilityCallback(callback))
            }
            else -> { // nothing
            }
        }
        // Calls that were dispatched or ignored return null; any later result arrives through the
        // callback.
        return null
    }
}
