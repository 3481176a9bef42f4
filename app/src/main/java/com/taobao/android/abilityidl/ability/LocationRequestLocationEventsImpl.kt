/*
 * Turns a location fix into the finishing callback of request or requestGD, with the fix as JSON
 * tagged onSuccess.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * request / requestGD 调用端使用的回调
 */
class LocationRequestLocationEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), ILocationRequestLocationEvents {

    override fun onSuccess(data: LocationData) {
        // Data that fastjson does not return as a JSONObject is sent as null.
        callback.finishCallback(FinishResult(JSONObject.toJSON(data) as? JSONObject, "onSuccess"))
    }
}
