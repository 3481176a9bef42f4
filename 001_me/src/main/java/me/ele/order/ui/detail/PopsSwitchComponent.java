package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

/**
 * Injects NewbieProtect from AccountModule; registered under that class in "ok_components".
 */
@Component(modules = AccountModule.class)
@ServiceScope
@RegistryModule(classKey = NewbieProtect.class, module = "ok_components")
public interface PopsSwitchComponent {
    void inject(NewbieProtect newbieProtect);
}
