/*
 * Gives the component framework a ComponentModule for the ShareRouter key. module() wraps a
 * ShareModule around the weakly held Application, and component() builds the Dagger component on
 * top of such a module.
 */
package me.ele.marketing.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = ShareRouter.class)
public class ShareComponentBuilder implements ComponentBuilder<Application, ShareComponent, ShareModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule() {
            @Override
            public ShareComponent component() {
                return createComponent();
            }

            public ShareComponent createComponent() {
                // Each call builds a new ShareModule and a new component, so nothing is cached or
                // shared between component() and module() calls.
                return ShareRouteComponent.builder().shareRouteModule(createModule()).build();
            }

            @Override
            public ShareModule module() {
                return createModule();
            }

            public ShareModule createModule() {
                return new ShareModule(application.get());
            }
        };
    }
}
