/*
 * Registers a factory under the ok_component_builders name that turns a weakly held Activity into
 * a ChoiceShopComponent. createBuilder returns a builder whose createComponent makes a fresh
 * module on each call and passes it to the Dagger-built component builder.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ChoiceShopActivity.class)
public class ChoiceShopActivityBuilder implements ComponentBuilderFactory<Activity, ChoiceShopComponent, ChoiceShopActivityModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<ChoiceShopComponent, ChoiceShopActivityModule>() {
            @Override
            public ChoiceShopActivityModule createModule() {
                // WeakReference.get yields null once the Activity has been collected, and the
                // module is then constructed with null.
                return new ChoiceShopActivityModule(activityRef.get());
            }

            @Override
            public ChoiceShopComponent createComponent() {
                return DaggerChoiceShopComponent.builder()
                        .choiceShopActivityModule(createModule())
                        .build();
            }
        };
    }
}
