/*
 * Declares one parameterless operation, getNotificationSettings, that reports its result through a
 * dedicated event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsWVApplicationAbility : AbsAbilityLifecycle() {
    abstract fun getNotificationSettings(context: IAbilityContext, callback: IWVApplicationGetNotificationSettingsEvents): Unit
}
