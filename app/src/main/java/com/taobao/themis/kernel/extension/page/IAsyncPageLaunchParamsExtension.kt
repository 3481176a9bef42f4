/*
 * Declares a page extension where callers register Listener callbacks for two separate moments,
 * meta info initialised and page context initialised, each reported through onInit. The lifecycle
 * overrides add only a dispatch check before IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 当页面创建完成时的回调扩展点
 */
interface IAsyncPageLaunchParamsExtension : IPageExtension {

    companion object {
        /**
         * While null, each override below goes straight to IPageExtension.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157919")) {
            // The default onBindContext is skipped only when the hook supports this call.
            ipChangeFlag.`ipc$dispatch`("157919", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157931"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("157931", arrayOf(this, page))
            return
        }
        // Otherwise, page registration follows IPageExtension's default unchanged.
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157936"
            )
        ) {
            // After the hook handles unregistration, the default is not run as well.
            ipChangeFlag.`ipc$dispatch`("157936", arrayOf(this))
            return
        }
        super<IPageExtension>.onUnRegister()
    }

    interface Listener {
        fun onInit()
    }

    /**
     * 注册元信息初始化完成的回调
     */
    fun registerMetaInfoInitListener(listener: Listener)

    /**
     * 注册PageContext初始化完成的回调
     */
    fun registerPageContextInitListener(listener: Listener)


}
