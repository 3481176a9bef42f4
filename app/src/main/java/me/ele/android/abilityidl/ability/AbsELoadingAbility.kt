/*
 * Loading contract dispatched by ELoadingAbilityWrapper: show receives ELoadingLoadingParams, hide
 * receives no parameters, and both report through the given IAbilityCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsELoadingAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: ELoadingLoadingParams, callback: IAbilityCallback)

    abstract fun hide(context: IAbilityContext, callback: IAbilityCallback)
}
