/*
 * Binds ShopActivity's fifteen view fields with Butter Knife. The constructor looks up each
 * required view by id under a source view and assigns it, casting where the field has a specific
 * type. unbind sets every field back to null. A missing id or a wrong view class makes the
 * constructor throw, so the layout must contain all these views before binding.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.LoadingViewPager;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.view.BackToTopView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopPagerTabLayout;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

public class ShopActivity_ViewBinding implements Unbinder {
    private ShopActivity target;

    @UiThread
    public ShopActivity_ViewBinding(ShopActivity activity) {
        // Searches from the window's decor view, so the activity's content must already be set or
        // every lookup fails.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShopActivity_ViewBinding(ShopActivity target, View source) {
        this.target = target;

        target.vHeaderLayout = Utils.findRequiredViewAsType(source, R.id.head, "field 'vHeaderLayout'", ShopHeaderLayout.class);
        target.vTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'vTabLayout'", ShopPagerTabLayout.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vPager'", LoadingViewPager.class);
        target.vCart = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vCart'", LocalCartView.class);
        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'vErrorContainer'", FrameLayout.class);
        target.vProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'vProgressLayout'", ViewGroup.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ClockLoadingView.class);
        target.vDragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'vDragLayout'", NestedDragLayout.class);
        target.vBackToTop = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'vBackToTop'", BackToTopView.class);
        // Looked up as a plain View, so no type check is made for this field.
        target.vContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'vContentLayout'");
        target.vStatusBottomUp = Utils.findRequiredViewAsType(source, R.id.bottom_up_layout, "field 'vStatusBottomUp'", ShopStatusBottomUpView.class);
        target.vBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'vBottomContainer'");
        target.vShopStatusLayout = Utils.findRequiredViewAsType(source, R.id.shop_status_layout, "field 'vShopStatusLayout'", ViewGroup.class);
        target.vShopStatus = Utils.findRequiredViewAsType(source, R.id.shop_status, "field 'vShopStatus'", TextView.class);
        target.vFadingEdge = Utils.findRequiredView(source, R.id.fading_edge, "field 'vFadingEdge'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopActivity target = this.target;
        // Binding is single-use: after unbind, target is null and any further call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views, and any use of them
        // after unbind sees null.
        target.vHeaderLayout = null;
        target.vTabLayout = null;
        target.vPager = null;
        target.vCart = null;
        target.vErrorContainer = null;
        target.vProgressLayout = null;
        target.vProgress = null;
        target.vDragLayout = null;
        target.vBackToTop = null;
        target.vContentLayout = null;
        target.vStatusBottomUp = null;
        target.vBottomContainer = null;
        target.vShopStatusLayout = null;
        target.vShopStatus = null;
        target.vFadingEdge = null;
    }
}
