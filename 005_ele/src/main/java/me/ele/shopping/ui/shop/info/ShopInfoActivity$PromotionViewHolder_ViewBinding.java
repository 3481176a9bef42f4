/*
 * Finds the promotion_group container in a promotion card layout, assigns it to the holder, and
 * clears it on unbind. unbind is single-use and throws on a second call.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoActivity$PromotionViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.PromotionViewHolder target;

    @UiThread
    public ShopInfoActivity$PromotionViewHolder_ViewBinding(ShopInfoActivity.PromotionViewHolder target, View source) {
        this.target = target;
        // The holder appends one row per promotion pair into this container, so it must exist and
        // be a LinearLayout.
        target.promotionGroup = Utils.findRequiredViewAsType(source, R.id.promotion_group, "field 'promotionGroup'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.PromotionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.promotionGroup = null;
    }
}
