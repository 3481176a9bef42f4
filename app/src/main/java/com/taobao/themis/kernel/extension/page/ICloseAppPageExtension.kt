/*
 * Declares a page extension whose closeApp is left to implementers. Its lifecycle overrides check
 * the dispatch hook before falling back to IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 应用强制关闭扩展点
 */
interface ICloseAppPageExtension : IPageExtension {

    companion object {
        /**
         * While null, each override below goes straight to IPageExtension.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    /**
     * 关闭应用
     */
    fun closeApp()

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        // A supporting hook replaces the default onBindContext call.
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157915")) {
            ipChangeFlag.`ipc$dispatch`("157915", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157917"
            )
        ) {
            // The page goes to the hook along with this, instead of to the default onRegister.
            ipChangeFlag.`ipc$dispatch`("157917", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157925"
            )
        ) {
            // Skips the default unregistration once the hook has handled it.
            ipChangeFlag.`ipc$dispatch`("157925", arrayOf(this))
            return
        }
        super<IPageExtension>.onUnRegister()
    }
}
