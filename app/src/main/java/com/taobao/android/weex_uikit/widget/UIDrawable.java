/*
 * Gives the uikit drawables a shared base. The final draw hands off to the subclass's onDraw.
 * invalidateSelf first tells the attached UINode and then runs the normal Drawable invalidation.
 * Subclasses can read an optional padding rectangle through getters that fall back to zero. As in
 * its subclasses, each method first hands the call to ipc$dispatch when
 * AndroidInstantRuntime.support reports its id.
 */
package com.taobao.android.weex_uikit.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.UINode;

public abstract class UIDrawable extends Drawable {
  private static transient IpChange $ipChange;

  /**
   * Node to notify on invalidation, set through setAttachedNode; it may be null, and then only the
   * Drawable callback runs.
   */
  private UINode attachedNode;

  /**
   * May be null, so subclasses read it through the getters rather than directly.
   */
  protected Rect padding;

  /**
   * Each padding getter returns 0 when no padding is set, so callers need no null check.
   */
  protected int getPaddingLeft() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127413")) {
      return ((Integer) ipChange.ipc$dispatch("127413", new Object[]{this}));
    }
    return padding != null ? padding.left : 0;
  }

  protected int getPaddingTop() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127433")) {
      return ((Integer) ipChange.ipc$dispatch("127433", new Object[]{this}));
    }
    return padding != null ? padding.top : 0;
  }

  protected int getPaddingBottom() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127396")) {
      return ((Integer) ipChange.ipc$dispatch("127396", new Object[]{this}));
    }
    return padding != null ? padding.bottom : 0;
  }

  protected int getPaddingRight() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127423")) {
      return ((Integer) ipChange.ipc$dispatch("127423", new Object[]{this}));
    }
    return padding != null ? padding.right : 0;
  }

  public void setPadding(Rect padding) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127484")) {
      ipChange.ipc$dispatch("127484", new Object[]{this, padding});
      return;
    }
    // The Rect is stored as given, so later changes to it show up in these getters.
    this.padding = padding;
  }

  /**
   * Marked final so subclasses draw only through onDraw.
   */
  @Override
  public final void draw(@NonNull Canvas canvas) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127373")) {
      ipChange.ipc$dispatch("127373", new Object[]{this, canvas});
      return;
    }
    onDraw(canvas);
  }

  @Override
  @CallSuper
  public void invalidateSelf() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127442")) {
      ipChange.ipc$dispatch("127442", new Object[]{this});
      return;
    }
    // The node is told first, then super.invalidateSelf notifies the Drawable callback as usual.
    if (this.attachedNode != null) {
      this.attachedNode.invalidate();
    }
    super.invalidateSelf();
  }

  protected abstract void onDraw(@NonNull Canvas canvas);

  public void setAttachedNode(UINode attachedNode) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127470")) {
      ipChange.ipc$dispatch("127470", new Object[]{this, attachedNode});
      return;
    }
    this.attachedNode = attachedNode;
  }

  /**
   * The default body does nothing with alpha; BackgroundDrawable overrides it to apply alpha to
   * its paint.
   */
  @Override
  public void setAlpha(int alpha) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127459")) {
      ipChange.ipc$dispatch("127459", new Object[]{this, alpha});
    }
  }

  /**
   * Like setAlpha, the default body ignores the filter unless a subclass overrides it.
   */
  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127479")) {
      ipChange.ipc$dispatch("127479", new Object[]{this, colorFilter});
    }
  }

  @Override
  public int getOpacity() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127382")) {
      return ((Integer) ipChange.ipc$dispatch("127382", new Object[]{this}));
    }
    // The default result is opaque, and BackgroundDrawable returns the same.
    return PixelFormat.OPAQUE;
  }

  /**
   * Check if the Drawable's content is empty.
   *
   * @return whether the Drawable's content is empty.
   */
  public boolean isContentEmpty() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "127451")) {
      return ((Boolean) ipChange.ipc$dispatch("127451", new Object[]{this}));
    }
    // The base always reports content, and a subclass must override this to report an empty
    // drawable.
    return false;
  }
}
