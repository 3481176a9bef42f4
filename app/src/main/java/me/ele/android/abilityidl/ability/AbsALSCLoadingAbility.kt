/*
 * Contract that ALSCLoadingAbilityWrapper calls into. show receives the parsed message params and
 * hide takes none, and both report through a generic IAbilityCallback rather than a typed event
 * interface.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsALSCLoadingAbility : AbsAbilityLifecycle() {

    abstract fun show(context: IAbilityContext, params: ALSCLoadingLoadingParams, callback: IAbilityCallback)

    abstract fun hide(context: IAbilityContext, callback: IAbilityCallback)
}
