/*
 * ViewPager whose paging can be switched off at runtime. mScrollable, true by default, gates both
 * touch methods. When it is false, both return false without calling the superclass, so drags fall
 * through to child views and the pager never pages by touch. The same flag decides whether a
 * programmatic setCurrentItem(int) smooth-scrolls or jumps.
 */
package me.ele.newretail.pack.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ScrollViewPager extends ViewPager {
  private static transient IpChange $ipChange;

  private boolean mScrollable = true;

  public ScrollViewPager(Context context) {
    super(context);
  }

  public ScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollable(boolean scrollable) {
    if (AndroidInstantRuntime.support($ipChange, "13598")) {
      $ipChange.ipc$dispatch("13598", new Object[]{this, scrollable});
      return;
    }

    mScrollable = scrollable;
  }

  @Override
  public void setCurrentItem(int item) {
    if (AndroidInstantRuntime.support($ipChange, "13597")) {
      $ipChange.ipc$dispatch("13597", new Object[]{this, item});
      return;
    }

    // With scrolling disabled, a programmatic page change jumps straight to the item without
    // animation.
    super.setCurrentItem(item, mScrollable);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (AndroidInstantRuntime.support($ipChange, "13588")) {
      return (boolean) $ipChange.ipc$dispatch("13588", new Object[]{this, ev});
    }

    // Short-circuits, so the superclass never sees touch events while scrolling is disabled.
    return mScrollable && super.onTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (AndroidInstantRuntime.support($ipChange, "13576")) {
      return (boolean) $ipChange.ipc$dispatch("13576", new Object[]{this, ev});
    }

    return !!mScrollable && super.onInterceptTouchEvent(ev);
  }
}
