/*
 * Declares the HomeTab component backed by HomeTabModule, scoped by ComponentScope and registered
 * under "ok_components" for HomeTab.
 */
package me.ele.application.ui.home;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HomeTabModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = HomeTab.class)
public interface HomeTabComponent2 {
    void injectHomeTab(HomeTab homeTab);
}
