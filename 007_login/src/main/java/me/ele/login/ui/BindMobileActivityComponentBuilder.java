/*
 * Registered under ok_component_builders for BindMobileActivity, it turns a weak Activity
 * reference into a builder that creates a fresh module and component on every call. getModule and
 * getComponent delegate to newModule and newComponent, and newComponent builds its own module
 * rather than reusing one.
 */
package me.ele.login.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(target = BindMobileActivity.class, name = "ok_component_builders")
public class BindMobileActivityComponentBuilder implements ComponentBuilderFactory<Activity, BindMobileComponent, ActivityModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<BindMobileComponent, ActivityModule>() {
            @Override
            public Object getModule() {
                return newModule();
            }

            @Override
            public Object getComponent() {
                return newComponent();
            }

            @Override
            public BindMobileComponent newComponent() {
                return BindMobileActivityComponentImpl.builder().setModule(newModule()).build();
            }

            @Override
            public ActivityModule newModule() {
                // The weak reference is read only when a module is built; if the Activity has been
                // collected by then, null reaches the ActivityModule constructor.
                return new ActivityModule(activityRef.get());
            }
        };
    }
}
