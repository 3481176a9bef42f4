/*
 * Routes the "show" toast call to the wrapped AbsEToastAbility after parsing EToastShowParams;
 * other api names are ignored and also return null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class EToastAbilityWrapper(impl: AbsEToastAbility) : AbsAbilityWrapper<AbsEToastAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                val paramsObj = try {
                    EToastShowParams(params)
                } catch (e: Throwable) {
                    // EToastShowParams throws when content is missing, so that case comes back
                    // here as paramsInvalid carrying the exception's message, and show is never
                    // called.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.show(context, paramsObj, DefaultAbilityCallback(callback))
            }
            else -> { // nothing
            }
        }
        return null
    }
}
