/*
 * Connects the activity's list view and empty view to their layout views when constructed, failing
 * if either is missing. unbind nulls both fields and the target, and a second unbind throws.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckoutDeliverAddressListActivity_ViewBinding<T extends CheckoutDeliverAddressListActivity> implements Unbinder {

    public T target;

    static {
        ReportUtil.addClassCallTime(1788384141);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CheckoutDeliverAddressListActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, 2131297485, "field 'listView'", ListView.class);
        target.emptyListView = Utils.findRequiredView(source, 2131297483, "field 'emptyListView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.listView = null;
            target.emptyListView = null;
            this.target = null;
        }
    }
}
