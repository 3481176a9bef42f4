/*
 * Registered builder factory for PindanCartHelper components; each createComponent call builds a
 * new PindanCartModule from the weakly held Application and passes it to CartViewHelperComponent's
 * builder.
 */
package me.ele.shopping.utils.cart;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = PindanCartHelper.class)
public class PindanCartComponentBuilder implements ComponentBuilderFactory<Application, PindanCartComponent, PindanCartModule> {
    @Override
    public ComponentProvider createBuilder(final WeakReference<Application> application) {
        return new ComponentProvider<PindanCartComponent, PindanCartModule>() {
            @Override
            public PindanCartComponent createComponent() {
                return CartViewHelperComponent.builder().module(createModule()).build();
            }

            @Override
            public PindanCartModule createModule() {
                // A collected Application makes get() return null, and that null is handed to the
                // module.
                return new PindanCartModule(application.get());
            }
        };
    }
}
