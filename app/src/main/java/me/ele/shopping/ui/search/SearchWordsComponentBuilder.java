/*
 * Registered under the "ok_component_builders" key for SearchWordsView. It supplies a builder that
 * creates the SearchWordsModule from the weakly held Application and builds the
 * SearchWordsViewComponent from that module.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = SearchWordsView.class)
public class SearchWordsComponentBuilder implements ComponentBuilderFactory<Application, SearchWordsComponent, SearchWordsModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<SearchWordsComponent, SearchWordsModule>() {
            @Override
            public SearchWordsComponent createComponent() {
                // Each call creates a new module, so components never share module instances.
                return SearchWordsViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchWordsModule createModule() {
                // The weak reference is read at call time; if it has been cleared, null is passed
                // to the module constructor.
                return new SearchWordsModule(applicationRef.get());
            }
        };
    }
}
