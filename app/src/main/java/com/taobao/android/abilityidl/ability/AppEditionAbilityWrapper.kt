package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult

/** The hub's "appEdition" ability: decodes the home edition to check and answers with the ability's result. */
class AppEditionAbilityWrapper(impl: AbsAppEditionAbility) : AbsAbilityWrapper<AbsAppEditionAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "checkVersionCode" -> {
                val version = MegaUtils.getStringValueOrDefault(params, "version", null)
                val ext = AppEditionCheckVersionCodeExtParams()
                ext.version = AppEditionHomeVersion.values().firstOrNull { it.name == version }
                return abilityImpl.checkVersionCode(context, ext).convert2ExecuteResult()
            }
        }
        return null
    }
}
