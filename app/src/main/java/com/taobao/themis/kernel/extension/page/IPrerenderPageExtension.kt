package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 预渲染和T页面绑定
 */
internal interface IPrerenderPageExtension: IPageExtension {

  /**
   * 添加页面Attach的监听接口
   * @param listener OnAttachListener
   */
  fun addOnAttachListener(listener: OnAttachListener)

  /**
   * 移除页面Attach的监听接口
   * @param listener OnAttachListener
   */
  fun removeOnAttachListener(listener: OnAttachListener)

  /**
   * 清空所有的Attach监听接口
   */
  fun clearOnAttachListener()

  /**
   * Forwards to the empty IPageExtension default.
   */
  override fun onBindContext() {
    super.onBindContext()
  }

  override fun onRegister(page: ITMSPage) {
    super.onRegister(page)
  }

  override fun onUnRegister() {
    super.onUnRegister()
  }

  /**
   * Internal through its outer interface, so listeners can only be registered from within this
   * module.
   */
  interface OnAttachListener {
    /**
     * 当预渲染Page绑定到T中
     * @param appId
     */
    fun onAttach(appId: String)
  }
}
