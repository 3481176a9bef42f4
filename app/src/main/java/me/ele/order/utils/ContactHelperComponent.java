/*
 * Dagger component scoped by ServiceScope, built from OrderModule, that injects ContactHelper; it
 * is registered under the ok_components module.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {OrderModule.class})
@ServiceScope
@RegistryModule(classKey = ContactHelper.class, module = "ok_components")
public interface ContactHelperComponent {
    void inject(ContactHelper contactHelper);
}
