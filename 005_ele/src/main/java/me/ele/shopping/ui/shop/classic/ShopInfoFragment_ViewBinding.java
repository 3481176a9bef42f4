/*
 * Butter Knife binding for ShopInfoFragment. The constructor finds the R.id.list view in the
 * source view and assigns it to listView as a RecyclerView, and unbind clears that field and
 * releases the fragment.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoFragment_ViewBinding implements Unbinder {
    private ShopInfoFragment target;

    @UiThread
    public ShopInfoFragment_ViewBinding(ShopInfoFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the view is missing or has the wrong type, and its
        // message names the field 'listView'.
        target.listView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listView = null;
        }
    }
}
