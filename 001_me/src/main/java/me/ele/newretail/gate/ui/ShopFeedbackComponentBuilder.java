/*
 * Registered builder that turns a weak Application reference into a ComponentModule whose
 * component() and module() create new instances on every call. Each module is built from whatever
 * Application the reference holds at that moment. Each component is built around its own newly
 * created module, so the module returned by module() is never the one a component uses.
 */
package me.ele.newretail.gate.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShopFeedbackSection.class, module = "ok_component_builders")
public class ShopFeedbackComponentBuilder
        implements ComponentBuilder<Application, ShopFeedbackComponent, ShopFeedbackModule> {

    @Override
    public ComponentModule build(WeakReference<Application> application) {
        return new ComponentModule() {
            @Override
            public ShopFeedbackComponent component() {
                return createComponent();
            }

            @Override
            public ShopFeedbackModule module() {
                return createModule();
            }

            public ShopFeedbackComponent createComponent() {
                return MarketShopListSectionComponent.builder()
                        .marketShopListSection_DaggerModule(createModule())
                        .build();
            }

            public ShopFeedbackModule createModule() {
                // The Application is read from the weak reference at each call; if it has been
                // cleared, the module is constructed with null.
                return new ShopFeedbackModule(application.get());
            }
        };
    }
}
