/*
 * Binds ShopShowcaseLayout's list and title fields to views found by id, and clears them again on
 * unbind.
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

public class ShopShowcaseLayout_ViewBinding<T extends ShopShowcaseLayout> implements Unbinder {
    public T target;

    @UiThread
    public ShopShowcaseLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws if the id is missing or the view has another type, so a broken layout
        // fails at bind time.
        t.vList = Utils.findRequiredViewAsType(view, R.id.v_list, "field 'vList'", RecyclerView.class);
        t.vTitle = Utils.findRequiredViewAsType(view, R.id.v_title, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind throws instead of passing silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.vList = null;
            t.vTitle = null;
            this.target = null;
        }
    }
}
