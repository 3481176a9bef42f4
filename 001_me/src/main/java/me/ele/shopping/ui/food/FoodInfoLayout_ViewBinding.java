/*
 * Binds each view field of a FoodInfoLayout by resource id and clears those fields again on
 * unbind. The constructor uses butterknife's required lookups, which check the type and fail with
 * the quoted field name when an id is missing. unbind nulls the same fields and then the target,
 * so a second unbind throws. When the static $ipChange is set, unbind passes the call to its
 * ipc$dispatch instead.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class FoodInfoLayout_ViewBinding<T extends FoodInfoLayout> implements Unbinder {
    /**
     * Static and shared by every binding instance; unbind checks it before clearing anything.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the bound layout until unbind; null afterwards, which marks the binding as cleared.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-1057302964);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodInfoLayout_ViewBinding(T t, View view) {
        this.target = t;
        t.vCouponText = Utils.findRequiredViewAsType(view, R.id.coupon_text, "field 'vCouponText'", TextView.class);
        t.vCouponPriceText = Utils.findRequiredViewAsType(view, R.id.coupon_price_text, "field 'vCouponPriceText'", TextView.class);
        t.vFoodName = Utils.findRequiredViewAsType(view, R.id.food_name, "field 'vFoodName'", TextView.class);
        t.vPeppery = Utils.findRequiredViewAsType(view, R.id.peppery, "field 'vPeppery'", ImageView.class);
        t.vSaleInfo = Utils.findRequiredViewAsType(view, R.id.sale_info, "field 'vSaleInfo'", TextView.class);
        t.vPrice = Utils.findRequiredViewAsType(view, R.id.price, "field 'vPrice'", NumTextView.class);
        t.promotionContainer = Utils.findRequiredViewAsType(view, R.id.promotion_container, "field 'promotionContainer'", LinearLayout.class);
        t.vStock = Utils.findRequiredViewAsType(view, R.id.stock, "field 'vStock'", TextView.class);
        t.vFoodItemPromotionLayout = Utils.findRequiredViewAsType(view, R.id.food_item_promotion_layout, "field 'vFoodItemPromotionLayout'", FoodItemPromotionLayoutWrapper.class);
        t.deliverAloneTextView = Utils.findRequiredViewAsType(view, R.id.deliver_alone_text_view, "field 'deliverAloneTextView'", TextView.class);
        t.vFeatured = Utils.findRequiredViewAsType(view, R.id.v_featured, "field 'vFeatured'", FoodFeaturedView.class);
        t.foodOperationView = Utils.findRequiredViewAsType(view, R.id.food_operation_view, "field 'foodOperationView'", ShopFoodOperationView.class);
        t.handPriceLayout = Utils.findRequiredViewAsType(view, R.id.layout_hand_price, "field 'handPriceLayout'", LinearLayout.class);
        t.handPriceText = Utils.findRequiredViewAsType(view, R.id.tv_hand_price, "field 'handPriceText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // This clearing path runs only when $ipChange is null, since a non-null IpChange passes
        // the instanceof test.
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vCouponText = null;
            t.vCouponPriceText = null;
            t.vFoodName = null;
            t.vPeppery = null;
            t.vSaleInfo = null;
            t.vPrice = null;
            t.promotionContainer = null;
            t.vStock = null;
            t.vFoodItemPromotionLayout = null;
            t.deliverAloneTextView = null;
            t.vFeatured = null;
            t.foodOperationView = null;
            t.handPriceLayout = null;
            t.handPriceText = null;
            // Clearing target last makes any later unbind fail the null check above.
            this.target = null;
            return;
        }
        // Passes the method signature string and this binding as the argument array.
        this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
