/*
 * Reports a query result as a finish result tagged "onFound" through the wrapped callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * query 调用端使用的回调
 */
class ContactsContactQueryEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IContactsContactQueryEvents {

	override fun onFound(result: ContactsQueryResult) {
		// Serializes the result with fastjson; an outcome that is not a JSONObject becomes null
		// data rather than a cast failure.
		val obj = JSONObject.toJSON(result) as? JSONObject
		callback.finishCallback(FinishResult(obj as Map<String, Any?>?, "onFound"))
	}
}
