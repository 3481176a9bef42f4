/*
 * Binds the recyclerView field of a SuggestionAddressView to its list view by resource ID and
 * clears it on unbind. The field is assigned during construction, so it is already set when the
 * binding object is returned. unbind nulls the field and then the target, so any later unbind call
 * throws instead of doing nothing.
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

public class SuggestionAddressView_ViewBinding<T extends SuggestionAddressView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1879664999);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SuggestionAddressView_ViewBinding(T t, View view) {
        this.target = t;
        t.recyclerView = Utils.findRequiredViewAsType(view, 2131300521, "field 'recyclerView'", EMRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The clearing below runs only without a static hook; a set hook receives the call with
        // this as its only argument.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.recyclerView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
