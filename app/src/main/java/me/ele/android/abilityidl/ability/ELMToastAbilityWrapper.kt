/*
 * Routes the show api to the toast implementation held by the wrapper, after parsing raw
 * parameters into ELMToastToastParams. Results come back through an events object: onSuccess and
 * onFailed each wrap their string in a one-key JSON object under "result" and finish with the
 * event name as key, while onError goes to the error callback. Each method checks the static
 * `$ipChange` hook first and defers to it for ids it handles.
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

class ELMToastAbilityWrapper(impl: AbsELMToastAbility) : AbsAbilityWrapper<AbsELMToastAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val runtime = `$ipChange`
        if (AndroidInstantRuntime.support(runtime, "145985")) {
            return runtime!!.`ipc$dispatch`("145985",
                arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "show" -> {
                var data: ELMToastToastParams
                // ELMToastToastParams checks no required fields, but any Throwable it raises still
                // becomes a params-invalid error returned right away.
                try {
                    // 尝试将参数转为模型对象
                    data = ELMToastToastParams(params)
                } catch (e: Throwable) {
                    // 解析异常时返回入参校验错误
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, data, object : IELMToastToastEvents {
                    override fun onSuccess(data: String) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145989")) {
                            `$ipChange`!!.`ipc$dispatch`("145989", arrayOf(this, data))
                            return
                        }
                        // Example: onSuccess("ok") finishes with data {"result": "ok"} and
                        // finishKey "onSuccess".
                        callback.finishCallback(FinishResult(data = JSONObject(
                            mutableMapOf("result" to data)), finishKey = "onSuccess"))
                    }

                    override fun onFailed(error: String) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145987")) {
                            `$ipChange`!!.`ipc$dispatch`("145987", arrayOf(this, error))
                            return
                        }
                        // Failure text travels under the same "result" key; only finishKey
                        // "onFailed" tells the caller it failed.
                        callback.finishCallback(FinishResult(data = JSONObject(
                            mutableMapOf("result" to error)), finishKey = "onFailed"))
                    }

                    override fun onError(error: ErrorResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145986")) {
                            `$ipChange`!!.`ipc$dispatch`("145986", arrayOf(this, error))
                            return
                        }
                        // The interface's own onError runs first, then the same error object is
                        // passed to the caller.
                        super.onError(error)
                        callback.errorCallback(error)
                    }
                })

                return null
            }

        }
        // Any api other than show falls through to null without touching the callback.
        return null
    }

    companion object {

        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
