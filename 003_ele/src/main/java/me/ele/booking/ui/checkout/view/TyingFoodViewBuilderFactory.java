/*
 * Supplies the ComponentBuilder registered under "ok_component_builders" for TyingFoodView. Its
 * build() makes a new TyingFoodViewModule from the weakly held Application, then builds a
 * component whose three providers all draw on that module.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = TyingFoodView.class)
public class TyingFoodViewBuilderFactory implements
        ComponentBuilderFactory<Application, TyingFoodViewComponent, TyingFoodViewModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<TyingFoodViewComponent, TyingFoodViewModule>() {

            @Override
            public TyingFoodViewComponent build() {
                return DaggerTyingFoodViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public TyingFoodViewModule createModule() {
                // The Application is taken from the weak reference only now, so it is null here if
                // the Application has already been collected.
                return new TyingFoodViewModule(reference.get());
            }
        };
    }
}
