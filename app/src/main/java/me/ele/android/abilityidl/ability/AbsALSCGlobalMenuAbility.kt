/*
 * Contract for a global menu ability whose single show method receives parsed menu parameters and
 * a menu event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsALSCGlobalMenuAbility : AbsAbilityLifecycle() {

    abstract fun show(context: IAbilityContext, params: ALSCGlobalMenuMenuParams, callback: IALSCGlobalMenuGlobalMenuEvents)
}
