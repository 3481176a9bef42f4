/*
 * Supplies the ComponentBuilder registered under "ok_component_builders" for TyingProductView.
 * build() creates a fresh TyingProductViewModule from the weakly held Application and passes it to
 * the component builder, which then builds both service providers from it.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = TyingProductView.class)
public class TyingProductViewBuilderFactory implements
        ComponentBuilderFactory<Application, TyingProductViewComponent, TyingProductViewModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<TyingProductViewComponent, TyingProductViewModule>() {

            @Override
            public TyingProductViewComponent build() {
                return DaggerTyingProductViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public TyingProductViewModule createModule() {
                // The weak reference is dereferenced at this point, so if the Application has been
                // collected the module receives null.
                return new TyingProductViewModule(reference.get());
            }
        };
    }
}
