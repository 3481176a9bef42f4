/*
 * Connects an InformationForV90ViewHolder to eight child views of its item layout and releases
 * them again. The constructor assigns each public field on the holder directly, so the fields are
 * filled before any bind call reads them. unbind nulls the same eight fields and then target,
 * after which a further unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShopInfoViewHolder$InformationForV90ViewHolder_ViewBinding<T extends ShopInfoViewHolder.InformationForV90ViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopInfoViewHolder$InformationForV90ViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.name = Utils.findRequiredViewAsType(view, 2131299164, "field 'name'", TextView.class);
        t.address = Utils.findRequiredViewAsType(view, 2131296424, "field 'address'", TextView.class);
        t.listView = Utils.findRequiredViewAsType(view, 2131296482, "field 'listView'", RecyclerView.class);
        // divider and contact are fetched with the untyped findRequiredView because the holder
        // declares them as plain View and only changes their visibility and click listener.
        t.divider = Utils.findRequiredView(view, 2131297565, "field 'divider'");
        t.contact = Utils.findRequiredView(view, 2131297289, "field 'contact'");
        t.category = Utils.findRequiredViewAsType(view, 2131297078, "field 'category'", TextView.class);
        t.businessTime = Utils.findRequiredViewAsType(view, 2131296963, "field 'businessTime'", TextView.class);
        t.seeBusinessTime = Utils.findRequiredViewAsType(view, 2131300181, "field 'seeBusinessTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When $ipChange is non-null, unbind forwards to it and returns before the null check on
        // target is reached.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.name = null;
        t.address = null;
        t.listView = null;
        t.divider = null;
        t.contact = null;
        t.category = null;
        t.businessTime = null;
        t.seeBusinessTime = null;
        this.target = null;
    }
}
