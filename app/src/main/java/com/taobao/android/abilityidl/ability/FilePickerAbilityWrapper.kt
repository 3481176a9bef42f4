/*
 * Routes named calls on a file picker ability to its implementation. Only "open" is handled: the
 * raw parameter map becomes a FilePickerParam, and the outcome reaches the caller through the
 * wrapped callback rather than the return value.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FilePickerAbilityWrapper(impl: AbsFilePickerAbility) : AbsAbilityWrapper<AbsFilePickerAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // When the instant runtime reports support for this id, the whole call is forwarded to
        // ipChange and its result is returned as is, skipping the api dispatch.
        if (AndroidInstantRuntime.support(ipChange, "110484")) {
            return ipChange?.`ipc$dispatch`("110484", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "open" -> {
                val p = try {
                    FilePickerParam(params)
                } catch (e: Throwable) {
                    // Any failure while building the parameter object becomes a params-invalid
                    // error carrying the exception message, so open never runs on bad input.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.open(context, p, FilePickerEventsImpl(callback))
            }
        }
        // Null is returned both after open and for any unrecognised api name.
        return null
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
