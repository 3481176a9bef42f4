/*
 * Marker extension for page reuse adding no members; its lifecycle overrides just forward to
 * IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 页面复用扩展能力
 */
interface IPageRecyclePageExtension: IPageExtension {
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
