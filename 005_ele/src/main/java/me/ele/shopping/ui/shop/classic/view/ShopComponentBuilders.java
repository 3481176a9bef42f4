/*
 * Carries a registration with the key "ok_component_builders" for ShopMenuRebuyItemView and hands
 * out a provider of that view's component and module. The provider keeps only a weak reference to
 * the Application and reads it each time a module is made, so a module gets whatever the reference
 * yields at that moment. Nothing is cached: every call builds fresh objects.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShopMenuRebuyItemView.class)
public class ShopComponentBuilders implements ComponentBuilderFactory<Application, ShopMenuRebuyItemViewComponent, ShopMenuRebuyItemViewModule> {
    public ComponentProvider<ShopMenuRebuyItemViewComponent, ShopMenuRebuyItemViewModule> createComponentBuilder(final WeakReference<Application> weakApp) {
        return new ComponentProvider<ShopMenuRebuyItemViewComponent, ShopMenuRebuyItemViewModule>() {
            @Override
            public ShopMenuRebuyItemViewModule getModule() {
                // Builds a new module on each call instead of returning a shared one.
                return createModule();
            }

            @Override
            public ShopMenuRebuyItemViewComponent getComponent() {
                return buildComponent();
            }

            @Override
            public ShopMenuRebuyItemViewComponent buildComponent() {
                // Each call wires a freshly created module into a new component.
                return ShopMenuRebuyItemViewComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public ShopMenuRebuyItemViewModule createModule() {
                return new ShopMenuRebuyItemViewModule(weakApp.get());
            }
        };
    }
}
