/*
 * Looks up the LinearLayout that a PromotionViewHolder fills with promotion views, stores it in
 * promotionGroup, and clears it in unbind. A second unbind finds target null and throws. An
 * installed $ipChange receives the unbind call instead of the local clearing.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShopInfoViewHolder$PromotionViewHolder_ViewBinding<T extends ShopInfoViewHolder.PromotionViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopInfoViewHolder$PromotionViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // The holder may inflate either of two layouts, and this single lookup does not know
        // which, so both layouts need a view with this id or construction throws.
        t.promotionGroup = Utils.findRequiredViewAsType(view, 2131299604, "field 'promotionGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.promotionGroup = null;
        this.target = null;
    }
}
