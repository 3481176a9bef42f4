/*
 * Contract for a home container ability that is mostly synchronous: each method that returns a
 * Result gives either an untyped success value or an ErrorResult.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMHomeContainerAbility : AbsAbilityLifecycle() {

    abstract fun pageRefreshed(context: IAbilityContext, params: ELMHomeContainerPageRefreshedParams): Result<Any, ErrorResult>

    abstract fun refreshNavigationHeadView(context: IAbilityContext, params: ELMHomeContainerRefreshNavigationHeadViewParams): Result<Any, ErrorResult>

    abstract fun updateNavigationHeadViewPosition(context: IAbilityContext, params: ELMHomeContainerUpdateNavigationHeadViewOffsetParams): Result<Any, ErrorResult>

    abstract fun updateSystemStatusBarColor(context: IAbilityContext, params: ELMHomeContainerUpdateSystemStatusBarColorParams): Result<Any, ErrorResult>

    /**
     * The only asynchronous method here: it takes ELMHomeContainerRequestRocketParams and answers
     * through IELMHomeContainerRequestEvents instead of returning a Result.
     */
    abstract fun updateNavigationTabBarButtonStatus(context: IAbilityContext, params: ELMHomeContainerRequestRocketParams, callback: IELMHomeContainerRequestEvents)

    /**
     * Needs no params; only the context is passed.
     */
    abstract fun backToHomepage(context: IAbilityContext): Result<Any, ErrorResult>
}
