/*
 * Registers a factory that, given a weak reference to an Activity, returns a ComponentProvider
 * that builds a ShopComponent from a new ShopModule.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShopFavoritePresenter.class)
public class ActivityComponentBuilderProvider implements ComponentBuilderFactory<Activity, ShopComponent, ShopModule> {
    @Override
    public ComponentProvider createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentProvider<ShopComponent, ShopModule>() {
            @Override
            public ShopComponent createComponent() {
                // Each call builds a new module and component, so nothing is cached between calls.
                return ShopFavorViewHelperComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public ShopModule createModule() {
                // The Activity is read from the weak reference only when a module is made. The
                // module may get null if the Activity has already been collected.
                return new ShopModule(activityRef.get());
            }
        };
    }
}
