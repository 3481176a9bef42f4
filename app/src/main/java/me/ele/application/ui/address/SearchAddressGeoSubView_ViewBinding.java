/*
 * Fills the recyclerView field of a SearchAddressGeoSubView from its layout and clears it again on
 * unbind. The constructor must get the root view that holds the list, because the lookup throws if
 * that ID is absent. unbind then nulls the field and the target, so a second call throws.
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

public class SearchAddressGeoSubView_ViewBinding<T extends SearchAddressGeoSubView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-459105454);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchAddressGeoSubView_ViewBinding(T t, View view) {
        this.target = t;
        t.recyclerView = Utils.findRequiredViewAsType(view, 2131296443, "field 'recyclerView'", EMRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.recyclerView = null;
            // Nulling target last is what makes a repeated unbind hit the already-cleared check.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
