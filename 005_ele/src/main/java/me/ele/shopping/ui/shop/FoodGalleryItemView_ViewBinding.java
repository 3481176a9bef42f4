/*
 * Wires the four child views of a FoodGalleryItemView to its fields and clears them again. The
 * two-argument constructor looks up each view by id under source and assigns it to the target;
 * ButterKnife's lookup throws if a view is missing or has the wrong type. The one-argument form
 * uses the target itself as the source. unbind may run only once, after which all four view fields
 * on the target are null.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.ShopLogoView;

public class FoodGalleryItemView_ViewBinding implements Unbinder {
    private FoodGalleryItemView target;

    @UiThread
    public FoodGalleryItemView_ViewBinding(FoodGalleryItemView target) {
        this(target, target);
    }

    @UiThread
    public FoodGalleryItemView_ViewBinding(FoodGalleryItemView target, View source) {
        this.target = target;
        target.mIvFood = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'mIvFood'",
                ShopLogoView.class);
        target.mTvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name,
                "field 'mTvFoodName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'",
                TextView.class);
        target.mTvDiscountTag = Utils.findRequiredViewAsType(source, R.id.tv_discount_tag,
                "field 'mTvDiscountTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodGalleryItemView target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvFood = null;
        target.mTvFoodName = null;
        target.mTvPrice = null;
        target.mTvDiscountTag = null;
    }
}
