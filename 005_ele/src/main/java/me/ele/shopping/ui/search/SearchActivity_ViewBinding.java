/*
 * Binds SearchActivity's four view fields by id from a root view and clears them again on unbind.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity activity;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity activity) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already
    // contain these ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    activity.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ViewGroup.class);
    activity.fakeToolBar = Utils.findRequiredViewAsType(source, R.id.fake_tool_bar, "field 'fakeToolBar'", FrameLayout.class);
    activity.fakeStatusView = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusView'");
    activity.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_unique, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity activity = this.activity;
    // A second unbind throws, because the first one clears the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.parentLayout = null;
    activity.fakeToolBar = null;
    activity.fakeStatusView = null;
    activity.contentLayout = null;
  }
}
