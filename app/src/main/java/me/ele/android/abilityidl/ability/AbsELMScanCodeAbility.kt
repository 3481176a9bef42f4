/*
 * Contract for code scanning: scanCode takes scan params and delivers its outcome later through
 * the completed-events callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMScanCodeAbility : AbsAbilityLifecycle() {

    abstract fun scanCode(context: IAbilityContext, params: ELMScanCodeScanParams, callback: IELMScanCodeCompletedEvents)
}
