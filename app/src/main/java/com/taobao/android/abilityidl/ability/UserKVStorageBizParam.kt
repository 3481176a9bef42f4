/*
 * Carries the single bizID argument for the storage APIs. It is built either from a string through
 * createInstanceOrNull or from a raw map, and a missing bizID in the map makes construction throw.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class UserKVStorageBizParam private constructor() {

    @JvmField
    var bizID: String = ""
    
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    
        @JvmStatic
        fun createInstanceOrNull(bizID: String): UserKVStorageBizParam? {
            val ipChange = `$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "110655")) {
                return ipChange!!.`ipc$dispatch`("110655", arrayOf(this, bizID)) as UserKVStorageBizParam?
            }
            return UserKVStorageBizParam().apply {
                this.bizID = bizID
            }
        }
    }
    
    constructor(params: kotlin.collections.Map<String, Any?>?) : this() {
        // Example: {"bizID": "a1"} sets bizID to a1. When the lookup yields null (the given
        // default), the elvis branch throws a RuntimeException, which the storage wrapper reports
        // as paramsInvalid.
        MegaUtils.getStringValueOrDefault(params, "bizID", null)?.let {
            bizID = it
        } ?: throw RuntimeException("bizID 参数必传！")
    }
}
