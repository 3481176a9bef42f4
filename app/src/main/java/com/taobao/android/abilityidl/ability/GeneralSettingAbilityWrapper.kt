/*
 * Routes named calls on a general settings ability to its implementation. Each of the three apis
 * first builds GeneralSettingParams from the raw map. "get" and "unsetChangeListener" return the
 * implementation's result converted right away. "setChangeListener" returns null and reports later
 * changes through the wrapped callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

/**
 * 获取和设置通用设置项信息
 */
class GeneralSettingAbilityWrapper(impl: AbsGeneralSettingAbility) : AbsAbilityWrapper<AbsGeneralSettingAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // Under instant runtime support for this id, ipChange receives the call and its result is
        // returned in place of the dispatch below.
        if (AndroidInstantRuntime.support(ipChange, "110926")) {
            return ipChange?.`ipc$dispatch`("110926", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "get" -> {
                val p = try {
                    GeneralSettingParams(params)
                } catch (e: Throwable) {
                    // A throwing parameter constructor yields a params-invalid error with the
                    // exception message, so get is never called.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.get(context, p)
                // The outcome is sent back synchronously as an ExecuteResult, unlike the listener
                // registration.
                return result.convert2ExecuteResult()
            }
            "setChangeListener" -> {
                val p = try {
                    GeneralSettingParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The callback stays wrapped inside the events object, so setting changes can be
                // pushed to it after execute has returned null.
                abilityImpl.setChangeListener(context, p, GeneralSettingChangeListenerEventsImpl(callback))
            }
            "unsetChangeListener" -> {
                val p = try {
                    GeneralSettingParams(params)
                } catch (e: Throwable) {
                    // As with the other apis, a bad map stops the call before the listener is
                    // touched.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.unsetChangeListener(context, p)
                return result.convert2ExecuteResult()
            }
        }
        // Reached only after setChangeListener or for an api name none of the branches match.
        return null
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
