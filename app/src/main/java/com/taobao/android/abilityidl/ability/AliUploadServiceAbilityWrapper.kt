/*
 * Dispatches upload and cancel requests to the wrapped upload service ability. For upload, the map
 * is parsed into AliUploadServiceUploaderParams, with a params-invalid error on failure, and the
 * implementation gets an events object bound to the callback. cancel takes no parameters.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AliUploadServiceAbilityWrapper(impl: AbsAliUploadServiceAbility) : AbsAbilityWrapper<AbsAliUploadServiceAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "upload" -> {
                // Invalid params are reported as an error result instead of being thrown
                val uploaderParams = try {
                    AliUploadServiceUploaderParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.upload(context, uploaderParams, AliUploadServiceUploaderEventsImpl(callback))
            }
            "cancel" -> {
                // cancel ignores params entirely and gets a plain DefaultAbilityCallback, so this
                // branch has no parsing step that could fail.
                abilityImpl.cancel(context, DefaultAbilityCallback(callback))
            }
        }
        return null
    }
}
