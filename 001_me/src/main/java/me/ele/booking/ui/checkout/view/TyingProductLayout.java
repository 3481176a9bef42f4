/*
 * Keeps one TyingProductView child for each tying product in a CheckoutInfo whose shouldShow is
 * true. Each update grows or trims the children to that count and binds each view to its product.
 * The public list mirrors the children in order, so children should only be added or removed
 * through update. Scroll offsets from the checkout screen are passed on to every child view, and
 * hasTyingProduct reports whether any view exists.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ListUtils;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutScrollListener;
import me.ele.service.booking.model.CartFoodItem;

public class TyingProductLayout extends LinearLayout implements CheckoutScrollListener {

    /**
     * Runs parallel to the child views: index i here is child i, and the removal loop in update
     * relies on that.
     */
    public List<TyingProductView> tyingItemViewList = new ArrayList<>();

    public TyingProductLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InstantFixClassMap.get(16844, 84880);
    }

    public TyingProductLayout(Context context) {
        this(context, null);
        InstantFixClassMap.get(16844, 84878);
    }

    public TyingProductLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(16844, 84879);
    }

    public void update(CheckoutInfo checkoutInfo) {
        // A non-null change object takes over the whole call and the body below is skipped; the
        // same guard opens each method in this file.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16844, 84881);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84881, this, checkoutInfo);
            return;
        }

        List<CartFoodItem> tyingFoodList = checkoutInfo.getTyingProducts();

        // A null list hides the layout but leaves any existing child views in place.
        if (tyingFoodList == null) {
            this.setVisibility(GONE);
            return;
        }

        // Counts the products with shouldShow true; that count is the target number of child
        // views.
        int count = 0;
        for (CartFoodItem tyingFood : tyingFoodList) {
            if (tyingFood.shouldShow()) {
                count++;
            }
        }

        int childCount = getChildCount();

        // Example: 3 shown products and 1 child add 2 views, each with MATCH_PARENT width (-1) and
        // WRAP_CONTENT height (-2).
        if (count > childCount) {
            for (int i = 0; i < count - childCount; i++) {
                TyingProductView tyingProductView = new TyingProductView(getContext());
                addView(tyingProductView, -1, -2);
                tyingItemViewList.add(tyingProductView);
            }
        } else if (count < childCount) {
            // Trims from the end: with 1 shown product and 3 children, i runs 2 then 1, removing
            // from the layout and the list so their indices stay aligned.
            for (int i = childCount - 1; i > count - 1; i--) {
                removeView(tyingItemViewList.get(i));
                tyingItemViewList.remove(i);
            }
        }

        for (int i = 0; i < tyingItemViewList.size(); i++) {
            CartFoodItem tyingFood = tyingFoodList.get(i);
            if (!tyingFood.shouldShow()) {
                continue;
            }
            TyingProductView tyingProductView = tyingItemViewList.get(i);
            tyingProductView.update(tyingFood);
        }

        setVisibility(VISIBLE);
    }

    public boolean hasTyingProduct() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16844, 84882);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(84882, this)).booleanValue();
        }
        return ListUtils.isNotEmpty(tyingItemViewList);
    }

    @Override
    public void onScrollCheckout(int currentY) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16844, 84883);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84883, this, new Integer(currentY));
            return;
        }
        // There is nothing to forward until update has created views.
        if (ListUtils.isEmpty(tyingItemViewList)) {
            return;
        }
        for (TyingProductView productView : tyingItemViewList) {
            productView.onScrollCheckout(currentY);
        }
    }

}
