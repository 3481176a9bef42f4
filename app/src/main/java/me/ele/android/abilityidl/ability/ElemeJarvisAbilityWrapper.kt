/*
 * Forwards the getExperimentConfig API to an AbsElemeJarvisAbility implementation. The raw map
 * becomes ElemeJarvisGetExperimentConfigParams, and any failure during that construction is
 * returned at once as paramsInvalid. The answer comes back through a callback. onSuccess and
 * onFailure each finish the call with a FinishResult tagged by the event's name, while onError
 * runs the default handler and then reports through errorCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class ElemeJarvisAbilityWrapper(impl: AbsElemeJarvisAbility) : AbsAbilityWrapper<AbsElemeJarvisAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "getExperimentConfig" -> {
                val params1 = try {
                    ElemeJarvisGetExperimentConfigParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.getExperimentConfig(context, params1, object: IElemeJarvisGetExperimentConfigEvents {
                    override fun onSuccess(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onSuccess"))
                    }

                    override fun onFailure(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        // Null is returned both after dispatching and for any other api name, so results reach the
        // caller only through the callback.
        return null
    }

}
