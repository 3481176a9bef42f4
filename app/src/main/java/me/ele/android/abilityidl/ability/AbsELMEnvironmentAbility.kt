/*
 * Contract for reading environment information: getELMEnv and getAliEnv answer synchronously and
 * share one success type, ELMEnvironmentEnvResult, with failure reported as ErrorResult.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMEnvironmentAbility : AbsAbilityLifecycle() {

    abstract fun getELMEnv(context: IAbilityContext): Result<ELMEnvironmentEnvResult, ErrorResult>

    abstract fun getAliEnv(context: IAbilityContext): Result<ELMEnvironmentEnvResult, ErrorResult>
}
