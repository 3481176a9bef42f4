/*
 * Registered under "ok_component_builders" for SelectFoodSkuActivity, this hands out builders that
 * create a SelectFoodSkuModule from a weakly held activity and assemble the component from it.
 * Each build call makes a new module, so a component is tied to whichever activity is reachable at
 * that moment.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = SelectFoodSkuActivity.class)
public class SelectFoodSkuComponentBuilder implements ComponentBuilderFactory<Activity, SelectFoodSkuComponent, SelectFoodSkuModule> {
    @Override
    public ComponentBuilder<SelectFoodSkuComponent, SelectFoodSkuModule> newBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<SelectFoodSkuComponent, SelectFoodSkuModule>() {
            @Override
            public SelectFoodSkuComponent build() {
                return DaggerSelectFoodSkuComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            @Override
            public SelectFoodSkuModule buildModule() {
                // If the activity has already been collected, activityRef.get() yields null, and
                // that null is what the module constructor receives.
                return new SelectFoodSkuModule(activityRef.get());
            }

        };
    }
}
