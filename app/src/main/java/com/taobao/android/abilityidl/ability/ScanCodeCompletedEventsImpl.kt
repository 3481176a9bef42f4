/*
 * Sends scan's success to the page callback; the other callback methods come from
 * DefaultAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * scan 调用端使用的回调
 */
class ScanCodeCompletedEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IScanCodeCompletedEvents {

    override fun onSuccess(result: ScanCodeSuccessResult) {
        // If toJSON gives anything other than a JSONObject, the finished result carries null data.
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
    }
}
