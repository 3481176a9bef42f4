/*
 * Controls whether a page animates on entry and sets its exit transition from a nullable flag; the
 * lifecycle overrides add nothing beyond IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * T页面进场动画扩展能力
 */
public interface IPageTransitionExtension: IPageExtension {
  /**
   * 是否关闭页面动画
   */
  fun disableAnimation(): Boolean

  /**
   * 设置退出动画
   */
  fun setExitTransition(value: Boolean?)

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
