/*
 * Registers, for SearchShopOutScopeActivity under the "ok_component_builders" key, a builder that
 * creates that activity's component. Each createComponent call builds a new SearchActivityModule2
 * from the weakly held activity and hands it to SearchShopOutScopeActivityComponent's builder.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = SearchShopOutScopeActivity.class)
public class SearchShopOutScopeComponentBuilder implements ComponentBuilderFactory<Activity, SearchShopOutScopeComponent,
        SearchActivityModule2> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<SearchShopOutScopeComponent, SearchActivityModule2>() {
            @Override
            public SearchShopOutScopeComponent createComponent() {
                return SearchShopOutScopeActivityComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchActivityModule2 createModule() {
                // Once the activity has been collected, get() yields null and the module is built
                // with null.
                return new SearchActivityModule2(activityRef.get());
            }
        };
    }

}
