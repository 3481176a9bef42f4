/*
 * Keeps one mutable FlutterRenderer.ViewportMetrics for a host View and pushes it, with the
 * current display density, to a MetricsSink after each change. Size changes, screen size updates
 * and window insets write their fields, and most paths then run updateViewportPadding and send().
 * updateViewportPadding has two modes chosen by changeExposurePlan. It either records the part of
 * the host that is visible, as offsets from the view's corner, or turns the host's position in its
 * window into padding. onHostAttached and onHostDetached act only in the first mode.
 */
package io.unicorn.embedding.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.util.MUSViewUtil;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;

public final class ViewportMetricsDelegate {
  /**
   * Sides whose left or right padding is forced to 0 when the navigation bar is hidden below API
   * 30.
   */
  private enum ZeroSides {
    NONE,
    LEFT,
    RIGHT,
    BOTH
  }

  /** 接收视口度量的目标。 */
  public interface MetricsSink {

    /**
     * 发送给定的视口度量以及设备像素密度。
     */
    void send(@NonNull FlutterRenderer.ViewportMetrics metrics, float density);
  }

  // 宿主 View，用于获取窗口插入与位置信息。
  private final View host;

  // 度量的接收者。
  private final MetricsSink sink;

  // 未缩放的{@code ViewportMetrics}.
  private final FlutterRenderer.ViewportMetrics metrics;

  private boolean changeExposurePlan = false;

  /**
   * The metrics instance is created here and then only mutated, so metrics() and every send() hand
   * out this same object.
   */
  public ViewportMetricsDelegate(@NonNull View host, @NonNull MetricsSink sink) {
    this.host = host;
    this.sink = sink;
    this.metrics = new FlutterRenderer.ViewportMetrics();
  }

  public @NonNull FlutterRenderer.ViewportMetrics metrics() {
    return this.metrics;
  }

  public void setChangeExposurePlan(boolean needChange) {
    changeExposurePlan = needChange;
  }

  /**
   * Unlike setViewportMetrics, this also recomputes the padding or visible area before sending.
   */
  public void onSizeChanged(int w, int h) {
    this.metrics.width = w;
    this.metrics.height = h;
    updateViewportPadding();
    this.send();
  }

  public void updateScreenSize(float screenWidth, float screenHeight) {
    // The cast truncates, so 1080.7 becomes 1080.
    this.metrics.device_width = (int) screenWidth;
    this.metrics.device_height = (int) screenHeight;
    this.send();
  }

  public void setViewportMetrics(int w, int h) {
    this.metrics.width = w;
    this.metrics.height = h;
    this.send();
  }

  public void updateViewport() {
    updateViewportPadding();
    this.send();
  }

  public void onHostDetached() {
    // Zeroing all four edges reports an empty visible area to the sink while the host is detached.
    if (!changeExposurePlan) return;

    this.metrics.visibleAreaTop    = 0;
    this.metrics.visibleAreaBottom = 0;
    this.metrics.visibleAreaLeft   = 0;
    this.metrics.visibleAreaRight  = 0;
    this.send();
  }

  public void onHostAttached() {
    if (!changeExposurePlan) return;

    updateViewport();
  }

  @SuppressLint({"InlinedApi", "NewApi"})
  public void applyWindowInsets(@NonNull WindowInsets insets) {
    // API 29 上单独读取系统手势插入。
    if (Build.VERSION.SDK_INT == 29) {
      // Below API 29 the gesture insets are never written here. From API 30 they come from the
      // Type-based query further down.
      Insets systemGestureInsets = insets.getSystemGestureInsets();
      metrics.systemGestureInsetTop = systemGestureInsets.top;
      metrics.systemGestureInsetRight = systemGestureInsets.right;
      metrics.systemGestureInsetBottom = systemGestureInsets.bottom;
      metrics.systemGestureInsetLeft = systemGestureInsets.left;
    }

    // Both flags come from the window's system UI visibility, and a cleared flag means that bar
    // counts as visible.
    boolean statusBarVisible = (host.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    boolean navigationBarVisible = (host.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;

    if (Build.VERSION.SDK_INT >= 30) {
      // Visible status bar and navigation bar insets are considered view padding.
      int mask = 0;
      if (navigationBarVisible) {
        mask |= WindowInsets.Type.navigationBars();
      }
      if (statusBarVisible) {
        mask |= WindowInsets.Type.statusBars();
      }
      // Only bars counted as visible add to the padding, while the keyboard goes into the view
      // insets.
      Insets paddingInsets = insets.getInsets(mask);
      metrics.paddingTop = paddingInsets.top;
      metrics.paddingRight = paddingInsets.right;
      metrics.paddingBottom = paddingInsets.bottom;
      metrics.paddingLeft = paddingInsets.left;
      Insets keyboardInsets = insets.getInsets(WindowInsets.Type.ime());
      metrics.viewInsetTop = keyboardInsets.top;
      metrics.viewInsetRight = keyboardInsets.right;
      metrics.viewInsetBottom = keyboardInsets.bottom;
      metrics.viewInsetLeft = keyboardInsets.left;

      // System gesture insets.
      Insets systemGestureInsets =
          insets.getInsets(WindowInsets.Type.systemGestures());
      metrics.systemGestureInsetTop = systemGestureInsets.top;
      metrics.systemGestureInsetRight = systemGestureInsets.right;
      metrics.systemGestureInsetBottom = systemGestureInsets.bottom;
      metrics.systemGestureInsetLeft = systemGestureInsets.left;

      // Display cutout padding - max(padding, waterfall, safeInsets)
      DisplayCutout cutout = insets.getDisplayCutout();
      if (cutout != null) {
        Insets waterfallInsets = cutout.getWaterfallInsets();

        // Each side takes the largest of the bar padding, the waterfall inset and the safe inset.
        // With top padding 60, waterfall 0 and safe inset 80, paddingTop becomes 80.
        FlutterRenderer.ViewportMetrics mtr = this.metrics;
        mtr.paddingTop = Math.max(
            Math.max(mtr.paddingTop, waterfallInsets.top),
            cutout.getSafeInsetTop());
        mtr.paddingRight = Math.max(
            Math.max(mtr.paddingRight, waterfallInsets.right),
            cutout.getSafeInsetRight());
        mtr.paddingBottom = Math.max(
            Math.max(mtr.paddingBottom, waterfallInsets.bottom),
            cutout.getSafeInsetBottom());
        mtr.paddingLeft = Math.max(
            Math.max(mtr.paddingLeft, waterfallInsets.left),
            cutout.getSafeInsetLeft());
      }
    } else {
      ZeroSides zeroSides = ZeroSides.NONE;
      // 导航栏隐藏时，根据屏幕方向决定需要归零的左右 padding。
      if (!navigationBarVisible) {
        zeroSides = calculateShouldZeroSides();
      }

      // 状态栏隐藏时顶部 padding 为 0，底部 padding 始终为 0。
      this.metrics.paddingTop = statusBarVisible ? insets.getSystemWindowInsetTop() : 0;
      this.metrics.paddingRight =
          ((zeroSides == ZeroSides.RIGHT) || (zeroSides == ZeroSides.BOTH))
              ? 0 :
              insets.getSystemWindowInsetRight();
      // Below API 30 the bottom system inset goes to viewInsetBottom rather than to the padding.
      this.metrics.paddingBottom = 0;
      this.metrics.paddingLeft =
          ((zeroSides == ZeroSides.LEFT) || (zeroSides == ZeroSides.BOTH))
              ? 0 :
              insets.getSystemWindowInsetLeft();

      // 计算键盘视图的插入：导航栏可见时取系统窗口底部插入，否则按键盘估算。
      this.metrics.viewInsetTop = 0;
      this.metrics.viewInsetRight = 0;
      this.metrics.viewInsetBottom
          = navigationBarVisible
              ? insets.getSystemWindowInsetBottom()
              : guessBottomKeyboardInset(insets);
      this.metrics.viewInsetLeft = 0;
    }
    
    // In the window-location mode this overwrites paddingLeft, paddingTop and paddingBottom from
    // the host's position, so only paddingRight survives from the insets. In the exposure mode all
    // inset padding stays.
    updateViewportPadding();
    this.send();
  }

  public void send() {
    // Metrics stay in raw pixels, and density is read at every send so the sink can scale them.
    float scale = host.getResources().getDisplayMetrics().density;
    sink.send(this.metrics, scale);
  }


  /**
   * 计算横屏时应归零哪一侧的填充：左边、右边或两边。竖屏时不归零。
   */
  private ZeroSides calculateShouldZeroSides() {

    Context context = host.getContext();
    int orientation = context.getResources().getConfiguration().orientation;
    int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getRotation();

    // Landscape mode
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // In landscape, rotation 90 zeroes the right side. Rotation 0 or 180 zeroes both sides, and
      // portrait or any other value zeroes none.
      if (rotation == Surface.ROTATION_90) {
        return ZeroSides.RIGHT;
      } else if (rotation == Surface.ROTATION_270) {
        // API 23及以上版本反向横向模式在左侧显示导航栏。
        return Build.VERSION.SDK_INT >= 23 ? ZeroSides.LEFT : ZeroSides.RIGHT;
      } else if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
        // 无法确定导航栏所在的一侧，两边都归零。
        return ZeroSides.BOTH;
      }
    }

    // Portrait 模式不归零
    return ZeroSides.NONE;
  }

  private int guessBottomKeyboardInset(WindowInsets insets) {
    // 底部插入不小于根视图高度的 18% 时视为键盘，否则视为无键盘。
    int screenHeight = host.getRootView().getHeight();
    // With a root view 2000 px tall the threshold is 360 px. A bottom inset of 126 is treated as
    // no keyboard and gives 0, while 800 is returned as is.
    return insets.getSystemWindowInsetBottom() < screenHeight * 0.18 ? 0 : insets.getSystemWindowInsetBottom();
  }

  /**
   * 根据宿主视图在屏幕或窗口中的位置更新可见区域或 padding。
   */
  private void updateViewportPadding() {
    if (changeExposurePlan) {
      // 这个计算是粗糙的，是对坐标获取的粗糙估计计算。
      Rect visibleArea = new Rect();
      // Subtracting the screen location from the global visible rect gives edges relative to the
      // view. For example, a view at y 300 whose visible rect runs from 300 to 1000 yields top 0
      // and bottom 700.
      boolean became = host.getGlobalVisibleRect(visibleArea);
      int[] location = new int[2];
      host.getLocationOnScreen(location);
      int offsetTop = location[1];
      int startX = location[0];

      // 可见区域相对于视图左上角的偏移，不可见时全部为 0。
      if (became && !visibleArea.isEmpty()) {
        this.metrics.visibleAreaTop    = visibleArea.top    - offsetTop;
        this.metrics.visibleAreaBottom = visibleArea.bottom - offsetTop;
        this.metrics.visibleAreaLeft   = visibleArea.left   - startX;
        this.metrics.visibleAreaRight  = visibleArea.right  - startX;
      } else {
        this.metrics.visibleAreaTop    = 0;
        this.metrics.visibleAreaBottom = 0;
        this.metrics.visibleAreaLeft   = 0;
        this.metrics.visibleAreaRight  = 0;
      }
    } else if (Build.VERSION.SDK_INT >= 19 && host.isAttachedToWindow()) {
      // 位置信息是相对包含窗口的左上角为(0, 0)。
      // 注意：此信息在View attached之前不可获取！
      int[] location = new int[2];
      host.getLocationInWindow(location);
      final FlutterRenderer.ViewportMetrics mtr = this.metrics;
      mtr.paddingLeft     = location[0];
      mtr.paddingTop      = location[1];
      // 获取可见区域的大小
      Rect rect = new Rect();
      boolean visible = host.getGlobalVisibleRect(rect);
      int viewHeight = rect.height();
      // This is the space from the bottom of the visible part down to the screen bottom. With
      // screen height 2400, paddingTop 200 and visible height 1800, it is 400.
      int actualPaddingBottom = MUSViewUtil.getScreenHeightNoCache(host.getContext()) - (mtr.paddingTop + viewHeight);
      if (viewHeight == 0 || !visible || actualPaddingBottom < 0) {
        // 此时view的高度为0，或者view不可见，或者bottom padding不正常(小于0），则计算是不正常的
        mtr.paddingTop  = MUSViewUtil.getScreenHeightNoCache(host.getContext());
        mtr.paddingBottom = 0;
      } else {
        mtr.paddingBottom = actualPaddingBottom;
      }

      if (visible) {
        // A view visible across its full measured width gets paddingLeft 0, even when its window x
        // location is non-zero.
        if (rect.width() == host.getMeasuredWidth()) {
          // 可见宽度与测量宽度一致时，左侧 padding 置 0
          mtr.paddingLeft = 0;
        }
      }
    } else if (host.getResources() != null && host.getResources().getDisplayMetrics() != null) {
      // 未关联到 Window 时，padding 取屏幕的宽、高
      DisplayMetrics metrics = host.getResources().getDisplayMetrics();
      // The local DisplayMetrics shadows the field, hence this.metrics. The padding becomes the
      // full screen width and height.
      this.metrics.paddingLeft   = metrics.widthPixels;
      this.metrics.paddingTop    = metrics.heightPixels;
    }
  }
}
