/*
 * Registers under ok_component_builders a factory that takes a weak reference to the Application
 * and returns a ComponentBuilder. Its buildModule creates a ShopViewHolderModule from that
 * Application, and its buildComponent passes the module through DaggerShopViewHolderComponent's
 * builder.
 */
package me.ele.shopping.ui.home;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(registry = "ok_component_builders", component = ShopViewHolder.class)
public class ShopViewHolderComponentBuilder implements ComponentBuilderFactory<Application, ShopViewHolderComponent, ShopViewHolderModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<ShopViewHolderComponent, ShopViewHolderModule>() {
            @Override
            public ShopViewHolderComponent buildComponent() {
                return DaggerShopViewHolderComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public ShopViewHolderModule buildModule() {
                // A cleared reference yields null, which is then passed to the module as its
                // application.
                return new ShopViewHolderModule(applicationRef.get());
            }
        };
    }
}
