/*
 * Declares a page extension for click tracking, where IClickTrackListener instances are registered
 * and removed and receive an ITMSPage in onClickTrack. Its lifecycle overrides just insert a
 * dispatch check before IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 点击事件扩展点
 */
interface IClickTrackerExtension : IPageExtension {

    companion object {
        /**
         * A null hook means no dispatch, so each override runs IPageExtension's default.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157916")) {
            // A supporting hook takes the whole call, and the default binding is skipped.
            ipChangeFlag.`ipc$dispatch`("157916", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157922"
            )
        ) {
            // The hook is given this and page, and the default onRegister is skipped.
            ipChangeFlag.`ipc$dispatch`("157922", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157928"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("157928", arrayOf(this))
            return
        }
        // Reached only when the hook is absent or does not support this call.
        super<IPageExtension>.onUnRegister()
    }

    interface IClickTrackListener {
        fun onClickTrack(page: ITMSPage)
    }

    /**
     * 注册点击监听事件
     */
    fun registerClickTrackListener(listener: IClickTrackListener)

    /**
     * 移除点击监听事件
     */
    fun unregisterClickTrackListener(listener: IClickTrackListener)

}
