/*
 * Binds the activity's seven view fields to their layout views by id and clears them again on
 * unbind. Lookups use the required variants, so a missing or wrongly typed view fails at binding
 * time with the quoted field name in the message.
 */
package me.ele.shopping.ui.shop.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;

public class InsideShopSearchActivity_ViewBinding implements Unbinder {
  private InsideShopSearchActivity target;

  @UiThread
  public InsideShopSearchActivity_ViewBinding(InsideShopSearchActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsideShopSearchActivity_ViewBinding(InsideShopSearchActivity target, View source) {
    // Kept only so that unbind can find and clear the same activity.
    this.target = target;

    target.fakeToolBar = Utils.findRequiredViewAsType(source, R.id.fake_tool_bar, 
        "field 'fakeToolBar'", FrameLayout.class);
    target.matchedFoodList = Utils.findRequiredViewAsType(source, R.id.search_result_food_list, 
        "field 'matchedFoodList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.search_empty_view, 
        "field 'emptyView'");
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.progress_layout, 
        "field 'loadingContainer'", ViewGroup.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, 
        "field 'errorContainer'", ViewGroup.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.progress, 
        "field 'loadingView'", ClockLoadingView.class);
    target.localCartView = Utils.findRequiredViewAsType(source, R.id.cart_view_id, 
        "field 'localCartView'", LocalCartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsideShopSearchActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.fakeToolBar = null;
    target.matchedFoodList = null;
    target.emptyView = null;
    target.loadingContainer = null;
    target.errorContainer = null;
    target.loadingView = null;
    target.localCartView = null;
  }
}
