/*
 * Gyro event payload with one string field, ret, which is empty by default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class WVMotionListenGyroEvent : IAbilityResult {
    @JvmField
    var ret = ""
}
