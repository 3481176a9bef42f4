/*
 * Registered under the transparent loading helper's key, this builds a binding for a weakly held
 * activity: the binding's key is a fresh activity module, and its target is a new Dagger widget
 * component built over another fresh module.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TransparentLoadingHelper.class, module = "ok_component_builders")
public class LoadingComponentBuilder
        implements BindingFactory<Activity, WidgetComponent, ActivityModule> {

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        return new Binding() {
            @Override
            public Object getKey() {
                return buildModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public WidgetComponent buildComponent() {
                return DaggerWidgetComponent.builder().activityModule(buildModule()).build();
            }

            public ActivityModule buildModule() {
                // Once the activity has been collected, get returns null, and that null is passed
                // on to the module.
                return new ActivityModule(activityRef.get());
            }
        };
    }
}
