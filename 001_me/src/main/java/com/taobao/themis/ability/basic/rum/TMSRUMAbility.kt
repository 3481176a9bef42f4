/*
 * Bridges the RUM ability interface to the current page's RUM extension, recording stages
 * (timestamps) and properties under a standard, container or custom target. Single-item calls use
 * one of two helpers to validate the input and find the page's IRUMPageExtension; the helper
 * reports any failure through the callback and returns null, so the caller just skips the write.
 * The batch calls are gated by a config switch and also copy each entry into the page's APM
 * procedure. getCurrentPageData reads the merged tags back as a synchronous Result instead of
 * using a callback.
 */
package com.taobao.themis.ability.basic.rum

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.ability.AbsRUMAbility
import com.taobao.android.abilityidl.ability.IRUMResultEvents
import com.taobao.android.abilityidl.ability.RUMDataResult
import com.taobao.android.abilityidl.ability.RUMPropertiesParams
import com.taobao.android.abilityidl.ability.RUMPropertyParams
import com.taobao.android.abilityidl.ability.RUMResultCallbackParams
import com.taobao.android.abilityidl.ability.RUMStageParams
import com.taobao.android.abilityidl.ability.RUMStagesParams
import com.taobao.themis.kernel.extension.page.IAPMPageExtension
import com.taobao.themis.kernel.extension.page.rum.IRUMPageExtension
import com.taobao.themis.kernel.extension.page.rum.TMSRumTarget
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.getTMSInstance
import com.taobao.themis.kernel.utils.getTMSPage
import com.taobao.themis.utils.TMSCommonUtils

/**
 * Stateless: every call resolves the page from the given IAbilityContext, so nothing is cached
 * between calls.
 */
class TMSRUMAbility : AbsRUMAbility() {

    /**
     * 添加阶段节点
     * @param context
     * @param params
     * @param callback
     */
    override fun addStandardStage(
        context: IAbilityContext,
        params: RUMStageParams,
        callback: IRUMResultEvents
    ) {
        // The helper has already reported an empty key, a missing instance, page or extension, so
        // a null here means the error was sent. A successful write sends no callback.
        val rumExt = getStageRumExtension(context, params, callback)
        // params.value is converted with toLong, so a fractional value is truncated, e.g. 1699.9
        // becomes 1699.
        rumExt?.addStage(
            params.key,
            params.value.toLong(),
            TMSRumTarget.STANDARD
        )
    }

    /**
     * 添加页面属性
     * @param context
     * @param params
     * @param callback
     */
    override fun addStandardProperty(
        context: IAbilityContext,
        params: RUMPropertyParams,
        callback: IRUMResultEvents
    ) {
        val rumExt = getPropertyRumExtension(context, params, callback)
        rumExt?.addProperty(
            params.key,
            params.value,
            TMSRumTarget.STANDARD
        )
    }

    /**
     * 添加页面自定义阶段时间
     * @param context
     * @param params
     * @param callback
     */
    override fun addCustomStage(
        context: IAbilityContext,
        params: RUMStageParams,
        callback: IRUMResultEvents
    ) {
        // The page is checked before the helper. With no page, an empty key gets
        // containerPageNotFound instead of the empty onResult the helper would send first.
        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return
        }
        val rumExt = getStageRumExtension(context, params, callback)
        rumExt?.addStage(
            params.key,
            params.value.toLong(),
            TMSRumTarget.CUSTOM
        )
    }

    /**
     * 批量添加自定义tags/properties
     * @param context
     * @param params
     * @param callback
     */
    override fun addProperties(
        context: IAbilityContext,
        params: RUMPropertiesParams,
        callback: IRUMResultEvents
    ) {
        // When the batch switch is off the call returns without invoking the callback at all.
        if (!TMSConfigUtils.enableBatchRum()) return
        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return
        }
        // Matching is exact and case-sensitive. Any other string, such as "Standard", falls back
        // to CUSTOM.
        val target = when (params.target) {
            "standard" -> TMSRumTarget.STANDARD
            "container" -> TMSRumTarget.CONTAINER
            "custom" -> TMSRumTarget.CUSTOM
            else -> TMSRumTarget.CUSTOM
        }
        // A page without a RUM extension ends the call silently, with no error callback, unlike
        // the single-item paths.
        val rumExt = tmsPage.getExtension(IRUMPageExtension::class.java) ?: return
        // 出于兼容性考虑，这里也把properties数据写入apm
        val apmExtension = tmsPage.getExtension(IAPMPageExtension::class.java)
        // The whole loop sits inside this let. If the page has no APM extension or procedure, no
        // property reaches the RUM extension either.
        apmExtension?.procedure?.let { procedure ->
            params.properties.forEach {
                val key = it.key
                val value = it.value
                // A null value is skipped for RUM but still handed to the APM procedure below. So
                // {a: null} writes only to APM.
                if (value != null) {
                    rumExt.addProperty(key, value, target)
                }
                // 出于兼容性考虑，这里也把properties数据写入apm
                procedure.addProperty(key, value)
            }
        }
    }

    /**
     * 批量添加自定义阶段时间
     * @param context
     * @param params
     * @param callback
     */
    override fun addStages(
        context: IAbilityContext,
        params: RUMStagesParams,
        callback: IRUMResultEvents
    ) {
        if (!TMSConfigUtils.enableBatchRum()) return
        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return
        }
        val target = when (params.target) {
            "standard" -> TMSRumTarget.STANDARD
            "container" -> TMSRumTarget.CONTAINER
            "custom" -> TMSRumTarget.CUSTOM
            else -> TMSRumTarget.CUSTOM
        }
        val rumExt = tmsPage.getExtension(IRUMPageExtension::class.java) ?: return
        // 出于兼容性考虑，这里也把stage数据写入apm
        val apmExtension = tmsPage.getExtension(IAPMPageExtension::class.java)
        // As with properties, stages are written to RUM only when an APM procedure exists.
        apmExtension?.procedure?.let { procedure ->
            params.stages.forEach {
                // Null stage values are skipped for both RUM and APM.
                if (it.value == null) {
                    return@forEach
                }
                // The same string value is converted twice. RUM receives TMSCommonUtils.parseTime
                // of it, while APM receives it converted from wall-clock time to system uptime.
                rumExt.addStage(
                    it.key,
                    TMSCommonUtils.parseTime(it.value.toString()),
                    target
                )

                // 出于兼容性考虑，这里也把stages数据写入apm
                procedure.stage(
                    it.key,
                    TMSCommonUtils.convertSystemCurrentTimeToSystemUpTime(it.value.toString())
                )
            }
        }
    }

    /**
     * 添加container属性
     *
     * @param context
     * @param params
     * @param callback
     */
    override fun addContainerProperty(
        context: IAbilityContext,
        params: RUMPropertyParams,
        callback: IRUMResultEvents
    ) {
        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return
        }
        val rumExt = getPropertyRumExtension(context, params, callback)
        rumExt?.addProperty(
            params.key,
            params.value,
            TMSRumTarget.CONTAINER
        )
    }

    /**
     * 添加container阶段时间
     *
     * @param context
     * @param params
     * @param callback
     */
    override fun addContainerStage(
        context: IAbilityContext,
        params: RUMStageParams,
        callback: IRUMResultEvents
    ) {
        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return
        }
        val rumExt = getStageRumExtension(context, params, callback)
        rumExt?.addStage(
            params.key,
            params.value.toLong(),
            TMSRumTarget.CONTAINER
        )
    }

    /**
     * 添加自定义属性
     *
     * @param context
     * @param params
     * @param callback
     */
    override fun addCustomProperty(
        context: IAbilityContext,
        params: RUMPropertyParams,
        callback: IRUMResultEvents
    ) {
        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return
        }
        val rumExt = getPropertyRumExtension(context, params, callback)
        rumExt?.addProperty(
            params.key,
            params.value,
            TMSRumTarget.CUSTOM
        )
    }

    /**
     * 返回当前页面的pv数据
     * @param context
     */
    override fun getCurrentPageData(context: IAbilityContext): Result<RUMDataResult, ErrorResult> {

        // A missing page and a missing RUM extension both return containerPageNotFound with null
        // data.
        val page = context.getTMSPage() ?: return Result(
            null,
            ErrorResult.StandardError.containerPageNotFound(null)
        )
        val rumExt = page.getExtension(IRUMPageExtension::class.java) ?: return Result(
            null,
            ErrorResult.StandardError.containerPageNotFound(null)
        )
        // Parent tags go in first, so a custom tag with the same key overwrites the parent value,
        // e.g. parent {x:1} and custom {x:2} give {x:2}.
        val dataMap = mutableMapOf<String, Any>()
        dataMap.putAll(rumExt.getParentTags())
        dataMap.putAll(rumExt.getCustomTags())
        val result = RUMDataResult()
        result.data = dataMap
        return Result(result, null)
    }


    /**
     * Checks in order: an empty key or value, then the instance, then the page, then the RUM
     * extension. The first failure sends exactly one callback and returns null. An empty key or
     * value counts as a no-op and gets onResult with an empty RUMResultCallbackParams, not an
     * error.
     */
    private fun getPropertyRumExtension(
        context: IAbilityContext,
        params: RUMPropertyParams,
        callback: IRUMResultEvents
    ): IRUMPageExtension? {
        if (params.key.isEmpty() || params.value.isEmpty()) {
            callback.onResult(RUMResultCallbackParams())
            return null
        }
        val tmsInstance = context.getTMSInstance()
        if (tmsInstance == null) {
            callback.onError(ErrorResult.StandardError.containerInstanceNotFound(null))
            return null
        }

        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return null
        }

        return tmsPage.getExtension(IRUMPageExtension::class.java) ?: run {
            callback.onError(ErrorResult.StandardError.containerExtensionNotFound(null))
            null
        }
    }


    /**
     * Same order as the property helper, but only the key is checked. The stage value is not
     * validated here, so its conversion happens in the caller.
     */
    private fun getStageRumExtension(
        context: IAbilityContext,
        params: RUMStageParams,
        callback: IRUMResultEvents
    ): IRUMPageExtension? {
        // An empty key answers onResult with empty params, so the caller writes nothing yet
        // reports no error.
        if (params.key.isEmpty()) {
            callback.onResult(RUMResultCallbackParams())
            return null
        }
        val tmsInstance = context.getTMSInstance()
        if (tmsInstance == null) {
            callback.onError(ErrorResult.StandardError.containerInstanceNotFound(null))
            return null
        }

        val tmsPage = context.getTMSPage()
        if (tmsPage == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound(null))
            return null
        }

        return tmsPage.getExtension(IRUMPageExtension::class.java) ?: run {
            callback.onError(ErrorResult.StandardError.containerExtensionNotFound(null))
            null
        }
    }
}
