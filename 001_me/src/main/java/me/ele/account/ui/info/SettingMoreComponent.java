/*
 * Declares the component that injects SettingMoreActivity using SettingMoreModule, registered
 * under that activity class in the ok_components registry module.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {SettingMoreModule.class})
@ModuleScope
@RegistryModule(classKey = SettingMoreActivity.class, module = "ok_components")
public interface SettingMoreComponent {
    void inject(SettingMoreActivity cartActivity);
}
