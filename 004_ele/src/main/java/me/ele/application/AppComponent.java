/*
 * Dagger component built from AppModule and registered for SettingManager, whose only job is to
 * fill SettingManager's injected fields.
 */
package me.ele.application;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registration.ComponentRegistration;

@ComponentScope
@Component(modules = AppModule.class)
@ComponentRegistration(name = "ok_components", type = SettingManager.class)
public interface AppComponent {
    void inject(SettingManager settingManager);
}
