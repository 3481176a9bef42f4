/*
 * Registered builder that takes a weak reference to the Application and returns a ComponentModule;
 * its component() builds the Dagger component around a module made by module().
 */
package me.ele.newretail.shop.data;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShopDataFetcher.class, module="ok_component_builders")
public class ShopDataComponentBuilder implements ComponentBuilder<Application, ShopDataComponent, ShopDataModule> {

    @Override
    public ComponentModule build(WeakReference<Application> application) {
        return new ComponentModule<ShopDataComponent, ShopDataModule>() {
            @Override
            public ShopDataComponent component() {
                return DaggerShopDetailComponent.builder()
                        .setModule(module())
                        .build();
            }

            @Override
            public ShopDataModule module() {
                // Each call builds a new module and reads the weak reference only at that moment,
                // so component() gets its own module instance.
                return new ShopDataModule(application.get());
            }
        };
    }
}
