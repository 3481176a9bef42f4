/*
 * Connects a bought-food view holder to its views: the constructor looks up four required children
 * of the item view by id and assigns them to the holder's logo, name, price and operation fields,
 * and unbind clears them again.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;

public class ShopBoughtLayout$ShopBoughtAdapter$BoughtViewHolder_ViewBinding<T extends ShopBoughtLayout.ShopBoughtAdapter.BoughtViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public ShopBoughtLayout$ShopBoughtAdapter$BoughtViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if a view is missing or has the wrong type, so the item
        // layout must contain all four ids.
        target.vLogo = (FoodLogoImageView) Utils.findRequiredViewAsType(source, 2131298994, "field 'vLogo'", FoodLogoImageView.class);
        target.vName = (TextView) Utils.findRequiredViewAsType(source, 2131299261, "field 'vName'", TextView.class);
        target.vPrice = (TextView) Utils.findRequiredViewAsType(source, 2131299664, "field 'vPrice'", TextView.class);
        target.vFoodOperation = (ShopFoodOperationView) Utils.findRequiredViewAsType(source, 2131300477, "field 'vFoodOperation'", ShopFoodOperationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopBoughtLayout.ShopBoughtAdapter.BoughtViewHolder boughtViewHolder = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (boughtViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        boughtViewHolder.vLogo = null;
        boughtViewHolder.vName = null;
        boughtViewHolder.vPrice = null;
        boughtViewHolder.vFoodOperation = null;
        this.target = null;
    }
}
