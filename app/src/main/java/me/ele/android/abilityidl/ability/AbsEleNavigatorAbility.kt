/*
 * Declares two callback-based operations, close and hookGoback. Only hookGoback takes parameters,
 * and both report completion through an IAbilityCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsEleNavigatorAbility : AbsAbilityLifecycle() {
    abstract fun close(context: IAbilityContext, callback: IAbilityCallback): Unit

    abstract fun hookGoback(context: IAbilityContext, params: EleNavigatorHookGobackParams, callback: IAbilityCallback): Unit
}
