/*
 * Builds, for one activity held by weak reference, a component pair whose getters construct new
 * objects on every call. getTarget returns a new module, and getComponent builds a Dagger
 * component around a separate new module, so the two never share an instance. Each module receives
 * whatever activityRef.get() returns at that moment, which is null once the activity has been
 * collected.
 */
package me.ele.component.webcontainer.view2;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AppUC2WebView.class, module = "ok_component_builders")
public class AppUC2WebViewBuilderFactory implements ComponentFactory<Activity, AppUC2WebViewComponent, AppUC2WebViewModule> {
    @Override
    public ComponentPair createPair(final WeakReference<Activity> activityRef) {
        return new ComponentPair() {

            @Override
            public AppUC2WebViewModule getTarget() {
                return buildModule();
            }

            @Override
            public AppUC2WebViewComponent getComponent() {
                return buildComponent();
            }

            public AppUC2WebViewComponent buildComponent() {
                return DaggerAppUC2WebViewComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public AppUC2WebViewModule buildModule() {
                // The weak reference is read here, not when the pair is created, so a late call
                // can pass a null activity.
                return new AppUC2WebViewModule(activityRef.get());
            }
        };
    }
}
