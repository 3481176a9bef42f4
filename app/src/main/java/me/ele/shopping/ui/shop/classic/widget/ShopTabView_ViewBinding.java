/*
 * Fills the tip field of a ShopTabView from its inflated children and clears it in unbind. A
 * missing or mistyped tip view throws on lookup, and unbinding twice throws.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopTabView_ViewBinding implements Unbinder {
    private ShopTabView target;

    @UiThread
    public ShopTabView_ViewBinding(ShopTabView shopTabView) {
        this(shopTabView, shopTabView);
    }

    @UiThread
    public ShopTabView_ViewBinding(ShopTabView shopTabView, View view) {
        this.target = shopTabView;
        shopTabView.vTip = (TextView) Utils.findRequiredViewAsType(view, R.id.tip, "field 'vTip'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ShopTabView shopTabView = this.target;
        if (shopTabView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            shopTabView.vTip = null;
            return;
        }
    }
}
