/*
 * Attaches a FoodCityViewHolder's name and info text views, found by id under the passed root, and
 * clears both in unbind. target doubles as the bound flag: it is set in the constructor and nulled
 * last in unbind, so calling unbind twice raises IllegalStateException.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShopInfoViewHolder$FoodCityViewHolder_ViewBinding<T extends ShopInfoViewHolder.FoodCityViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopInfoViewHolder$FoodCityViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.name = Utils.findRequiredViewAsType(view, 2131299164, "field 'name'", TextView.class);
        t.info = Utils.findRequiredViewAsType(view, 2131298385, "field 'info'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // An installed $ipChange takes over the whole call and returns early, leaving target and
        // both fields set.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.name = null;
        t.info = null;
        this.target = null;
    }
}
