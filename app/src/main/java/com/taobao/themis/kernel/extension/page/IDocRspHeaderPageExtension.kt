/*
 * Declares a page extension that exposes the response headers of the page's document request,
 * giving the values for a header key as a list, possibly null. The lifecycle overrides only add a
 * dispatch check ahead of IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * app文档响应Header扩展点
 */
interface IDocRspHeaderPageExtension : IPageExtension {

    companion object {
        /**
         * While null, each override runs IPageExtension's default directly.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157732")) {
            // A supporting hook replaces the default onBindContext call.
            ipChangeFlag.`ipc$dispatch`("157732", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157742"
            )
        ) {
            // The page goes to the hook with this, instead of to the default onRegister.
            ipChangeFlag.`ipc$dispatch`("157742", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157750"
            )
        ) {
            // Returning here skips the default onUnRegister.
            ipChangeFlag.`ipc$dispatch`("157750", arrayOf(this))
            return
        }
        super<IPageExtension>.onUnRegister()
    }

    /**
     * 根据Key获取Document请求后的Response Header数据
     */
    fun getDocumentResponseHeader(key: String): List<String>?


}
