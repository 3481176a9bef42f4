/*
 * Adapts a successful login result into the framework's finish callback. onSuccess serializes the
 * UserLoginResult with fastjson and sends it as a FinishResult tagged onSuccess.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class UserLoginEventsImpl(callback: AbilityCallback): DefaultAbilityCallback(callback), IUserLoginEvents {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun onSuccess(result: UserLoginResult) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "110822")) {
            ipChange!!.`ipc$dispatch`("110822", arrayOf(this, result))
            return
        }
        // The as? cast leaves the payload null when toJSON does not produce a JSONObject. The
        // finish result is still sent, just without data.
        getCallback().finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"));
    }
}
