/*
 * Registered under ok_component_builders for HighQualityListStub. It returns a builder that
 * creates HighQualityListStubModule and HighQualityListStubComponent instances from a weakly held
 * Application.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = HighQualityListStub.class)
public class HighQualityListStubComponentProvider implements ComponentBuilderFactory<Application, HighQualityListStubComponent, HighQualityListStubModule> {
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<HighQualityListStubComponent, HighQualityListStubModule>() {

            public Object getModule() {
                return createModule();
            }

            // Builds a new component with its own new module on each call. That module is not the
            // one getModule returns.
            public Object getComponent() {
                return createComponent();
            }

            public HighQualityListStubComponent createComponent() {
                return DaggerHighQualityListStubComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            // application.get() is read at each call, so the module receives whatever the weak
            // reference holds at that moment.
            public HighQualityListStubModule createModule() {
                return new HighQualityListStubModule(application.get());
            }
        };
    }
}
