/*
 * Carries the checkEventExist answer; value stays null until an implementation sets it.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class CalendarServiceCheckEventExistResult() : IAbilityResult {

    @JvmField
    var value: Boolean? = null



}
