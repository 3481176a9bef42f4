/*
 * Registers a component builder factory for ShopStatusBottomUpView. The anonymous builder creates
 * a new module from the weakly held Application on each dagger() call. build() passes such a
 * module to the Dagger builder, and getModule() and getComponent() delegate to those methods, so
 * every call yields new objects.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShopStatusBottomUpView.class)
public class ShopStatusBottomUpViewComponentFactory implements ComponentBuilderFactory<Application, ShopStatusBottomUpViewComponent, ShopStatusBottomUpViewModule> {
    @Override
    public ComponentBuilder<ShopStatusBottomUpViewComponent, ShopStatusBottomUpViewModule> createBuilder(final WeakReference<Application> app) {
        return new ComponentBuilder<ShopStatusBottomUpViewComponent, ShopStatusBottomUpViewModule>() {
            @Override
            public ShopStatusBottomUpViewComponent build() {
                return DaggerShopStatusBottomUpViewComponent.builder().shopStatusBottomUpView_DaggerModule(dagger()).build();
            }

            @Override
            public Object getModule() {
                return dagger();
            }

            @Override
            public ShopStatusBottomUpViewModule dagger() {
                // get() returns null after the Application reference is cleared, and the cast
                // passes that null to the module constructor as is.
                return new ShopStatusBottomUpViewModule((Application) app.get());
            }

            @Override
            public Object getComponent() {
                return build();
            }
        };
    }
}
