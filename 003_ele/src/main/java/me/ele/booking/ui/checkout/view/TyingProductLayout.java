/*
 * Lists add-on products as TyingProductView children placed directly in this layout. bind hides
 * the layout when the product list is null. Otherwise it matches the child count to the list,
 * binds each product and shows the layout. onIndexSelected passes the scroll threshold to every
 * product view.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutSelectionListener;
import me.ele.service.booking.model.CartFoodItem;

public class TyingProductLayout extends LinearLayout implements CheckoutSelectionListener {

    /**
     * Mirrors this layout's children in order, so view i shows product i.
     */
    private List<TyingProductView> productViews = new ArrayList<>();

    public TyingProductLayout(Context context) {
        this(context, null);
    }

    public TyingProductLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(CheckoutInfo info) {
        if (info.getTyingProducts() == null) {
            setVisibility(View.GONE);
        } else {
            // grow or shrink the item views to match the product count
            int count = info.getTyingProducts().size();
            // Uses this layout's own child count, which matches productViews only while no other
            // children are added.
            int existCount = getChildCount();
            if (count > existCount) {
                for (int i = 0; i < count - existCount; i++) {
                    TyingProductView tyingFoodView = new TyingProductView(getContext());
                    addView(tyingFoodView);
                    productViews.add(tyingFoodView);
                }
            } else if (count < existCount) {
                // Removes from the end so lower indices stay valid, e.g. 4 views and 2 products
                // remove indices 3 then 2.
                for (int i = existCount - 1; i > count - 1; i--) {
                    removeView(productViews.get(i));
                    productViews.remove(i);
                }
            }

            for (int i = 0; i < productViews.size(); i++) {
                CartFoodItem tyingFood = info.getTyingProducts().get(i);
                productViews.get(i).bindProduct(tyingFood);
            }

            setVisibility(View.VISIBLE);
        }
    }

    /**
     * False before the first bind and after binding an empty list.
     */
    public boolean hasProducts() {
        return CollectionUtils.isNotEmpty(productViews);
    }

    @Override
    public void onIndexSelected(int y) {
        if (CollectionUtils.isEmpty(productViews)) {
            return;
        }

        for (TyingProductView productView : productViews) {
            productView.onIndexSelected(y);
        }
    }
}
