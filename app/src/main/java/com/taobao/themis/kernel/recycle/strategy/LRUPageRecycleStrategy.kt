/*
 * Page recycle strategy that drops keep-alive pages, then selects the leading pages beyond
 * maximumSize. UNLIMITED disables it, and the front of the list is treated as least recently used.
 */
package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.extension.page.isKeepAlive
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 遵循LRU算法的回收策略
 */
class LRUPageRecycleStrategy(private val maximumSize: Int) : IPageRecycleStrategy {

    companion object {
        const val UNLIMITED = -1
    }

    override fun selectToBeRecycled(pages: List<ITMSPage>): List<ITMSPage> {
        if (pages.isNullOrEmpty() || maximumSize == UNLIMITED) {
            return emptyList()
        }
        // 过滤掉keepAlive的页面
        val recyclingPages = pages.filter { !it.isKeepAlive() }
        return if (recyclingPages.size > maximumSize) {
            // For 4 eligible pages and maximumSize 3, only the first page is selected.
            recyclingPages.subList(0, recyclingPages.size - maximumSize)
        } else {
            emptyList()
        }
    }

    override fun toString(): String {
        return "LRUPageRecycleStrategy(maximumSize=$maximumSize)"
    }
}
