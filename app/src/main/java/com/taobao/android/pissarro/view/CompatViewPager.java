/*
 * A ViewPager whose paging can be switched off with a lock flag. While locked, both intercept and
 * touch handling return false without reaching ViewPager, so swipes do not change pages. An
 * IllegalArgumentException thrown by ViewPager's intercept is printed and treated as "not
 * intercepted".
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CompatViewPager extends ViewPager {

  private static transient IpChange $ipChange;
  private boolean isLocked = false;

  public CompatViewPager(Context context) {
    super(context);
  }

  public CompatViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115096")) {
      return (boolean) $ipChange.ipc$dispatch(
              "115096",
              new Object[]{this, ev});
    }
    // While locked, returning false leaves the touch with the child page.
    if (!isLocked) {
      try {
        return super.onInterceptTouchEvent(ev);
      } catch (IllegalArgumentException e) {
        // After printing, control falls through to return false, so the child keeps the gesture.
        e.printStackTrace();
      }
    }
    return false;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115107")) {
      return (boolean) $ipChange.ipc$dispatch(
              "115107",
              new Object[]{this, ev});
    }
    if (!isLocked) {
      return super.onTouchEvent(ev);
    }
    // While locked, the pager does not consume the event.
    return false;
  }

  public void toggleLock() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115125")) {
      $ipChange.ipc$dispatch(
              "115125",
              new Object[]{this});
      return;
    }
    // Flips the lock; setLocked sets it directly instead.
    isLocked = !isLocked;
  }

  public void setLocked(boolean isLocked) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115117")) {
      $ipChange.ipc$dispatch(
              "115117",
              new Object[]{this, isLocked});
      return;
    }
    this.isLocked = isLocked;
  }

  public boolean isLocked() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115089")) {
      return (boolean) $ipChange.ipc$dispatch(
              "115089",
              new Object[]{this});
    }
    return isLocked;
  }
}
