/*
 * One static flag gates every instance, so after any click all debounced listeners ignore taps
 * until the posted runnable re-enables them on the view's thread.
 */
package me.ele.im.uikit.internal;

import android.view.View;

/**
 * 防抖动点击的监听器
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
  static boolean enabled = true;

  private static final Runnable ENABLE_AGAIN = new Runnable() {
    @Override public void run() {
      enabled = true;
    }
  };

  @Override public final void onClick(View v) {
    if (enabled) {
      enabled = false;
      v.post(ENABLE_AGAIN);
      doClick(v);
    }
  }

  public abstract void doClick(View v);
}
