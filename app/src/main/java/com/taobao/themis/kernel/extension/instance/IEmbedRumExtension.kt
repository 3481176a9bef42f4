/*
 * Combines a controller extension with a Falco performance span, and adds RUM stage timings and
 * properties to a given page target.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.falco.FalcoLoadActionSpan
import com.taobao.themis.kernel.extension.controller.IControllerExtension
import com.taobao.themis.kernel.extension.page.rum.TMSRumTarget

/**
 * 直接使用页面的 RUM.TMSRumTarget 来打点
 */
interface IEmbedRumExtension : IControllerExtension, IExtension {
    fun setPerformanceSpan(span: FalcoLoadActionSpan)

    /**
     * The result is nullable, so callers must handle a missing span.
     */
    fun getPerformanceSpan(): FalcoLoadActionSpan?

    fun addRUMStages(measures: Map<String, Long>, target: TMSRumTarget)

    fun addRUMProperties(dimensions: Map<String, Any>, target: TMSRumTarget)
}
