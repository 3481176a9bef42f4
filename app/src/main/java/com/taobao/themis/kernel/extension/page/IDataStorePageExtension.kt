/*
 * Declares page-level key/value storage. setData takes a non-null value for a key, removeData
 * drops a key, and getData returns Any?, so callers must handle null. The three lifecycle
 * overrides put a dispatch check in front of IPageExtension's defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 页面【数据存储】扩展点
 */
interface IDataStorePageExtension : IPageExtension {

    companion object {
        /**
         * While null, each override below defers to IPageExtension's default.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"157817")) {
            // A supporting hook takes the call, and the default binding does not run.
            ipChangeFlag.`ipc$dispatch`("157817", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157828"
            )
        ) {
            // The hook receives this and page and replaces the default registration.
            ipChangeFlag.`ipc$dispatch`("157828", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "157836"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("157836", arrayOf(this))
            return
        }
        // Reached only when the hook is absent or does not claim unregistration.
        super<IPageExtension>.onUnRegister()
    }

    /**
     * 【存储数据】页面级别的操作
     *
     * @param key         key
     * @param value       value
     */
    fun setData(key: String, value: Any)

    /**
     * 删除【存储数据】
     *
     * @param key         key
     */
    fun removeData(key: String)

    /**
     * 【获取数据】
     *
     * @param key         key
     */
    fun getData(key: String): Any?

}
