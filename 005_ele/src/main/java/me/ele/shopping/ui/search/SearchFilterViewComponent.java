/*
 * Declares the component built from SearchFilterViewModule whose single inject method fills a
 * SearchFilterView's dependencies.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SearchFilterViewModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = SearchFilterView.class)
public interface SearchFilterViewComponent {

    void inject(SearchFilterView view);
}
