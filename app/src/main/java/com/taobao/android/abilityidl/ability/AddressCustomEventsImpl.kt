/*
 * Turns each address outcome into a finish result for the wrapped callback: the AddressParams are
 * converted to JSON with fastjson and tagged "onSuccess" or "onFail".
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AddressCustomEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IAddressCustomEvents {
    override fun onSuccess(result: AddressParams) {
        // If toJSON yields something other than a JSONObject, the as? cast passes null as the
        // payload instead of throwing.
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
    }

    override fun onFail(result: AddressParams) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFail"))
    }
}
