/*
 * Marker extension for deferred-loading pages with no members; its lifecycle overrides only
 * forward to IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * T页面可延迟加载设计能力
 */
public interface ISlowLoadingPageExtension: IPageExtension {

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
