/*
 * Registered under ok_component_builders for TabSelectorStub. It supplies a builder that creates
 * TabSelectorModule and TabSelectorComponent instances from a weakly held Application.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = TabSelectorStub.class)
public class TabSelectorComponentProvider implements ComponentBuilderFactory<Application, TabSelectorComponent, TabSelectorModule> {
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<TabSelectorComponent, TabSelectorModule>() {

            public Object getModule() {
                return createModule();
            }

            // Every call builds a new component with its own new module, separate from any module
            // returned by getModule.
            public Object getComponent() {
                return createComponent();
            }

            public TabSelectorComponent createComponent() {
                return DaggerTabSelectorStubComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            // The weak reference is dereferenced on each call, so the module gets whatever
            // Application it holds at that time.
            public TabSelectorModule createModule() {
                return new TabSelectorModule(application.get());
            }
        };
    }
}
