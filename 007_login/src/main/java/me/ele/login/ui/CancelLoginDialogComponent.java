/*
 * Declares the LoginApiModule-backed component registered under ok_components for
 * CancelLoginDialog, whose single method injects a dialog's fields.
 */
package me.ele.login.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = LoginApiModule.class)
@ComponentScope
@ComponentRegistration(target = CancelLoginDialog.class, name = "ok_components")
public interface CancelLoginDialogComponent {
    void inject(CancelLoginDialog target);
}
