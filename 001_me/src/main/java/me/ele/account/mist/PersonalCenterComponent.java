/*
 * Declares the component that injects PersonalCenterFragment from PersonalCenterModule, registered
 * under the fragment's class key in "ok_components".
 */
package me.ele.account.mist;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PersonalCenterFragment.class, module = "ok_components")
@ComponentScope
@Component(modules = {PersonalCenterModule.class})
public interface PersonalCenterComponent {
    void inject(PersonalCenterFragment personalCenterFragment);
}
