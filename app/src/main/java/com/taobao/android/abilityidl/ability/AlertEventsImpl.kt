/*
 * Converts alert outcomes into finishing callbacks, one event name for each outcome, with the
 * AlertConfirmInfo result serialized by fastjson.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AlertEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IAlertEvents {
    override fun onConfirm(result: AlertConfirmInfo) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onConfirm"))
    }

    /**
     * onCancel and onOther carry the same AlertConfirmInfo type as onConfirm, so only the event
     * name tells the caller which outcome occurred.
     */
    override fun onCancel(result: AlertConfirmInfo) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onCancel"))
    }

    override fun onOther(result: AlertConfirmInfo) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onOther"))
    }
}
