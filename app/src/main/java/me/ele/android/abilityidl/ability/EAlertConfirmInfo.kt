/*
 * Alert event payload; confirm stays null unless the implementation sets it.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EAlertConfirmInfo : IAbilityResult {
    /**
     * 是否是确定
     */
    @JvmField
    var confirm: Boolean? = null
}
