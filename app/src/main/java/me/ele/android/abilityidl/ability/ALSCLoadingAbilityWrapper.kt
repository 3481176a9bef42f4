/*
 * Routes named calls for the loading ability to an AbsALSCLoadingAbility. execute matches the api
 * string, parses parameters where the method needs them, and forwards the call to the impl with
 * the host callback wrapped. Only "show" and "hide" are handled; a parameter parse failure comes
 * back as a params-invalid error, and every other path returns null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class ALSCLoadingAbilityWrapper(impl: AbsALSCLoadingAbility) : AbsAbilityWrapper<AbsALSCLoadingAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any>,
        callback: AbilityCallback
    ): ExecuteResult? {
        // When ipChange is set and supports key "146017", the whole call, with this and all
        // arguments, goes to it, and its result is returned unchanged.
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "146017"
            )
        ) {
            return ipChange!!.`ipc$dispatch`(
                "146017",
                arrayOf<Any>(this, api, context, params, callback)
            ) as ExecuteResult?
        }
        // Branches on the hash first, then the equality check confirms the name, so a different
        // string with the same hash does nothing and returns null.
        when (api.hashCode()) {
            3202370 -> if (api == "hide") {
                abilityImpl.hide(context, DefaultAbilityCallback(callback))
            }
            3529469 -> if (api == "show") {
                val showParams = try {
                    ALSCLoadingLoadingParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, showParams, DefaultAbilityCallback(callback))
            }
        }
        return null
    }

    companion object {
        @Transient
		private var ipChange: IpChange? = null
    }
}
