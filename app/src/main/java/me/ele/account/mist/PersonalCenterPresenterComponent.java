/*
 * Dagger component interface, registered under PersonalCenterPresenter's class key, that injects a
 * presenter using PersonalCenterPresenterModule.
 */
package me.ele.account.mist;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PersonalCenterPresenter.class, module = "ok_components")
@ServiceScope
@Component(modules = {PersonalCenterPresenterModule.class})
public interface PersonalCenterPresenterComponent {
    void inject(PersonalCenterPresenter personalCenterPresenter);
}
