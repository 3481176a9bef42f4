/*
 * Binds the two child views a ShopPagerTabLayout needs, a TabLayout and a TabIndicator, by id onto
 * its fields, and clears them again in unbind. The one-argument constructor searches the layout
 * itself, while the two-argument one searches a given root view.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.widget.TabIndicator;

public class ShopPagerTabLayout_ViewBinding implements Unbinder {
    private ShopPagerTabLayout target;

    @UiThread
    public ShopPagerTabLayout_ViewBinding(ShopPagerTabLayout shopPagerTabLayout) {
        this(shopPagerTabLayout, shopPagerTabLayout);
    }

    @UiThread
    public ShopPagerTabLayout_ViewBinding(ShopPagerTabLayout shopPagerTabLayout, View view) {
        this.target = shopPagerTabLayout;
        shopPagerTabLayout.vTabLayout = (TabLayout) Utils.findRequiredViewAsType(view, R.id.tab, "field 'vTabLayout'", TabLayout.class);
        shopPagerTabLayout.vIndicator = (TabIndicator) Utils.findRequiredViewAsType(view, R.id.tab_indicator, "field 'vIndicator'", TabIndicator.class);
    }

    @CallSuper
    public void unbind() {
        ShopPagerTabLayout shopPagerTabLayout = this.target;
        if (shopPagerTabLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            shopPagerTabLayout.vTabLayout = null;
            shopPagerTabLayout.vIndicator = null;
            return;
        }
    }
}
