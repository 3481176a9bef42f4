/*
 * Adapts a ViewGroup to the ViewHost contract, with the group itself serving as the content
 * container.
 */
package me.ele.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupHost extends ViewHost<ViewGroup> {

  ViewGroupHost(ViewGroup host) {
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
    return getHost().hasWindowFocus();
  }

  @Override
  protected void setLayoutRes(int layoutRes) {
    // Each content setter first removes all children, so the group holds only the newest content.
    // Here the layout is inflated with the group as its parent and attached to it.
    getHost().removeAllViews();
    getLayoutInflater().inflate(layoutRes, getHost());
  }

  @Override
  protected void setContentView4(View view) {
    getHost().removeAllViews();
    getHost().addView(view);
  }

  @Override
  protected void setContentView3(View view, ViewGroup.LayoutParams params) {
    getHost().removeAllViews();
    getHost().addView(view, params);
  }

  @Override
  protected boolean hideSoftInputForWindow() {
    // Passes the group itself, so its window token decides which window the keyboard is hidden
    // for.
    return hideSoftInputForView(getHost());
  }
}
