/*
 * Payload of the onAdd event, which the wrapper converts into its JSON result.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class LMageXAddNotificationResult : IAbilityResult {

    /**
     * 监听的id
     */
    @JvmField
    var listenerId: String? = null


}
