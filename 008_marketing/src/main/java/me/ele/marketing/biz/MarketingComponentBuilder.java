/*
 * Supplies, in the ok_component_builders group for WebPreloader, a builder that turns a weakly
 * held Application into a MarketingModule and then into a MarketingComponent.
 */
package me.ele.marketing.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = WebPreloader.class)
public class MarketingComponentBuilder implements ComponentBuilderFactory<Application, MarketingComponent, MarketingModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<MarketingComponent, MarketingModule>() {

            @Override
            public MarketingComponent createComponent() {
                // Builds a fresh module on every call, so each component gets its own
                // MarketingModule.
                return DaggerMarketingComponent.builder()
                        .marketingModule(createModule())
                        .build();
            }

            @Override
            public MarketingModule createModule() {
                // The weak reference is read only here, not when createBuilder ran. If the
                // Application has already been collected, null is passed to the module.
                return new MarketingModule(reference.get());
            }
        };
    }
}
