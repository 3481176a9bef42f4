/*
 * A FrameLayout that draws none of its children but still passes their invalidations upward. It
 * first converts each dirty rectangle into its own coordinates and clips or widens it.
 */
package io.unicorn.native_painting.platform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class NPPlatformViewsContainer extends FrameLayout {

  public NPPlatformViewsContainer(Context context) {
    super(context);
  }

  /**
   * 把子 View 的脏矩形换算到自身坐标，按 clipChildren 裁剪或合并后继续交给父容器
   */
  @Override
  public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
    // 脏矩形换算到自身坐标
    int[] loc = location;
    int pos1 = loc[0];
    int pos2 = loc[1];
    // Example: a child dirty rect (0,0,10,10) at location (50,60) with no scroll becomes
    // (50,60,60,70).
    dirty.offset(pos1 - this.getScrollX(), pos2 - this.getScrollY());
    if (this.getClipChildren()) {
      boolean intersect = dirty.intersect(0, 0, this.getWidth(), this.getHeight());
      if (!intersect) {
        dirty.setEmpty();
      }
    } else {
      // With clipChildren off, the rectangle grows to cover the whole container as well.
      dirty.union(0, 0, this.getWidth(), this.getHeight());
    }
    // location now holds this view's offset for the next ancestor's conversion.
    loc[0] = getLeft();
    loc[1] = getTop();
    return getParent();
  }

  /**
   * 不绘制子 View
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
  }
}
