/*
 * Handles only the "scan" api: its params come from the map, and the ability reports through a
 * ScanCodeCompletedEventsImpl that wraps the page callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * 扫码能力_包装类: "scan" builds its params (pssource is required) and hands the ability the events.
 */
class ScanCodeAbilityWrapper(impl: AbsScanCodeAbility) : AbsAbilityWrapper<AbsScanCodeAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        if (api == "scan") {
            val scanParams = try {
                ScanCodeScanParams(params)
            } catch (e: Throwable) {
                // A failure here returns paramsInvalid with the exception's message, and scan is
                // not called.
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }
            abilityImpl.scan(context, scanParams, ScanCodeCompletedEventsImpl(callback))
        }
        // Null both after scan has been called and for any other api name.
        return null
    }
}
