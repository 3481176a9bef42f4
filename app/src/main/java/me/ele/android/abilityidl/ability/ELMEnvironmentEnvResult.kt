/*
 * Ability result holding one optional integer, null until set.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class ELMEnvironmentEnvResult() : IAbilityResult {

	@JvmField
	var result: Int? = null
}
