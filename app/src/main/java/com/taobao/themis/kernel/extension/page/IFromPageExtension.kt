/*
 * Declares a page extension that holds, in a nullable and writable fromPageUrl, the URL of the
 * page this one came from. Its lifecycle overrides check the dispatch hook before falling back to
 * IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 来源页面扩展点
 */
interface IFromPageExtension : IPageExtension {
    /**
     * 来源页面url
     */
    var fromPageUrl: String?

    companion object {
        // While null, each override below goes straight to IPageExtension.
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157949")) {
            // A supporting hook takes the call, and the default binding is skipped.
            ipChangeFlag.`ipc$dispatch`("157949", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157957"
            )
        ) {
            // The hook receives this and page and replaces the default registration.
            ipChangeFlag.`ipc$dispatch`("157957", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157965"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("157965", arrayOf(this))
            return
        }
        // Runs only when the hook did not handle unregistration.
        super<IPageExtension>.onUnRegister()
    }
}
