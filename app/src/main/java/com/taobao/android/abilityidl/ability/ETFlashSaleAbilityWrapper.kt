/*
 * Routes string-named API calls to an AbsETFlashSaleAbility implementation. For each API name it
 * pulls the typed arguments out of a loosely typed parameter map and builds an ext-params object
 * around the caller's callback. A returned null means there is no immediate result, and any reply
 * is left to that callback. A returned ExecuteResult carries either a synchronous answer or a
 * parameter error. Most branches turn any Throwable, whether from argument parsing or from the
 * implementation call itself, into a paramsInvalid error that carries the exception message. The
 * requestTorchPass and requestBaseTrackParams branches have no such guard, so their exceptions
 * propagate out of execute.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class ETFlashSaleAbilityWrapper(impl: AbsETFlashSaleAbility)
    : AbsAbilityWrapper<AbsETFlashSaleAbility>(impl) {
    
    companion object {
            @JvmStatic
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
            val change = `$ipChange`
            // When the $ipChange hook supports this key, it produces the whole result and the
            // dispatch below never runs.
            if (AndroidInstantRuntime.support(change, "111119")) { return change!!.`ipc$dispatch`("111119", arrayOf<Any?>(this, api, context, params, callback)) as ExecuteResult? }
            when (api) {
                "requestTorchPass" -> {
                    // This branch is not wrapped in try. If building the ext params or calling the
                    // implementation throws, the exception leaves execute instead of becoming an
                    // ErrorResult.
                    val extParams = ETFlashSaleRequestTorchPassExtParams(params, callback)
                    getAbilityImpl().requestTorchPass(context, extParams)
                    return null
                }
                "queryFeature" -> {
                    return try {
                        // Only the key's presence is checked. A key present with a value for which
                        // getListValueOrDefault yields null passes this check and ends up as an
                        // empty list through the `?:` fallback.
                        if (!params.containsKey("featureScenes")) { throw RuntimeException("featureScenes 参数必传！") }
                        // Every element must be a String. For example, ["a", 3] fails the cast on
                        // 3, and the inner catch rethrows it with the type message. The outer
                        // catch then turns that into paramsInvalid, and queryFeature is never
                        // called.
                        val featureScenes = MegaUtils.getListValueOrDefault(params, "featureScenes")?.map { v -> try { v as String } catch (e: Exception) { throw RuntimeException("featureScenes 参数类型错误， 必须是 List<String> 类型！") } } ?: listOf<String>()
                        val extParams = ETFlashSaleQueryFeatureExtParams(params, callback)
                        getAbilityImpl().queryFeature(context, featureScenes, extParams)
                        null
                    } catch (e: Throwable) {
                        // The message of whatever was thrown becomes the error text. This includes
                        // a failure inside queryFeature, which is reported as invalid parameters
                        // as well.
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "observeRawOpportunities" -> {
                    return try {
                        val observerName = MegaUtils.getStringValueOrDefault(params, "observerName", null)
                        // A missing observerName key and an explicit null value are treated alike
                        // here: both end with the required-parameter error.
                        if (observerName == null) { throw RuntimeException("observerName 参数必传！") }
                        // The key is looked up under exactly this spelling. A map using any other
                        // spelling fails this presence check.
                        if (!params.containsKey("oppotunities")) { throw RuntimeException("oppotunities 参数必传！") }
                        val oppotunities = MegaUtils.getListValueOrDefault(params, "oppotunities")?.map { v -> try { v as String } catch (e: Exception) { throw RuntimeException("oppotunities 参数类型错误， 必须是 List<String> 类型！") } } ?: listOf<String>()
                        val extParams = ETFlashSaleObserveRawOpportunitiesExtParams(params, callback)
                        getAbilityImpl().observeRawOpportunities(context, observerName, oppotunities, extParams)
                        null
                    } catch (e: Throwable) {
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "unobserveRawOpportunities" -> {
                    return try {
                        val observerName = MegaUtils.getStringValueOrDefault(params, "observerName", null)
                        if (observerName == null) { throw RuntimeException("observerName 参数必传！") }
                        val extParams = ETFlashSaleUnobserveRawOpportunitiesExtParams(params, callback)
                        getAbilityImpl().unobserveRawOpportunities(context, observerName, extParams)
                        null
                    } catch (e: Throwable) {
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "sendUEFEvent" -> {
                    return try {
                        val extParams = ETFlashSaleSendUEFEventExtParams(params, callback)
                        getAbilityImpl().sendUEFEvent(context, extParams)
                        null
                    } catch (e: Throwable) {
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "sendUEFEventSync" -> {
                    return try {
                        val extParams = ETFlashSaleSendUEFEventSyncExtParams(params, callback)
                        // This is the one synchronous branch. The implementation's return value is
                        // converted and handed back directly, instead of null.
                        getAbilityImpl().sendUEFEventSync(context, extParams).convert2ExecuteResult()
                    } catch (e: Throwable) {
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "observeUEF" -> {
                    return try {
                        val observerName = MegaUtils.getStringValueOrDefault(params, "observerName", null)
                        if (observerName == null) { throw RuntimeException("observerName 参数必传！") }
                        if (!params.containsKey("eventFilters")) { throw RuntimeException("eventFilters 参数必传！") }
                        // Each element must be a map, which is then read field by field into an
                        // ETFlashSaleEventFilter. A non-map element, a null element included,
                        // fails the cast and becomes the typed-message error.
                        val eventFilters = MegaUtils.getListValueOrDefault(params, "eventFilters")?.map { v -> try { ETFlashSaleEventFilter(v as Map<String, Any?>) } catch (e: Exception) { throw RuntimeException("eventFilters 参数类型错误， 必须是 List<ETFlashSaleEventFilter> 类型！") } } ?: listOf<ETFlashSaleEventFilter>()
                        val extParams = ETFlashSaleObserveUEFExtParams(params, callback)
                        getAbilityImpl().observeUEF(context, observerName, eventFilters, extParams)
                        null
                    } catch (e: Throwable) {
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "unobserveUEF" -> {
                    return try {
                        val observerName = MegaUtils.getStringValueOrDefault(params, "observerName", null)
                        if (observerName == null) { throw RuntimeException("observerName 参数必传！") }
                        val extParams = ETFlashSaleUnobserveUEFExtParams(params, callback)
                        getAbilityImpl().unobserveUEF(context, observerName, extParams)
                        null
                    } catch (e: Throwable) {
                        ErrorResult.StandardError.paramsInvalid(e.message)
                    }
                }
                "requestBaseTrackParams" -> {
                    // Like requestTorchPass, this branch has no try, so exceptions reach the
                    // caller of execute.
                    val extParams = ETFlashSaleRequestBaseTrackParamsExtParams(params, callback)
                    getAbilityImpl().requestBaseTrackParams(context, extParams)
                    return null
                }
                else -> return null
            }
    }

}
