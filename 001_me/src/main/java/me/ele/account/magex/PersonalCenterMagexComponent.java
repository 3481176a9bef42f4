/*
 * Dagger component that injects a PersonalCenterMagexFragment from AccountModule bindings,
 * registered under that fragment class in the ok_components module.
 */
package me.ele.account.magex;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = AccountModule.class)
@ComponentScope
@RegistryModule(classKey = PersonalCenterMagexFragment.class, module = "ok_components")
public interface PersonalCenterMagexComponent {

    void inject(PersonalCenterMagexFragment target);
}
