/*
 * Connects PayMethodSelectionDialog2's pay-method container and close button to the inflated
 * layout, and sends close clicks to the dialog's closeDialog. unbind undoes this once. A static
 * $ipChange hook, when present, replaces the bodies of doClick and unbind.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class PayMethodSelectionDialog2_ViewBinding<T extends PayMethodSelectionDialog2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View closeDialogView;

    static {
        ReportUtil.addClassCallTime(1355501984);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PayMethodSelectionDialog2_ViewBinding(final T target, View source) {
        this.target = target;
        // A missing or mistyped view makes these lookups throw, quoting the given field or method
        // description. The close view is kept here only so that unbind can remove its listener.
        target.payMethodContainer = Utils.findRequiredViewAsType(source, R.id.pay_method_container, "field 'payMethodContainer'", LinearLayout.class);
        this.closeDialogView = Utils.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
        this.closeDialogView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View source) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, source});
                    return;
                }
                target.closeDialog();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // Nulls the container field, detaches the listener and drops the target. Any later unbind
        // hits the null check and throws.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.payMethodContainer = null;
            this.closeDialogView.setOnClickListener(null);
            this.closeDialogView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
