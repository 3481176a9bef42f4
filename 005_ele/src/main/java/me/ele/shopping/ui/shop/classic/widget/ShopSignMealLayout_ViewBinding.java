/*
 * Attaches the list and title views of a ShopSignMealLayout to its fields by id and detaches them
 * in unbind. The bound fields are filled from the layout's own inflated children.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopSignMealLayout_ViewBinding implements Unbinder {
    private ShopSignMealLayout target;

    @UiThread
    public ShopSignMealLayout_ViewBinding(ShopSignMealLayout shopSignMealLayout) {
        this(shopSignMealLayout, shopSignMealLayout);
    }

    @UiThread
    public ShopSignMealLayout_ViewBinding(ShopSignMealLayout shopSignMealLayout, View view) {
        this.target = shopSignMealLayout;
        shopSignMealLayout.vList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.list, "field 'vList'", RecyclerView.class);
        shopSignMealLayout.vTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.title, "field 'vTitle'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ShopSignMealLayout shopSignMealLayout = this.target;
        if (shopSignMealLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            shopSignMealLayout.vList = null;
            shopSignMealLayout.vTitle = null;
            return;
        }
    }
}
