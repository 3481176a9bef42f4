/*
 * Registers a factory, keyed on ShareSchemeRoute, that turns a weak reference to the application
 * into a pair of component and module. The pair builds the component by handing a freshly made
 * module to the ShareRouteComponent builder. Each module reads the application from the weak
 * reference at the moment getComponent is called, not when the pair is created.
 */
package me.ele.marketing.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShareSchemeRoute.class, module = "ok_component_builders")
public class ShareRouteComponentBuilder implements ComponentFactory<Application, ShareRouteComponent2, ShareRouteModule> {
    @Override
    public ComponentPair<ShareRouteComponent2, ShareRouteModule> createPair(final WeakReference<Application> appRef) {
        return new ComponentPair<ShareRouteComponent2, ShareRouteModule>() {
            @Override
            public ShareRouteComponent2 getTarget() {
                // Each build creates a new module through getComponent, so components never share a
                // module instance.
                return ShareRouteComponent.newBuilder().module(getComponent()).build();
            }

            @Override
            public ShareRouteModule getComponent() {
                // If the application has already been collected, appRef.get() yields null and that
                // null is what the module constructor receives.
                return new ShareRouteModule(appRef.get());
            }
        };
    }
}
