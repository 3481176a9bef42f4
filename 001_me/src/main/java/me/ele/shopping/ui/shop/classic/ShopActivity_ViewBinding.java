/*
 * Binds seventeen views of a ShopActivity by id when constructed, and clears them again in unbind.
 * The constructor stores the target, then fills each field with a required lookup under source.
 * The lookup is typed to the field's class wherever a specific view type is needed. No click
 * listeners are attached here, so unbind has only references to clear. It nulls the same fields in
 * the same order, then drops the target, after which a second unbind throws.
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

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.LoadingViewPager;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.view.BackToTopView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopPagerTabLayout2;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

public class ShopActivity_ViewBinding<T extends ShopActivity> implements Unbinder {

    public T target;

    @UiThread
    public ShopActivity_ViewBinding(T target, View source) {
        // The returned value is not kept, so this lookup does not change which bindings are made.
        InstantFixClassMap.get(3851, 19093);
        this.target = target;

        // Every lookup is required. If an id is absent under source, construction fails at that
        // lookup and the fields after it stay unassigned.
        target.vHeaderLayout = Utils.findRequiredViewAsType(source, R.id.head, "field 'vHeaderLayout'", ShopHeaderLayout.class);
        target.vTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'vTabLayout'", ShopPagerTabLayout2.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vPager'", LoadingViewPager.class);
        target.vCart = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vCart'", LocalCartView.class);
        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'vErrorContainer'", FrameLayout.class);
        target.vProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'vProgressLayout'", ViewGroup.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ClockLoadingView.class);
        target.vDragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'vDragLayout'", NestedDragLayout.class);
        target.vBackToTop = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'vBackToTop'", BackToTopView.class);
        // vContentLayout, vBottomContainer, vFadingEdge and vDiscountHelperEntrance use
        // findRequiredView without a class, so they are plain View references with no type check.
        target.vContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'vContentLayout'");
        target.vStatusBottomUp = Utils.findRequiredViewAsType(source, R.id.bottom_up_layout, "field 'vStatusBottomUp'", ShopStatusBottomUpView.class);
        target.vBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'vBottomContainer'");
        target.vShopStatusLayout = Utils.findRequiredViewAsType(source, R.id.shop_status_layout, "field 'vShopStatusLayout'", ViewGroup.class);
        target.vShopStatus = Utils.findRequiredViewAsType(source, R.id.shop_status, "field 'vShopStatus'", TextView.class);
        target.vFadingEdge = Utils.findRequiredView(source, R.id.fading_edge, "field 'vFadingEdge'");
        target.vDiscountHelperEntrance = Utils.findRequiredView(source, R.id.discount_helper_entrance, "field 'vDiscountHelperEntrance'");
        // This is the DiscountHelperLayout panel. Binding it here does not supply its shop or
        // listener, which its update method must set before it is toggled.
        target.vDiscountHelper = Utils.findRequiredViewAsType(source, R.id.discount_helper, "field 'vDiscountHelper'", DiscountHelperLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a change object is returned, unbinding is handed to it with this method's id and
        // the binding, and none of the fields below are cleared.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3851, 19094);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(19094, this);
        } else {
            T target = this.target;
            // A null target means the bindings were already cleared, so a repeated unbind fails
            // loudly instead of doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {

                // After this point each of these activity fields reads as null, so code that runs
                // after unbind must not use them.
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
                target.vDiscountHelperEntrance = null;
                target.vDiscountHelper = null;
                // The target is cleared last, and that is what makes the null check above reject a
                // second call.
                this.target = null;
            }
        }
    }
}
