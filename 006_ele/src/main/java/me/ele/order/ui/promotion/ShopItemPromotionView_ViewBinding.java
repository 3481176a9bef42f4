/*
 * Assigns the promotion row's icon and description views by id when the row is bound, and clears
 * them again on unbind.
 */
package me.ele.order.ui.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ShopItemPromotionView_ViewBinding implements Unbinder {
    private ShopItemPromotionView target;

    @UiThread
    public ShopItemPromotionView_ViewBinding(ShopItemPromotionView target) {
        // The row itself is the root for both lookups.
        this(target, target);
    }

    @UiThread
    public ShopItemPromotionView_ViewBinding(ShopItemPromotionView target, View source) {
        this.target = target;

        // Both views are required; a missing id or a wrong type throws here.
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", FoodIconView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopItemPromotionView target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.desView = null;
    }
}
