/*
 * Looks up the seventeen child views of a shop menu food row and stores them on a
 * ShopMenuFoodItemView, from logo and price to promotion and operation widgets. The constructor
 * must receive the row's root so that each ID resolves beneath it. unbind later sets every one of
 * those fields back to null and clears target. The expected order is one bind followed by one
 * unbind, since a repeated unbind throws. When the static $ipChange handler is set, unbind hands
 * the call to it instead.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.widget.FoodLogoLayout;

public class ShopMenuFoodItemView_ViewBinding<T extends ShopMenuFoodItemView> implements Unbinder {
    /**
     * Static and volatile, so a handler set on any thread is seen by the next unbind on every
     * instance of this class.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(456632124);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopMenuFoodItemView_ViewBinding(T t, View view) {
        this.target = t;
        // Lookups stop at the first missing or mistyped view with an exception naming that field,
        // so the fields after it stay unassigned.
        t.foodLogoLayout = Utils.findRequiredViewAsType(view, R.id.food_logo_layout, "field 'foodLogoLayout'", FoodLogoLayout.class);
        t.nameView = Utils.findRequiredViewAsType(view, R.id.name_view, "field 'nameView'", TextView.class);
        t.desView = Utils.findRequiredViewAsType(view, R.id.des_view, "field 'desView'", TextView.class);
        t.saleInfoView = Utils.findRequiredViewAsType(view, R.id.sale_info_view, "field 'saleInfoView'", TextView.class);
        t.couponTextView = Utils.findRequiredViewAsType(view, R.id.coupon_text_view, "field 'couponTextView'", TextView.class);
        // Both promotion areas are typed only as ViewGroup, so any container in the layout
        // satisfies them.
        t.promotionContainer = Utils.findRequiredViewAsType(view, R.id.promotion_container, "field 'promotionContainer'", ViewGroup.class);
        t.promotionStockLayout = Utils.findRequiredViewAsType(view, R.id.promotion_stock_layout, "field 'promotionStockLayout'", ViewGroup.class);
        t.featuredView = Utils.findRequiredViewAsType(view, R.id.featured_view, "field 'featuredView'", FoodFeaturedView.class);
        t.couponPriceTextView = Utils.findRequiredViewAsType(view, R.id.coupon_price_text_view, "field 'couponPriceTextView'", TextView.class);
        t.priceView = Utils.findRequiredViewAsType(view, R.id.price_view, "field 'priceView'", NumTextView.class);
        t.stockView = Utils.findRequiredViewAsType(view, R.id.stock_view, "field 'stockView'", TextView.class);
        t.pepperyImage = Utils.findRequiredViewAsType(view, R.id.pepper_image, "field 'pepperyImage'", ImageView.class);
        t.coldBoxDeliverView = Utils.findRequiredViewAsType(view, R.id.cold_box_delivery, "field 'coldBoxDeliverView'", ImageView.class);
        t.foodOperationView = Utils.findRequiredViewAsType(view, R.id.food_operation_view, "field 'foodOperationView'", ShopFoodOperationView.class);
        // bottomLayout is the only untyped lookup here; whatever view has R.id.bottom_rl is
        // accepted.
        t.bottomLayout = Utils.findRequiredView(view, R.id.bottom_rl, "field 'bottomLayout'");
        t.foodItemPromotionLayout = Utils.findRequiredViewAsType(view, R.id.food_item_promotion_layout, "field 'foodItemPromotionLayout'", FoodItemPromotionLayoutWrapper.class);
        t.deliverAloneTextView = Utils.findRequiredViewAsType(view, R.id.deliver_alone_tv, "field 'deliverAloneTextView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange instantRuntime = $ipChange;
        // The local path runs when no $ipChange handler is set.
        if (instantRuntime == null || !(instantRuntime instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling each field releases the row's views; this list must match the constructor's,
            // or a released binding would still hold a view.
            t.foodLogoLayout = null;
            t.nameView = null;
            t.desView = null;
            t.saleInfoView = null;
            t.couponTextView = null;
            t.promotionContainer = null;
            t.promotionStockLayout = null;
            t.featuredView = null;
            t.couponPriceTextView = null;
            t.priceView = null;
            t.stockView = null;
            t.pepperyImage = null;
            t.coldBoxDeliverView = null;
            t.foodOperationView = null;
            t.bottomLayout = null;
            t.foodItemPromotionLayout = null;
            t.deliverAloneTextView = null;
            // Cleared last so the target check above throws on any later unbind.
            this.target = null;
            return;
        }
        instantRuntime.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
