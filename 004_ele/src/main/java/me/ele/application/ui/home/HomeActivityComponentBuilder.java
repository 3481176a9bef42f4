/*
 * Registered under "ok_component_builders" for HomeActivity, this hands out a ComponentBuilder
 * that turns a weakly held Activity into a HomeModule2 and then into a HomeActivityComponent2.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = HomeActivity.class)
public class HomeActivityComponentBuilder implements ComponentBuilderFactory<Activity, HomeActivityComponent2, HomeModule2> {

    @Override
    public ComponentBuilder create(final WeakReference<Activity> activity) {
        return new ComponentBuilder<HomeActivityComponent2, HomeModule2>() {
            @Override
            public HomeActivityComponent2 createComponent() {
                return DaggerHomeActivityComponent2.builder().initialize(createModule()).build();
            }

            @Override
            public HomeModule2 createModule() {
                // The weak reference is read only at this point, so the module receives null if
                // the activity has already been collected.
                return new HomeModule2(activity.get());
            }
        };
    }
}
