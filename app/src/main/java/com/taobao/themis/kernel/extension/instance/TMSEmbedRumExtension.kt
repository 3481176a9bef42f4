/*
 * Forwards embedded-page RUM data from the instance to the RUM extension of whichever page is on
 * top of the page manager at call time. Setting the performance span stores it and then marks the
 * top page's span successful and commits its RUM record, in that order. Property and stage maps
 * are forwarded entry by entry with their target. If no page is on top, or it lacks the extension,
 * the data is dropped.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.falco.FalcoLoadActionSpan
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.extension.page.rum.IRUMPageExtension
import com.taobao.themis.kernel.extension.page.rum.TMSRumTarget

class TMSEmbedRumExtension(val instance: TMSInstance) : IEmbedRumExtension {

    private var span: FalcoLoadActionSpan? = null

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun setPerformanceSpan(span: FalcoLoadActionSpan) {
        // The span is stored before the top-page lookup, so getPerformanceSpan returns it even
        // when no page is on top.
        this.span = span
        instance.pageManager.topPage?.getExtension(IRUMPageExtension::class.java)?.setSpanSuccess()
        instance.pageManager.topPage?.getExtension(IRUMPageExtension::class.java)?.commitPageRUM()
    }

    override fun getPerformanceSpan(): FalcoLoadActionSpan? = span

    override fun addRUMProperties(dimensions: Map<String, Any>, target: TMSRumTarget) {
        val rumPageExtension: IRUMPageExtension? = instance.pageManager.topPage?.getExtension(IRUMPageExtension::class.java)
        if (rumPageExtension != null) {
            for ((key, value1) in dimensions) {
                if (key != null && value1 != null) rumPageExtension.addProperty(key, value1, target)
            }
        }
    }

    override fun addRUMStages(measures: Map<String, Long>, target: TMSRumTarget) {
        val rumPageExtension: IRUMPageExtension? = instance.pageManager.topPage?.getExtension(IRUMPageExtension::class.java)
        if (rumPageExtension != null) {
            for ((key, value1) in measures) {
                if (key != null && value1 != null) rumPageExtension.addStage(key, value1, target)
            }
        }
    }

}
