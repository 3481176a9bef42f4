/*
 * Fills ShopItemPromotionView's icon and description fields from the views with ids icon and des
 * inside a source view, and nulls them on unbind. The one-argument constructor treats the view as
 * its own source, which matches the view inflating its layout into itself.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopItemPromotionView_ViewBinding implements Unbinder {
    private ShopItemPromotionView target;

    @UiThread
    public ShopItemPromotionView_ViewBinding(ShopItemPromotionView target) {
        this(target, target);
    }

    @UiThread
    public ShopItemPromotionView_ViewBinding(ShopItemPromotionView target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", FoodIconWithImageView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopItemPromotionView target = this.target;
        // Unbinding twice throws. After the first call the binding keeps no reference to the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.desView = null;
    }
}
