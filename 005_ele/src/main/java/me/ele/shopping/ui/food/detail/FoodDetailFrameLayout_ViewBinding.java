/*
 * Connects FoodDetailFrameLayout to its child views. The constructors look up nine children by id
 * and assign them to the layout's fields, and unbind sets them back to null. These are the fields
 * the layout's methods read, so they stay usable only between binding and unbind.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

public class FoodDetailFrameLayout_ViewBinding implements Unbinder {
  private FoodDetailFrameLayout target;

  @UiThread
  public FoodDetailFrameLayout_ViewBinding(FoodDetailFrameLayout target) {
    // The layout is its own lookup root, so only views in its own subtree are found, and its
    // children must already be inflated.
    this(target, target);
  }

  @UiThread
  public FoodDetailFrameLayout_ViewBinding(FoodDetailFrameLayout target, View source) {
    this.target = target;

    // Every required lookup throws, naming the field, if the id is missing or, for typed lookups,
    // the view has another type.
    target.mFoodDetailToolbar = Utils.findRequiredViewAsType(source, R.id.food_detail_toolbar, "field 'mFoodDetailToolbar'", Toolbar.class);
    target.mFoodDetailName = Utils.findRequiredViewAsType(source, R.id.food_detail_name, "field 'mFoodDetailName'", TextView.class);
    target.mCardViewGroup = Utils.findRequiredViewAsType(source, R.id.food_card_view, "field 'mCardViewGroup'", CardViewGroup.class);
    target.mSpDetailListView = Utils.findRequiredViewAsType(source, R.id.id_detail_list, "field 'mSpDetailListView'", EMRecyclerView.class);
    target.mStickOperationHeader = Utils.findRequiredViewAsType(source, R.id.stick_operation_header, "field 'mStickOperationHeader'", FoodOperationHeaderView.class);
    target.mLocalCartView = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'mLocalCartView'", LocalCartView.class);
    // These two are stored as plain View, so presence is the only check.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.mToolbarGradualBg = Utils.findRequiredView(source, R.id.toolbar_gradual_bg, "field 'mToolbarGradualBg'");
    target.vBottomUp = Utils.findRequiredViewAsType(source, R.id.bottom_up_layout, "field 'vBottomUp'", ShopStatusBottomUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodDetailFrameLayout target = this.target;
    // A null target means unbind already ran on this object, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFoodDetailToolbar = null;
    target.mFoodDetailName = null;
    target.mCardViewGroup = null;
    target.mSpDetailListView = null;
    target.mStickOperationHeader = null;
    target.mLocalCartView = null;
    target.mFakeStatusBar = null;
    target.mToolbarGradualBg = null;
    target.vBottomUp = null;
  }
}
