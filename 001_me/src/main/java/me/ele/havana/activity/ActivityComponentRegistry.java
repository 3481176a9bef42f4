/*
 * Registers, under the ResultActivity class key, a builder that turns a weakly held Activity into
 * a component module pairing a ResultActivityInjector with an ActivityModule.
 */
package me.ele.havana.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ResultActivity.class, module = "ok_component_builders")
public class ActivityComponentRegistry implements ComponentBuilder<Activity, ResultActivityInjector, ActivityModule> {
    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule<ResultActivityInjector, ActivityModule>() {
            @Override
            public ResultActivityInjector component() {
                // component() calls module() itself, so each built injector gets its own new
                // ActivityModule and OKProvider scope, separate from any module returned by an
                // earlier module() call.
                return DaggerResultActivityInjector.builder()
                                                   .activityModule(module())
                                                   .build();
            }

            @Override
            public ActivityModule module() {
                // Builds a new module on every call. If the weak reference has been cleared, null
                // is handed to OKProvider.ofActivity.
                return new ActivityModule(activityRef.get());
            }
        };
    }
}
