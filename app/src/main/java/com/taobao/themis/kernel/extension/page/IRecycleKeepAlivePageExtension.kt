/*
 * Holds a keep-alive flag for reused pages through a setter and getter pair; the lifecycle
 * overrides forward to IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 页面复用keepalive扩展能力
 */
interface IRecycleKeepAlivePageExtension: IPageExtension {
  /**
   * 是否支持keepalive
   * @param flag true-是，反之否
   */
  fun setKeepAlive(flag: Boolean)

  /**
   * 是否开启keepalive功能
   */
  fun isKeepAlive(): Boolean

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
