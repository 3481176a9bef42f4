/*
 * Registered builder that turns a weak Application reference into a ComponentModule. That
 * ComponentModule creates its component and module on demand, each time one is requested.
 */
package me.ele.newretail.common.biz.inject;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TransformerPageRemote.class, module = "ok_component_builders")
public class TransformerComponentBuilder implements ComponentBuilder<Application, TransformerComponent, NetModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule<TransformerComponent, NetModule>() {

            @Override
            public TransformerComponent component() {
                // Each call builds a new PizzaKingNetComponent around its own new NetModule, so
                // the module returned by module() is not the one inside the component.
                return createComponent();
            }

            @Override
            public NetModule module() {
                return createModule();
            }

            public TransformerComponent createComponent() {
                return PizzaKingNetComponent.builder().setModule(createModule()).build();
            }

            public NetModule createModule() {
                // The Application is read from the weak reference when this is called, not
                // captured when build runs.
                return new NetModule(applicationRef.get());
            }
        };
    }
}
