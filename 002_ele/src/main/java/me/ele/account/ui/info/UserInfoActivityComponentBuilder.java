/*
 * Registers, in ok_component_builders for UserInfoActivity, a factory that wraps a weak activity
 * reference in a ComponentBuilder. That builder creates a UserInfoModule from the referenced
 * activity and builds DaggerUserInfoComponent from a new module.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = UserInfoActivity.class)
public class UserInfoActivityComponentBuilder implements ComponentBuilderFactory<Activity, UserInfoComponent, UserInfoModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {

        return new ComponentBuilder<UserInfoComponent, UserInfoModule>() {

            @Override
            public Object buildModule() {
                return createModule();
            }

            @Override
            public Object buildComponent() {
                return createComponent();
            }

            @Override
            public UserInfoComponent createComponent() {
                // createComponent() makes its own module rather than reusing one from
                // buildModule(), so the two calls yield separate instances.
                return DaggerUserInfoComponent.builder().setModule(createModule()).build();
            }

            @Override
            public UserInfoModule createModule() {
                return new UserInfoModule(activityRef.get());
            }
        };
    }
}
