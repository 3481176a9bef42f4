/*
 * Binds the required forgot_password view of a LoginByUsernameActivity to a
 * LoginForgotPasswordListener created for that target.
 */
package me.ele.account.ui.login;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class LoginByUsernameActivity$$ViewInjector<T extends LoginByUsernameActivity> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.forgot_password, "method 'onForgotPassword'")).setOnClickListener(new LoginForgotPasswordListener(this, target));
    }

    /**
     * Nothing to clear here, because inject only sets a click listener and assigns no fields.
     */
    @Override
    public void reset(T target) {
    }
}
