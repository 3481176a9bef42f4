/*
 * Routes widget-service api names to the wrapped ability, building a typed parameter object from
 * the params map for each one. addWidget and isSupported are synchronous and return their
 * converted result. editWidget and isInstalled instead receive a WidgetServiceEditEventsImpl
 * wrapped around the caller's callback, and the wrapper returns null. A supported ipChange
 * dispatch takes precedence over all branches, and any failure in a parameter constructor becomes
 * a params-invalid error.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class WidgetServiceAbilityWrapper(impl: AbsWidgetServiceAbility):AbsAbilityWrapper<AbsWidgetServiceAbility>(impl) {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun execute(api: String, context: IAbilityContext, params: kotlin.collections.Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val ipChange = `$ipChange`
        // This check runs before any api branch, so a supported dispatch replaces all of them.
        if (AndroidInstantRuntime.support(ipChange, "111065")) {
            return ipChange!!.`ipc$dispatch`("111065", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "addWidget" -> {
                val realParams = try{
                    WidgetServiceAddParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().addWidget(context, realParams).convert2ExecuteResult()
            }
            "editWidget" -> {
                val realParams = try{
                    WidgetServiceEditParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                getAbilityImpl().editWidget(context, realParams, WidgetServiceEditEventsImpl(callback))
            }
            "isSupported" -> {
                val realParams = try{
                    WidgetServiceSupportParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().isSupported(context, realParams).convert2ExecuteResult()
            }
            "isInstalled" -> {
                val realParams = try{
                    WidgetServiceInstallParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                // isInstalled reuses the edit events type, so its outcome reaches the callback
                // through the same adapter as editWidget.
                getAbilityImpl().isInstalled(context, realParams, WidgetServiceEditEventsImpl(callback))
            }
            else -> return null
        }
        // Reached only from the editWidget and isInstalled branches, where the answer comes
        // through the callback instead.
        return null
    }
}
