/*
 * Failure result for the map option sheet, holding just an error message, which the map bridge
 * wrapper sends as onFailure.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

class NVMWVMapBridgeOpenMapOptionSheetFailedResult : IAbilityResult {
    /**
     * 错误信息
     */
    @JvmField
    var msg: String? = null
}
