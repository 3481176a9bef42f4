/*
 * Registers a builder under OauthActivity's class key that wraps a weakly held activity in a
 * ComponentModule. component() builds the OAuth component around module(). Each module() call
 * creates a new ActivityModule from whatever the weak reference still holds, which is null once
 * the activity has been collected.
 */
package me.ele.account.oauth;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OauthActivity.class, module = "ok_component_builders")
public class OauthRegistryModule implements ComponentBuilder<Activity, OauthActivityComponent, ActivityModule> {
    @Override
    public ComponentModule build(final WeakReference<Activity> activity) {
        return new ComponentModule() {
            @Override
            public OauthActivityComponent component() {
                return DaggerOauthActivityComponent.builder()
                        .setModule(module()).build();
            }

            @Override
            public ActivityModule module() {
                return new ActivityModule(activity.get());
            }
        };
    }
}
