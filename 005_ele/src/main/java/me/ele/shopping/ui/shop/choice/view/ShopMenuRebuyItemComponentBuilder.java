/*
 * Registered factory for ShopMenuRebuyItemView's component builder. Each build() creates a new
 * module from the weakly held Application and passes it to the generated injector's builder.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShopMenuRebuyItemView.class)
public class ShopMenuRebuyItemComponentBuilder implements ComponentBuilderFactory<Application, ShopMenuRebuyItemComponent, ShopMenuRebuyItemModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<ShopMenuRebuyItemComponent, ShopMenuRebuyItemModule>() {
            @Override
            public ShopMenuRebuyItemComponent build() {
                // Every build creates a fresh module, so components never share a module.
                return ShopMenuRebuyItemViewInjector.builder().module(createModule()).build();
            }

            @Override
            public ShopMenuRebuyItemModule createModule() {
                // The Application is read from the weak reference here, when the module is
                // created, not when the builder was made.
                return new ShopMenuRebuyItemModule(application.get());
            }
        };
    }
}
