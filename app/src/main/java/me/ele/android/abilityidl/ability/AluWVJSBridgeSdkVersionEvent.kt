/*
 * Result object carrying a nullable sdkVersion string with ret, both null until set.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AluWVJSBridgeSdkVersionEvent: IAbilityResult {
    
    @JvmField
    var ret: String? = null
    @JvmField
    var sdkVersion: String? = null
    
}
