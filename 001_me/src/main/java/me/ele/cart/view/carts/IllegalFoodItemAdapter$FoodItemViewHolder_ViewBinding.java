/*
 * Binds the cart food-item row's content, quantity and price TextViews, found by id under a root
 * view, into the holder's fields, and later clears them. The constructor fills the fields once;
 * unbind() nulls them and drops the target, so a second unbind throws.
 */
package me.ele.cart.view.carts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding<T extends IllegalFoodItemAdapter.FoodItemViewHolder> implements Unbinder {
    /**
     * When this static field is non-null, unbind() forwards its call to it and skips the local
     * body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(710793440);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        // Throws instead of returning null if the id is missing under view or the found view is
        // not the requested type.
        target.contentTV = Utils.findRequiredViewAsType(view, R.id.content, "field 'contentTV'", TextView.class);
        target.quantityTV = Utils.findRequiredViewAsType(view, R.id.quantity, "field 'quantityTV'", TextView.class);
        target.priceTV = Utils.findRequiredViewAsType(view, R.id.price, "field 'priceTV'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind() already ran, so the check makes repeat calls fail loudly
        // rather than silently.
        if (target != null) {
            target.contentTV = null;
            target.quantityTV = null;
            target.priceTV = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
