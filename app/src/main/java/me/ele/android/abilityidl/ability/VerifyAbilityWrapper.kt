/*
 * Routes ability calls to an AbsVerifyAbility, handling only "getDeviceInfo": the device-info
 * result is converted to a fastjson JSONObject and delivered as a FinishResult tagged onData,
 * while errors go to errorCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class VerifyAbilityWrapper(impl: AbsVerifyAbility) : AbsAbilityWrapper<AbsVerifyAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "getDeviceInfo" -> {
                abilityImpl.getDeviceInfo(context, object : IVerifyGetDeviceInfoEvent {
                    override fun onData(result: VerifyDeviceInfoEvent) {
                        // The as? cast yields null instead of throwing if toJSON returns another
                        // type, so FinishResult may then carry null.
                        val jsonObject = JSONObject.toJSON(result) as? JSONObject

                        callback.finishCallback(FinishResult(jsonObject, "onData"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        // Null for every api; results arrive only through the callback.
        return null
    }
}
