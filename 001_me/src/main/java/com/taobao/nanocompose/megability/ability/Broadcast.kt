/*
 * Wraps the native broadcast ability so callers can add listeners, dispatch events and remove
 * listeners by event name, with each call reported to the monitoring middleware. Every method
 * stamps an ApiInvokeInfo with the start time and fills the ext params from the caller's builder.
 * It then swaps the callbacks for wrappers that call the caller's own callback first and then
 * report. Finally it serializes the params to JSON, adds the event name and hands them to
 * NativeCallMiddleware.asyncCall, which runs the ability method.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsBroadcastAbility
import com.taobao.android.abilityidl.ability.BroadcastAddEventListenerExtParams
import com.taobao.android.abilityidl.ability.BroadcastDispatchEventExtParams
import com.taobao.android.abilityidl.ability.BroadcastRemoveEventListenerExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * 事件广播通信能力
 */
class Broadcast private constructor() {
    /**
     * Loaded once per instance; the safe cast leaves it null when the loader returns nothing or an
     * object that is not an AbsBroadcastAbility, sending every call down the not-found branch.
     */
    private val abilityInstance: AbsBroadcastAbility? = MegaNativeAbilityLoader.load("broadcast") as? AbsBroadcastAbility
	/**
	 * 添加某个事件监听, 可以跨容器进行监听。
	 * @param eventName 事件名/事件标识
	 * @param onEvent 事件触发时回调
	 * @param onAdd 监听事件添加后回调
	 * @param onError 异常回调 操作失败回调函数
	 *
	 */
	fun addEventListener(
		eventName: String,
		extParamsBuilder: ((BroadcastAddEventListenerExtParams.() -> Unit))? = null) {
		val info = ApiInvokeInfo("broadcast", "addEventListener", System.currentTimeMillis())
		val extParams = BroadcastAddEventListenerExtParams()
		// 调用方的回调保存在单独的副本中，extParams 上的回调由上报监控的包装替换
		val refExtraParams = extParamsBuilder.let {
			if (it == null) {
				null
			} else {
				// The builder runs twice: once on extParams so its plain fields reach the
				// serialized data, and once on a fresh copy that keeps the caller's callbacks
				// before they are overwritten below, so any side effect in the builder also
				// happens twice.
				extParams.it()
				val params = BroadcastAddEventListenerExtParams()
				params.it()
				return@let params
			}
		}
		extParams.apply {
			// The caller sees the event first, then the event is converted to a JSONObject and
			// reported as a FinishResult tagged onEvent.
			this.onEvent = {
				refExtraParams?.onEvent?.invoke(it)
				val result = FinishResult<Map<String,Any>?>(JSONObject.toJSON(it) as JSONObject, memberName = "onEvent")
				NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null,result)
			}
			this.onAdd = {
				refExtraParams?.onAdd?.invoke(it)
				val result = FinishResult<Map<String,Any>?>(JSONObject.toJSON(it) as JSONObject, memberName = "onAdd")
				NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null,result)
			}
			this.onError = {
				refExtraParams?.onError?.invoke(it)
				NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, it)
			}
		}
		val data = JSONObject.toJSON(extParams) as JSONObject
		addParameterIfPresent(data,"eventName",eventName)
		// 当前可能无法获取能力
		abilityInstance?.let {
			// The lambda's argument goes straight through as the ability method's first parameter,
			// and the ability receives the wrapped callbacks, so its results reach both the caller
			// and the monitor.
			NativeCallMiddleware.asyncCall(info, data, null) {
				abilityInstance?.addEventListener(
				it,
				eventName,
				extParams
				)	
			}
		} ?: run{
			// With no ability loaded, the wrapped onError runs at once on the calling thread with
			// a code derived from status 404, so the caller still gets an error and the failure is
			// still reported.
			extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
		}
	}


	/**
	 * 触发某个事件的回调
	 * @param eventName 事件标识
	 * @param onError 异常回调 操作失败回调函数
	 */
	fun dispatchEvent(
		eventName: String,
		extParamsBuilder: ((BroadcastDispatchEventExtParams.() -> Unit))? = null) {
		val info = ApiInvokeInfo("broadcast", "dispatchEvent", System.currentTimeMillis())
		val extParams = BroadcastDispatchEventExtParams()
		val refExtraParams = extParamsBuilder.let {
			if (it == null) {
				null
			} else {
				extParams.it()
				val params = BroadcastDispatchEventExtParams()
				params.it()
				return@let params
			}
		}
		extParams.apply {
			// Only onError is wrapped and reported here, using the same two-pass builder copy as
			// addEventListener.
			this.onError = {
				refExtraParams?.onError?.invoke(it)
				NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, it)
			}
		}
		val data = JSONObject.toJSON(extParams) as JSONObject
		addParameterIfPresent(data,"eventName",eventName)
		// 当前可能无法获取能力
		abilityInstance?.let {
			NativeCallMiddleware.asyncCall(info, data, null) {
				abilityInstance?.dispatchEvent(
				it,
				eventName,
				extParams
				)	
			}
		} ?: run{
			extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
		}
	}


	/**
	 * 移除某个事件监听
	 * @param eventName 事件标识
	 * @param onError 异常回调 操作失败回调函数
	 */
	fun removeEventListener(
		eventName: String,
		extParamsBuilder: ((BroadcastRemoveEventListenerExtParams.() -> Unit))? = null) {
		val info = ApiInvokeInfo("broadcast", "removeEventListener", System.currentTimeMillis())
		val extParams = BroadcastRemoveEventListenerExtParams()
		val refExtraParams = extParamsBuilder.let {
			if (it == null) {
				null
			} else {
				extParams.it()
				val params = BroadcastRemoveEventListenerExtParams()
				params.it()
				return@let params
			}
		}
		extParams.apply {
			this.onError = {
				refExtraParams?.onError?.invoke(it)
				NativeCallMiddleware.reportMonitor(info, true, System.currentTimeMillis(), null, it)
			}
		}
		val data = JSONObject.toJSON(extParams) as JSONObject
		addParameterIfPresent(data,"eventName",eventName)
		// 当前可能无法获取能力
		abilityInstance?.let {
			NativeCallMiddleware.asyncCall(info, data, null) {
				abilityInstance?.removeEventListener(
				it,
				eventName,
				extParams
				)	
			}
		} ?: run{
			extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
		}
	}


    companion object {
        fun createInstance(): Broadcast {
            return Broadcast()
        }
    }

}
