/*
 * Connects the combo card holder's four view fields to an inflated card view and releases them.
 * The constructor looks each one up by id with Butter Knife's typed required lookup, so a missing
 * or mistyped view fails at construction. unbind() nulls the fields and the target, and throws if
 * called again.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class DiscountHelperContentLayout$RecyclerViewAdapter$ViewHolder_ViewBinding<T extends DiscountHelperContentLayout.RecyclerViewAdapter.ViewHolder> implements Unbinder {

    public T target;

    @UiThread
    public DiscountHelperContentLayout$RecyclerViewAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The holder's constructor uses vList right after its super call, so this binding must
        // have run by then.
        target.vList = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.discount_list, "field 'vList'", RecyclerView.class);
        target.vTotalPrice = (NumTextView)Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'vTotalPrice'", NumTextView.class);
        target.vPurchase = (TextView)Utils.findRequiredViewAsType(source, R.id.discount_purchase, "field 'vPurchase'", TextView.class);
        target.vFee = (NumTextView)Utils.findRequiredViewAsType(source, R.id.discount_fee, "field 'vFee'", NumTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vList = null;
            target.vTotalPrice = null;
            target.vPurchase = null;
            target.vFee = null;
            // Dropping the target reference makes any later unbind() fail the null check above.
            this.target = null;
        }
    }
}
