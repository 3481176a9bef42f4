package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.TMSBackPressedType
import com.taobao.themis.kernel.page.ITMSPage

/**
 * Lets interceptors stop a page from closing on back; the interceptor of highest priority is asked
 * first.
 */
interface IPageClosePageExtension : IPageExtension {

    /** True when an interceptor handled the back and the page must stay. */
    fun onBackPressed(type: TMSBackPressedType): Boolean

    fun addPageCloseInterceptor(interceptor: PageCloseInterceptor)

    fun removePageCloseInterceptor(interceptor: PageCloseInterceptor)

    interface PageCloseInterceptor {

        val priority: Int

        /** True when the interceptor handled the back. */
        fun onClose(page: ITMSPage, type: TMSBackPressedType): Boolean
    }
}
