/*
 * Binds an InformationViewHolder's introduction text and horizontal media list to views under the
 * given root, and unbinds them again. Both lookups are required, so a missing view aborts
 * construction. unbind is single-use and throws IllegalStateException once target has been
 * cleared.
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

public class ShopInfoViewHolder$InformationViewHolder_ViewBinding<T extends ShopInfoViewHolder.InformationViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopInfoViewHolder$InformationViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.introductionText = Utils.findRequiredViewAsType(view, 2131298405, "field 'introductionText'", TextView.class);
        // The view is cast to RecyclerView here; InformationViewHolder.bindList later sets its
        // layout manager, decoration and adapter on this same instance.
        t.listView = Utils.findRequiredViewAsType(view, 2131298763, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.introductionText = null;
        t.listView = null;
        this.target = null;
    }
}
