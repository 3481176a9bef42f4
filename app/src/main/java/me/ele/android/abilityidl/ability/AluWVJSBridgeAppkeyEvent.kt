/*
 * Carries two nullable string result fields, exposed to Java as plain public fields.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AluWVJSBridgeAppkeyEvent : IAbilityResult {
    @JvmField
    var aluAppKey: String? = null

    @JvmField
    var ret: String? = null
}
