/*
 * Parses the timeout argument, kept as a string rather than a number, from a call's parameter map.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class AluWVJSBridgeLoginMaskPhoneParams() {
    @JvmField
    var timeout: String = ""

    constructor(data: Map<String, Any?>?) : this() {
        // If the lookup yields null, this throws, so this constructor never leaves timeout at its
        // empty default.
        timeout = MegaUtils.getStringValueOrDefault(data, "timeout", null)
                ?: throw RuntimeException("timeout 参数必传！")
    }
}
