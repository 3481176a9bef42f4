/*
 * Declares an instance-level pool of kept-alive pages. Lookup by url or by page id removes the
 * page it returns from the pool. keepPage decides whether a page is kept rather than destroyed,
 * removePage destroys one pooled page, and clear empties the pool.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage

/**
 * Page内存池扩展
 */
interface IPageKeepAlivePoolExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * 按照{url}查找匹配的Page，且从内存池中移除
     */
    fun takePageByUrl(url: String): ITMSPage?

    /**
     * 按照{pageId}查找匹配的Page，且从内存池中移除
     */
    fun takePageByPageId(pageId: String): ITMSPage?

    /**
     * 取出当前内存池大小
     */
    fun getPoolSize(): Int

    /**
     * 是否需要保持当前Page实例，不进行销毁操作
     */
    fun keepPage(tmsPage: ITMSPage): Boolean

    /**
     * 从内存池中销毁当前Page实例
     */
    fun removePage(tmsPage: ITMSPage)

    /**
     * 清空当前Instance内存池
     */
    fun clear()
    /**
     * Only defers to the IExtension default.
     */
    override fun onUnRegister() {
        super.onUnRegister()
    }
}
