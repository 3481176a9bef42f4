/*
 * Declares one abstract operation, getExperimentConfig, that takes its own parameter class and
 * reports results through a dedicated event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsElemeJarvisAbility : AbsAbilityLifecycle() {
    abstract fun getExperimentConfig(context: IAbilityContext, params: ElemeJarvisGetExperimentConfigParams, callback: IElemeJarvisGetExperimentConfigEvents): Unit
}
