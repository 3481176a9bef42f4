/*
 * Declares slow-loading handling for an instance. shouldCheckSlowLoading tells whether checking is
 * on. showSlowLoadingView shows the view for a possibly null page, with TMS_ERR_SLOW_LOADING as
 * the default error, and cancelSlowLoadingCheck stops the check. Hiding is done per page, or by a
 * second method that skips the trigger logic.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage

interface ITMSSlowLoadingExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * 是否开启慢加载
     */
    fun shouldCheckSlowLoading(): Boolean

    /**
     * 触发慢加载View
     */
    fun showSlowLoadingView(
        slowLoadingPage: ITMSPage?,
        error: TMSError = TMSError.TMS_ERR_SLOW_LOADING
    )

    /**
     * 隐藏当前SlowLoadingView
     */
    fun hideSlowLoadingView(page: ITMSPage?)

    /**
     * 隐藏当前SlowLoadingView，忽略触发逻辑
     */
    fun hideSlowLoadingViewIgnoreTrigger()

    /**
     * 取消慢加载检查
     */
    fun cancelSlowLoadingCheck()
    /**
     * Only defers to the IExtension default.
     */
    override fun onUnRegister() {
        super.onUnRegister()
    }
}
