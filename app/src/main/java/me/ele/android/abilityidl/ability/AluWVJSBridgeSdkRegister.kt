/*
 * Result object with one nullable ret string, null until assigned.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AluWVJSBridgeSdkRegister: IAbilityResult {
    
    @JvmField
    var ret: String? = null
    
}
