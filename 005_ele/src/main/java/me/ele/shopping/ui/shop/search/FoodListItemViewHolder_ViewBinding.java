/*
 * Wires the views of a FoodListItemViewHolder: the constructor looks up each view by id in the
 * inflated source and stores it in the matching holder field, and unbind later clears all those
 * fields. findRequiredViewAsType fails when a view is absent or has another type, so a layout
 * lacking any of the eleven ids fails at binding time rather than at first use.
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
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class FoodListItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private FoodListItemViewHolder holder;

    @UiThread
    public FoodListItemViewHolder_ViewBinding(FoodListItemViewHolder holder, View source) {
        this.holder = holder;
        // Each string only names the field in the error raised when the lookup fails.
        holder.itemRootView = (FoodListItemView) Utils.findRequiredViewAsType(source, R.id.root, "field 'itemRootView'", FoodListItemView.class);
        holder.nameView = (TextView) Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        holder.desView = (TextView) Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
        holder.saleInfoView = (TextView) Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
        holder.promotionAndLimitView = (FoodPromotionAndLimitView) Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
        // featuredView is a plain View field, so no type check or cast is needed.
        holder.featuredView = Utils.findRequiredView(source, R.id.featured, "field 'featuredView'");
        holder.priceView = (TextView) Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        holder.stockView = (TextView) Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
        holder.coldBoxDeliverView = (ImageView) Utils.findRequiredViewAsType(source, R.id.cold_box_deliver, "field 'coldBoxDeliverView'", ImageView.class);
        holder.pepperyImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.peppery_image, "field 'pepperyImage'", ImageView.class);
        holder.foodOperationView = (ShopFoodOperationView) Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    /**
     * Overrides must call through so that the holder fields are still cleared.
     */
    @CallSuper
    public void unbind() {
        FoodListItemViewHolder holder = this.holder;
        if (holder == null) {
            // A second call lands here because the first call nulls the holder reference.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The reference is cleared before the fields, so the guard above trips on any later call.
        this.holder = null;
        // Nulling the fields drops the holder's references into the view tree, so the holder's
        // bind methods must not run after this.
        holder.itemRootView = null;
        holder.nameView = null;
        holder.desView = null;
        holder.saleInfoView = null;
        holder.promotionAndLimitView = null;
        holder.featuredView = null;
        holder.priceView = null;
        holder.stockView = null;
        holder.coldBoxDeliverView = null;
        holder.pepperyImage = null;
        holder.foodOperationView = null;
    }
}
