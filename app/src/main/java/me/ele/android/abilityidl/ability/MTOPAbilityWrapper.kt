/*
 * Routes ability calls named by api to an AbsMTOPAbility, handling only "send". It parses the raw
 * params into MTOPRequestParams, calls send, and relays each outcome to the AbilityCallback: data
 * as a FinishResult tagged onReceiveData or onFailure, errors through errorCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class MTOPAbilityWrapper(impl: AbsMTOPAbility) : AbsAbilityWrapper<AbsMTOPAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "send" -> {
                // Any constructor exception, such as a missing api or v, is returned at once as a
                // paramsInvalid error, so send is never called.
                val requestParams = try {
                    MTOPRequestParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.send(context, requestParams, object : IMTOPRequestDataEvents {
                    override fun onReceiveData(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onReceiveData"))
                    }

                    override fun onFailure(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }

                })
            }
        }
        // Any other api name also reaches here, returning null without touching the callback.
        return null
    }
}
