/*
 * Routes bridge calls named by api to the wrapped AbsBaseAbility. Each known name first builds its
 * parameter object, then calls the matching implementation method with a listener that forwards
 * outcomes to the caller's AbilityCallback. If parsing fails, execute returns a paramsInvalid
 * error at once with the exception message. Otherwise, results arrive only through the callback.
 * Both onSuccess and onFailure finish the call with a FinishResult labelled by that name, while
 * onError goes to errorCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class BaseAbilityWrapper(impl: AbsBaseAbility) : AbsAbilityWrapper<AbsBaseAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "checkPermissions" -> {
                val baseCheckPermissionsParams = try {
                    BaseCheckPermissionsParams(params)
                } catch (t: Throwable) {
                    // Any Throwable from the constructor, including a failed element cast, becomes
                    // this synchronous result, and the ability is never called.
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                abilityImpl.checkPermissions(context, baseCheckPermissionsParams, object : IBaseCheckPermissionsEvents {
                    override fun onSuccess(result: Map<String, Any?>) {
                        // The raw result map is passed through as it is, while the openBrowser
                        // branch converts its typed result first.
                        callback.finishCallback(FinishResult(result, "onSuccess"))
                    }

                    override fun onFailure(result: Map<String, Any?>) {
                        callback.finishCallback(FinishResult(result, "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs first, and then the error is
                        // forwarded to the caller.
                        super.onError(result)
                        callback.errorCallback(result)
                    }

                })
            }
            "openBrowser" -> {
                val baseOpenBrowserParams = try {
                    BaseOpenBrowserParams(params)
                } catch (t: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                abilityImpl.openBrowser(context, baseOpenBrowserParams, object : IBaseOpenBrowserEvents {
                    override fun onSuccess(result: BaseOpenBrowserResult) {
                        // toJSON turns the result bean into a fastjson value, and the safe cast
                        // gives null whenever that value is not a JSONObject.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    override fun onFailure(result: BaseOpenBrowserResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }

                })
            }
        }
        // A dispatched call and an unknown api name both end here with null, and an unknown name
        // gets no callback at all.
        return null
    }

}
