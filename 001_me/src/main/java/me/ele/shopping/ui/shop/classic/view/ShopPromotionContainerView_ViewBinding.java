/*
 * Binds ShopPromotionContainerView's two child view fields by looking up required views by id in a
 * source view and checking their types. unbind nulls those fields and the stored target.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.ShopHeaderPromotionItemView;

public class ShopPromotionContainerView_ViewBinding implements Unbinder {
    private ShopPromotionContainerView target;

    @UiThread
    public ShopPromotionContainerView_ViewBinding(ShopPromotionContainerView target) {
        // The view serves as its own source, so the lookups search its inflated children.
        this(target, target);
    }

    @UiThread
    public ShopPromotionContainerView_ViewBinding(ShopPromotionContainerView target, View source) {
        this.target = target;

        target.vPromotionItem = Utils.findRequiredViewAsType(source, R.id.promotion_text, "field 'vPromotionItem'", ShopHeaderPromotionItemView.class);
        target.vPromotionCount = Utils.findRequiredViewAsType(source, R.id.promotion_count, "field 'vPromotionCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopPromotionContainerView target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPromotionItem = null;
        target.vPromotionCount = null;
    }
}
