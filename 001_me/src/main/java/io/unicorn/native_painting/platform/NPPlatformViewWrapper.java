/*
 * Hosts one platform view as its only child and, when a NativePaintingContext is given, records
 * that child into an offscreen display list (pvImpl) that drawPVIntoParent replays onto the
 * caller's canvas. Any invalidation inside the subtree sets pvDirty and invalidates the wrapper
 * instead of walking further up. The next preDraw or drawPVIntoParent then rerecords at the
 * current size, and invalidations that arrive during a recording are posted so that clearing the
 * flag does not lose them. Position and size are applied as FrameLayout margins and dimensions,
 * and the offset is cached for translating touches. On API 22 and lower it also sends one VISIBLE
 * event once the view is actually shown.
 */
package io.unicorn.native_painting.platform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.native_painting.NativePaintingContext;
import io.unicorn.native_painting.graphics.AndroidGraphicsLayerFactory;
import io.unicorn.native_painting.graphics.ExternalViewRecorder;
import io.unicorn.native_painting.graphics.GraphicsLayerImpl;

/**
 * NP平台视图包装层
 * 独立维护一份 PV（平台视图）的 DisplayList，在 drawPVIntoParent() 中绘入父 Canvas。
 * 子树失效时标脏，在 preDraw 或下一次绘制前重新录制；
 * API 22 及以下补发初始的 VISIBLE 事件。
 */
public class NPPlatformViewWrapper extends android.widget.FrameLayout {

  /**
   * Null sends touches to the normal View handling; otherwise every touch is forwarded together
   * with the wrapper's offset.
   */
  @Nullable
  private final AndroidTouchProcessor touchProcessor;

  /**
   * Mirror the margins last applied by setNPPosition and supply the translation used in
   * onTouchEvent.
   */
  private int npLeft;
  private int npTop;

  // PV 的 DisplayList，在 drawPVIntoParent() 中绘入父 Canvas
  @Nullable private GraphicsLayerImpl pvImpl;
  // 复用数组避免 gatherTransparentRegion 每次分配
  private final int[] gatherLoc = new int[2];

  // ---- API 22 及以下初始 VISIBLE 补发状态
  private boolean initialVisibilityRequested = false;
  /**
   * Set either by the fallback dispatch or by any VISIBLE change on API 22 and lower, so the
   * fallback fires at most once.
   */
  private boolean initialVisibilityDispatched = false;
  // ---- 离屏 DisplayList 录制状态
  private int lastSyncedW = -1, lastSyncedH = -1;
  /**
   * Starts true so the first draw records; lastSyncedW/H start at -1 so the first recording also
   * pushes the size to pvImpl.
   */
  private boolean pvDirty = true;
  // 标记正在 re-record，录制过程中的失效改为 post 后再标脏
  private boolean isReRecording = false;


  /**
   * setWillNotDraw(false) keeps the draw pass running for this ViewGroup, which would otherwise
   * skip drawing itself.
   */
  public NPPlatformViewWrapper(Context context, @Nullable AndroidTouchProcessor touchProcessor) {
    super(context);
    this.touchProcessor = touchProcessor;

    // 自身不参与无障碍
    setWillNotDraw(false);
    setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
  }

  /**
   * Does nothing above API 22 or once the event has gone out. Otherwise it stores the request and
   * tries at once; if the view is not yet shown, onWindowVisibilityChanged retries later.
   */
  public void dispatchInitialVisibilityIfNeeded() {
    if (Build.VERSION.SDK_INT > 22) {
      return;
    }
    if (initialVisibilityDispatched) {
      return;
    }
    initialVisibilityRequested = true;
    dispatchPendingInitialVisibility();
  }

  /**
   * 已请求且尚未补发时，在自身实际可见后补发一次 VISIBLE
   */
  private void dispatchPendingInitialVisibility() {
    if (!initialVisibilityRequested || initialVisibilityDispatched) {
      return;
    }
    // 自身及祖先可见且窗口可见时才补发
    if (!isShown()) {
      return;
    }
    // isShown covers this view and its ancestors, and this check adds the window itself.
    if (getWindowVisibility() != VISIBLE) {
      return;
    }
    // The flag is set before dispatch, so a re-entrant path cannot send the event twice.
    initialVisibilityDispatched = true;
    dispatchVisibilityChanged(this, VISIBLE);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // API 22 及以下收到 VISIBLE 后，视为初始可见已经发出，避免重复补发
    if (Build.VERSION.SDK_INT <= 22 && visibility == View.VISIBLE) {
      initialVisibilityDispatched = true;
    }
  }


  /**
   * 从透明区域中去掉自身在窗口中占据的矩形
   */
  @Override
  public boolean gatherTransparentRegion(@Nullable Region region) {
    // region 为空时直接返回 true
    if (region == null) {
      return true;
    }
    // Example: at window position (10, 20) with size 100x50, the rectangle (10,20)-(110,70) is
    // removed from region.
    getLocationInWindow(gatherLoc);
    region.op(gatherLoc[0], gatherLoc[1],
        gatherLoc[0] + getWidth(), gatherLoc[1] + getHeight(),
        Region.Op.DIFFERENCE);
    return true;
  }

  /**
   * 设置平台视图宽高。尺寸没有变化时不触发 requestLayout
   */
  public boolean setNPSize(int width, int height) {
    // The cast requires any existing params to be FrameLayout.LayoutParams.
    LayoutParams flParams = (LayoutParams) getLayoutParams();
    if (flParams != null && flParams.width == width && flParams.height == height) {
      return false;
    }
    if (flParams == null) {
      // New params start with zero margins; setNPPosition applies the position separately.
      flParams = new LayoutParams(width, height);
    } else {
      flParams.width = width;
      flParams.height = height;
    }
    // Only a real change reaches setLayoutParams and its layout request; an unchanged size returns
    // false above.
    setLayoutParams(flParams);
    return true;
  }

  /**
   * 设置平台视图位置(仅在属性变化时应用;同时维持 npLeft/npTop 缓存供 onTouchEvent 使用)
   */
  public boolean setNPPosition(int left, int top) {
    LayoutParams flParams = (LayoutParams) getLayoutParams();
    if (flParams != null && flParams.leftMargin == left && flParams.topMargin == top) {
      return false;
    }
    if (flParams == null) {
      // Created with width and height 0 when no params exist yet; setNPSize later overwrites them.
      flParams = new LayoutParams(0, 0);
    }
    flParams.leftMargin = left;
    flParams.topMargin = top;
    setLayoutParams(flParams);
    // Updated only on a real change, so the cache always equals the margins this method last
    // applied.
    npLeft = left;
    npTop = top;
    return true;
  }

  public int getNPLeft() {
    return npLeft;
  }

  public int getNPTop() {
    return npTop;
  }

  /**
   * 挂载 PV View，并在有 NativePaintingContext 时创建离屏 pvImpl
   */
  public void attach(@Nullable NativePaintingContext nativePaintingContext, View pv) {
    // The child fills the wrapper, so the size set through setNPSize becomes the platform view's
    // size.
    addView(pv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    if (nativePaintingContext == null) {
      return;
    }
    // A repeated attach keeps the existing pvImpl. A new one is marked dirty with an unknown size,
    // so the first draw both records and sets its size.
    if (pvImpl == null) {
      pvImpl = AndroidGraphicsLayerFactory.createStandaloneImpl(
          nativePaintingContext, this);
      pvDirty = true;
      lastSyncedW = lastSyncedH = -1;
    }
  }

  /**
   * 从父容器移除自身并移除所有子 View，释放 pvImpl。
   */
  public void detach() {
    // Leaves the parent, drops the children and then releases pvImpl; after this, drawPVIntoParent
    // falls back to super.draw.
    ViewParent parent = getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(this);
    }
    removeAllViews();
    if (pvImpl != null) {
      pvImpl.release();
      pvImpl = null;
    }
  }


  /**
   * 使用 GraphicsLayerImpl 离屏 DisplayList 的绘制路径。
   * pvImpl 不存在时降级使用 super.draw()。
   */
  public void drawPVIntoParent(Canvas canvas) {
    WeexTracing.begin("NPPlatformViewWrapper#drawInto");
    try {
      // impl 未就绪
      if (pvImpl == null) {
        // Without an offscreen layer, FrameLayout's draw paints the child tree straight onto the
        // given canvas.
        super.draw(canvas);
        return;
      }

      // pvImpl 没有 DisplayList 时兜底标脏，保证下面重新录制
      if (!pvDirty && !pvImpl.hasDisplayList()) {
        pvDirty = true;
      }
      reRecordIfDirty();
      // reRecordIfDirty returns early for a view with zero width or height, and in that case
      // drawInto replays whatever pvImpl already holds.
      pvImpl.drawInto(canvas);
    } finally {
      WeexTracing.end("NPPlatformViewWrapper#drawInto");
    }
  }

  /**
   * 标脏且尺寸有效时重新录制DisplayList
   */
  private void reRecordIfDirty() {
    if (!pvDirty || pvImpl == null) {
      return;
    }
    int w = getWidth();
    int h = getHeight();
    // pvDirty stays set while width or height is 0 or less, so recording happens on the first draw
    // that has a real size.
    if (w <= 0 || h <= 0) {
      return;
    }
    // Set before recording so invalidations raised by children during super.draw are posted rather
    // than wiped by the pvDirty = false that follows.
    isReRecording = true;
    WeexTracing.begin("NPPlatformViewWrapper#reRecordIfDirty");
    try {
      // ExternalViewRecorder impls record by themselves, which skips the size sync and the canvas
      // session below.
      if (pvImpl instanceof ExternalViewRecorder) {
        ((ExternalViewRecorder) pvImpl).recordExternalView();
        pvDirty = false;
        return;
      }

      // Pushes the size only when it changes. Example: after a resize from 100x50 to 120x50,
      // setStandalonePosition(120, 50) runs once and later recordings at 120x50 skip it.
      if (w != lastSyncedW || h != lastSyncedH) {
        pvImpl.setStandalonePosition(w, h);
        lastSyncedW = w;
        lastSyncedH = h;
      }
      GraphicsLayerImpl.RecordingSession session = pvImpl.beginRecording(w, h);
      try {
        // super.draw records the wrapper and its child tree into the session canvas; session.end
        // sits in finally so a throwing draw still closes the recording.
        super.draw(session.getCanvas());
      } finally {
        session.end();
      }
      // 录制完成，清除脏标记
      pvDirty = false;
    } finally {
      // Cleared in finally so an exception during recording does not leave every later
      // invalidation being posted.
      isReRecording = false;
      WeexTracing.end("NPPlatformViewWrapper#reRecordIfDirty");
    }

  }

  // ================= invalidate链路 =================

  /**
   * 子树失效时标脏并 invalidate，下次绘制前重新录制
   */
  @Override
  public void onDescendantInvalidated(@NonNull View child, @NonNull View target) {
    super.onDescendantInvalidated(child, target);
    // 录制中不直接标脏，post 到录制结束后再处理
    if (isReRecording) {
      // The posted task runs after the current draw returns, so its mark outlives the pvDirty =
      // false that ends the recording.
      post(new Runnable() {
        @Override
        public void run() {
          markDirtyAndInvalidate();
        }
      });
    } else {
      markDirtyAndInvalidate();
    }
  }

  /**
   * 子 View 失效 -> pvDirty，下次 drawInto 前 re-record。
   * 返回 null 阻止进一步向上传播。
   */
  @Override
  public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
    // super still updates the dirty rectangle, but returning null ends the ancestor walk; the
    // wrapper's own invalidate() in markDirtyAndInvalidate is what reaches the parent.
    super.invalidateChildInParent(location, dirty);
    // 录制中不直接标脏：见 onDescendantInvalidated 注释
    if (isReRecording) {
      post(new Runnable() {
        @Override
        public void run() {
          markDirtyAndInvalidate();
        }
      });
    } else {
      markDirtyAndInvalidate();
    }
    return null;
  }

  /**
   * Both invalidation overrides route here. The wrapper's own invalidate() schedules the next draw
   * pass, where preDraw or drawPVIntoParent rerecords.
   */
  private void markDirtyAndInvalidate() {
    pvDirty = true;
    invalidate();
  }

  /**
   * 上树时注册 preDraw 监听并标脏
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // preDraw 时兜底重新录制
    getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    // Forces a fresh recording after every attach to a window.
    pvDirty = true;
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      // < M 需要补发初始可见
      if (Build.VERSION.SDK_INT < 23) {
        dispatchPendingInitialVisibility();
      }
      // A window turning visible always rerecords, since preDraw skips recording for hidden
      // windows below API 26.
      markDirtyAndInvalidate();
    }
  }


  // preDraw 时如有需要重新录制 DisplayList
  private final ViewTreeObserver.OnPreDrawListener preDrawListener =
      new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // API < 26 时窗口不可见则不录制
          if (Build.VERSION.SDK_INT < 26 && getWindowVisibility() != VISIBLE) {
            return true;
          }
          // Returning true always lets the frame proceed; the recording made here is ready before
          // the same frame's draw.
          reRecordIfDirty();
          return true;
        }
      };

  @Override
  protected void onDetachedFromWindow() {
    ViewTreeObserver vto = getViewTreeObserver();
    // Removing a listener from an observer that is no longer alive throws, hence the check.
    if (vto.isAlive()) { // 先 removePreDrawListener 后 super.onDetach
      vto.removeOnPreDrawListener(preDrawListener);
    }
    super.onDetachedFromWindow();
  }

  /**
   * 外部通过 LayoutParams 设置宽高后，触发 measure + layout
   */
  public void forceMeasureAndLayout() {
    // Width and height must be explicit pixel values, as setNPSize sets them, because both become
    // EXACTLY measure specs.
    FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) getLayoutParams();
    if (flParams == null) {
      return;
    }
    // 先给子树打 forceLayout 标记，只在 PV 子树内部生效，不向上传播
    forceLayoutSubtree(this);
    measure(MeasureSpec.makeMeasureSpec(flParams.width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(flParams.height, MeasureSpec.EXACTLY));
    // Example: margins (10, 20) and size 100x50 lay out the wrapper at (10, 20, 110, 70).
    layout(flParams.leftMargin, flParams.topMargin,
        flParams.leftMargin + flParams.width, flParams.topMargin + flParams.height);
  }

  /**
   * 对根节点 forceLayout，并递归处理 LayoutParams 为空或任一维度为 MATCH_PARENT 的子 View
   */
  private static void forceLayoutSubtree(View root) {
    root.forceLayout();
    if (root instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) root;
      int n = vg.getChildCount();
      for (int i = 0; i < n; i++) {
        View child = vg.getChildAt(i);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Recursion only enters children whose size follows the parent (MATCH_PARENT or no
        // params); fixed-size and WRAP_CONTENT children keep their layout flags.
        if (lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
          forceLayoutSubtree(child);
        }
      }
    }
  }

  /**
   * 只触发 layout，不 measure，复用上次 measure 结果。
   */
  public void forceLayoutOnly() {
    FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) getLayoutParams();
    if (flParams == null) {
      return;
    }
    // Uses the same bounds as forceMeasureAndLayout; children are laid out with their previous
    // measured sizes.
    layout(flParams.leftMargin, flParams.topMargin,
        flParams.leftMargin + flParams.width, flParams.topMargin + flParams.height);
  }

  /**
   * 有 touchProcessor 时，按 npLeft/npTop 平移后交给它处理
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (touchProcessor == null) {
      return super.onTouchEvent(event);
    }
    // Example: with npLeft 30 and npTop 40, the matrix maps a local touch at (5, 5) to (35, 45).
    Matrix originalMest = new Matrix();
    originalMest.postTranslate(npLeft, npTop);
    return touchProcessor.onTouchEvent(event, originalMest);
  }

  /**
   * 拦截所有触摸事件，由 onTouchEvent 处理
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Children never receive touch events; every event goes to onTouchEvent above.
    return true;
  }

}
