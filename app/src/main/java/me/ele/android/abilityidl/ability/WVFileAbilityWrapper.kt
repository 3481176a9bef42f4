/*
 * Sends the "write" and "read" APIs to the wrapped file ability. Each branch first turns the raw
 * map into typed params. If that fails, it returns a params-invalid error right away. Otherwise it
 * calls the implementation with a listener that passes success and failure maps to finishCallback
 * and errors to errorCallback. Any other API name does nothing and returns null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class WVFileAbilityWrapper(impl: AbsWVFileAbility) : AbsAbilityWrapper<AbsWVFileAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        // An API name that matches no branch falls through to the final return null and never
        // calls the callback.
        when (api) {
            "write" -> {
                // Any Throwable from parsing, such as the missing-fileName exception, is returned
                // at once as paramsInvalid with its message, and abilityImpl.write is never
                // called.
                val typedParams = try {
                    WVFileWriteParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.write(
                    context,
                    typedParams,
                    object : IWVFileFileEvents {
                        override fun onSuccess(result: Map<String, Any>) {
                            // Success and failure both go through finishCallback. Only the second
                            // FinishResult argument, "onSuccess" or "onFailed", tells the caller
                            // which one happened.
                            callback.finishCallback(FinishResult(result, "onSuccess"))
                        }

                        override fun onFailed(result: Map<String, Any>) {
                            callback.finishCallback(FinishResult(result, "onFailed"))
                        }

                        override fun onError(result: ErrorResult) {
                            // The interface's own onError runs first, and then the error is
                            // forwarded to the caller.
                            super.onError(result)
                            callback.errorCallback(result)
                        }
                    }
                )
            }
            "read" -> {
                // Same order as the write branch: parse first, and stop with paramsInvalid before
                // the read call if the map is rejected.
                val typedParams = try {
                    WVFileReadParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.read(
                    context,
                    typedParams,
                    object : IWVFileFileEvents {
                        override fun onSuccess(result: Map<String, Any>) {
                            callback.finishCallback(FinishResult(result, "onSuccess"))
                        }

                        override fun onFailed(result: Map<String, Any>) {
                            callback.finishCallback(FinishResult(result, "onFailed"))
                        }

                        override fun onError(result: ErrorResult) {
                            super.onError(result)
                            callback.errorCallback(result)
                        }
                    }
                )
            }
        }
        // Null is also returned after a branch runs, so results reach the caller only through the
        // callback.
        return null
    }
}
