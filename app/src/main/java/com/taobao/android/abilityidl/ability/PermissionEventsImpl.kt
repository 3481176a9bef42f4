/*
 * Adapts the permission ability's events to the page's AbilityCallback, turning each event object
 * into JSON and sending it under the event's name. The check and request adapters have only
 * onSuccess, which ends the call with the permission result.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/** check 调用端使用的回调 */
class PermissionCheckEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IPermissionCheckEvents {
    override fun onSuccess(result: PermissionResult) {
        // A result that fastjson does not turn into a JSONObject is sent as null data.
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
    }
}

/** request 调用端使用的回调 */
class PermissionRequestEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IPermissionRequestEvents {
    override fun onSuccess(result: PermissionResult) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
    }
}

/** requestPermission 调用端使用的回调: each result is ongoing, success ends the call. */
class PermissionRequestPermissionEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback),
    IPermissionRequestPermissionEvents {
    override fun onResult(event: PermissionRequestPermissionEvent) {
        // Tagged onResult, so the page can tell these interim events from the final onSuccess one.
        callback.ongoingCallback(ExecutingResult(JSONObject.toJSON(event) as? JSONObject, "onResult"))
    }

    override fun onSuccess(event: PermissionRequestPermissionEvent) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(event) as? JSONObject, "onSuccess"))
    }
}
