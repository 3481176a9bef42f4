/*
 * A GPUImageView that hosts pluggable features and forwards bitmap changes, layout, drawing,
 * window attach and detach, and touches to each feature implementing the matching callback
 * interface, in the order they were added. Layout, draw and touch hooks come in before/after pairs
 * around the superclass call. The Mode decides whether touches go to GPUImageView or to the
 * feature-touch listener and click tracking. The first SurfaceView found among the children is
 * given a transparent pixel format and media-overlay Z order.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.LayoutCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;
import com.taobao.android.pissarro.view.feature.impl.GraffitiFeature;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FeatureGPUImageView extends GPUImageView {

  private static transient IpChange $ipChange;
  /**
   * Features in the order they were added; the same feature can be added twice.
   */
  private List<AbsFeature<FeatureGPUImageView>> mFeatureList = new ArrayList<>();
  private Mode mMode = Mode.NONE;
  /**
   * Kept so features added later are built from the same XML attributes as this view.
   */
  private AttributeSet mAttrs;
  /**
   * Movement threshold in pixels within which a touch still counts as a click.
   */
  private int mTouchSlop;
  private OnFeatureTouchListener mOnFeatureTouchListener;
  private int mTouchX;
  private int mTouchY;
  private boolean mPerformClick;
  private Bitmap mCurrentBitmap;
  private SurfaceView mSurfaceView;

  public FeatureGPUImageView(Context context) {
    this(context, null);
  }

  public FeatureGPUImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mAttrs = attrs;
    mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    // Runs after the superclass constructor, which is when the child views it searches exist.
    mSurfaceView = getSurfaceView(this);
    if (mSurfaceView != null) {
      mSurfaceView.setZOrderMediaOverlay(true);
      mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

  }

  /**
   * Checks children in order: the first SurfaceView child is returned, and at the first ViewGroup
   * child the search descends into it and returns whatever that finds, null included.
   */
  private SurfaceView getSurfaceView(ViewGroup viewGroup) {
      if (AndroidInstantRuntime.support($ipChange, "115320")) {
          return (SurfaceView) $ipChange.ipc$dispatch("115320", new Object[]{this, viewGroup});
      }
      final int childCount = viewGroup.getChildCount();
      for (int i = 0; i < childCount; ++i) {
          View child = viewGroup.getChildAt(i);
          if (child instanceof SurfaceView) {
              return (SurfaceView) child;
          } else if (child instanceof ViewGroup) {
              return getSurfaceView((ViewGroup) child);
          }
      }

      return null;
  }

  public Mode getMode() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115303")) {
      return (Mode) $ipChange.ipc$dispatch(
              "115303",
              new Object[]{this});
    }
    return mMode;
  }

  public void setOnFeatureTouchListener(
          OnFeatureTouchListener onFeatureTouchListener) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115453")) {
      $ipChange.ipc$dispatch(
              "115453",
              new Object[]{this, onFeatureTouchListener});
      return;
    }
    mOnFeatureTouchListener = onFeatureTouchListener;
  }

  public void setMode(Mode mode) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115450")) {
      $ipChange.ipc$dispatch(
              "115450",
              new Object[]{this, mode});
      return;
    }
    mMode = mode;
  }

  public void addFeature(AbsFeature<FeatureGPUImageView> feature) {
      if (AndroidInstantRuntime.support($ipChange, "115232")) {
          $ipChange.ipc$dispatch("115232", new Object[]{this, feature});
          return;
      }

    // The host is set before constructor so the feature can reach this view while initializing.
    feature.setHost(this);
    // Features are built with this view's attributes and a default style attribute of 0.
    feature.constructor(getContext(), mAttrs, 0);
    mFeatureList.add(feature);

  }

  public GraffitiFeature getGraffitiFeature() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115282")) {
      return (GraffitiFeature) $ipChange.ipc$dispatch(
              "115282",
              new Object[]{this});
    }
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      // Needs an exact class match, so a subclass of GraffitiFeature is not returned; the first
      // match wins and null means none was added.
      if (f.getClass() == GraffitiFeature.class) return (GraffitiFeature) f;
    }
    return null;
  }

  public MosaicFeature getMosaicFeature() {

    if (AndroidInstantRuntime.support(
            $ipChange,
            "115312")) {
      return (MosaicFeature) $ipChange.ipc$dispatch(
              "115312",
              new Object[]{this});
    }

    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f.getClass() == MosaicFeature.class) return (MosaicFeature) f;
    }
    return null;
  }

  @Override public void setImage(Bitmap bitmap) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115440")) {
      $ipChange.ipc$dispatch(
              "115440",
              new Object[]{this, bitmap});
      return;
    }
    // Stored before super.setImage so getBitmap returns this same object; the features are
    // notified only after GPUImage has received it.
    mCurrentBitmap = bitmap;
    super.setImage(bitmap);
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof BitmapCallback) ((BitmapCallback) f).afterSetBitmap(bitmap);
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115397")) {
      $ipChange.ipc$dispatch(
              "115397",
              new Object[]{this, changed, left, top, right, bottom});
      return;
    }
    // Each layout-aware feature runs before the superclass lays out children, and again after,
    // with the same bounds.
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof LayoutCallback) ((LayoutCallback) f).beforeOnLayout(changed,
          left, top, right, bottom);
    }
    super.onLayout(changed, left, top, right, bottom);
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof LayoutCallback) ((LayoutCallback) f).afterOnLayout(changed, left, top, right,
          bottom);
    }
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115247")) {
      $ipChange.ipc$dispatch(
              "115247",
              new Object[]{this, canvas});
      return;
    }
    // Features drawing in the before hook end up under the children's content and those in the
    // after hook over it.
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof CanvasCallback) ((CanvasCallback) f).beforeDispatchDraw(canvas);
    }
    super.dispatchDraw(canvas);
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof CanvasCallback) ((CanvasCallback) f).afterDispatchDraw(canvas);
    }
  }

  @Override protected void onAttachedToWindow() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115371")) {
      $ipChange.ipc$dispatch(
              "115371",
              new Object[]{this});
      return;
    }
    super.onAttachedToWindow();
    // Features are told after the superclass attaches; on detach they are likewise told after the
    // superclass.
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof LifecycleCallback) ((LifecycleCallback) f).onAttachedToWindow();
    }
  }

  @Override protected void onDetachedFromWindow() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115379")) {
      $ipChange.ipc$dispatch(
              "115379",
              new Object[]{this});
      return;
    }
    super.onDetachedFromWindow();
    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof LifecycleCallback) ((LifecycleCallback) f).onDetachedFromWindow();
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115428")) {
      return (boolean) $ipChange.ipc$dispatch(
              "115428",
              new Object[]{this, event});
    }
    // Stays true in the feature modes, so this view keeps receiving the rest of the gesture.
    boolean handled = true;

    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      // Before hooks run in every mode, including NONE.
      if (f instanceof TouchEventCallback) ((TouchEventCallback) f).beforeOnTouchEvent(event);
    }

    if (mMode == Mode.NONE) {
      handled = super.onTouchEvent(event);
    } else {
      // The listener sees every event in the feature modes, before the click tracking below.
      if (mOnFeatureTouchListener != null) mOnFeatureTouchListener.onFeatureTouch(event);

      int x = (int) event.getX();
      int y = (int) event.getY();

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // The down point is the reference for the slop test on later moves.
          mTouchX = x;
          mTouchY = y;
          break;
        case MotionEvent.ACTION_MOVE:
          // Recomputed on each move; with slop 8 and a down at (100,100), a move to (105,109) has
          // dy 9 > 8, so the flag becomes false.
          mPerformClick = isClickInView(x, y);
          break;
        case MotionEvent.ACTION_UP:
          // UP changes no state here.
          break;
      }
    }

    for (AbsFeature<FeatureGPUImageView> f : mFeatureList) {
      if (f instanceof TouchEventCallback) ((TouchEventCallback) f).afterOnTouchEvent(event);
    }

    return handled;
  }

  private boolean isClickInView(int x, int y) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115336")) {
      return (boolean) $ipChange.ipc$dispatch(
              "115336",
              new Object[]{this, x, y});
    }
    // True only when both axis distances from the down point are within the slop, inclusive.
    return !(Math.abs(x - mTouchX) > mTouchSlop || Math.abs(y - mTouchY) > mTouchSlop);
  }

  public Bitmap getBitmap() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115267")) {
      return (Bitmap) $ipChange.ipc$dispatch(
              "115267",
              new Object[]{this});
    }
    // Returns the bitmap last passed to setImage, not a rendering read back from the view.
    return mCurrentBitmap;
  }

  public interface OnFeatureTouchListener {
    void onFeatureTouch(MotionEvent event);
  }

  public enum Mode {
    /**
     * NONE is the default set in the field initializer.
     */
    GRAFFITI, NONE, MOSAIC,
  }
}
