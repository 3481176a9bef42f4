/*
 * Binds the address-list activity's toolbar, title, list and empty-state views to its fields and
 * clears them again; no click listeners are set. The constructor assigns all four fields from the
 * given root; unbind nulls them and then the target, so a second unbind throws
 * IllegalStateException.
 */
package me.ele.address.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeliverAddressListActivity_ViewBinding<T extends DeliverAddressListActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1836579566);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Each lookup throws IllegalStateException if its id is missing under view; emptyListView is
     * taken as a plain View, while the other three are checked against their classes.
     */
    @UiThread
    public DeliverAddressListActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        t.mTvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTvTitle'", TextView.class);
        t.listView = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listView'", ListView.class);
        t.emptyListView = Utils.findRequiredView(view, R.id.empty_container, "field 'emptyListView'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // With the hook set, the call is handed to it and no field or target is cleared.
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mToolbar = null;
            t.mTvTitle = null;
            t.listView = null;
            t.emptyListView = null;
            this.target = null;
        }
    }
}
