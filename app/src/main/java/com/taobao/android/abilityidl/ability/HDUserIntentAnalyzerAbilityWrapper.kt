/*
 * Dispatches the trigger method of the user intent analysis ability. The map becomes feature
 * params, and the implementation receives a plain DefaultAbilityCallback around the caller's
 * callback rather than a typed events adapter.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * 分析用户意图
 */
public class HDUserIntentAnalyzerAbilityWrapper constructor(impl: AbsHDUserIntentAnalyzerAbility) : AbsAbilityWrapper<AbsHDUserIntentAnalyzerAbility>(impl) {

    override fun execute(
        method: String,
        context: IAbilityContext,
        map: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        return when(method) {
            "trigger" -> {
                val params = try {
                    HDUserIntentAnalyzerFeatureParams(map)
                } catch (e: Throwable) {
                    // Any throwable from building the params becomes a paramsInvalid error that is
                    // returned at once, so trigger is skipped.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.trigger(context, params, DefaultAbilityCallback(callback))

                // Null is returned both after trigger runs and for unknown method names.
                null
            }
            else -> null
        }

    }
}
