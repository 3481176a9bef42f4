/*
 * Routes the getDeviceIds api to the device-id implementation held by the wrapper; it takes no
 * parameters, so nothing is parsed and no params-invalid error can arise. The implementation
 * reports through an events object: onData converts an ELMWVDeviceIdsResult to JSON and finishes
 * with key "onData", while onError goes to the error callback. Each method first defers to the
 * static `$ipChange` hook for ids it handles.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class ELMWVDeviceIdAbilityWrapper(impl: AbsELMWVDeviceIdAbility) : AbsAbilityWrapper<AbsELMWVDeviceIdAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val runtime = `$ipChange`
        if (AndroidInstantRuntime.support(runtime, "146044")) {
            return runtime!!.`ipc$dispatch`("146044",
                arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "getDeviceIds" -> {
                // The params map is not read here; the result arrives only through onData or
                // onError.
                abilityImpl.getDeviceIds(context, object : IELMWVDeviceIdGetDeviceIdsEvent {
                    override fun onData(data: me.ele.android.abilityidl.ability.ELMWVDeviceIdsResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145939")) {
                            `$ipChange`!!.`ipc$dispatch`("145939", arrayOf(this, data))
                            return
                        }
                        // If fastjson does not yield a JSONObject, the finish result carries null
                        // data.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(data) as? JSONObject,
                            "onData"))
                    }

                    override fun onError(error: ErrorResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145940")) {
                            `$ipChange`!!.`ipc$dispatch`("145940", arrayOf(this, error))
                            return
                        }
                        super.onError(error)
                        callback.errorCallback(error)
                    }
                })

                return null
            }

        }
        // Unknown api names return null without invoking the callback.
        return null
    }

    companion object {

        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
