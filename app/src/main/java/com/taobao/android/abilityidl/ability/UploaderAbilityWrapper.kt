package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class UploaderAbilityWrapper(impl: AbsUploaderAbility) : AbsAbilityWrapper<AbsUploaderAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // Only "upload" and "cancel" are handled. Other names return null without touching the
        // callback.
        when (api) {
            "upload" -> {
                // Invalid params are reported as an error result instead of being thrown
                val uploaderParams = try {
                    UploaderParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.upload(context, uploaderParams, UploaderEventsImpl(callback))
            }
            "cancel" -> {
                abilityImpl.cancel(context, DefaultAbilityCallback(callback))
            }
        }
        return null
    }
}
