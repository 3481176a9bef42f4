/*
 * Page recycle strategy that returns no pages for any input, so every page is kept alive.
 */
package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 不负责的回收Page的策略
 */
class KeepAllPageStrategy : IPageRecycleStrategy {

    override fun selectToBeRecycled(pages: List<ITMSPage>): List<ITMSPage> {
        return emptyList()
    }

    override fun toString(): String {
        return "KeepAllPageStrategy"
    }
}
