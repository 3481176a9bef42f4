/*
 * Binds ShopPagerTabLayout2's tab strip and tip text from the view's own tree and clears both in
 * unbind. unbind may be called once.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopPagerTabLayout2_ViewBinding implements Unbinder {
    private ShopPagerTabLayout2 target;

    public ShopPagerTabLayout2_ViewBinding(ShopPagerTabLayout2 shopPagerTabLayout2) {
        // The widget is its own lookup root, so both children must already be inflated inside it.
        this(shopPagerTabLayout2, shopPagerTabLayout2);
    }

    public ShopPagerTabLayout2_ViewBinding(ShopPagerTabLayout2 shopPagerTabLayout2, View source) {
        this.target = shopPagerTabLayout2;
        // The tab strip must be a design-library TabLayout, or the lookup throws.
        shopPagerTabLayout2.vTab = Utils.findRequiredViewAsType(source, 2131822625, "field 'vTab'", TabLayout.class);
        shopPagerTabLayout2.vTip = Utils.findRequiredViewAsType(source, 2131821447, "field 'vTip'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopPagerTabLayout2 shopPagerTabLayout2 = this.target;
        if (shopPagerTabLayout2 == null) {
            // A second unbind throws, because target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shopPagerTabLayout2.vTab = null;
        shopPagerTabLayout2.vTip = null;
    }
}
