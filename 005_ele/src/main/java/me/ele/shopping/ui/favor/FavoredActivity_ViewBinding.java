/*
 * Binds the activity's list and empty views by resource id and clears them on unbind. The lookups
 * throw if a required view is missing. Because unbind nulls its activity reference first, a second
 * call throws IllegalStateException.
 */
package me.ele.shopping.ui.favor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class FavoredActivity_ViewBinding implements Unbinder {
  private FavoredActivity activity;

  @UiThread
  public FavoredActivity_ViewBinding(FavoredActivity activity) {
    // With no source given, views are searched in the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FavoredActivity_ViewBinding(FavoredActivity activity, View source) {
    this.activity = activity;

    activity.shopListView = Utils.findRequiredViewAsType(source, R.id.favored_shop_list, "field 'shopListView'", EMRecyclerView.class);
    activity.emptyView = Utils.findRequiredView(source, R.id.favored_list_emtpy_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoredActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.shopListView = null;
    activity.emptyView = null;
  }
}
