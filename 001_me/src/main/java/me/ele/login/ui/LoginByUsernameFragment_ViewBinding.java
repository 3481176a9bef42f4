/*
 * Connects LoginByUsernameFragment to its layout: the constructor looks up the username, password
 * and captcha views by id, stores them in the target's fields and wires the submit view's click to
 * onSubmitLogin through a debouncing listener. unbind undoes this once, and a second call throws.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.login.R;

public class LoginByUsernameFragment_ViewBinding<T extends LoginByUsernameFragment> implements Unbinder {
    public T target;

    public View view2131493752;

    @UiThread
    public LoginByUsernameFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.username = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'username'", EasyEditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EasyEditText.class);
        target.captcha = Utils.findRequiredViewAsType(source, R.id.login_captcha, "field 'captcha'", EasyCaptchaEditText.class);
        // The submit view is kept in view2131493752 so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.login_submit, "method 'onSubmitLogin'");
        view2131493752 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.username = null;
        target.password = null;
        target.captcha = null;

        view2131493752.setOnClickListener(null);
        view2131493752 = null;

        this.target = null;
    }
}
