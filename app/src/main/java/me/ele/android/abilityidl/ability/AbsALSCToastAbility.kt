/*
 * Contract behind ALSCToastAbilityWrapper: show receives params whose content has already been
 * checked as present, plus a generic callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsALSCToastAbility : AbsAbilityLifecycle() {

    abstract fun show(context: IAbilityContext, params: ALSCToastShowParams, callback: IAbilityCallback)
}
