/*
 * Binds the address-list activity's toolbar, title, list and empty-state view from an inflated
 * view into the target's fields. unbind later clears those fields so the activity stops holding
 * the views.
 */
package me.ele.booking.ui.address;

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
        ReportUtil.addClassCallTime(-943605355);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Looks up each view in source by id. A missing view fails at once with an error naming the
     * field, so the layout and the fields must stay in step.
     */
    @UiThread
    public DeliverAddressListActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131301285, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131301778, "field 'mTvTitle'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, 2131297485, "field 'listView'", ListView.class);
        // The empty-state view is kept as a plain View, so any view type in the layout fits.
        target.emptyListView = Utils.findRequiredView(source, 2131297483, "field 'emptyListView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // If a replacement implementation is installed in $ipChange, the call goes to it and this
        // body is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.mToolbar = null;
            target.mTvTitle = null;
            target.listView = null;
            target.emptyListView = null;
            this.target = null;
            return;
        }
        // A second unbind reaches this line, because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
