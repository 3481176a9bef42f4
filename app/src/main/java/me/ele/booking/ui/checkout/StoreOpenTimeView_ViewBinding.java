/*
 * Links a StoreOpenTimeView's timeView field to the TextView with id time inside a source view,
 * and clears that link on unbind.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class StoreOpenTimeView_ViewBinding<T extends StoreOpenTimeView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1348561966);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public StoreOpenTimeView_ViewBinding(T target, View source) {
        this.target = target;
        // Throws, naming field 'timeView', if source holds no view with id time or that view is
        // not a TextView.
        target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local unbind runs only when no IpChange is set; otherwise the call is passed to it.
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            T target = this.target;
            // A second unbind finds target null and throws, so each binding unbinds once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.timeView = null;
            this.target = null;
            return;
        }
        this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
