/*
 * Reports a third-party payment outcome as resultStatus and resultMsg strings, which the wrapper
 * converts to JSON.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

public class ELMWVThirdPayAPIPluginELMWVThirdPayResult : IAbilityResult {
    @JvmField
    public var resultMsg: String? = null
    @JvmField
    public var resultStatus: String? = null
}
