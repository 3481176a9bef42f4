/*
 * Contract for a toast whose show takes toast params and an event callback for its outcome.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMToastAbility : AbsAbilityLifecycle() {

    abstract fun show(context: IAbilityContext, params: ELMToastToastParams, callback: IELMToastToastEvents)
}
