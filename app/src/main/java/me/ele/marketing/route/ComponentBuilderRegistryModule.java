/*
 * Registers a factory that turns a weakly held Application into a Binding keyed by a share-router
 * module and targeting a component built from its own module.
 */
package me.ele.marketing.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShareRouter.class, module = "ok_component_builders")
public class ComponentBuilderRegistryModule implements BindingFactory<Application, ShareRouterComponent, ShareRouterModule> {

    @Override
    public Binding create(final WeakReference<Application> reference) {
        return new Binding() {
            @Override
            public Object getKey() {
                // Nothing is cached, so each getKey or getTarget call builds new objects and the
                // key and the target hold separate module instances.
                return buildModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public ShareRouterComponent buildComponent() {
                return DaggerShareRouteComponent.builder()
                        .shareRouteModule(buildModule())
                        .build();
            }

            public ShareRouterModule buildModule() {
                // Reads the Application when this is called, not when create ran.
                return new ShareRouterModule(reference.get());
            }
        };
    }
}
