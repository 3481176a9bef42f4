/*
 * Looks up the TabLayout and TabIndicator by id inside a source view, checks their types, and
 * stores them in ShopPagerTabLayout's public fields. unbind clears both fields and the stored
 * target.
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
    public ShopPagerTabLayout_ViewBinding(ShopPagerTabLayout target) {
        // The layout itself is used as the search root for its inflated children.
        this(target, target);
    }

    @UiThread
    public ShopPagerTabLayout_ViewBinding(ShopPagerTabLayout target, View source) {
        this.target = target;

        target.vTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'vTabLayout'", TabLayout.class);
        target.vIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'vIndicator'", TabIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopPagerTabLayout target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind throws rather
        // than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTabLayout = null;
        target.vIndicator = null;
    }
}
