/*
 * Connects InputPasswordDialog2 to its inflated views: the constructor assigns the target's view
 * fields and attaches debounced listeners that call the target's forgetPassword and closeDialog.
 * The two clickable views are kept on this binding so that unbind can detach their listeners.
 * unbind then nulls the target's fields and target itself, so only the first call succeeds. Each
 * click handler and unbind defers to the static $ipChange hook when one is set, skipping the local
 * code.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDialog2_ViewBinding<T extends InputPasswordDialog2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View closeDialogView;
    private View forgetPasswordView;

    static {
        ReportUtil.addClassCallTime(785938446);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public InputPasswordDialog2_ViewBinding(final T target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException with the quoted description if the id is absent
        // or the view has the wrong type, so the layout must contain all five bound ids.
        target.payCountTime = Utils.findRequiredViewAsType(source, R.id.pay_count_time, "field 'payCountTime'", TextView.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", PasswordView.class);
        target.passwordErrorHint = Utils.findRequiredViewAsType(source, R.id.checkout_amount_hint, "field 'passwordErrorHint'", TextView.class);
        // This view is both a field and a click target, so it is fetched once as a plain View,
        // kept for listener removal, and then cast with castView for the typed field.
        this.forgetPasswordView = Utils.findRequiredView(source, R.id.btn_input_password_forget, "field 'forgetPassword' and method 'forgetPassword'");
        target.forgetPassword = Utils.castView(this.forgetPasswordView, R.id.btn_input_password_forget, "field 'forgetPassword'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
        // forgetPassword only once.
        this.forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View source) {
                IpChange ipChange = $ipChange;
                // When the hook is set, the click is forwarded with the doClick(View) signature
                // and the listener plus view as arguments, and forgetPassword is not called here.
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, source});
                    return;
                }
                target.forgetPassword();
            }
        });
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
        // The close button has no field on the target; only this binding holds it, so that unbind
        // can remove its listener.
        this.closeDialogView = Utils.findRequiredView(source, R.id.btn_dialog_close, "method 'closeDialog'");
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
        // Local cleanup runs only when no hook is installed; otherwise the whole call is forwarded
        // with this as the only argument.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.payCountTime = null;
            target.passwordView = null;
            target.passwordErrorHint = null;
            target.forgetPassword = null;
            target.progressLoading = null;
            // Listeners are removed before the references are dropped, so a later click on a
            // still-attached view cannot reach the target's handlers.
            this.forgetPasswordView.setOnClickListener(null);
            this.forgetPasswordView = null;
            this.closeDialogView.setOnClickListener(null);
            this.closeDialogView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
