/*
 * Adapts a Dialog to the ViewHost contract. Context, view lookup and content setting go straight
 * to the dialog. Focus checks and keyboard hiding go through the dialog's window and its decor
 * view.
 */
package me.ele.mvp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class DialogHost extends ViewHost<Dialog> {

  /**
   * Package-private, so only classes in this package can wrap a dialog.
   */
  DialogHost(Dialog host) {
    super(host);
  }

  @Override
  public Context getContext() {
    return getHost().getContext();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected <V extends View> V findViewById2(int id) {
    return (V) getHost().findViewById(id);
  }

  @Override
  protected boolean hasWindowFocus2() {
    // The window or its decor view may be null; either case returns false instead of throwing.
    Window window = getHost().getWindow();
    if (null != window) {
      View view = window.getDecorView();
      if (null != view) {
        return view.hasWindowFocus();
      }
    }
    return false;
  }

  @Override
  protected void setLayoutRes(int layoutRes) {
    getHost().setContentView(layoutRes);
  }

  @Override
  protected void setContentView4(View view) {
    getHost().setContentView(view);
  }

  @Override
  protected void setContentView3(View view, ViewGroup.LayoutParams params) {
    getHost().setContentView(view, params);
  }

  @Override
  protected boolean hideSoftInputForWindow() {
    // Without a window there is no decor view to hide the keyboard from, so this returns false.
    Window window = getHost().getWindow();
    if (null != window) {
      return hideSoftInputForView(window.getDecorView());
    }
    return false;
  }
}
