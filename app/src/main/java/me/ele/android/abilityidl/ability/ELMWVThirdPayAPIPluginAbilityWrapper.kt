/*
 * Dispatches calls named "wechatPay" and "alipay" to the matching method of the wrapped
 * AbsELMWVThirdPayAPIPluginAbility. Each branch builds ELMWVThirdPayAPIPluginELMWVThirdPayParams
 * from the incoming map, passes it with an event listener, and returns null at once. The outcome
 * reaches the caller only through AbilityCallback, either as a FinishResult named "onSuccess" or
 * as an error. A failure while building the parameters is instead returned directly as a
 * params-invalid error.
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

class ELMWVThirdPayAPIPluginAbilityWrapper(impl: AbsELMWVThirdPayAPIPluginAbility) : AbsAbilityWrapper<AbsELMWVThirdPayAPIPluginAbility>(impl) {
    public override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // When AndroidInstantRuntime.support accepts the companion's ipChange and this id, the
        // whole call goes to its dispatch with the receiver and all four arguments, and that value
        // is returned unchanged.
        val ipChange = ELMWVThirdPayAPIPluginAbilityWrapper.ipChange
        if (AndroidInstantRuntime.support(ipChange, "146010")) {
            return ipChange!!.`ipc$dispatch`("146010", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }

        // Matching on api is exact, so any other name, including a different case, reaches the
        // else branch, returns null and never touches callback.
        when (api) {
            "wechatPay" -> {
                // Declared outside the try so that the catch can return early while the compiler
                // still treats payParams as assigned afterwards.
                val payParams: ELMWVThirdPayAPIPluginELMWVThirdPayParams
                try {
                    payParams = ELMWVThirdPayAPIPluginELMWVThirdPayParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.wechatPay(context, payParams, object : IELMWVThirdPayAPIPluginELMWVThirdPayEvents {
                    public override fun onSuccess(result: ELMWVThirdPayAPIPluginELMWVThirdPayResult) {
                        // Reads the listener object's own ipChange field rather than the
                        // companion's, so each anonymous listener has a separate hook with its own
                        // ids.
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "145884")) {
                            ipChange!!.`ipc$dispatch`("145884", arrayOf(this, result))
                            return
                        }

                        // fastjson converts the result object; if that conversion does not yield a
                        // JSONObject, the FinishResult gets null data but keeps the "onSuccess"
                        // name.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    @Transient
                    private var ipChange: IpChange? = null
                    public override fun onError(result: ErrorResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "145881")) {
                            ipChange!!.`ipc$dispatch`("145881", arrayOf(this, result))
                            return
                        }

                        // The interface's own onError implementation runs first, and then the same
                        // ErrorResult goes unchanged to callback.errorCallback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            "alipay" -> {
                // Same parse-then-listen flow as wechatPay, but it targets abilityImpl.alipay and
                // uses its own hook ids.
                val payParams: ELMWVThirdPayAPIPluginELMWVThirdPayParams
                try {
                    payParams = ELMWVThirdPayAPIPluginELMWVThirdPayParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.alipay(context, payParams, object : IELMWVThirdPayAPIPluginELMWVThirdPayEvents {
                    public override fun onSuccess(result: ELMWVThirdPayAPIPluginELMWVThirdPayResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "146102")) {
                            ipChange!!.`ipc$dispatch`("146102", arrayOf(this, result))
                            return
                        }

                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    @Transient
                    private var ipChange: IpChange? = null
                    public override fun onError(result: ErrorResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "146098")) {
                            ipChange!!.`ipc$dispatch`("146098", arrayOf(this, result))
                            return
                        }

                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            else -> {
                return null
            }
        }
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
