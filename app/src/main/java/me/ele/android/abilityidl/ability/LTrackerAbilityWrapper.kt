/*
 * Routes ability calls by API name to an AbsLTrackerAbility and handles only requestTrafficSrc,
 * which takes no parameters. The result arrives later through a callback: a success is converted
 * to a JSON map and finished under the event name onResult, and errors are forwarded unchanged.
 * execute returns null for this API and for any unknown name, so callers get nothing
 * synchronously.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * LTracker能力的包装类，其中包含了LTracker能力的公共逻辑，包括参数解析以及输入输出的数据处理
 */
public class LTrackerAbilityWrapper(impl: AbsLTrackerAbility) :
    AbsAbilityWrapper<AbsLTrackerAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, *>,
        callback: AbilityCallback
    ): ExecuteResult? {

        when (api) {
            "requestTrafficSrc" -> {
                abilityImpl.requestTrafficSrc(
                    context,
                    object : ILTrackerTrafficSrcCallbackParams {
                        override fun onResult(result: LTrackerTrafficSrcResult) {
                            // fastjson turns the result's public fields into map keys, here data
                            // and success. If the conversion gives something other than a
                            // JSONObject, the safe cast yields null instead of throwing.
                            val resultMap: Map<String, Any>? =
                                JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(
                                FinishResult(
                                    resultMap,
                                    "onResult"
                                )
                            )
                        }

                        override fun onError(result: ErrorResult) {
                            // The interface's default onError runs first, and only then does the
                            // error reach the caller.
                            super<ILTrackerTrafficSrcCallbackParams>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
                return null
            }
        }
        return null
    }

}
