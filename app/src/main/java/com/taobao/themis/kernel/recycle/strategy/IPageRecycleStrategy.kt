package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.page.ITMSPage

/** Picks, from the live pages of an instance, those to recycle. */
interface IPageRecycleStrategy {

    fun selectToBeRecycled(pages: List<ITMSPage>): List<ITMSPage>
}
