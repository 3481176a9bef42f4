/*
 * Registers, under "ok_component_builders", a factory for builders of the username-update
 * component. Each builder keeps the activity only through a weak reference.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = UpdateUsernameActivity.class)
public class UpdateUsernameComponentFactory implements ComponentBuilderFactory<Activity, UpdateUsernameComponent, UpdateUsernameModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<UpdateUsernameComponent, UpdateUsernameModule>() {
            @Override
            public UpdateUsernameComponent createComponent() {
                // Builds a new module, and from it a new component, on every call.
                return DaggerUpdateUsernameComponent.builder().setModule(createModule()).build();
            }

            @Override
            public UpdateUsernameModule createModule() {
                // The activity is taken from the weak reference only here, and is null if it has
                // already been collected.
                return new UpdateUsernameModule(activityRef.get());
            }
        };
    }
}
