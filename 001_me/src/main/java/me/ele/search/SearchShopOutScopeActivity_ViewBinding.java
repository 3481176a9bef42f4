/*
 * Binds one required view, the list with id lv_shop, into the target activity's recyclerView field
 * when the binding is built, and clears that field and the target reference on unbind. Unbinding
 * twice throws IllegalStateException, and a set $ipChange sends unbind to ipc$dispatch instead.
 */
package me.ele.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;

public class SearchShopOutScopeActivity_ViewBinding<T extends SearchShopOutScopeActivity> implements Unbinder {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1935819405);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchShopOutScopeActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if lv_shop is missing from source or is not an EMRecyclerView, so construction
        // either binds the field or fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_shop, "field 'listView'", EMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target != null) {
                target.recyclerView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
