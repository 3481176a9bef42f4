/*
 * Page recycle strategy that spares the first and last page of the list and selects each page
 * between them that is not keep-alive.
 */
package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.extension.page.isKeepAlive
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 自定义回收策略：保留栈底和栈顶的Page，只回收中间非keepAlive的Page
 */
class KeepCurHomePageStrategy : IPageRecycleStrategy {

    override fun selectToBeRecycled(pages: List<ITMSPage>): List<ITMSPage> {
        // With two or fewer pages there is no middle page, so nothing is selected.
        if (pages.size <= 2) {
            return emptyList()
        }
        val ret = mutableListOf<ITMSPage>()
        // 首页将第一个考虑，跳过index = 0
        for (i in 1 until pages.size - 1) {
            val page = pages[i]
            // 只回收非keepAlive的Page
            if (!page.isKeepAlive()) {
                ret.add(page)
            }
        }
        return ret
    }

    override fun toString(): String {
        return "KeepCurHomePageStrategy"
    }
}
