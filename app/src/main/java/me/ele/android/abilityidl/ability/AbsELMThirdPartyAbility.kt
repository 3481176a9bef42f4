/*
 * Contract for launching an external mini app from the given params, with the outcome reported
 * later through its own event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMThirdPartyAbility : AbsAbilityLifecycle() {

    abstract fun launchWxMiniApp(context: IAbilityContext, params: ELMThirdPartyLaunchWxMiniAppParams, callback: IELMThirdPartyLaunchWxMiniAppEvents)
}
