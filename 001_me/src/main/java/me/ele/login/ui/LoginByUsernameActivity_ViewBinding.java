/*
 * Wires the forgot_password view of LoginByUsernameActivity to its onForgotPassword method. The
 * view is kept in a field so unbind can remove the listener; unbind then drops the target and
 * throws if run a second time.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.login.R;

public class LoginByUsernameActivity_ViewBinding<T extends LoginByUsernameActivity> implements Unbinder {
    public T target;
    public View forgotPasswordView;

    @UiThread
    public LoginByUsernameActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.forgot_password, "method 'onForgotPassword'");
        forgotPasswordView = view;
        // Debounced so rapid repeated taps open the forgot-password page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgotPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;

        this.target = null;
    }
}
