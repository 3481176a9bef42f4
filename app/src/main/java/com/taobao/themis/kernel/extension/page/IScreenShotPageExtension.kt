/*
 * Captures a page as a Bitmap, either through a listener callback or by blocking; both paths may
 * yield null. Callers of the blocking path must handle InterruptedException. The lifecycle
 * overrides forward to IPageExtension's empty defaults.
 */
package com.taobao.themis.kernel.extension.page

import android.graphics.Bitmap
import com.taobao.themis.kernel.page.ITMSPage

/**
 * T页面截屏扩展
 */
public interface IScreenShotPageExtension: IPageExtension {

  /**
   * 异步调用截图
   * @param listener ScreenShotListener
   */
  fun getScreenShotAsync(listener: ScreenShotListener)

  /**
   * 同步调用截图
   * @return Bitmap, 此方法如果在主线程调用，注意ANR
   */
  @Throws(InterruptedException::class)
  fun getScreenShotSync(): Bitmap?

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
   * 截屏监听器
   */
  interface ScreenShotListener {
    /**
     * 当页面截屏完成时调用，注意需要判空
     * @param bitmap Bitmap
     */
    fun onScreenShot(bitmap: Bitmap?)
  }
}
