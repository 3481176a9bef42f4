package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 * Internal to this module. Pairs setters and getters for the snapshot fallback flag and a nullable
 * facol id.
 */
internal interface ITMSErrorMessagePageExtension: IPageExtension {
  /**
   * 是否命中快照兜底
   * @param hitSnapshot true-命中，反之还没命中
   */
  fun setHitSnapshot(hitSnapshot: Boolean)

  /**
   * 设置facol id
   * @param facolId facol id
   */
  fun setFacolId(facolId: String?)

  /**
   * 获取是否命中快照兜底的标识
   * @return true-命中，反之未命中
   */
  fun isHitSnapshot(): Boolean

  /**
   * 获取facol
   * @return facolId
   */
  fun getFacolId(): String?

  override fun onBindContext() {
    // Forwards to the empty default.
    super.onBindContext()
  }

  override fun onRegister(page: ITMSPage) {
    super.onRegister(page)
  }

  override fun onUnRegister() {
    super.onUnRegister()
  }
}
