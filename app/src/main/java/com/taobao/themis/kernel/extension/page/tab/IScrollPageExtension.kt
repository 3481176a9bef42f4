/*
 * Page extension contract letting callers scroll a page back to its top.
 */
package com.taobao.themis.kernel.extension.page.tab

import com.taobao.themis.kernel.extension.page.IPageExtension

interface IScrollPageExtension : IPageExtension {

    /**
     * 滚动至顶部
     */
    fun scrollToTop()

}
