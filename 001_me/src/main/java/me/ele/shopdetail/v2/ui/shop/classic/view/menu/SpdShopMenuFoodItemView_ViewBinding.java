/*
 * Wires a food-item row's child views into the fields of a SpdShopMenuFoodItemView and later
 * clears them. The constructor looks up each child by its resource id inside the given source view
 * and stores it on the target. It fails if any child is absent or has the wrong type. unbind sets
 * the same fields back to null and drops the target reference. The target's fields are only filled
 * once the binding is built, and unbind may succeed only once per binding.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.widget.NumTextView;
import me.ele.shopdetail.R;
import me.ele.shopdetail.v2.ui.shop.classic.widget.SpdShopFoodOperationViewWithSetMeal;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.classic.widget.FoodLogoLayout;
import me.ele.shopping.widget.ColorBorderTextView;

public class SpdShopMenuFoodItemView_ViewBinding<T extends SpdShopMenuFoodItemView> implements Unbinder {

    /**
     * Set in the constructor and held until unbind. A null value here is what marks the binding as
     * already cleared.
     */
    public T target;

    /**
     * Runs on the UI thread. Each lookup goes through Utils.findRequiredViewAsType, which throws
     * when the id is missing from source or the view cannot be cast to the given class; the quoted
     * field name appears in that error. Fields are assigned in the order listed, so a failure
     * midway leaves earlier fields set and later ones untouched.
     */
    @UiThread
    public SpdShopMenuFoodItemView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(1304, 6924);
        this.target = target;
        target.foodLogoLayout = Utils.findRequiredViewAsType(source, R.id.food_logo, "field 'foodLogoLayout'", FoodLogoLayout.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", ColorBorderTextView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
        target.couponTextView = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'couponTextView'", TextView.class);
        target.promotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'promotionContainer'", ViewGroup.class);
        target.promotionStockLayout = Utils.findRequiredViewAsType(source, R.id.promotion_stock_layout, "field 'promotionStockLayout'", ViewGroup.class);
        target.featuredView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'featuredView'", FoodFeaturedView.class);
        target.couponPriceTextView = Utils.findRequiredViewAsType(source, R.id.coupon_price_text, "field 'couponPriceTextView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", NumTextView.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
        target.pepperyImage = Utils.findRequiredViewAsType(source, R.id.peppery_image, "field 'pepperyImage'", ImageView.class);
        target.coldBoxDeliverView = Utils.findRequiredViewAsType(source, R.id.cold_box_deliver, "field 'coldBoxDeliverView'", ImageView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", SpdShopFoodOperationViewWithSetMeal.class);
        // bottomLayout is bound as a plain View, so only its presence is checked, not its class.
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.foodItemPromotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'foodItemPromotionLayout'", FoodItemPromotionLayoutWrapper.class);
        target.deliverAloneTextView = Utils.findRequiredViewAsType(source, R.id.deliver_alone_text, "field 'deliverAloneTextView'", TextView.class);
        target.handPriceLayout = Utils.findRequiredViewAsType(source, R.id.handPrice_layout, "field 'handPriceLayout'", LinearLayout.class);
        target.handPriceText = Utils.findRequiredViewAsType(source, R.id.handPrice_text, "field 'handPriceText'", TextView.class);
    }

    /**
     * Releases the target's references to its child views. A second call finds the target null and
     * throws IllegalStateException rather than doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        // When a replacement implementation is registered for this method, the call is forwarded
        // to it and the clearing below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(1304, 6925);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6925, this);
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        t.handPriceLayout = null;
        t.handPriceText = null;
        // Clearing the target last is what makes any later unbind hit the null check above.
        this.target = null;
    }
}
