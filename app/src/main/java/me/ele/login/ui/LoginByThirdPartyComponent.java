/*
 * Dagger component interface that injects LoginByThirdPartyFragment from ThirdPartyFragmentModule.
 * It is fragment-scoped and registered under "ok_components" for that fragment.
 */
package me.ele.login.ui;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ThirdPartyFragmentModule.class)
@FragmentScope
@ComponentRegistration(group = "ok_components", target = LoginByThirdPartyFragment.class)
public interface LoginByThirdPartyComponent {
    void inject(LoginByThirdPartyFragment loginByThirdPartyFragment);
}
