/*
 * Declares the flash-sale operations that a concrete ability implements; each takes the caller's
 * IAbilityContext and a params object of its own. Observers are added and removed by observerName:
 * for raw opportunities with a list of codes, for UEF events with a list of filters. As an
 * AbsAbilityLifecycle the ability may also get onDestroy.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

/**
 * The flash-sale ability that pages call: user-event (UEF) sending and observing, raw
 * opportunity observing, feature queries and tracking params.
 */
abstract class AbsETFlashSaleAbility : AbsAbilityLifecycle() {

    abstract fun requestTorchPass(abilityContext: IAbilityContext, params: ETFlashSaleRequestTorchPassExtParams)

    abstract fun queryFeature(abilityContext: IAbilityContext, keys: List<String>, params: ETFlashSaleQueryFeatureExtParams)

    abstract fun observeRawOpportunities(abilityContext: IAbilityContext, observerName: String, codes: List<String>,
                                         params: ETFlashSaleObserveRawOpportunitiesExtParams)

    abstract fun unobserveRawOpportunities(abilityContext: IAbilityContext, observerName: String,
                                           params: ETFlashSaleUnobserveRawOpportunitiesExtParams)

    abstract fun sendUEFEvent(abilityContext: IAbilityContext, params: ETFlashSaleSendUEFEventExtParams)

    /**
     * This is the only operation that answers through its return value: a Result that holds either
     * an ETFlashSaleCallbackResult or an ErrorResult. The others return nothing.
     */
    abstract fun sendUEFEventSync(abilityContext: IAbilityContext,
                                  params: ETFlashSaleSendUEFEventSyncExtParams): Result<ETFlashSaleCallbackResult, ErrorResult>

    abstract fun observeUEF(abilityContext: IAbilityContext, observerName: String, eventFilter: List<ETFlashSaleEventFilter>,
                            params: ETFlashSaleObserveUEFExtParams)

    abstract fun unobserveUEF(abilityContext: IAbilityContext, observerName: String, params: ETFlashSaleUnobserveUEFExtParams)

    abstract fun requestBaseTrackParams(abilityContext: IAbilityContext, params: ETFlashSaleRequestBaseTrackParamsExtParams)
}
