/*
 * Payload of a getFullLocation "onFailure" event, made of nullable error and msg strings.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

public class EWVLocationGetFullLocationFailedResult : IAbilityResult {
    @JvmField
    public var error: String? = null
    @JvmField
    public var msg: String? = null
}
