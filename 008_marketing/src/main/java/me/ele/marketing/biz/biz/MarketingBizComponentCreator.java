/*
 * Registered under ok_component_builders for MarketingBizServiceImpl. It turns a weak Application
 * reference into a ComponentBuilder whose buildComponent makes a new MarketingBizModule and
 * MarketingBizComponentImpl on every call.
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        key = "ok_component_builders",
        target = MarketingBizServiceImpl.class
)
public class MarketingBizComponentCreator implements ComponentBuilderFactory<Application, MarketingBizComponent, MarketingBizModule> {
    @Override
    public ComponentBuilder<MarketingBizComponent, MarketingBizModule> create(final WeakReference<Application> appRef) {
        return new ComponentBuilder<MarketingBizComponent, MarketingBizModule>() {
            @Override
            public MarketingBizComponent buildComponent() {
                return MarketingBizComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public MarketingBizModule createModule() {
                // The Application is read from appRef only here, at module creation. A cleared
                // reference passes null to the module constructor.
                return new MarketingBizModule(appRef.get());
            }
        };
    }
}
