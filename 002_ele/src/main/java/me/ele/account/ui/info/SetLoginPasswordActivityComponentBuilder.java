/*
 * Registers a factory under the ok_component_builders group for SetLoginPasswordActivity that
 * turns a weak reference to an activity into a ComponentBuilder. The returned builder creates a
 * SetLoginPasswordModule from whatever activity the reference holds at that moment.
 * buildComponent() feeds a freshly built module into DaggerSetLoginPasswordComponent.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = SetLoginPasswordActivity.class)
public class SetLoginPasswordActivityComponentBuilder implements ComponentBuilderFactory<Activity, SetLoginPasswordComponent, SetLoginPasswordModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<SetLoginPasswordComponent, SetLoginPasswordModule>() {

            @Override
            public Object buildModule() {
                return createModule();
            }

            @Override
            public Object buildComponent() {
                return createComponent();
            }

            @Override
            public SetLoginPasswordComponent createComponent() {
                // Each call builds a new module and a new component, and nothing is cached between
                // calls.
                return DaggerSetLoginPasswordComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SetLoginPasswordModule createModule() {
                return new SetLoginPasswordModule(activityRef.get());
            }
        };
    }
}
