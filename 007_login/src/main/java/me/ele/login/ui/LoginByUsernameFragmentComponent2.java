/*
 * Declares the component registered under ok_components for LoginByUsernameFragment, built over
 * LoginByUsernameFragmentModule, with one method that injects a fragment.
 */
package me.ele.login.ui;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = LoginByUsernameFragmentModule.class)
@FragmentScope
@ComponentRegistration(target = LoginByUsernameFragment.class, name = "ok_components")
public interface LoginByUsernameFragmentComponent2 {
    void inject(LoginByUsernameFragment loginByUsernameFragment);
}
