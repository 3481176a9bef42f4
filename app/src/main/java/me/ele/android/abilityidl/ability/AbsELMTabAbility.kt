/*
 * Contract for tab-bar features: promotion data and steps, Lottie animations on tabs, grey mode
 * and an AI chat entry. Methods that return Result answer at once with a value or an ErrorResult,
 * while those that take an event callback answer later through it.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMTabAbility : AbsAbilityLifecycle() {

    /**
     * Synchronous, and its success value is a string-keyed map rather than Any.
     */
    abstract fun getPromoteData(context: IAbilityContext, params: ELMTabGetPromoteDataParams): Result<Map<String, Any>, ErrorResult>

    abstract fun downloadLottieResources(context: IAbilityContext, params: ELMTabDownloadLottieResourcesParams, callback: IELMTabDownloadLottieResourcesEvents)

    abstract fun jumpToAIChatPage(context: IAbilityContext, params: ELMTabJumpToAIChatPageParams, callback: IELMTabJumpToAIChatPageEvents)

    abstract fun setGreyMode(context: IAbilityContext, params: ELMTabSetGreyModeParams): Result<Any, ErrorResult>

    abstract fun executePromote(context: IAbilityContext, params: ELMTabExecutePromoteParams): Result<Any, ErrorResult>

    abstract fun notifyPromoteEnd(context: IAbilityContext, params: ELMTabNotifyPromoteEndParams): Result<Any, ErrorResult>

    abstract fun playLottieAnimationAtTab(context: IAbilityContext, params: ELMTabPlayLottieAnimationParams, callback: IELMTabPlayLottieAnimationEvents)

    abstract fun removeLottieAnimationAtTab(context: IAbilityContext, params: ELMTabRemoveLottieAnimationParams, callback: IELMTabRemoveLottieAnimationEvents)

    /**
     * Answers synchronously with a typed Boolean or an ErrorResult.
     */
    abstract fun canPlayAIChatStrongPromoteAnimation(context: IAbilityContext): Result<Boolean, ErrorResult>

    /**
     * Synchronous; the success value is an Int index.
     */
    abstract fun getAIChatTabIndex(context: IAbilityContext): Result<Int, ErrorResult>
}
