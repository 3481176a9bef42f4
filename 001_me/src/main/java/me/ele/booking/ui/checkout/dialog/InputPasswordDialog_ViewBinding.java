/*
 * Binds an InputPasswordDialog's countdown text, password entry, error hint, forget-password link
 * and progress bar from its layout. It routes clicks on the forget-password link to forgetPassword
 * and clicks on a close view to closeDialog. The forget-password view is both a field and a click
 * source, so it is found once and then cast. Both listeners capture target, so unbind clears the
 * five fields, detaches both listeners and then drops target; a second unbind throws.
 */
package me.ele.booking.ui.checkout.dialog;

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

import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDialog_ViewBinding<T extends InputPasswordDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Held only so unbind can remove its click listener; no dialog field refers to this view.
     */
    private View closeDialogView;
    private View forgetPasswordView;

    static {
        ReportUtil.addClassCallTime(-1112151981);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public InputPasswordDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.payCountTime = Utils.findRequiredViewAsType(source, 2131299438, "field 'payCountTime'", TextView.class);
        target.passwordView = Utils.findRequiredViewAsType(source, 2131299414, "field 'passwordView'", PasswordView.class);
        target.passwordErrorHint = Utils.findRequiredViewAsType(source, 2131299415, "field 'passwordErrorHint'", TextView.class);
        // Found as a plain View first so the same object can take a click listener and also be
        // cast into the forgetPassword field.
        View view = Utils.findRequiredView(source, 2131298026, "field 'forgetPassword' and method 'forgetPassword'");
        // castView checks the type and reports the quoted field text if the view is not a
        // TextView.
        target.forgetPassword = Utils.castView(view, 2131298026, "field 'forgetPassword'", TextView.class);
        this.forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    target.forgetPassword();
                    return;
                }
                $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
            }
        });
        target.progressLoading = Utils.findRequiredViewAsType(source, 2131299592, "field 'progressLoading'", ProgressBar.class);
        // This view gets no field on the dialog; it exists here only to trigger closeDialog.
        View view2 = Utils.findRequiredView(source, 2131297201, "method 'closeDialog'");
        this.closeDialogView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    target.closeDialog();
                    return;
                }
                $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // With no hook installed, clearing runs here; otherwise the hook handles unbind and
        // nothing below is cleared.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.payCountTime = null;
        target.passwordView = null;
        target.passwordErrorHint = null;
        target.forgetPassword = null;
        target.progressLoading = null;
        // Listeners are removed before their views are nulled, because afterwards this binding
        // would have no handle left to reach them.
        this.forgetPasswordView.setOnClickListener(null);
        this.forgetPasswordView = null;
        this.closeDialogView.setOnClickListener(null);
        this.closeDialogView = null;
        // Nulling target last marks the binding as spent for the check at the top.
        this.target = null;
        return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
