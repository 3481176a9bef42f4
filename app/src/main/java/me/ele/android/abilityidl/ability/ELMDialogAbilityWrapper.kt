/*
 * Routes dialog API calls by name to the ability implementation, turning each raw parameter map
 * into a typed parameter object first. If parsing fails, the call ends at once with a
 * paramsInvalid error built from the exception message. On success, the implementation runs with a
 * listener that relays its events to the caller's callback. Success and failure events become
 * finish results tagged with the event name, and errors go to the error callback. Every dispatched
 * call returns null here, so results arrive only through the callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class ELMDialogAbilityWrapper(impl: AbsELMDialogAbility): AbsAbilityWrapper<AbsELMDialogAbility>(impl) {

	/**
	 * An unknown api name matches no branch and also returns null, the same value an accepted call
	 * returns.
	 */
	override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
		when (api) {
			"show" -> {
				// Catching Throwable also covers the RuntimeException thrown for missing required
				// fields. The early return skips the implementation and leaves the callback
				// unused.
				val dialogParams = try {
					ELMDialogDialogParams(params)
				} catch (error: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(error.message)
				}
				abilityImpl.show(context, dialogParams, object : IELMDialogDialogEvents {
					override fun onSuccess(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onSuccess"))
					}
					override fun onFailed(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onFailed"))
					}
					override fun onError(result: ErrorResult) {
						// The interface's default onError runs first, then the same error is
						// forwarded to the caller.
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"alert" -> {
				val dialogParams = try {
					ELMDialogAlertDialogParams(params)
				} catch (error: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(error.message)
				}
				abilityImpl.alert(context, dialogParams, object : IELMDialogAlertDialogEvents {
					override fun onSuccess(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onSuccess"))
					}
					override fun onFailed(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onFailed"))
					}
					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"confirm" -> {
				val dialogParams = try {
					ELMDialogConfirmDialogParams(params)
				} catch (error: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(error.message)
				}
				abilityImpl.confirm(context, dialogParams, object : IELMDialogConfirmDialogEvents {
					override fun onSuccess(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onSuccess"))
					}
					override fun onFailed(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onFailed"))
					}
					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"showCustomDialog" -> {
				val dialogParams = try {
					ELMDialogCustomDialogParams(params)
				} catch (error: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(error.message)
				}
				abilityImpl.showCustomDialog(context, dialogParams, object : IELMDialogCustomDialogEvents {
					// Custom dialogs report a tapped button through the action event, so the
					// finish result carries the tag "action" instead of "onSuccess".
					override fun action(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "action"))
					}
					override fun onFailed(result: Map<String, Any?>) {
						callback.finishCallback(FinishResult(result, "onFailed"))
					}
					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
		}
		return null
	}
}
