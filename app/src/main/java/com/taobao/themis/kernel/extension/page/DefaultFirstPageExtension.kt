/*
 * Records whether the page is the app's first page opened. The flag starts true and changes only
 * when a caller sets it.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 默认的判断app初次打开的实现
 * */
class DefaultFirstPageExtension(val page: ITMSPage) : ITMSFirstPageExtension {
    private var mIsFirstPage = true  //初次设置为true
    override fun isFirstPage() = mIsFirstPage

    override fun setFirstPage(firstPage: Boolean) {
        mIsFirstPage = firstPage
    }
}
