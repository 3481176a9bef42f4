/*
 * Binds the two TextViews of a FeeSpecAbandonItemViewHolder by looking up required views in the
 * source layout, and clears them again on unbind. findRequiredViewAsType fails if a view is
 * missing or has the wrong type.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FeeSpecAbandonItemViewHolder_ViewBinding<T extends FeeSpecAbandonItemViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Held until unbind and null afterwards, which marks the binding as already cleared.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1199637038);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeeSpecAbandonItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.reasonView = Utils.findRequiredViewAsType(source, 2131299734, "field 'reasonView'", TextView.class);
        target.promptView = Utils.findRequiredViewAsType(source, 2131299610, "field 'promptView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind call lands here and throws instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.reasonView = null;
        target.promptView = null;
        this.target = null;
    }
}
