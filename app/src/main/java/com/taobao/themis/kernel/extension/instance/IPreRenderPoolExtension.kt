/*
 * Declares a pool of pre-rendered sub pages for an instance. canIPreRenderSubPage reports whether
 * another sub page may be pre-rendered, and startSubPagePreRender returns a Boolean result.
 * subPagePreRenderSuccess reports a finished page, and getAndRemovePreRenderSubPage hands one out
 * by page id while removing it.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage

interface IPreRenderPoolExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * 是否可以预渲染下一个子页面
     */
    fun canIPreRenderSubPage(): Boolean

    /**
     * 开始预渲染子页面
     */
    fun startSubPagePreRender(pageRecord: ITMSPage): Boolean

    /**
     * 取出预渲染页面，并从池中移除
     */
    fun getAndRemovePreRenderSubPage(pageId: String): ITMSPage?

    /**
     * 子页面预渲染成功
     */
    fun subPagePreRenderSuccess(subPage: ITMSPage)

    /**
     * 清理预渲染页面
     */
    fun clearPreRenderSubPage()

    override fun onUnRegister() {
        super.onUnRegister()
    }
}
