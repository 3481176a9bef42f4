/*
 * Binds the views of a food list item holder to child views that it finds by resource id inside a
 * source view, and later releases them. The constructor looks up each required child, cast to the
 * expected type where one is given, and stores it in a field of the target holder. unbind drops
 * the binding's own reference to the holder, then nulls every bound field. Each binding can be
 * unbound only once; a second call throws.
 */
package me.ele.shopping.ui.shop.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;

public class FoodListItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already released.
     */
    private FoodListItemViewHolder target;

    @UiThread
    public FoodListItemViewHolder_ViewBinding(FoodListItemViewHolder target, View source) {
        this.target = target;

        // A required lookup throws if the id is absent under source or the view has the wrong
        // type; the quoted field name goes into the error message.
        target.itemRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'itemRootView'", FoodListItemView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
        target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit,
            "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
        // Looked up without a type check, so any View subclass at this id is accepted.
        target.featuredView = Utils.findRequiredView(source, R.id.featured, "field 'featuredView'");
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
        target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
        // The sizeView field is filled from the view with id quantity.
        target.sizeView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'sizeView'", TextView.class);
        target.minusView = Utils.findRequiredView(source, R.id.minus, "field 'minusView'");
        target.saleTimeTitle = Utils.findRequiredViewAsType(source, R.id.sale_time_range_title,
            "field 'saleTimeTitle'", TextView.class);
        target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'",
            TextView.class);
        target.coldBoxDeliverView = Utils.findRequiredViewAsType(source, R.id.cold_box_deliver, "field 'coldBoxDeliverView'",
            ImageView.class);
        target.pepperyImage = Utils.findRequiredViewAsType(source, R.id.peppery_image, "field 'pepperyImage'",
            ImageView.class);
        target.pepperyText = Utils.findRequiredViewAsType(source, R.id.peppery_text, "field 'pepperyText'",
            TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodListItemViewHolder target = this.target;
        // Guards against unbinding twice, since the field is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call fails at the guard above.
        this.target = null;

        target.itemRootView = null;
        target.nameView = null;
        target.desView = null;
        target.saleInfoView = null;
        target.promotionAndLimitView = null;
        target.featuredView = null;
        target.priceView = null;
        target.stockView = null;
        target.addView = null;
        target.sizeView = null;
        target.minusView = null;
        target.saleTimeTitle = null;
        target.minPurchaseView = null;
        target.coldBoxDeliverView = null;
        target.pepperyImage = null;
        target.pepperyText = null;
    }
}
