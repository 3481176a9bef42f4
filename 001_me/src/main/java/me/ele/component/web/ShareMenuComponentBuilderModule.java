/*
 * Registry entry that turns a weakly held activity into a Binding. Its key is an ActivityModule,
 * and its target is a component built through MenuHelperComponent. Each getKey and getTarget call
 * creates a new module from whatever the reference holds at that moment, so the key and the target
 * never share one instance.
 */
package me.ele.component.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = ShareMenuPresenter.class)
public class ShareMenuComponentBuilderModule implements BindingFactory<Activity, ShareMenuComponent, ActivityModule> {
    public ShareMenuComponentBuilderModule() {
    }

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        return new Binding() {
            @Override
            public Object getKey() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public ShareMenuComponent buildComponent() {
                return MenuHelperComponent.builder()
                        .initialize(createModule())
                        .build();
            }

            public ActivityModule createModule() {
                return new ActivityModule(activityRef.get());
            }
        };
    }
}
