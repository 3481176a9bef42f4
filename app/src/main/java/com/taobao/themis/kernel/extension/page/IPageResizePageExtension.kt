/*
 * Lets callers register listeners that are told the page's new width and height; the lifecycle
 * overrides forward to IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 切换横竖屏扩展控制
 */
interface IPageResizePageExtension: IPageExtension {

  /**
   * 增加页面尺寸切换监听
   */
  fun addOnPageResizeListener(onPageResizeListener: OnPageResizeListener)

  /**
   * 移除页面尺寸切换监听
   */
  fun removeOnPageResizeListener(onPageResizeListener: OnPageResizeListener)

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
   * Implementers invoke this with the page's resized dimensions.
   */
  interface OnPageResizeListener {
    fun onPageResize(width: Int, height: Int)
  }
}
