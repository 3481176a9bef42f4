/*
 * Registers, under the repository class, a ComponentBuilder that hands out a ComponentModule. Its
 * component and module methods build a fresh TransformerPageModule on every call. component also
 * wraps that module in a new DaggerTransformerPageComponent.
 */
package me.ele.havana.fragment.magex.repository;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TransformerPageRepository.class, module = "ok_component_builders")
public class TransformerPageComponentBuilder implements ComponentBuilder<Application, TransformerPageComponent, TransformerPageModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule<TransformerPageComponent, TransformerPageModule>() {
            @Override
            public TransformerPageComponent component() {
                return createComponent();
            }

            public TransformerPageComponent createComponent() {
                return DaggerTransformerPageComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public TransformerPageModule module() {
                return createModule();
            }

            public TransformerPageModule createModule() {
                // The weak reference is read at each call rather than once in build, so the module
                // gets whatever application it holds at that moment.
                return new TransformerPageModule(application.get());
            }
        };
    }


}
