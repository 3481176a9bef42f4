/*
 * Dagger component over HomeModule, registered under "ok_components", that fills a
 * HomeConfigManager's injected fields.
 */
package me.ele.application.ui.home;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HomeModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = HomeConfigManager.class)
public interface HomeConfigComponent {

    void injectHomeConfig(HomeConfigManager service);
}
