/*
 * Dispatches named toast calls to an AbsALSCToastAbility. Only "show" is handled, by building
 * ALSCToastShowParams and calling the impl's show with the wrapped callback. A missing content
 * makes that build throw, which returns a params-invalid error; any other api name yields null.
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

class ALSCToastAbilityWrapper(impl: AbsALSCToastAbility) : AbsAbilityWrapper<AbsALSCToastAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any>,
        callback: AbilityCallback
    ): ExecuteResult? {
        // Same delegation as in the loading wrapper, under key "146022": if ipChange supports it,
        // its result replaces this method's.
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "146022"
            )
        ) {
            return ipChange!!.`ipc$dispatch`(
                "146022",
                arrayOf<Any>(this, api, context, params, callback)
            ) as ExecuteResult?
        }
        // Matches the hash, then the string; "hide" or any unknown name falls through to null.
        when (api.hashCode()) {
            3529469 -> if (api == "show") {
                val showParams = try {
                    ALSCToastShowParams(params)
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
