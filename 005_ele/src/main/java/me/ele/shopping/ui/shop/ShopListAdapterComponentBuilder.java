/*
 * Registered builder factory that turns a weak Application reference into a
 * ShopListAdapterComponent. Each buildComponent call creates a new AppServiceModule via
 * createModule and hands it to the ShopsAdapterInjector builder.
 */
package me.ele.shopping.ui.shop;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShopListAdapter.class)
public class ShopListAdapterComponentBuilder implements ComponentBuilderFactory<Application, ShopListAdapterComponent, AppServiceModule> {

    @Override
    public ComponentBuilder create(final WeakReference<Application> ref) {
        return new ComponentBuilder<ShopListAdapterComponent, AppServiceModule>() {
            @Override
            public ShopListAdapterComponent buildComponent() {
                return ShopsAdapterInjector.builder().setModule(createModule()).build();
            }

            @Override
            public AppServiceModule createModule() {
                // The weak reference is read here, so a collected Application reaches the module
                // as null.
                return new AppServiceModule(ref.get());
            }
        };
    }
}
