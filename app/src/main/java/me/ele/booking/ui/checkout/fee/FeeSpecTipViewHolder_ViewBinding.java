/*
 * Connects FeeSpecTipViewHolder's two view fields to views in a given row. The constructor looks
 * each one up by R.id as a required view of the expected type. unbind nulls both fields and the
 * target, and a second unbind throws.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class FeeSpecTipViewHolder_ViewBinding<T extends FeeSpecTipViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The holder being bound; set in the constructor and cleared by unbind, which uses null to
     * detect a repeated call.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-1425861791);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeeSpecTipViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // A missing or wrongly typed view makes this lookup fail, naming the field given in the
        // description string.
        t.tipContainer = Utils.findRequiredViewAsType(view, R.id.tip_container, "field 'tipContainer'", ViewGroup.class);
        t.feeSpecTip = Utils.findRequiredViewAsType(view, R.id.tip, "field 'feeSpecTip'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // If $ipChange is set, it handles the call and none of the fields below are cleared.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            // Calling unbind twice ends here, since the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tipContainer = null;
        t.feeSpecTip = null;
        this.target = null;
    }
}
