/*
 * Delivers the asynchronous outcome of the WiFi requestInfo call. WiFiAbilityWrapper passes an
 * instance of this class to the ability, and onSuccess turns the WiFiInfo into a fastjson
 * JSONObject finished under the onSuccess tag.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class WiFiRequestWiFiInfoEventsImpl(callback: AbilityCallback): DefaultAbilityCallback(callback), IWiFiRequestWiFiInfoEvents {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun onSuccess(info: WiFiInfo) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "110934")) {
            ipChange!!.`ipc$dispatch`("110934", arrayOf(this, info))
            return
        }
        // If the JSON form of info is not an object, as? gives a null payload rather than a cast
        // failure.
        getCallback().finishCallback(FinishResult(JSONObject.toJSON(info) as? JSONObject, "onSuccess"));
    }
}
