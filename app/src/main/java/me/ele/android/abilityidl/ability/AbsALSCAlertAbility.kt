/*
 * Contract for an alert ability: subclasses implement show, which takes parsed alert parameters
 * and reports through alert event callbacks.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsALSCAlertAbility : AbsAbilityLifecycle() {

    abstract fun show(context: IAbilityContext, params: ALSCAlertAlertParams, callback: IALSCAlertAlertEvents)
}
