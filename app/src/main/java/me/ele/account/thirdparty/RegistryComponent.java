package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

/**
 * Dagger component that fills LoginEntry, registered under that class in "ok_components".
 */
@ServiceScope
@Component(modules = {AccountModule.class})
@RegistryModule(classKey = LoginEntry.class, module = "ok_components")
public interface RegistryComponent {
    void inject(LoginEntry api);
}
