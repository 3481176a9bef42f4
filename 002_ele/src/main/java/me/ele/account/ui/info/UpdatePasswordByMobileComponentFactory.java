/*
 * Registers, under "ok_component_builders", a factory for builders of the mobile password-update
 * component. Each builder keeps only a weak reference to the activity.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = UpdatePasswordByMobileActivity.class)
public class UpdatePasswordByMobileComponentFactory implements ComponentBuilderFactory<Activity, UpdatePasswordByMobileComponent, UpdatePasswordByMobileModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Activity> activityRef) {
        // createComponent calls createModule each time, so every component gets a new module.
        return new ComponentBuilder<UpdatePasswordByMobileComponent, UpdatePasswordByMobileModule>() {
            @Override
            public UpdatePasswordByMobileComponent createComponent() {
                return DaggerUpdatePasswordByMobileComponent.builder().setModule(createModule()).build();
            }

            @Override
            public UpdatePasswordByMobileModule createModule() {
                // The activity is read from the weak reference only at this moment. If the
                // activity has already been collected, the module receives null.
                return new UpdatePasswordByMobileModule(activityRef.get());
            }
        };
    }
}
