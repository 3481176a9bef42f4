/*
 * Declares a scoped Dagger component, built from AppModule2, that injects VersionManager and is
 * registered under the ok_components group.
 */
package me.ele.application;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@ComponentRegistration(group = "ok_components",
        target = VersionManager.class)
@Component(modules = AppModule2.class)
public interface AppComponent2 {
    void inject(VersionManager appVersionManager);
}
