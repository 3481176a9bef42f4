package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class UploaderEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IUploaderEvents {
    /**
     * Complete and cancel both report through finishCallback, told apart only by the event name.
     */
    override fun onComplete(result: UploaderCompleteResult) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onComplete"))
    }

    override fun onCancel() {
        // Cancel carries no payload, so the result data is null.
        callback.finishCallback(FinishResult(null, "onCancel"))
    }
}
