/*
 * Holds the eventName read from a call's parameter map for enabling the native back hook.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class AluWVJSBridgeEnableHookNativeBackParams() {
    @JvmField
    var eventName: String = ""

    constructor(data: Map<String, Any?>?) : this() {
        // If the lookup returns null, this throws, so the constructor never leaves eventName empty
        // by default.
        eventName = MegaUtils.getStringValueOrDefault(data, "eventName", null)
                ?: throw RuntimeException("eventName 参数必传！")
    }
}
