/*
 * Binds the icon and description views of a promotion row. The one-argument constructor searches
 * the row itself, because the row inflates its layout into itself; the two-argument form accepts a
 * different root. unbind clears both fields and throws on a second call.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopInfoActivity$ShopSupportAndPromotionView_ViewBinding implements Unbinder {
    private ShopInfoActivity.ShopSupportAndPromotionView target;

    @UiThread
    public ShopInfoActivity$ShopSupportAndPromotionView_ViewBinding(ShopInfoActivity.ShopSupportAndPromotionView target) {
        this(target, target);
    }

    @UiThread
    public ShopInfoActivity$ShopSupportAndPromotionView_ViewBinding(ShopInfoActivity.ShopSupportAndPromotionView target, View source) {
        this.target = target;
        // The icon must be a FoodIconWithImageView, since the row calls its bindTag and bindImage
        // methods.
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", FoodIconWithImageView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'descView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.ShopSupportAndPromotionView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iconView = null;
        target.descView = null;
    }
}
