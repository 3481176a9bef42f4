/*
 * Result object pairing a nullable isLogin flag with a ret string, both null initially.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AluWVJSBridgeLoginEvent: IAbilityResult {
    
    @JvmField
    var isLogin: Boolean? = null
    @JvmField
    var ret: String? = null
    
}
