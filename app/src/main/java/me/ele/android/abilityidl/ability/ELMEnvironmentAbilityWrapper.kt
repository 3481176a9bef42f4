/*
 * Answers environment queries synchronously. Each API asks the implementation for a result and
 * returns either its error or its data converted to a JSON object.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class ELMEnvironmentAbilityWrapper(impl: AbsELMEnvironmentAbility): AbsAbilityWrapper<AbsELMEnvironmentAbility>(impl) {

	override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
		when (api) {
			"getELMEnv" -> {
				val result = abilityImpl.getELMEnv(context)
				// An error in the result is returned as it is, and the data is then ignored.
				result.error?.let { return it }
				// If the converted data is not a JSONObject, the safe cast yields null and the
				// finish result is built with null.
				return FinishResult(JSONObject.toJSON(result.data) as? JSONObject)
			}
			"getAliEnv" -> {
				val result = abilityImpl.getAliEnv(context)
				result.error?.let { return it }
				return FinishResult(JSONObject.toJSON(result.data) as? JSONObject)
			}
		}
		return null
	}
}
