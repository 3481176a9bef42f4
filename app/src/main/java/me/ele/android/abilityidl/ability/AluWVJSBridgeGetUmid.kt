/*
 * Result object carrying aluUmid with ret and status strings; every field stays null until set.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AluWVJSBridgeGetUmid: IAbilityResult {
    
    @JvmField
    var aluUmid: String? = null
    @JvmField
    var ret: String? = null
    @JvmField
    var status: String? = null
    
}
