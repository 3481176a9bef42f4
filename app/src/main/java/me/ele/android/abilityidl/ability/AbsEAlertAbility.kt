/*
 * Declares the alert contract: implementations receive EAlertAlertParams and report confirm,
 * cancel or error through IEAlertAlertEvents.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

/**
 *
 * 用于实现全局Alert操作，包括信息反馈、确认操作等功能
 *
 */
abstract class AbsEAlertAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: EAlertAlertParams, callback: IEAlertAlertEvents)
}
