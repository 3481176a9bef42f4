/*
 * Page extension that, when a page registers, asks the instance's prefetch extension to prefetch
 * for that page, unless the page is the one named in the instance URL.
 */
package com.taobao.themis.uniapp.solution.extension.page

import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.uniapp.solution.extension.instance.IMTOPPrefetchExtension

class MTOPPrefetchPageExtension(val page: ITMSPage): IMTOPPrefetchPageExtension {
    override fun onBindContext() {
        super.onBindContext()
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun onRegister(page: ITMSPage) {
        super.onRegister(page)
        val config = page.pageParams.pageModel

        // A page without an id, or an instance URL that doesn't parse, skips prefetch silently.
        val pageId = config.id ?: return
        val uniInfo = TMSUniAppUtils.parseUniAppUrl(page.instance.url) ?: return
        // 仅非首页的页面在此触发prefetch
        if (uniInfo.pageId == pageId) {
            return
        }
        page.instance.getExtension(IMTOPPrefetchExtension::class.java)?.prefetch(page)
    }
}
