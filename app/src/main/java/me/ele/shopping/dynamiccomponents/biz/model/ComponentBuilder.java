/*
 * Registered builder factory that takes a weak reference to the Application and returns a
 * ComponentProvider that creates ApiInjector components.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ApiModel.class)
public class ComponentBuilder implements ComponentBuilderFactory<Application, ApiInjector, ServiceModule> {
    @Override
    public ComponentProvider createBuilder(WeakReference<Application> context) {
        // Nothing is cached: each getComponent builds a new DaggerApiInjector around a new
        // ServiceModule, and getModule returns yet another module, not the one inside the
        // component.
        return new ComponentProvider<ApiInjector, ServiceModule>() {
            public ApiInjector createComponent() {
                return DaggerApiInjector.builder().module(createModule()).build();
            }

            public ServiceModule createModule() {
                // The Application is read from the weak reference only now, when the module is
                // created.
                return new ServiceModule(context.get());
            }

            @Override
            public ServiceModule getModule() {
                return createModule();
            }

            @Override
            public ApiInjector getComponent() {
                return createComponent();
            }
        };
    }
}
