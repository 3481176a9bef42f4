/*
 * Dagger component, registered for PopupManager, that injects its marketing and user services from
 * PopupManagerModule.
 */
package me.ele.marketing.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@ComponentRegistration(group = "ok_components", target = PopupManager.class)
@Component(modules = PopupManagerModule.class)
public interface PopupManagerComponent {
    void inject(PopupManager popupManager);
}
