/*
 * Adapts the file picker's two outcomes to the generic AbilityCallback. Each event ends the call
 * with finishCallback, and the event name is passed as the FinishResult type so the caller can
 * tell a pick from a cancel.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class FilePickerEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IFilePickerEvents {

    override fun onSuccess(result: FilePickerResult) {
        if (AndroidInstantRuntime.support(ipChange, "111064")) {
            ipChange?.`ipc$dispatch`("111064", arrayOf(this, result))
            return
        }

        // fastjson's toJSON converts the result bean into a JSON structure. The safe cast gives
        // null when that structure is not a JSONObject, and a FinishResult with null data is still
        // sent in that case.
        val finishResult = JSONObject.toJSON(result) as? JSONObject
        this.callback.finishCallback(FinishResult(finishResult, "onSuccess"))
    }

    override fun onCancel() {
        if (AndroidInstantRuntime.support(ipChange, "111057")) {
            ipChange?.`ipc$dispatch`("111057", arrayOf(this))
            return
        }

        // A cancel finishes the call with no payload, tagged "onCancel".
        this.callback.finishCallback(FinishResult(null, "onCancel"))
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
