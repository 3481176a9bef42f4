/*
 * Routes the sendPizza api to the implementation held by the wrapper after parsing raw parameters
 * into ELMWVPizzaBridgeSendPizzaParams. Both onSuccess and onFailure carry the same
 * ELMWVPizzaBridgeSendPizzaResult type, converted to JSON, so the finish key is the only thing
 * that tells them apart; onError goes to the error callback. Each method first defers to the
 * static `$ipChange` hook for ids it handles and returns early when it does.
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

class ELMWVPizzaBridgeAbilityWrapper(impl: AbsELMWVPizzaBridgeAbility) : AbsAbilityWrapper<AbsELMWVPizzaBridgeAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val runtime = `$ipChange`
        if (AndroidInstantRuntime.support(runtime, "146069")) {
            return runtime!!.`ipc$dispatch`("146069",
                arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "sendPizza" -> {
                var data: ELMWVPizzaBridgeSendPizzaParams
                // A Throwable from the params constructor is returned at once as a params-invalid
                // error, and the implementation is never called.
                try {
                    // 尝试将参数转为模型对象
                    data = ELMWVPizzaBridgeSendPizzaParams(params)
                } catch (e: Throwable) {
                    // 解析异常时返回入参校验错误
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.sendPizza(context, data, object : IELMWVPizzaBridgeSendPizzaEvents {
                    override fun onSuccess(data: me.ele.android.abilityidl.ability.ELMWVPizzaBridgeSendPizzaResult) {
                        // When the hook handles this id, the callback is not invoked here;
                        // reporting is left to the hook.
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145868")) {
                            `$ipChange`!!.`ipc$dispatch`("145868", arrayOf(this, data))
                            return
                        }
                        callback.finishCallback(FinishResult(JSONObject.toJSON(data) as? JSONObject,
                            "onSuccess"))
                    }

                    override fun onFailure(data: me.ele.android.abilityidl.ability.ELMWVPizzaBridgeSendPizzaResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145866")) {
                            `$ipChange`!!.`ipc$dispatch`("145866", arrayOf(this, data))
                            return
                        }
                        // The key here is "onFailure", not the "onFailed" used by the mini-program
                        // wrapper, so the two wrappers report failure under different finish keys.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(data) as? JSONObject,
                            "onFailure"))
                    }

                    override fun onError(error: ErrorResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145865")) {
                            `$ipChange`!!.`ipc$dispatch`("145865", arrayOf(this, error))
                            return
                        }
                        // The default onError from the events interface runs before the caller's
                        // errorCallback receives the same object.
                        super.onError(error)
                        callback.errorCallback(error)
                    }
                })

                // Returning null signals nothing by itself; the outcome comes only through the
                // callback.
                return null
            }

        }
        return null
    }

    companion object {

        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
