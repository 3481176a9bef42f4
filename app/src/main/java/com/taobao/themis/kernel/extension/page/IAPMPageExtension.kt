/*
 * Declares a page extension for dedicated performance monitoring. Implementers return custom
 * metrics for a set of keys, commit the page's APM data and may supply an IProcedure, or null, for
 * staged measurements. The lifecycle overrides only put a dispatch check in front of
 * IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.monitor.procedure.IProcedure
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 该 Extension 为专有性能监控的扩展点，如果采集的性能指标的逻辑复杂，请注册到该扩展点
 */
interface IAPMPageExtension:IPageExtension{

    companion object {
        /**
         * While null, each override runs IPageExtension's default directly.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        // A supporting hook replaces the default onBindContext call.
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157734")) {
            ipChangeFlag.`ipc$dispatch`("157734", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157747"
            )
        ) {
            // The hook receives this and page and fully replaces the default registration.
            ipChangeFlag.`ipc$dispatch`("157747", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157753"
            )
        ) {
            // Returning here skips the default onUnRegister entirely.
            ipChangeFlag.`ipc$dispatch`("157753", arrayOf(this))
            return
        }
        super<IPageExtension>.onUnRegister()
    }

    /**
     * 根据Key获取用户自定义的性能数据
     */
    fun getApmData(keys: Set<String>): Map<String, Any>

    /**
     *  APM落地
     */
    fun commitPageAPM()

    /**
     * 获取专有的阶段性能采集接口
     */
    fun getProcedure(): IProcedure?
}
