/*
 * Connects ShopBoughtLayout to its list and title views: the constructor looks up both required
 * children of source by id and assigns them, and unbind sets them and target to null.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopBoughtLayout_ViewBinding<T extends ShopBoughtLayout> implements Unbinder {
    public T target;

    @UiThread
    public ShopBoughtLayout_ViewBinding(T target, View source) {
        this.target = target;
        target.vList = (RecyclerView) Utils.findRequiredViewAsType(source, 2131298850, "field 'vList'", RecyclerView.class);
        target.vTitle = (TextView) Utils.findRequiredViewAsType(source, 2131301248, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopBoughtLayout shopBoughtLayout = this.target;
        // Unbinding twice throws, since the first call clears target. findRequiredViewAsType
        // likewise throws at binding time if either view is missing.
        if (shopBoughtLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        shopBoughtLayout.vList = null;
        shopBoughtLayout.vTitle = null;
        this.target = null;
    }
}
