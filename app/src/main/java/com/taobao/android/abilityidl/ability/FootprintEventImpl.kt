/*
 * Passes a footprint result to the generic AbilityCallback: the result is converted to JSON with
 * fastjson and the call is finished under the event name "onResult".
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class FootprintEventImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IFootprintEvent {

    override fun onResult(result: FootprintResult) {
        if (AndroidInstantRuntime.support(ipChange, "110895")) {
            ipChange?.`ipc$dispatch`("110895", arrayOf(this, result))
            return
        }

        // If toJSON does not yield a JSONObject, the safe cast gives null, and the finish callback
        // still runs, with that null data.
        val finishResult = JSONObject.toJSON(result) as? JSONObject
        this.callback.finishCallback(FinishResult(finishResult, "onResult"))
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
