package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * 当前Page如果是T的首页，则实现此接口
 */
public interface ITMSFirstPageExtension: IPageExtension {

  /**
   * 是否T的首页
   * @return true or false
   */
  fun isFirstPage(): Boolean

  /**
   * 设置是否T的首页
   * @param firstPage true or false
   */
  fun setFirstPage(firstPage: Boolean)

  /**
   * Forwards to the empty default. First-page state is written by setFirstPage and read by
   * isFirstPage.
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
