/*
 * Binds an InvoiceTagView's two child views, looked up in a source view, into the target's fields
 * when constructed, and keeps the target so unbind can later set those fields to null.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;

public class InvoiceTagView_ViewBinding<T extends InvoiceTagView> implements Unbinder {
    // Hot-patch hook: when set, calls are routed through it
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2094223949);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public InvoiceTagView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the id in source and casts it; the quoted field name labels the error
        // raised if the view is missing or of another type.
        target.tagRoundView = Utils.findRequiredViewAsType(source, R.id.tag_round_view, "field 'tagRoundView'", RoundButton.class);
        target.invoiceNameView = Utils.findRequiredViewAsType(source, 2131298417, "field 'invoiceNameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the volatile hook once, so the null check and the dispatch use the same instance.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tagRoundView = null;
        target.invoiceNameView = null;

        this.target = null;
    }
}
