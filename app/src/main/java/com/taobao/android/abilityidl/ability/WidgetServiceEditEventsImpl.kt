/*
 * Reports the asynchronous result of editWidget and isInstalled in WidgetServiceAbilityWrapper. It
 * serializes the success result to JSON and finishes the caller's callback with it under the
 * onSuccess tag.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class WidgetServiceEditEventsImpl(callback: AbilityCallback): DefaultAbilityCallback(callback), IWidgetServiceEditEvents {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun onSuccess(result: WidgetServiceEditSuccessResult) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "110627")) {
            ipChange!!.`ipc$dispatch`("110627", arrayOf(this, result))
            return
        }
        // The as? cast yields a null payload instead of throwing when toJSON returns something
        // other than a JSONObject.
        getCallback().finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"));
    }
}
