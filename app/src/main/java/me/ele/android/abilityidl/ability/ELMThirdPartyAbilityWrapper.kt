/*
 * Routes calls named by an api string to the launchWxMiniApp implementation held by the wrapper.
 * Raw parameters are first parsed into ELMThirdPartyLaunchWxMiniAppParams, and a parse failure
 * returns a params-invalid error at once. Otherwise the implementation gets an events object that
 * turns onSuccess and onFailed into finish callbacks keyed by the event name, and onError into an
 * error callback. Each method first checks the static `$ipChange` hook and forwards the call there
 * for ids it handles.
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

class ELMThirdPartyAbilityWrapper(impl: AbsELMThirdPartyAbility) : AbsAbilityWrapper<AbsELMThirdPartyAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val runtime = `$ipChange`
        // When the hook handles this id, its dispatch result is returned and none of the routing
        // below runs.
        if (AndroidInstantRuntime.support(runtime, "146074")) {
            return runtime!!.`ipc$dispatch`("146074",
                arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "launchWxMiniApp" -> {
                var data: ELMThirdPartyLaunchWxMiniAppParams
                // Any Throwable from parsing, such as the missing-userName exception, becomes the
                // returned error's message.
                try {
                    // 尝试将参数转为模型对象
                    data = ELMThirdPartyLaunchWxMiniAppParams(params)
                } catch (e: Throwable) {
                    // 解析异常时返回入参校验错误
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.launchWxMiniApp(context, data, object : IELMThirdPartyLaunchWxMiniAppEvents {
                    override fun onSuccess() {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145919")) {
                            `$ipChange`!!.`ipc$dispatch`("145919", arrayOf(this))
                            return
                        }
                        callback.finishCallback(FinishResult(null, "onSuccess"))
                    }

                    override fun onFailed(data: me.ele.android.abilityidl.ability.ELMThirdPartyLaunchWxMiniAppFailedResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145917")) {
                            `$ipChange`!!.`ipc$dispatch`("145917", arrayOf(this, data))
                            return
                        }
                        // fastjson converts the failure model to JSON; if that is not a
                        // JSONObject, the safe cast passes null as data.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(data) as? JSONObject,
                            "onFailed"))
                    }

                    override fun onError(error: ErrorResult) {
                        if (AndroidInstantRuntime.support(`$ipChange`,
                                "145915")) {
                            `$ipChange`!!.`ipc$dispatch`("145915", arrayOf(this, error))
                            return
                        }
                        super.onError(error)
                        callback.errorCallback(error)
                    }
                })

                // Null is returned both here and for an unknown api, so the return value alone
                // does not show whether the call was accepted.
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
