/*
 * Registered as the component-builder factory for ShopFavorView: create wraps the application
 * reference in a ComponentProvider. Its createComponent builds a fresh ShopFavorViewModule and
 * passes it to the component builder, so each call yields a new component with its own module.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopFavorView.class)
public class ShopFavorViewComponentFactory implements
        ComponentBuilderFactory<Application, ShopFavorViewComponent, ShopFavorViewModule> {

    @Override
    public ComponentProvider create(final WeakReference<Application> application) {
        return new ComponentProvider<ShopFavorViewComponent, ShopFavorViewModule>() {
            public ShopFavorViewComponent createComponent() {
                return ShopFavorViewComponentImpl.builder().setModule(createModule()).build();
            }
            public ShopFavorViewModule createModule() {
                // WeakReference.get() returns null once the application has been collected, and
                // that null is handed to the module constructor as is.
                return new ShopFavorViewModule(application.get());
            }
        };
    }
}
