/*
 * Wires an InputPasswordDialog to its views: the constructor looks up each required view under a
 * root view, stores it in the dialog's fields, and attaches debounced click listeners that call
 * the dialog's forgetPassword and closeDialog methods. The two clicked views are also kept in this
 * object so unbind can detach their listeners later. unbind may run only once; it clears every
 * field the constructor set.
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

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDialog_ViewBinding implements Unbinder {
    private InputPasswordDialog target;

    private View viewForgetPassword;

    private View viewClose;

    /**
     * Uses the dialog window's decor view as the root, so the window must already have its content
     * set, or the required lookups fail.
     */
    @UiThread
    public InputPasswordDialog_ViewBinding(InputPasswordDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputPasswordDialog_ViewBinding(final InputPasswordDialog target, View source) {
        this.target = target;

        View view;
        target.payCountTime = Utils.findRequiredViewAsType(source, R.id.pay_count_time, "field 'payCountTime'", TextView.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", PasswordView.class);
        target.passwordErrorHint = Utils.findRequiredViewAsType(source, R.id.password_error_hint, "field 'passwordErrorHint'", TextView.class);
        // One lookup serves both the field and the click handler, and the description names both,
        // so a missing view reports which binding needed it.
        view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'forgetPassword'");
        target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
                // Tracking runs after the dialog method, and any exception it throws is printed
                // and swallowed, so a tracking failure cannot propagate out of the click.
                try {
                    ClickTracker.trackClick(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);

        // The close view is only a click target: no dialog field holds it, so only its listener is
        // attached here and removed in unbind.
        view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
                try {
                    ClickTracker.trackClick(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A second call throws, because the first call nulls target before clearing anything else.
     */
    @Override
    @CallSuper
    public void unbind() {
        InputPasswordDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.payCountTime = null;
        target.passwordView = null;
        target.passwordErrorHint = null;
        target.forgetPassword = null;
        target.progressLoading = null;

        // Removing the listeners keeps the views from holding the anonymous listeners, which
        // reference the dialog.
        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
