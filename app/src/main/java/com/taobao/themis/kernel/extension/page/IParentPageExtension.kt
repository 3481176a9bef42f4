/*
 * Exposes a page's parent page as a non-null ITMSPage; the lifecycle overrides only forward to
 * IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 获取父页面扩展
 */
interface IParentPageExtension: IPageExtension {
  /**
   * 获取父页面Page
   * @return ITMSPage
   */
  fun getParentPage(): ITMSPage

  override fun onBindContext() {
    super.onBindContext()
  }

  override fun onRegister(page: ITMSPage) {
    super.onRegister(page)
  }

  override fun onUnRegister() {
    super.onUnRegister()
  }
}
