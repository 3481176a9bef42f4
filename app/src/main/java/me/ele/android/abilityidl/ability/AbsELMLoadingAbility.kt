/*
 * Contract for a loading indicator: startLoading takes params and hideLoading takes none, and both
 * report through the same IELMLoadingLoadingEvents type.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMLoadingAbility : AbsAbilityLifecycle() {

    abstract fun startLoading(context: IAbilityContext, params: ELMLoadingLoadingParams, callback: IELMLoadingLoadingEvents)

    abstract fun hideLoading(context: IAbilityContext, callback: IELMLoadingLoadingEvents)
}
