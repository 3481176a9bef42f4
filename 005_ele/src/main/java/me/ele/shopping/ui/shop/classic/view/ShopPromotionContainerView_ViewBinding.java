/*
 * Assigns ShopPromotionContainerView's four @BindView fields from its inflated children and clears
 * them again in unbind.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopPromotionContainerView_ViewBinding implements Unbinder {
    private ShopPromotionContainerView target;

    @UiThread
    public ShopPromotionContainerView_ViewBinding(ShopPromotionContainerView target) {
        this(target, (View)target);
    }

    @UiThread
    public ShopPromotionContainerView_ViewBinding(ShopPromotionContainerView target, View source) {
        this.target = target;
        target.vContainer = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", LinearLayout.class);
        target.vPromotionCount = (TextView)Utils.findRequiredViewAsType(source, R.id.promotion_count, "field 'vPromotionCount'", TextView.class);
        // The arrow and the count layout are held as plain View fields, so they need only the
        // untyped required lookup, with no cast.
        target.vArrow = Utils.findRequiredView(source, R.id.arrow, "field 'vArrow'");
        target.vCountLayout = Utils.findRequiredView(source, R.id.count_layout, "field 'vCountLayout'");
    }

    @CallSuper
    public void unbind() {
        ShopPromotionContainerView target = this.target;
        if (target == null) {
            // Thrown when unbind is called a second time.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vContainer = null;
            target.vPromotionCount = null;
            target.vArrow = null;
            target.vCountLayout = null;
        }
    }
}
