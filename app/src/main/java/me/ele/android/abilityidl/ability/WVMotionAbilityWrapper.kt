/*
 * Sends the "listenGyro" API to the motion ability after turning the raw map into
 * WVMotionListenGyroParams. If that parsing throws, it returns paramsInvalid right away. The
 * implementation reports WVMotionListenGyroEvent objects, which fastjson turns into JSON before
 * they go to finishCallback tagged "onSuccess" or "onFailure". Any other API name returns null and
 * never calls the callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class WVMotionAbilityWrapper(impl: AbsWVMotionAbility) : AbsAbilityWrapper<AbsWVMotionAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        when (api) {
            "listenGyro" -> {
                val typedParams = try {
                    WVMotionListenGyroParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.listenGyro(
                    context,
                    typedParams,
                    object : IWVMotionListenGyroEvents {
                        override fun onSuccess(result: WVMotionListenGyroEvent) {
                            // The safe cast gives null if toJSON does not return a JSONObject, and
                            // then FinishResult gets null data instead of throwing.
                            callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                        }

                        // The failure tag here is "onFailure", which differs from the "onFailed"
                        // tag used by the file wrapper.
                        override fun onFailure(result: WVMotionListenGyroEvent) {
                            callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFailure"))
                        }

                        override fun onError(result: ErrorResult) {
                            super.onError(result)
                            callback.errorCallback(result)
                        }
                    }
                )
            }
        }
        // Null is returned even after listenGyro is dispatched, so every event arrives only
        // through the callback.
        return null
    }
}
