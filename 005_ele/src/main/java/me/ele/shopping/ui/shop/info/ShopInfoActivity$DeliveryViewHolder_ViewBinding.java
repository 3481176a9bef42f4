/*
 * Finds the required delivery_group container in a delivery card layout and assigns it to the
 * holder. unbind clears that reference and throws if it is called a second time.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoActivity$DeliveryViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.DeliveryViewHolder target;

    @UiThread
    public ShopInfoActivity$DeliveryViewHolder_ViewBinding(ShopInfoActivity.DeliveryViewHolder target, View source) {
        this.target = target;
        // Construction fails at once if the layout lacks this id or the view is not a
        // LinearLayout.
        target.deliveryGroup = Utils.findRequiredViewAsType(source, R.id.delivery_group, "field 'deliveryGroup'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.DeliveryViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.deliveryGroup = null;
    }
}
