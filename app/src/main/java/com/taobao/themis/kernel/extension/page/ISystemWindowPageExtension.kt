package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 主要是做状态栏的沉浸和底部的沉浸
 */
interface ISystemWindowPageExtension: IPageExtension {

  /**
   * 设置状态栏是否隐藏
   * @param hide true = 隐藏，false = 显示
   */
  fun setStatusBarHide(hide: Boolean)
  /**
   * 设置状态栏字体是否深色
   * @param isDark true = 深色，false = 浅色
   */
  fun setStatusBarDarkFont(isDark: Boolean)

  /**
   * 设置是否隐藏底部虚拟键
   * @param hide true = 隐藏，false = 显示
   */
  fun setHomeIndicatorHide(hide: Boolean)

  /**
   * Forwards to the empty default. Each of the three setters takes a Boolean, where true hides the
   * bar or darkens the font.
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
}
