/*
 * Holds four nullable string fields returned as an IAbilityResult; @JvmField exposes each as a
 * public Java field without getters.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AluWVJSBridgeAluGetSign : IAbilityResult {
    @JvmField
    var ret: String? = null

    @JvmField
    var signedData: String? = null

    @JvmField
    var status: String? = null

    @JvmField
    var tokenKey: String? = null
}
