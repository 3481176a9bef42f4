/*
 * Binds the views of a ShopDetailActivity layout to the activity's fields, and later clears them.
 * The constructor looks up each view by id under the given source view through Butter Knife's
 * Utils helpers, which throw if a required view is missing or has the wrong type. unbind sets
 * every one of those fields back to null and drops target, so a second unbind throws
 * IllegalStateException. Build the binding once after the layout is inflated, and call unbind once
 * when the views are no longer used.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.cart.view.LocalCartView;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.LoadingViewPager;
import me.ele.components.refresh.EleLoadingView;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.SpdShopStatusLayout;
import me.ele.shopdetail.ui.shop.classic.widget.SpdTabLayoutWrapper;
import me.ele.shopdetail.ui.shop.classic.widget.NavigatorLayout;
import me.ele.shopdetail.v2.ui.shop.classic.view.header.HeaderLayout;
import me.ele.shopping.ui.shop.classic.DiscountHelperLayout;
import me.ele.shopping.ui.shop.classic.view.BackToTopView;

public class ShopDetailActivity_ViewBinding<T extends ShopDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; it is set to null by unbind, which is how unbind detects
     * that it is being called a second time.
     */
    public T target;

    @UiThread
    public ShopDetailActivity_ViewBinding(T target, View source) {
        // The result of the lookup is ignored here, unlike in unbind, so the constructor always
        // runs its own body.
        InstantFixClassMap.get(1170, 6333);
        this.target = target;
        // The string argument only names the field in the exception message, so a missing or
        // mistyped view points straight at the field that could not be bound.
        target.vHeaderLayout = Utils.findRequiredViewAsType(source, R.id.head, "field 'vHeaderLayout'", HeaderLayout.class);
        target.vTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'vTabLayout'", SpdTabLayoutWrapper.class);
        target.vNavigatorLayout = Utils.findRequiredViewAsType(source, R.id.spd_navigator_layout, "field 'vNavigatorLayout'", NavigatorLayout.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vPager'", LoadingViewPager.class);
        target.vCart = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vCart'", LocalCartView.class);
        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'vErrorContainer'", FrameLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", EleErrorView.class);
        target.vProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'vProgressLayout'", ViewGroup.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", EleLoadingView.class);
        target.vBackToTop = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'vBackToTop'", BackToTopView.class);
        // The lookups without a class argument (content, bottom container, fading edge, discount
        // entrance) return a plain View and do no type check.
        target.vContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'vContentLayout'");
        target.vStatusBottomUp = Utils.findRequiredViewAsType(source, R.id.bottom_up_layout, "field 'vStatusBottomUp'", SpdShopStatusLayout.class);
        target.vBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'vBottomContainer'");
        target.vShopStatusLayout = Utils.findRequiredViewAsType(source, R.id.shop_status_layout, "field 'vShopStatusLayout'", ViewGroup.class);
        target.vShopStatus = Utils.findRequiredViewAsType(source, R.id.shop_status, "field 'vShopStatus'", TextView.class);
        target.vFadingEdge = Utils.findRequiredView(source, R.id.fading_edge, "field 'vFadingEdge'");
        target.vDiscountHelperEntrance = Utils.findRequiredView(source, R.id.discount_helper_entrance, "field 'vDiscountHelperEntrance'");
        target.vDiscountHelper = Utils.findRequiredViewAsType(source, R.id.discount_helper, "field 'vDiscountHelper'", DiscountHelperLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the lookup returns a non-null IncrementalChange, the call is handed to it and the
        // rest of this body is skipped.
        IncrementalChange change = InstantFixClassMap.get(1170, 6334);
        if (change != null) {
            change._access$dispatch(6334, this);
            return;
        }

        // Reading target into a local first lets a repeated unbind fail fast, before any field is
        // touched.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");


        // Nulling each field lets the views, and the Context they hold, be released while the
        // activity object lives on; the order of these assignments does not matter.
        target.vHeaderLayout = null;
        target.vTabLayout = null;
        target.vNavigatorLayout = null;
        target.vPager = null;
        target.vCart = null;
        target.vErrorContainer = null;
        target.mErrorView = null;
        target.vProgressLayout = null;
        target.vProgress = null;
        target.vBackToTop = null;
        target.vContentLayout = null;
        target.vStatusBottomUp = null;
        target.vBottomContainer = null;
        target.vShopStatusLayout = null;
        target.vShopStatus = null;
        target.vFadingEdge = null;
        target.vDiscountHelperEntrance = null;
        target.vDiscountHelper = null;
        target.mCollapsingToolbarLayout = null;
        target.mAppBarLayout = null;
        // Cleared last, so the state check above only trips once every field has already been
        // reset.
        this.target = null;
    }
}
