/*
 * Dagger component, registered under ShopFeedbackSection for "ok_components", that fills a
 * ShopFeedbackSection's injected fields from ShopFeedbackModule bindings.
 */
package me.ele.newretail.gate.ui;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = ShopFeedbackModule.class)
@RegistryModule(classKey = ShopFeedbackSection.class, module = "ok_components")
public interface ShopFeedbackComponent {

    void inject(ShopFeedbackSection section);
}
