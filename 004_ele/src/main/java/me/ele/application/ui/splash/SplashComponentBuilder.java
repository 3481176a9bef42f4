/*
 * Registered factory that takes a weak reference to an Activity and returns a builder. The
 * builder's a() assembles a DaggerSplashComponent from the module made by b().
 */
package me.ele.application.ui.splash;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        b = SplashActivity.class,
        a = "ok_component_builders"
)
public class SplashComponentBuilder implements ComponentBuilderFactory<Activity, SplashComponent, SplashActivityModule> {
    @Override
    public ComponentBuilder a(final WeakReference<Activity> reference) {
        return new ComponentBuilder<SplashComponent, SplashActivityModule>() {
            @Override
            public SplashComponent a() {
                return DaggerSplashComponent.builder()
                        .setModule(b())
                        .build();
            }

            @Override
            public SplashActivityModule b() {
                // The reference is read on each b() call, so every call makes a new module, and
                // that module receives null once the Activity has been collected.
                return new SplashActivityModule(reference.get());
            }
        };

    }
}
