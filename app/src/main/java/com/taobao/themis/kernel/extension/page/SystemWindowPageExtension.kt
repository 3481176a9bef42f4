/*
 * Applies a page's status bar and home indicator settings to its activity window through system UI
 * visibility flags. The initial state comes from the page's parameters and theme. Setters update
 * that state and reapply everything through one synchronized setWindow. The window is set on
 * context binding unless the page has a tab extension, and reapplied on resume and view appear
 * through a lifecycle listener added at registration. Display cutout mode is set only before the
 * first completed setWindow.
 */
package com.taobao.themis.kernel.extension.page

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.extension.page.tab.ITabPageExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.getHideHomeIndicator
import com.taobao.themis.kernel.page.getNavBarTheme
import com.taobao.themis.kernel.page.getStatusBarHide
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.util.concurrent.atomic.AtomicBoolean

class SystemWindowPageExtension(val page: ITMSPage) : ISystemWindowPageExtension {
  companion object {
    private const val TAG = "SystemWindowPageExtension"
  }

  private var mStatusBarHide = page.getStatusBarHide()
  private val mStatusBarImmersive = page.pageParams.statusBarImmersiveEnable
  /**
   * Dark status bar text starts on only when the nav bar theme is LIGHT.
   */
  private var mStatusBarDarkFont = page.getNavBarTheme() == Window.Theme.LIGHT
  private var mHomeIndicatorHide = page.getHideHomeIndicator()
  private val mWindow by lazy {
    page.instance.activity.window
  }
  private val mStatusBarColor by lazy {
    mWindow.statusBarColor
  }
  private val mHomeIndicatorColor by lazy {
    mWindow.navigationBarColor
  }
  /**
   * Becomes true at the end of the first setWindow, after which the cutout mode is not touched
   * again.
   */
  private val mInitialized = AtomicBoolean(false)
  private val mPageLifeCycleListener = object : ITMSPage.LifeCycleListener {
    override fun onResume(page: ITMSPage) {
      // The window is reapplied unless the config switch is on and the solution is WEB_SINGLE_PAGE
      // or WEEX. Other solution types always reapply.
      if (!TMSConfigUtils.disableSinglePageModifyWindowOnResume() || (page.instance.solutionType != TMSSolutionType.WEB_SINGLE_PAGE && page.instance.solutionType != TMSSolutionType.WEEX)) {
        setWindow()
      }
    }

    override fun onViewAppear(page: ITMSPage) {
      // 页面重新可见时与 onResume 一样重新设置窗口
      onResume(page)
    }

    override fun onPause(page: ITMSPage) {
    }
  }

  override fun onBindContext() {
    // Pages with a tab extension do not set the window here at bind time.
    if (page.getExtension(ITabPageExtension::class.java) != null) {
      return
    }
    setWindow()
  }

  override fun setStatusBarHide(statusBarHide: Boolean) {
    // Without an immersive status bar, the requested hide value is ignored, dark font is forced
    // off, and the window is reapplied.
    if (!mStatusBarImmersive) {
      mStatusBarDarkFont = false
      setWindow()
      return
    }
    mStatusBarHide = statusBarHide
    setWindow()
  }

  override fun setStatusBarDarkFont(statusBarDarkFont: Boolean) {
    // Same rule as setStatusBarHide: dark text is only honoured for an immersive status bar.
    if (!mStatusBarImmersive) {
      mStatusBarDarkFont = false
      setWindow()
      return
    }
    mStatusBarDarkFont = statusBarDarkFont
    setWindow()
  }

  override fun setHomeIndicatorHide(homeIndicatorHide: Boolean) {
    mHomeIndicatorHide = homeIndicatorHide
    setWindow()
  }

  override fun onRegister(page: ITMSPage) {
    this.page.addLifeCycleListener(mPageLifeCycleListener)
  }

  override fun onUnRegister() {
    page.removeLifeCycleListener(mPageLifeCycleListener)
  }

  @Synchronized
  private fun setWindow() {
    var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    fitsNotchScreen()

    if (mStatusBarImmersive) {
      // A transparent color lets content drawn under the status bar, through LAYOUT_FULLSCREEN,
      // show through.
      mWindow.statusBarColor = Color.TRANSPARENT

      flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    flag = setStatusBarDarkFont(flag)
    flag = hideStatusAndHomeIndicator(flag)

    mWindow.decorView.systemUiVisibility = flag
    mInitialized.set(true)
  }

  private fun setStatusBarDarkFont(option: Int): Int {
    // 设置状态栏字体颜色是否是深色
    var flag = option
    // LIGHT_STATUS_BAR exists only from API 23, so older devices keep light status bar text.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flag = if (mStatusBarDarkFont) {
        flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
      } else {
        flag
      }
    }
    return flag
  }

  private fun fitsNotchScreen() {
    // 刘海屏适配
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      if (mInitialized.get()) {
        return
      }
      // 修改刘海屏模式
      try {
        val layoutParams = mWindow.attributes
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        mWindow.attributes = layoutParams
      } catch (throwable: Throwable) {
        TMSLogger.e(TAG, "fitsNotchScreen error: ${throwable.message}", throwable)
      }
    }
  }

  private fun hideStatusAndHomeIndicator(option: Int): Int {
    // 隐藏状态栏和 Home 指示器

    var flag = option

    // Each of the four combinations of the two hide fields picks its own flag group.
    flag = if (mStatusBarHide && mHomeIndicatorHide) {
      // SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      flag or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    } else if (mStatusBarHide && !mHomeIndicatorHide) {
      // SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      flag or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    } else if (!mStatusBarHide && mHomeIndicatorHide) {
      // SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      flag or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    } else {
      // SYSTEM_UI_FLAG_VISIBLE is zero, so this branch adds no bits.
      flag or View.SYSTEM_UI_FLAG_VISIBLE
    }
    // SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    flag = flag or 4096
    return flag
  }
}
