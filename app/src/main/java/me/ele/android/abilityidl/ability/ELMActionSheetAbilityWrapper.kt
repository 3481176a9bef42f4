/*
 * Routes the two action sheet calls to the wrapped ability implementation. execute turns the raw
 * parameter map into a typed params object and returns an invalid-parameters error at once if that
 * fails. Otherwise it builds an event object that forwards each outcome to the AbilityCallback and
 * passes both to the implementation, so results arrive later through the callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class ELMActionSheetAbilityWrapper(impl: AbsELMActionSheetAbility) : AbsAbilityWrapper<AbsELMActionSheetAbility>(impl) {

    override
    /**
     * A non-null value is returned only when parameters fail to parse. An unrecognised api name
     * matches no branch and returns the same null as a successful dispatch.
     */
    fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                // Any Throwable raised while parsing, including the RuntimeExceptions thrown by
                // the params constructors, is caught here. Its message is returned as
                // paramsInvalid before the implementation is ever called.
                val param = try {
                    ELMActionSheetActionSheetParams(params)
                } catch (e:Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // action and onFailed both end the call through finishCallback, tagged with the
                // event name so the caller can tell them apart. onError runs the interface's own
                // handling first and then reports through errorCallback.
                val events = object : IELMActionSheetActionSheetEvents {

                    override
                    fun action(result: Map<String, Any?>) {
                        callback.finishCallback(FinishResult(result, "action"))
                    }

                    override
                    fun onFailed(result: Map<String, Any?>) {
                        callback.finishCallback(FinishResult(result, "onFailed"))
                    }

                    override
                    fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }

                }

                getAbilityImpl().show(context, param, events)
            }

            "showCustomActionSheet" -> {
                val param = try {
                    ELMActionSheetCustomActionSheetParams(params)
                } catch (e:Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val events = object : IELMActionSheetCustomActionSheetEvents {

                    override
                    fun action(result: Map<String, Any?>) {
                        callback.finishCallback(FinishResult(result, "action"))
                    }

                    override
                    fun onFailed(result: Map<String, Any?>) {
                        callback.finishCallback(FinishResult(result, "onFailed"))
                    }

                    override
                    fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }

                }

                getAbilityImpl().showCustomActionSheet(context, param, events)
            }

        }
        return null
    }

}
