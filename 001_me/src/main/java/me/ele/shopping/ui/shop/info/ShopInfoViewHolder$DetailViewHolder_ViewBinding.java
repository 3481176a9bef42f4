/*
 * Wires a DetailViewHolder to its item view and releases it again. The constructor looks up six
 * required child views under the given root and stores each one directly in the holder's public
 * fields. unbind nulls those same fields and then target. The two calls must happen in that order
 * and only once each: target doubles as the bound marker, so a second unbind throws
 * IllegalStateException.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShopInfoViewHolder$DetailViewHolder_ViewBinding<T extends ShopInfoViewHolder.DetailViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopInfoViewHolder$DetailViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Utils.findRequiredViewAsType throws if the id is not found under view or the view is not
        // of the given class, so a layout missing any of these ids fails here, during
        // construction, rather than on first use.
        t.addressText = Utils.findRequiredViewAsType(view, 2131296424, "field 'addressText'", TextView.class);
        t.businessHourText = Utils.findRequiredViewAsType(view, 2131296961, "field 'businessHourText'", TextView.class);
        t.phoneLayout = Utils.findRequiredViewAsType(view, 2131299495, "field 'phoneLayout'", LinearLayout.class);
        t.phone = Utils.findRequiredViewAsType(view, 2131299493, "field 'phone'", TextView.class);
        t.category = Utils.findRequiredViewAsType(view, 2131297091, "field 'category'", TextView.class);
        t.shopName = Utils.findRequiredViewAsType(view, 2131300275, "field 'shopName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // While $ipChange is set, the call is handed to its ipc$dispatch with the method signature
        // string and this, and returns without clearing any field or target.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.addressText = null;
        t.businessHourText = null;
        t.phoneLayout = null;
        t.phone = null;
        t.category = null;
        t.shopName = null;
        this.target = null;
    }
}
