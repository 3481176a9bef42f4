/*
 * Supplies, under the "ok_component_builders" registration for BoomCheapFoodLayout, a
 * ComponentBuilder that turns a weakly held Application into a BoomCheapFoodModule and a
 * DaggerBoomCheapFoodComponent. Nothing is cached: every getModuleObject, getComponentObject,
 * createComponent or createModule call builds a new module, so each component gets its own
 * ServiceLocator.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;

import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = BoomCheapFoodLayout.class, group = "ok_component_builders")
public class BoomCheapFoodComponentBuilderFactory implements ComponentBuilderFactory<Application, BoomCheapFoodComponent, BoomCheapFoodModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> contextRef) {

        ComponentBuilder<BoomCheapFoodComponent, BoomCheapFoodModule> componentBuilder = new ComponentBuilder<BoomCheapFoodComponent, BoomCheapFoodModule>() {
            @Override
            public Object getModuleObject() {
                // Delegates to createModule, so callers get a new module on each call rather than
                // the one a component was built with.
                return createModule();
            }

            @Override
            public Object getComponentObject() {
                return createComponent();
            }

            @Override
            public BoomCheapFoodComponent createComponent() {
                return DaggerBoomCheapFoodComponent.builder()
                    .setModule(createModule())
                    .build();
            }

            @Override
            public BoomCheapFoodModule createModule() {
                // The Application is read from the weak reference at call time; if it has been
                // cleared, get returns null and that null is handed to the module constructor.
                return new BoomCheapFoodModule(contextRef.get());
            }
        };

        return componentBuilder;
    }
}
