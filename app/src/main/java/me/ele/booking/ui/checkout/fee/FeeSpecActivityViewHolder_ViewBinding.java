/*
 * Binds three TextViews of a fee-spec activity holder to views in a given layout and releases them
 * on unbind. The constructor looks up each view by id; unbind may run once.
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

public class FeeSpecActivityViewHolder_ViewBinding<T extends FeeSpecActivityViewHolder> implements Unbinder {
    /**
     * When set, unbind forwards the call to this hook and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1372997741);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeeSpecActivityViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a non-TextView view makes this throw, naming the quoted field.
        target.nameTextView = Utils.findRequiredViewAsType(source, 2131299164, "field 'nameTextView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, 2131299566, "field 'priceView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, 2131298243, "field 'iconView'", TextView.class);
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
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.nameTextView = null;
        target.priceView = null;
        target.iconView = null;
        // Clearing the target is what makes a later unbind fail.
        this.target = null;
    }
}
