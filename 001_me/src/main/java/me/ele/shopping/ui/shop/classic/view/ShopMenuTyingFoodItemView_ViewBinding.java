/*
 * Fills the seven view fields of ShopMenuTyingFoodItemView from a source view hierarchy, looking
 * each one up by id and type. unbind clears those fields again and detaches the target.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class ShopMenuTyingFoodItemView_ViewBinding<T extends ShopMenuTyingFoodItemView> implements Unbinder {
    public T target;

    /**
     * Each lookup requires the view to be present and of the given class. The quoted field name is
     * used in the failure message.
     */
    @UiThread
    public ShopMenuTyingFoodItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.trace_suffix_more_shop, "field 'vTitle'", SpanTextView.class);
        target.vPic = Utils.findRequiredViewAsType(source, R.id.trace_suffix_image, "field 'vPic'", ImageView.class);
        target.vFoodName = Utils.findRequiredViewAsType(source, R.id.trace_suffix_food_tag, "field 'vFoodName'", TextView.class);
        target.vTyingInfo = Utils.findRequiredViewAsType(source, R.id.trace_suffix_avgSaleCount, "field 'vTyingInfo'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.trace_suffix_ratingCount, "field 'vPrice'", NumTextView.class);
        target.vMore = Utils.findRequiredViewAsType(source, R.id.trace_suffix_favCount, "field 'vMore'", TextView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.trace_suffix_food_info, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    /**
     * Can succeed only once. A second call finds the target already null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vTitle = null;
        target.vPic = null;
        target.vFoodName = null;
        target.vTyingInfo = null;
        target.vPrice = null;
        target.vMore = null;
        target.foodOperationView = null;
        // Dropping the target reference is also what lets the null check detect a repeated unbind.
        this.target = null;
    }
}
