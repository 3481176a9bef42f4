/*
 * Binds the single vContainer field of a ShopPromotionsLayout from the inner container id under
 * source, and clears it on unbind. target is nulled after the first unbind, so a second call
 * throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopPromotionsLayout_ViewBinding<T extends ShopPromotionsLayout> implements Unbinder {
    public T target;

    @UiThread
    public ShopPromotionsLayout_ViewBinding(T target, View source) {
        this.target = target;
        // A required lookup, so a layout without this id, or with a view that is not a
        // LinearLayout, fails at bind time.
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.shop_promotion_right_container_inner, "field 'vContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vContainer = null;
        this.target = null;
    }
}
