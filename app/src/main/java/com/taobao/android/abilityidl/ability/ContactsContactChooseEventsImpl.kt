/*
 * Reports choose outcomes as finish results tagged "onChosen" or "onCancelled" through the wrapped
 * callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * choose 调用端使用的回调
 */
class ContactsContactChooseEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IContactsContactChooseEvents {

	override fun onChosen(result: ContactsResult) {
		// If fastjson does not yield a JSONObject, the safe cast gives null and the result is sent
		// with no data.
		val obj = JSONObject.toJSON(result) as? JSONObject
		callback.finishCallback(FinishResult(obj as Map<String, Any?>?, "onChosen"))
	}

	override fun onCancelled() {
		callback.finishCallback(FinishResult(null, "onCancelled"))
	}
}
