/*
 * Registers, under the SearchTransitionHelper key, a builder that turns a weakly held activity
 * into a ComponentModule. Each request builds afresh. module wraps whatever activity the reference
 * holds at call time, and component builds a new DaggerSearchTransitionComponent around its own
 * new module, so the two results never share a module instance.
 */
package me.ele.foodchannel.search;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SearchTransitionHelper.class, module = "ok_component_builders")
public class SearchTransitionBuilder implements ComponentBuilder<Activity, SearchTransitionComponent, SearchTransitionModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule() {
            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public SearchTransitionComponent buildComponent() {
                return DaggerSearchTransitionComponent.builder().setModule(buildModule()).build();
            }

            public SearchTransitionModule buildModule() {
                return new SearchTransitionModule((Activity) activityRef.get());
            }
        };
    }
}
