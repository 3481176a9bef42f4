/*
 * Reports a failed GPS location request as an IAbilityResult carrying a message and an error code,
 * both nullable.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EWVLocationGetGPSLocationFailedResult : IAbilityResult {
    /**
     * 定位的错误信息
     */
    @JvmField var msg: String? = null
    /**
     * 错误码
     */
    @JvmField var error: String? = null
}
