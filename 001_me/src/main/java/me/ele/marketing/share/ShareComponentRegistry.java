/*
 * Registers a factory under the ShareService key that builds the share feature's Dagger component
 * and module. The factory works from an Application that the caller holds weakly.
 */
package me.ele.marketing.share;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = ShareService.class,
        module = "ok_component_builders"
)
public class ShareComponentRegistry implements ComponentFactory<Application, ShareServiceComponent, ShareServiceModule> {
    public ShareComponentRegistry() {
    }

    @Override
    public ComponentPair<ShareServiceComponent, ShareServiceModule> createPair(final WeakReference<Application> application) {
        // The pair is an anonymous raw type. Every getter call builds new objects, and nothing is
        // cached between calls.
        return new ComponentPair() {
            public ShareServiceComponent createComponent() {
                // The component gets its own module from createModule, so it never shares an
                // instance with the module returned by getComponent.
                return DaggerShareServerComponent.builder().setModule(this.createModule()).build();
            }

            public ShareServiceModule createModule() {
                // Once the Application has been collected, the weak reference yields null and the
                // module is built with null.
                return new ShareServiceModule((Application)application.get());
            }

            @Override
            public Object getComponent() {
                return this.createModule();
            }

            @Override
            public Object getTarget() {
                return this.createComponent();
            }
        };
    }
}
