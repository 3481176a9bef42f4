/*
 * Routes ability calls by API name to an AbsWVApplicationAbility and handles only
 * getNotificationSettings, which takes no parameters. The implementation reports later through
 * callbacks: a settings result is converted to a JSON map and finished under the event name
 * onSuccess. Errors pass first through the interface's default onError and then go to the caller.
 * Every path of execute returns null.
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
 * WVApplication能力的包装类，其中包含了WVApplication能力的公共逻辑，包括参数解析以及输入输出的数据处理
 */
public class WVApplicationAbilityWrapper(impl: AbsWVApplicationAbility) :
    AbsAbilityWrapper<AbsWVApplicationAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, *>,
        callback: AbilityCallback
    ): ExecuteResult? {

        when (api) {
            "getNotificationSettings" -> {
                abilityImpl.getNotificationSettings(
                    context,
                    object : IWVApplicationGetNotificationSettingsEvents {
                        override fun onSuccess(result: WVApplicationGetNotificationSettingsResult) {
                            // The result's status field becomes the status key. If the conversion
                            // does not give a JSONObject, the safe cast passes a null map instead
                            // of throwing.
                            val resultMap: Map<String, Any>? =
                                JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(
                                FinishResult(
                                    resultMap,
                                    "onSuccess"
                                )
                            )
                        }

                        override fun onError(result: ErrorResult) {
                            super<IWVApplicationGetNotificationSettingsEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
                return null
            }
        }
        return null
    }

}
