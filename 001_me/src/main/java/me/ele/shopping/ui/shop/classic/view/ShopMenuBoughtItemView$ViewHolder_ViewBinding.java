/*
 * Binds the three views of a bought-item card holder from a source view, and clears them again in
 * unbind. The constructor fills the holder's name, price and food-operation fields by resource id.
 * unbind nulls those fields and drops the holder reference. unbind may run only once on each
 * instance, because a second call finds no holder and throws.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class ShopMenuBoughtItemView$ViewHolder_ViewBinding<T extends ShopMenuBoughtItemView.ViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1008579054);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Each lookup throws if the id is missing from the source view or the view there has a
     * different type; the quoted string names the field in that error.
     */
    @UiThread
    public ShopMenuBoughtItemView$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.v_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // If a dispatcher is set in $ipChange, the call goes to it and none of the fields below
        // are cleared.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mNameView = null;
        target.mPriceView = null;
        target.foodOperationView = null;
        // Dropping the reference is what marks this binding as used up.
        this.target = null;
    }
}
