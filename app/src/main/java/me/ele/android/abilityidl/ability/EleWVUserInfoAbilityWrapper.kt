/*
 * Serves two user-info APIs synchronously: each asks the implementation directly and returns its
 * ErrorResult if one is set, otherwise a FinishResult; unknown APIs return null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class EleWVUserInfoAbilityWrapper(impl: AbsEleWVUserInfoAbility) : AbsAbilityWrapper<AbsEleWVUserInfoAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "getUserInfo" -> {
                val result = abilityImpl.getUserInfo(context)
                result.error?.let {
                    return it
                }
                // fastjson converts the data to JSON, and if that is not a JSONObject the safe
                // cast hands null to FinishResult.
                return FinishResult(JSONObject.toJSON(result.data) as? JSONObject)
            }
            "getUserID" -> {
                val result = abilityImpl.getUserID(context)
                result.error?.let {
                    return it
                }
                // The bare ID is wrapped under the key "result" so the payload is still an object.
                return FinishResult(JSONObject(mutableMapOf("result" to result.data)))
            }
        }
        return null
    }

}
