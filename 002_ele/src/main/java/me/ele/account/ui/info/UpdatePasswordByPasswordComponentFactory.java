/*
 * Registers, under "ok_component_builders", a factory for builders of the component that injects
 * UpdatePasswordByPasswordActivity. Each builder holds only a weak reference to the activity.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = UpdatePasswordByPasswordActivity.class)
public class UpdatePasswordByPasswordComponentFactory implements ComponentBuilderFactory<Activity, UpdatePasswordByPasswordComponent, UpdatePasswordByPasswordModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<UpdatePasswordByPasswordComponent, UpdatePasswordByPasswordModule>() {
            @Override
            public UpdatePasswordByPasswordComponent createComponent() {
                // Every call builds a new module through createModule and then a new component
                // from that module.
                return DaggerUpdatePasswordByPasswordComponent.builder().setModule(createModule()).build();
            }

            @Override
            public UpdatePasswordByPasswordModule createModule() {
                // Dereferences the weak reference at call time. If the activity is gone by then,
                // the module is created with null.
                return new UpdatePasswordByPasswordModule(activityRef.get());
            }
        };
    }
}
