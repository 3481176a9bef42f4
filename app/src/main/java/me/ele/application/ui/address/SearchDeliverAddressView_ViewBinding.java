/*
 * Binds the searchAddressHistoryView and recyclerView fields of a SearchDeliverAddressView to
 * views in its layout. Each view is looked up by resource ID and cast to the field's type. Lookups
 * run in field order, so a missing history view fails before the list is searched. unbind reverses
 * the work by nulling both fields and then the target.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressView_ViewBinding<T extends SearchDeliverAddressView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(110165548);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchDeliverAddressView_ViewBinding(T t, View view) {
        this.target = t;
        t.searchAddressHistoryView = Utils.findRequiredViewAsType(view, 2131300127, "field 'searchAddressHistoryView'", SearchAddressHistoryView.class);
        t.recyclerView = Utils.findRequiredViewAsType(view, 2131296443, "field 'recyclerView'", EMRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // When the static hook is set, unbind is forwarded to it by method signature, and nothing
        // is cleared here.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.searchAddressHistoryView = null;
            t.recyclerView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
