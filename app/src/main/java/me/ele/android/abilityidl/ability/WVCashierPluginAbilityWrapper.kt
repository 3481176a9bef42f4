/*
 * Routes web-side cashier calls by api name to an AbsWVCashierPluginAbility. For each name it
 * builds the typed params object from the raw map and returns a paramsInvalid error at once if
 * that fails. It then calls the matching ability method with a listener that turns success,
 * failure or error into finishCallback or errorCallback on the caller's AbilityCallback. execute
 * and every listener method first check AndroidInstantRuntime with a string id; when that check
 * passes, the whole call goes to ipChange's ipc$dispatch instead.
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
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class WVCashierPluginAbilityWrapper(
		impl: AbsWVCashierPluginAbility
) : AbsAbilityWrapper<AbsWVCashierPluginAbility>(impl) {

	override fun execute(
			api: String,
			context: IAbilityContext,
			params: Map<String, Any?>,
			callback: AbilityCallback
	): ExecuteResult? {
		// When AndroidInstantRuntime supports ipChange for this id, the receiver and all arguments
		// are passed to ipc$dispatch, and its result, cast to ExecuteResult?, takes the place of
		// the rest of the method.
		if (AndroidInstantRuntime.support(ipChange, "146075")) {
			return ipChange?.`ipc$dispatch`(
							"146075",
							arrayOf<Any?>(
											this, api, context, params,
											callback
							)
			) as ExecuteResult?
		}

		val ability = getAbilityImpl()
		when (api) {
			"preLaunchAlipayService" -> {
				// This api takes no params; DefaultAbilityCallback wraps callback, so the ability
				// reports through it directly.
				ability.preLaunchAlipayService(context = context,
				        callback = DefaultAbilityCallback(callback)
				)
			}
			"startUnionPay" -> {
				// Any constructor exception, such as a missing payParams, is returned as
				// paramsInvalid with its message, so the ability is never called with bad input.
				val startUnionPayParams = try {
					WVCashierPluginStartUnionPayParams(params)
				} catch (throwable: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(throwable.message)
				}
				ability.startUnionPay(context = context,
				        params = startUnionPayParams,
				        callback = object : IWVCashierPluginEvents {
					override fun onSuccess(result: Map<String, Any>) {
						if (AndroidInstantRuntime.support(ipChange, "145896")) {
							ipChange?.`ipc$dispatch`("145896", arrayOf<Any?>(this, result))
							return
						}
						// The ability's map is passed through unchanged, tagged with finishKey
						// onSuccess so the caller can tell it apart from a failure.
						callback.finishCallback(
						        FinishResult(
						                data = result,
						                finishKey = "onSuccess"
						        ))
					}

					override fun onFailure(result: WVCashierPluginFailedResult) {
						if (AndroidInstantRuntime.support(ipChange, "145894")) {
							ipChange?.`ipc$dispatch`(
							                "145894", arrayOf<Any?>(this, result))
							return
						}
						// fastjson converts the failure bean into a JSONObject of its errorCode
						// and errorMsg fields; if the result is not a JSONObject, as? leaves data
						// null. A failure still ends through finishCallback, told apart only by
						// finishKey onFailure.
						callback.finishCallback(
						        FinishResult(
						                data = JSONObject.toJSON(result) as? JSONObject,
						                finishKey = "onFailure"
						        ))
					}

					override fun onError(result: ErrorResult) {
						if (AndroidInstantRuntime.support(ipChange, "145893")) {
							ipChange?.`ipc$dispatch`("145893", arrayOf<Any?>(this, result))
							return
						}
						// The interface's own onError runs first, then the ErrorResult goes to
						// errorCallback, so errors take a separate path from failures.
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"WXOpenBusinessWebView" -> {
				// Same check as startUnionPay: a missing queryInfoDic or businessType becomes a
				// paramsInvalid result before the ability is reached.
				val wXOpenBusinessWebViewParams = try {
					WVCashierPluginWXOpenBusinessWebViewParams(params)
				} catch (throwable: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(throwable.message)
				}
				ability.WXOpenBusinessWebView(context = context,
				        params = wXOpenBusinessWebViewParams,
				        callback = object : IWVCashierPluginEvents {
					override fun onSuccess(result: Map<String, Any>) {
						if (AndroidInstantRuntime.support(ipChange, "146114")) {
							ipChange?.`ipc$dispatch`("146114", arrayOf<Any?>(this, result))
							return
						}
						callback.finishCallback(
						        FinishResult(
						                data = result,
						                finishKey = "onSuccess"
						        ))
					}

					override fun onFailure(result: WVCashierPluginFailedResult) {
						if (AndroidInstantRuntime.support(ipChange, "146104")) {
							ipChange?.`ipc$dispatch`(
							                "146104", arrayOf<Any?>(this, result))
							return
						}
						callback.finishCallback(
						        FinishResult(
						                data = JSONObject.toJSON(result) as? JSONObject,
						                finishKey = "onFailure"
						        ))
					}

					override fun onError(result: ErrorResult) {
						if (AndroidInstantRuntime.support(ipChange, "146096")) {
							ipChange?.`ipc$dispatch`("146096", arrayOf<Any?>(this, result))
							return
						}
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"payOrder" -> {
				// A missing cashierParams is returned as paramsInvalid; sceneName may be absent.
				val payOrderParams = try {
					WVCashierPluginPayOrderParams(params)
				} catch (throwable: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(throwable.message)
				}
				ability.payOrder(context = context,
				        params = payOrderParams,
				        callback = object : IWVCashierPluginEvents {
					override fun onSuccess(result: Map<String, Any>) {
						if (AndroidInstantRuntime.support(ipChange, "145980")) {
							ipChange?.`ipc$dispatch`("145980", arrayOf<Any?>(this, result))
							return
						}
						callback.finishCallback(
						        FinishResult(
						                data = result,
						                finishKey = "onSuccess"
						        ))
					}

					override fun onFailure(result: WVCashierPluginFailedResult) {
						if (AndroidInstantRuntime.support(ipChange, "145979")) {
							ipChange?.`ipc$dispatch`(
							                "145979", arrayOf<Any?>(this, result))
							return
						}
						callback.finishCallback(
						        FinishResult(
						                data = JSONObject.toJSON(result) as? JSONObject,
						                finishKey = "onFailure"
						        ))
					}

					override fun onError(result: ErrorResult) {
						if (AndroidInstantRuntime.support(ipChange, "145978")) {
							ipChange?.`ipc$dispatch`("145978", arrayOf<Any?>(this, result))
							return
						}
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"payTerminalParams" -> {
				// Like preLaunchAlipayService, this api takes no params, but its listener has no
				// failure path, only success or error.
				ability.payTerminalParams(context = context,
				        callback = object : IWVCashierPluginPayTerminalParamsEvents {
					override fun onSuccess(result: WVCashierPluginPayTerminalParamsResult) {
						if (AndroidInstantRuntime.support(ipChange, "145946")) {
							ipChange?.`ipc$dispatch`("145946", arrayOf<Any?>(this, result))
							return
						}
						// The default result bean converts to data whose ret is HY_SUCCESS.
						callback.finishCallback(
						        FinishResult(
						                data = JSONObject.toJSON(result) as? JSONObject,
						                finishKey = "onSuccess"
						        ))
					}

					override fun onError(result: ErrorResult) {
						if (AndroidInstantRuntime.support(ipChange, "145945")) {
							ipChange?.`ipc$dispatch`("145945", arrayOf<Any?>(this, result))
							return
						}
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
		}
		// Reached after every handled api and after unknown names; for an unknown name callback is
		// never invoked.
		return null
	}

	companion object {
		@Transient
		private val ipChange: IpChange? = null
	}
}
