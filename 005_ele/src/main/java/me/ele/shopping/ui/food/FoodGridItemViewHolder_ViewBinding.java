/*
 * Binds FoodGridItemViewHolder's views with ButterKnife: the constructor looks up each view by id
 * in the source view and assigns it to the holder's protected field, and unbind clears those
 * fields again. unbind may run only once per binder, because it drops the target on the first
 * call.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class FoodGridItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it becomes null after unbind, which is how a second unbind is detected.
     */
    private FoodGridItemViewHolder target;

    @UiThread
    public FoodGridItemViewHolder_ViewBinding(FoodGridItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has the wrong type, so a layout lacking any of these ids fails here
        // at construction.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.foodIconView = Utils.findRequiredViewAsType(source, R.id.food_icon, "field 'foodIconView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
        target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryPromotionView'", RoundButton.class);
        target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
        target.sizeView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'sizeView'", TextView.class);
        // minusView is declared as a plain View, so it is looked up without a type check.
        target.minusView = Utils.findRequiredView(source, R.id.minus, "field 'minusView'");
        target.saleTimeTitle = Utils.findRequiredViewAsType(source, R.id.sale_time_range_title, "field 'saleTimeTitle'", TextView.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
        target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
        target.featuredView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'featuredView'", FoodFeaturedView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodGridItemViewHolder target = this.target;
        // The target is cleared before its fields, so a repeated call fails fast at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to its views.
        target.imageView = null;
        target.foodIconView = null;
        target.nameView = null;
        target.saleInfoView = null;
        target.priceView = null;
        target.promotionAndLimitView = null;
        target.categoryPromotionView = null;
        target.addView = null;
        target.sizeView = null;
        target.minusView = null;
        target.saleTimeTitle = null;
        target.stockView = null;
        target.minPurchaseView = null;
        target.featuredView = null;
    }
}
