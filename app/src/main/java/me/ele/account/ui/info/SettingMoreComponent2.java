/*
 * Dagger component that injects SettingMoreActivity2 from AccountInfoModule, registered under that
 * activity class in "ok_components".
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = {AccountInfoModule.class})
@RegistryModule(classKey = SettingMoreActivity2.class, module = "ok_components")
public interface SettingMoreComponent2 {
    void inject(SettingMoreActivity2 settingMoreActivity2);
}
