package com.taobao.themis.kernel.recycle

import com.taobao.themis.kernel.page.ITMSPage

/**
 * Frees a page that the recycle strategy selected; each container supplies its own way.
 */
interface IPageRecycler {

    fun recycle(page: ITMSPage)
}
