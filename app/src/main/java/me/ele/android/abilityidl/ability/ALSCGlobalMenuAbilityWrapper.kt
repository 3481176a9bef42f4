/*
 * Connects the global menu's "show" API to its implementation. execute parses the raw map into
 * ALSCGlobalMenuMenuParams, calls abilityImpl.show, and forwards the menu click result or an error
 * through the ability callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class ALSCGlobalMenuAbilityWrapper(impl: AbsALSCGlobalMenuAbility): AbsAbilityWrapper<AbsALSCGlobalMenuAbility>(impl){

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                // Constructing the params can throw for a missing name/icon or a badly typed
                // customItems entry. That message comes back here as a synchronous paramsInvalid
                // error.
                val params = try {
                    ALSCGlobalMenuMenuParams(params)
                } catch (e : Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, params, object: IALSCGlobalMenuGlobalMenuEvents {

                    override fun onResult(result: ALSCGlobalMenuMenuClickResult) {
                        // A click returns the clicked index, for example index 2 as {"index":2},
                        // under the event name "onResult".
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        // Null means the result, if any, arrives through the callback. Unknown api names also end
        // up here without a callback.
        return null
    }


}
