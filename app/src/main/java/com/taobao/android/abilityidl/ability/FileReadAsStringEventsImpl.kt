/*
 * Passes a read-as-string result to the generic AbilityCallback: the result is converted to JSON
 * and the call is finished under the event name "onData".
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class FileReadAsStringEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IFileReadAsStringEvents {

    override fun onData(result: FileReadAsStringResult) {
        if (AndroidInstantRuntime.support(ipChange, "110946")) {
            ipChange?.`ipc$dispatch`("110946", arrayOf(this, result))
            return
        }

        // If toJSON does not produce a JSONObject, the safe cast yields null, and finishCallback
        // still runs, with null data.
        val finishResult = JSONObject.toJSON(result) as? JSONObject
        this.callback.finishCallback(FinishResult(finishResult, "onData"))
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
