/*
 * Stores and returns a page's original share configuration; the getter may return null while the
 * setter takes only a non-null config. The lifecycle overrides forward to IPageExtension's empty
 * defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.adapter.IShareAdapter
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 页面分享信息更新扩展
 */
public interface ISharePageExtension: IPageExtension {

  /**
   * 获取原始分享信息
   * @return ShareConfig
   */
  fun getShareConfig(): IShareAdapter.ShareConfig?

  /**
   * 设置原始分享信息
   * @param config ShareConfig
   */
  fun setShareConfig(config: IShareAdapter.ShareConfig)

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
