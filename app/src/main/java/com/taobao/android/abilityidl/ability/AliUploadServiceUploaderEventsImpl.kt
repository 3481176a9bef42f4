/*
 * Forwards upload events to the callback, serializing progress and completion results with
 * fastjson and tagging each with its event name.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AliUploadServiceUploaderEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IAliUploadServiceUploaderEvents {
    override fun onProgress(result: AliUploadServiceProgressResult) {
        // Progress also goes through finishCallback, so whether later events still reach the
        // caller depends on how the AbilityCallback handles repeated finish calls.
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onProgress"))
    }

    override fun onComplete(result: AliUploadServiceCompleteResult) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onComplete"))
    }

    override fun onCancel() {
        // Cancellation has no payload, so only the event name is sent and the data is null.
        callback.finishCallback(FinishResult(null, "onCancel"))
    }
}
