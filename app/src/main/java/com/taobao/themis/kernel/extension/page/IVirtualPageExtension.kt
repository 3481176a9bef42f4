/*
 * Page extension for a page that forwards to a current sub page, which may be null; getRealPage
 * follows these forwards to the final page.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

interface IVirtualPageExtension : IPageExtension {

    /**
     * @return 当前代理的 Page，可能为 null
     */
    fun getCurrentSubPage(): ITMSPage?

    companion object {
        fun getRealPage(page: ITMSPage): ITMSPage? {
            var nextPage: ITMSPage? = page
            // Stops at the first page without this extension, or yields null once a sub page is
            // missing.
            while (nextPage?.getExtension(IVirtualPageExtension::class.java) != null) {
                val virtualPage = nextPage.getExtension(IVirtualPageExtension::class.java)
                nextPage = virtualPage?.getCurrentSubPage()
            }
            return nextPage
        }
    }

}
