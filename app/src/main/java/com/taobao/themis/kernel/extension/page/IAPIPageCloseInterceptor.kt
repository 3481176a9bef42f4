/*
 * Declares a page-close interceptor that is also a page extension, used to add close listeners,
 * optionally tied to a back-press type, and to stop close events from being passed on. Its
 * lifecycle overrides only put a dispatch check in front of IPageExtension's default behaviour.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.ability.IContainerPageCloseEvents
import com.taobao.themis.kernel.TMSBackPressedType
import com.taobao.themis.kernel.page.ITMSPage

/**
 *  API任务+页面关闭事件扩展点拦截
 */
interface IAPIPageCloseInterceptor : IPageClosePageExtension.PageCloseInterceptor, IPageExtension {

    companion object {
        /**
         * While null, each override below goes straight to IPageExtension's default.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        // If the hook supports this call, it handles the call alone and IPageExtension's default
        // is skipped.
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157934")) {
            ipChangeFlag.`ipc$dispatch`("157934", arrayOf(this))
            return
        }
        // The qualifier picks IPageExtension's implementation from the two supertypes.
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157947"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("157947", arrayOf(this, page))
            return
        }
        // The page is passed on unchanged to the default registration.
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157951"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("157951", arrayOf(this))
            return
        }
        // Reached only when the hook is absent or does not support unregistration.
        super<IPageExtension>.onUnRegister()
    }

    /**
     * 添加监听事件，
     */
    fun addPageCloseListener(
        backType: TMSBackPressedType? = null,
        events: IContainerPageCloseEvents
    )

    /**
     * 禁用页面关闭事件的传递
     */
    fun disablePageCloseListener()

}
