/*
 * Acts as the events object for the address open call, finishing the wrapped callback once per
 * outcome with the AddressParams rendered as a fastjson JSONObject and named onSuccess or onFail.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AddressOpenAddressEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IAddressOpenAddressEvents {
    override fun onSuccess(result: AddressParams) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
    }

    override fun onFail(result: AddressParams) {
        // A result that does not convert to a JSONObject is sent with a null payload rather than
        // failing.
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFail"))
    }
}
