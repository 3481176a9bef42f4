/*
 * Binds the toast text, favor icon and favor layout of a ShopFavorView by their ids, and unbind
 * nulls them so the view no longer holds them.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopFavorView_ViewBinding implements Unbinder {
    private ShopFavorView target;

    @UiThread
    public ShopFavorView_ViewBinding(ShopFavorView target) {
        // Passing the view as its own source makes the id lookups search its children.
        this(target, target);
    }

    @UiThread
    public ShopFavorView_ViewBinding(ShopFavorView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the found view has a different type.
        target.vToast = Utils.findRequiredViewAsType(source, R.id.toast, "field 'vToast'", TextView.class);
        target.vFavor = Utils.findRequiredViewAsType(source, R.id.fav, "field 'vFavor'", ImageView.class);
        target.vFavorLayout = Utils.findRequiredViewAsType(source, R.id.fav_layout, "field 'vFavorLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopFavorView target = this.target;
        // Calling unbind twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vToast = null;
        target.vFavor = null;
        target.vFavorLayout = null;
    }
}
