/*
 * Supplies, for SearchActivity, a provider that builds its component around a SearchActivityModule
 * created from a weakly held activity.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = SearchActivity.class)
public class SearchActivityComponentBuilder implements ComponentBuilderFactory<Activity, SearchActivityComponent, SearchActivityModule> {
    @Override
    public ComponentProvider createBuilder(final WeakReference<Activity> activityWeakReference) {
        return new ComponentProvider<SearchActivityComponent, SearchActivityModule>() {
            @Override
            public SearchActivityComponent buildComponent() {
                // Each call builds a new module through buildModule, so components never share a
                // module instance.
                return SearchActivityComponent2.builder().setModule(buildModule()).build();
            }

            @Override
            public SearchActivityModule buildModule() {
                // The activity is read from the weak reference only now; if it has been collected,
                // get returns null and that null is what the module receives.
                return new SearchActivityModule(activityWeakReference.get());
            }
        };
    }
}
