/*
 * Declares one abstract operation, listenGyro, taking WVMotionListenGyroParams and reporting
 * through its own event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsWVMotionAbility : AbsAbilityLifecycle() {
    abstract fun listenGyro(context: IAbilityContext, params: WVMotionListenGyroParams, callback: IWVMotionListenGyroEvents): Unit
}
