/*
 * Connects FoodDetailActivity to the views in its layout. The constructors look up seven views by
 * id and store each one, cast to its declared type, in a field of the activity, and unbind sets
 * those fields back to null. Binding has to happen after the content view is set, and unbind may
 * run only once per binding object.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

public class FoodDetailActivity_ViewBinding implements Unbinder {
  private FoodDetailActivity target;

  @UiThread
  public FoodDetailActivity_ViewBinding(FoodDetailActivity target) {
    // The window's decor view is the lookup root, so the search covers the whole window, including
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodDetailActivity_ViewBinding(FoodDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: Butter Knife's Utils throws if the id is missing or the view has a
    // different type, and puts the field name in the message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);
    target.mPagerLayout = Utils.findRequiredViewAsType(source, R.id.pager_layout, "field 'mPagerLayout'", FoodDetailFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", ContentLoadingLayout.class);
    target.localCartView = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'localCartView'", LocalCartView.class);
    target.scrollBar = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'scrollBar'", RecyclerViewScrollBar.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'errorContainer'", FrameLayout.class);
    target.vBottomUp = Utils.findRequiredViewAsType(source, R.id.bottom_up_layout, "field 'vBottomUp'", ShopStatusBottomUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodDetailActivity target = this.target;
    // A null target means unbind already ran on this object. The reference is dropped before the
    // fields are cleared, so this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mPagerLayout = null;
    target.loadingLayout = null;
    target.localCartView = null;
    target.scrollBar = null;
    target.errorContainer = null;
    target.vBottomUp = null;
  }
}
