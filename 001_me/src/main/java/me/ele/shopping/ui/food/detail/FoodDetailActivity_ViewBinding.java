/*
 * Butter Knife binding that finds seven views of FoodDetailActivity by id inside a source view and
 * assigns them to its fields. It clears those fields again on unbind.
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
    /**
     * Held until unbind, which sets it to null to mark the bindings as cleared.
     */
    private FoodDetailActivity target;

    @UiThread
    public FoodDetailActivity_ViewBinding(FoodDetailActivity target) {
        // Without an explicit source, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodDetailActivity_ViewBinding(FoodDetailActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field in the message.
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
        // A second unbind throws rather than clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is released before its view fields are nulled.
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
