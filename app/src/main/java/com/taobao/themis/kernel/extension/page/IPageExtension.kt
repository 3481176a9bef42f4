package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * T页面扩展点，由标准T页面实现
 */
public interface IPageExtension {

  /**
   * 页面扩展绑定context
   */
  public fun onBindContext() {

  }

  /**
   * 页面扩展同外部关联
   * @param page ITMSPage
   */
  public fun onRegister(page: ITMSPage) {

  }

  /**
   * 页面扩展释放
   */
  public fun onUnRegister() {

  }
}
