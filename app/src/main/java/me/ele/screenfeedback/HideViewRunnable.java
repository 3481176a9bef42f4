/*
 * Sets a view to GONE when run, holding it only weakly so a pending post does not keep it alive.
 */
package me.ele.screenfeedback;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 隐藏 View 的任务
 */
public class HideViewRunnable implements Runnable {
  private WeakReference<View> viewRef;

  public HideViewRunnable(View view) {
    this.viewRef = new WeakReference<>(view);
  }

  @Override
  public void run() {
    View view = viewRef.get();
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }
}
