/*
 * Registered under "ok_component_builders" for SearchHongBaoActivity, this hands out builders that
 * wrap a weakly held activity. Each builder creates a fresh SearchHongBaoModule around that
 * activity and builds the component from it.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(category = "ok_component_builders", target = SearchHongBaoActivity.class)
public class SearchHongBaoComponentBuilderProvider implements ComponentBuilderFactory<Activity, SearchHongBaoComponent, SearchHongBaoModule> {

    public ComponentBuilder createBuilder(final WeakReference<Activity> host) {
        return new ComponentBuilder<SearchHongBaoComponent, SearchHongBaoModule>() {
            public SearchHongBaoComponent createComponent() {
                return SearchHongBaoActivityComponent.builder().setModule(createModule()).build();
            }

            public SearchHongBaoModule createModule() {
                // The weak reference yields null once the activity has been collected, and that
                // null is passed into the module as it is.
                return new SearchHongBaoModule((Activity) host.get());
            }
        };
    }
}
